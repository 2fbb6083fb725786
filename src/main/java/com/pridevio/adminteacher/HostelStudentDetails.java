/*
 * Shows one hostel student's record to staff and lets them act on it. The record covers class,
 * name, registration id, current room and bed, and a pocket-money ledger with credit, debit and
 * balance totals. Staff can credit money, hand money over, check the student out, or assign a bed.
 * Every server call goes through JsonRequestDialogTask with a JSON body and a URL made from the
 * Link string resource plus an ApiEndpoints path, and each reply is handled in a ResponseListener
 * that reads a status field. Credit, handover and bed assignment reopen this screen with the same
 * extras so it reloads, while checkout moves to HostelStudentList. Dialogs write the chosen date,
 * room and bed into shared fields that their submit buttons later read.
 */
package com.pridevio.adminteacher;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AttendanceAdapter2;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.SerialTrioAltRecord;

/**
 * Activity whose state comes from intent extras read in onCreate and from the details reply parsed
 * in fetchPocketMoneyDetails. Both popup dialogs and all network callbacks run against the fields
 * declared below.
 */
public class HostelStudentDetails extends AppCompatActivity {

    TextView tvClassName,tvStudentName,tvStudentRegId,tvCredit,tvDebit,tvBalance,tvNoData,tvBedNo,tvRoomNo;
    RecyclerView transactionList;
    ActionBar actionBar;
    Button btnAddMoney,btnHandover,btnCheckout,btnAssign;
    /**
     * Holds the record most recently built in the transaction loop. Each built record is also
     * added to transactions, so this field only keeps the last one.
     */
    SerialTrioAltRecord currentTransaction;
    /**
     * The identifiers and the three permission flags come from intent extras and are sent again
     * whenever this screen reopens itself. roomNo and bedNo first hold the server's current
     * assignment, which may be the text "null". While the bed dialog is open they are overwritten
     * by spinner choices, with "" meaning nothing chosen. apiDate is the credit or handover date
     * in yyyy-MM-dd form.
     */
    String studentId,schoolId,addMoneyAllowed,handoverAllowed,moduleId,checkoutAllowed,roomNo,bedNo,apiDate;
    /**
     * Backing list for the ledger RecyclerView; it is cleared and refilled on each successful load
     * that has transactions.
     */
    ArrayList<SerialTrioAltRecord> transactions= new ArrayList<>();
    AttendanceAdapter2 transactionAdapter;
    /**
     * popupDialog is reused for both the checkout dialog and the bed dialog, so it always refers
     * to whichever was opened last.
     */
    Dialog popupDialog,addMoneyDialog;
    /**
     * leavingDate is the checkout date in yyyy-MM-dd form, defaulting to today when the checkout
     * dialog opens.
     */
    String displayDate,leavingDate;
    SimpleDateFormat displayDateFormat,apiDateFormat;
    /**
     * Running sums of the integer credit and debit values in the ledger; the balance shown is
     * their difference.
     */
    int totalCredit=0,totalDebit=0;
    /**
     * Both spinner lists keep a placeholder string at index 0. The selection listeners compare
     * against that placeholder to detect that nothing was chosen.
     */
    List<String> roomList = new ArrayList<String>();
    List<String> bedList = new ArrayList<String>();

    /**
     * Posts a credit or handover entry. type "1" is reported as a credit and any other value as a
     * debit; the JSON body was already built by the caller.
     */
    private void submitAddMoney(JSONObject jsonObject,String URL,String type){
        Log.e("AddMoneyJson",URL+"  "+jsonObject.toString());
        new JsonRequestDialogTask(HostelStudentDetails.this, jsonObject, URL, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Toast toast=null;
                Log.e("AddMoneyResult",response);
                try {
                    // An empty or missing reply is treated as a network failure and only shows a
                    // message, leaving the dialog open.
                    if (response == null || TextUtils.isEmpty(response)) {
                        toast = Toast.makeText(HostelStudentDetails.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);
                    }
                    else {

                        JSONObject jsonObject=new JSONObject(response);
                        String status= jsonObject.getString("status");
                        // Any status other than "success", including a missing one that makes
                        // getString throw into the catch, leaves the dialog open so the entry can
                        // be retried.
                        if(status.equals("success")){
                            // The dialog is dismissed only on success, because it was made
                            // non-cancelable and the cancel button is the only other way to close
                            // it.
                            addMoneyDialog.dismiss();
                            if(type.equals("1")){
                                toast = Toast.makeText(HostelStudentDetails.this, "Money Credited Successfully!!", Toast.LENGTH_SHORT);
                            }else{
                                toast = Toast.makeText(HostelStudentDetails.this, "Money Debited Successfully!!", Toast.LENGTH_SHORT);
                            }
                            toast.show();

                            // Instead of refreshing in place, a new instance of this screen is
                            // opened with the same extras, so the updated ledger is fetched from
                            // the server.
                            startActivity(new Intent(HostelStudentDetails.this, HostelStudentDetails.class)
                                    .putExtra("student_id",studentId)
                                    .putExtra("School_id",schoolId)
                                    .putExtra("handover",handoverAllowed)
                                    .putExtra("addMoney",addMoneyAllowed)
                                    .putExtra("module_id",moduleId)
                                    .putExtra("checkout",checkoutAllowed));
                            // Returning here skips the shared toast.show() below, which would
                            // otherwise show the success toast a second time.
                            return;

                        }else {

                            toast = Toast.makeText(HostelStudentDetails.this, "Unable to Add PocketMoney, Please try again", Toast.LENGTH_SHORT);
                        }

                    }

                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Sends the chosen room and bed for this student. On success it reopens the screen so the new
     * assignment and the Reassign label show.
     */
    private void assignBed(JSONObject jsonObject,String url){

        new JsonRequestDialogTask(HostelStudentDetails.this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Both null and "" replies fall to the network message. A JSON parse error or a
                // missing status is caught and only logged.
                if (response != null && !response.equals("")){
                    try{
                        Log.e("BedAssignResult",response);
                        JSONObject jsonObject=new JSONObject(response);
                        String status=jsonObject.getString("status");

                        if (status.equals("success")){

                            Toast.makeText(HostelStudentDetails.this,"Bed Assigned Successfully!!!",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(HostelStudentDetails.this, HostelStudentDetails.class)
                                    .putExtra("student_id",studentId)
                                    .putExtra("School_id",schoolId)
                                    .putExtra("handover",handoverAllowed)
                                    .putExtra("addMoney",addMoneyAllowed)
                                    .putExtra("module_id",moduleId)
                                    .putExtra("checkout",checkoutAllowed));

                        }else{
                            Toast.makeText(HostelStudentDetails.this, "Unable To Assign Bed, Please Try Again",Toast.LENGTH_SHORT).show();

                        }
                    }catch (Exception e) {
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(HostelStudentDetails.this, "Low Network/Internet issue" ,Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Builds the request body from studentId and schoolId and starts the details fetch. Both
     * onCreate and onRestart call it, so the screen reloads when the user comes back to it.
     */
    private void loadStudentDetails(){

        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("student_id",studentId);
            jsonObject.put("school_id",schoolId);
            fetchPocketMoneyDetails(jsonObject,getString(R.string.Link)+ ApiEndpoints.hostelStudentPocketmoneyDetails);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the dialog for a credit (type "1") or handover (type "2"). The same type
     * value is put into the request and used to pick the result message.
     */
    private void showAddMoneyDialog(String type){


        addMoneyDialog = new Dialog(HostelStudentDetails.this);
        addMoneyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature has to run before setContentView, since the window feature cannot
        // be changed once content is set.
        addMoneyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addMoneyDialog.setCancelable(false);
        addMoneyDialog.setContentView(R.layout.custom_popup_add_money);

        EditText etReason=addMoneyDialog.findViewById(R.id.et_reason);
        EditText etAmount=addMoneyDialog.findViewById(R.id.et_amount);
        TextView tvDate=addMoneyDialog.findViewById(R.id.tv_date);
        TextView tvTitle=addMoneyDialog.findViewById(R.id.tv_title);
        Button cancel=addMoneyDialog.findViewById(R.id.cancel);
        Button okay=addMoneyDialog.findViewById(R.id.okay);

        if (type.equals("1"))
            tvTitle.setText("Add Money");
        else
            tvTitle.setText("Handover");



        // The display format uses the device's default locale, while the API format is pinned to
        // Locale.US. This keeps the digits sent to the server in the form yyyy-MM-dd.
        displayDateFormat= new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        displayDate=displayDateFormat.format(new Date());
        // Each time the dialog opens, the API date is reset to today, so an earlier pick does not
        // carry over into a new entry.
        apiDate=apiDateFormat.format(new Date());
        tvDate.setText(displayDate);

        // Picking a date updates both the label and apiDate. The okay button reads apiDate when
        // the request is built, not the label text.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickAddMoneyDate(tvDate);

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMoneyDialog.dismiss();
            }
        });

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only emptiness is checked here. Any non-empty text, such as a decimal or a
                // negative sign, is sent as the amount string, and a blank reason is allowed.
                if(etAmount.getText().toString().equals("")){
                    etAmount.setError("Please add Money");
                }else{

                    try{

                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("student_id",studentId);
                        jsonObject.put("school_id",schoolId);
                        jsonObject.put("transaction_date",apiDate);
                        jsonObject.put("remarks",etReason.getText().toString());
                        jsonObject.put("amount",etAmount.getText().toString());
                        jsonObject.put("type",type);
                        submitAddMoney(jsonObject,getString(R.string.Link)+ApiEndpoints.hostelStudentPocketmoney,type);

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }


            }
        });

        addMoneyDialog.show();
    }

    /**
     * Posts the checkout request. On success it moves to HostelStudentList with the module id
     * instead of reloading this screen.
     */
    private void submitCheckout(JSONObject jsonObject,String URL){

        new JsonRequestDialogTask(HostelStudentDetails.this, jsonObject, URL, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // toast stays null on the success path, which returns before the shared show call,
                // so only the failure branches reach toast.show().
                Toast toast=null;
                Log.e("StudentCheckoutResult",response);
                try {
                    if (response == null || TextUtils.isEmpty(response)) {
                        toast = Toast.makeText(HostelStudentDetails.this.getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);
                    }
                    else {
                        Log.e("getStudentsResponse",response);
                        JSONObject jsonObject=new JSONObject(response);
                        String status= jsonObject.getString("status");

                        if(status.equals("success")){
                            Log.e("statusIs",status);

                            Toast.makeText(HostelStudentDetails.this, "Student Checkout done Successfully!!", Toast.LENGTH_SHORT).show();

                            // Only moduleId is passed on, which is the single extra the list
                            // screen receives from this class.
                            startActivity(new Intent(HostelStudentDetails.this, HostelStudentList.class).putExtra("module_id",moduleId));
                            return;

                        }else {

                            toast = Toast.makeText(HostelStudentDetails.this, "Unable to Checkout Student, Please try again", Toast.LENGTH_SHORT);
                        }

                    }

                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();

    }

    /**
     * Fills the room spinner. The placeholder is added before the request, so it stays at index 0
     * whatever the server returns.
     */
    private void loadRooms(Spinner spinnerRoom){
        roomList.clear();
        roomList.add("Select Room");
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("school_id",schoolId);
            String URL=getString(R.string.Link)+ ApiEndpoints.hostelRoomList;
            new JsonRequestDialogTask(HostelStudentDetails.this, jsonObject, URL, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // A null or "" reply only shows the network message and leaves the spinner's
                    // adapter as it was.
                    if (response != null && !response.equals("")){
                        try{

                            Log.e("HostelRoomsResult",response);
                            JSONObject jsonObject=new JSONObject(response);
                            int count=jsonObject.getInt("count");
                            String status=jsonObject.getString("status");

                            if (status.equals("success")){

                                // When count is 0 the adapter is still set below, so the spinner
                                // offers only the placeholder and no room can be chosen.
                                if(count==0){
                                    Toast.makeText(HostelStudentDetails.this,"Please Assign Rooms",Toast.LENGTH_SHORT).show();
                                }else {

                                    JSONArray jsonArray = jsonObject.getJSONArray("room_list");

                                    for(int i=0;i<jsonArray.length(); i++){

                                        JSONObject innerObject=jsonArray.getJSONObject(i);
                                        // Room numbers are trimmed, so the value sent later in the
                                        // bed request and the assignment carries no surrounding
                                        // spaces.
                                        String room_no=innerObject.getString("room_no").trim();

                                        roomList.add(room_no);

                                    }

                                }

                                // The adapter wraps roomList itself, so later changes to that list
                                // show up once the adapter is notified.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(HostelStudentDetails.this.getApplicationContext(),
                                        android.R.layout.simple_spinner_item, roomList);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerRoom.setAdapter(adapter);
                            }
                        }catch (Exception e) {
                            Log.e("exception",e.toString());
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(HostelStudentDetails.this, "Low Network/Internet issue" ,Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the student's info and ledger and fills the whole screen from the reply.
     * student_info must hold at least one object and student_transaction is read only when count
     * is above 0.
     */
    private void fetchPocketMoneyDetails(JSONObject jsonObject, String URL){
        Log.e("PocketMoneyJson",URL+"  "+jsonObject);
        new JsonRequestDialogTask(HostelStudentDetails.this, jsonObject, URL, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Toast toast=null;
                Log.e("PocketMoneyResponse",response);
                try {
                    if (response == null || TextUtils.isEmpty(response)) {
                        toast = Toast.makeText(HostelStudentDetails.this.getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    else {
                        JSONObject jsonObject=new JSONObject(response);
                        String status= jsonObject.getString("status");

                        // count is read before status is checked, so a reply without count throws
                        // into the catch and leaves the screen unchanged.
                        int count= jsonObject.getInt("count");

                        if(status.equals("success")){
                            Log.e("statusIs",status);

                            //get details of student info
                            JSONArray jsonArray= jsonObject.getJSONArray("student_info");
                            // Only the first student_info entry is used; getJSONObject(0) throws
                            // into the catch if the array is empty.
                            JSONObject innerObject=jsonArray.getJSONObject(0);

                            tvClassName.setText(innerObject.getString("class_name"));
                            tvStudentName.setText(innerObject.getString("first_name"));
                            tvStudentRegId.setText(innerObject.getString("student_reg_id"));
                            // A JSON null in room_no or bed_no comes back from getString as the
                            // text "null", which is why the checks below compare against that
                            // string.
                            roomNo=innerObject.getString("room_no");
                            bedNo=innerObject.getString("bed_no");

                            // The button label depends on the room alone: "Assign Bed" when there
                            // is no room, "Reassign Bed" otherwise.
                            if(roomNo.equals("null")){
                                btnAssign.setText("Assign Bed");
                            }else{
                                btnAssign.setText("Reassign Bed");
                            }

                            // Room and bed labels are filled only when both are present. Otherwise
                            // they keep whatever text they already had.
                            if (!roomNo.equals("null") && !bedNo.equals("null")){
                                tvRoomNo.setText(roomNo);
                                tvBedNo.setText(bedNo);
                            }

                            // An empty ledger hides the list and shows dashes in place of the
                            // three totals.
                            if (count == 0){
                                transactionList.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                                tvCredit.setText("   --");
                                tvDebit.setText("   --");
                                tvBalance.setText("   --");

                            }else{

                                tvNoData.setVisibility(View.GONE);
                                transactionList.setVisibility(View.VISIBLE);
                                JSONArray jsonArrayTransaction= jsonObject.getJSONArray("student_transaction");

                                // start from scratch so a reload does not add the same transactions again
                                transactions.clear();
                                totalCredit=0;
                                totalDebit=0;

                                for (int j=0;j<jsonArrayTransaction.length();j++){

                                    JSONObject object=jsonArrayTransaction.getJSONObject(j);
                                    currentTransaction=new SerialTrioAltRecord();
                                    String date=object.getString("transaction_date");
                                    String credit=object.getString("credit");
                                    String debit=object.getString("debit");

                                    // credit and debit must be whole-number strings. For example,
                                    // credits "100","0" and debits "0","40" give 100 and 40, and
                                    // the balance shown is 60. A value like "12.5" makes parseInt
                                    // throw, so the loop stops and its remaining steps are
                                    // skipped.
                                    totalCredit+= Integer.parseInt(credit);
                                    totalDebit+= Integer.parseInt(debit);

                                    currentTransaction.setDate(date);
                                    currentTransaction.setCredit(credit);
                                    currentTransaction.setDebit(debit);

                                    transactions.add(currentTransaction);
                                }
                                tvCredit.setText(String.valueOf(totalCredit));
                                tvDebit.setText(String.valueOf(totalDebit));
                                tvBalance.setText(String.valueOf((totalCredit-totalDebit)));


                                // A new adapter and layout manager are attached on every load, so
                                // the list always shows the freshly built transactions.
                                transactionAdapter= new AttendanceAdapter2(HostelStudentDetails.this,transactions);
                                LinearLayoutManager layoutManager= new LinearLayoutManager(getApplicationContext());
                                transactionList.setLayoutManager(layoutManager);
                                transactionList.setAdapter(transactionAdapter);

                            }

                        }else {

                            toast = Toast.makeText(HostelStudentDetails.this.getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Fills the bed spinner for the room in the request body. The reply handling mirrors
     * loadRooms: placeholder first, then trimmed bed numbers.
     */
    private void loadBeds(JSONObject jsonObject,String url,Spinner spinnerBed){

        // bedList is cleared and given its placeholder at once, before the reply arrives. This
        // happens in the same step as the room listener's own clear.
        bedList.clear();
        bedList.add("Select Bed");

        new JsonRequestDialogTask(HostelStudentDetails.this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")){
                    try{
                        Log.e("HostelBedList",response);
                        JSONObject jsonObject=new JSONObject(response);
                        int count=jsonObject.getInt("count");
                        String status=jsonObject.getString("status");

                        if (status.equals("success")){

                            // With count 0 the adapter still gets set, so only the placeholder is
                            // offered and submit then stops on "Please Select Bed".
                            if(count==0){
                                Toast.makeText(HostelStudentDetails.this,"Please Assign Beds",Toast.LENGTH_SHORT).show();

                            }else {

                                JSONArray jsonArray = jsonObject.getJSONArray("bed_list");

                                for(int i=0;i<jsonArray.length(); i++){

                                    JSONObject innerObject=jsonArray.getJSONObject(i);
                                    String bed_no=innerObject.getString("bed_no").trim();

                                    bedList.add(bed_no);

                                }

                            }

                            // A new adapter replaces whatever adapter the bed spinner had, which
                            // also resets its selection to index 0.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(HostelStudentDetails.this.getApplicationContext(),
                                    android.R.layout.simple_spinner_item, bedList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerBed.setAdapter(adapter);

                        }
                    }catch (Exception e) {
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(HostelStudentDetails.this, "Low Network/Internet issue" ,Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Lets the user pick a credit or handover date no later than today. The picked date is written
     * to the dialog label as dd/MM/yyyy and to apiDate as yyyy-MM-dd.
     */
    private void pickAddMoneyDate(TextView tvDate){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(HostelStudentDetails.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {



                String date="";
                int month=monthOfYear;
                // DatePicker months are zero-based, so one is added before formatting.
                month+=1;
                // The branches zero-pad day and month to two digits. For example, day 5 with month
                // index 2 becomes month 3 and gives "05/03/" followed by the year.
                if(month<10){
                    date=dayOfMonth+"/0"+month+"/"+year;
                    if(dayOfMonth<10){
                        date="0"+dayOfMonth+"/0"+month+"/"+year;
                    }
                }else{
                    date=dayOfMonth+"/"+month+"/"+year;
                    if(dayOfMonth<10){
                        date="0"+dayOfMonth+"/"+month+"/"+year;
                    }
                }


                SimpleDateFormat fromFormat= new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                try {
                    // The padded text is parsed back and reformatted for the API, so "05/03/" plus
                    // the year becomes the year followed by "-03-05". If parsing fails, apiDate
                    // keeps its earlier value while the label still shows the new text.
                    Date fromDate=fromFormat.parse(date);
                    fromFormat.applyPattern("yyyy-MM-dd");
                    String toDate = fromFormat.format(fromDate);
                    apiDate=toDate;
                }catch (ParseException e){
                    e.printStackTrace();
                }

                tvDate.setText(date);



            }
        }, year, month, day);
        // The maximum date is the current moment, so future dates cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.show();
    }


    /**
     * Same date picking as pickAddMoneyDate, but the result goes to leavingDate for the checkout
     * request instead of apiDate.
     */
    private void pickCheckoutDate(TextView tvDate){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(HostelStudentDetails.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {



                String date="";
                int month=monthOfYear;
                month+=1;
                if(month<10){
                    date=dayOfMonth+"/0"+month+"/"+year;
                    if(dayOfMonth<10){
                        date="0"+dayOfMonth+"/0"+month+"/"+year;
                    }
                }else{
                    date=dayOfMonth+"/"+month+"/"+year;
                    if(dayOfMonth<10){
                        date="0"+dayOfMonth+"/"+month+"/"+year;
                    }
                }

                // Here the label is set before the conversion, so a failed parse still shows the
                // picked date while leavingDate keeps its previous value.
                tvDate.setText(date);

                SimpleDateFormat fromFormat= new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                try {
                    Date fromDate=fromFormat.parse(date);
                    fromFormat.applyPattern("yyyy-MM-dd");
                    String toDate = fromFormat.format(fromDate);
                    leavingDate=toDate;
                }catch (ParseException e){
                    e.printStackTrace();
                }



            }
        }, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.show();
    }
    /**
     * Back first lets the framework handle the press, then opens HostelStudentList with the module
     * id as the next screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(HostelStudentDetails.this, HostelStudentList.class).putExtra("module_id",moduleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_student_details);


        // getSupportActionBar can return null when the theme has no action bar, and every call
        // below relies on it being present.
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));

        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Student Details");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        tvClassName=findViewById(R.id.tv_class_name);
        tvStudentName=findViewById(R.id.tvStu_name);
        tvStudentRegId=findViewById(R.id.tv_stu_id);
        transactionList=findViewById(R.id.rv_transaction);
        tvCredit=findViewById(R.id.tv_credit);
        tvDebit=findViewById(R.id.tv_debit);
        tvBalance=findViewById(R.id.tv_balance);
        tvRoomNo=findViewById(R.id.tv_room);
        tvBedNo=findViewById(R.id.tv_bed);
        btnAddMoney=findViewById(R.id.btn_addMoney);
        btnHandover=findViewById(R.id.btn_handover);
        btnCheckout=findViewById(R.id.btn_checkout);
        btnAssign=findViewById(R.id.btn_assign);
        tvNoData=findViewById(R.id.no_data);

        // The extra keys must match those used when this screen reopens itself, including the
        // capital S in "School_id".
        studentId=getIntent().getStringExtra("student_id");
        schoolId=getIntent().getStringExtra("School_id");
        handoverAllowed=getIntent().getStringExtra("handover");
        addMoneyAllowed=getIntent().getStringExtra("addMoney");
        moduleId=getIntent().getStringExtra("module_id");
        checkoutAllowed=getIntent().getStringExtra("checkout");




        // The flags are compared with the string "true". INVISIBLE hides a button but keeps its
        // layout space, unlike GONE.
        if(checkoutAllowed.equals("true")){
            btnCheckout.setVisibility(View.VISIBLE);
        }else{
            btnCheckout.setVisibility(View.INVISIBLE);
        }

        if(addMoneyAllowed.equals("true")){
            btnAddMoney.setVisibility(View.VISIBLE);
        }else{
            btnAddMoney.setVisibility(View.INVISIBLE);
        }

        if(handoverAllowed.equals("true")){
            btnHandover.setVisibility(View.VISIBLE);
        }else{
            btnHandover.setVisibility(View.INVISIBLE);
        }

        // The first load starts after the views and extras are in place, because its reply writes
        // straight into those fields.
        loadStudentDetails();

        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "1" marks a credit; the same dialog is opened with "2" for a handover below.
                showAddMoneyDialog("1");

            }
        });

        btnHandover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddMoneyDialog("2");

            }
        });

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkout dialog resets leavingDate to today each time it opens. It sends the
                // request only when the reason has non-blank text.
                popupDialog = new Dialog(HostelStudentDetails.this);
                popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupDialog.setCancelable(false);
                popupDialog.setContentView(R.layout.custom_popup_std_checkout);

                EditText etReason=popupDialog.findViewById(R.id.et_reason);
                TextView tvDate=popupDialog.findViewById(R.id.tv_date);
                Button cancel=popupDialog.findViewById(R.id.cancel);
                Button checkout=popupDialog.findViewById(R.id.checkout);

                displayDateFormat= new SimpleDateFormat("dd/MM/yyyy");
                apiDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                displayDate=displayDateFormat.format(new Date());
                leavingDate=apiDateFormat.format(new Date());
                tvDate.setText(displayDate);

                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pickCheckoutDate(tvDate);

                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupDialog.dismiss();

                    }
                });

                checkout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The reason is trimmed for this check, but the untrimmed text is what
                        // gets sent.
                        if(etReason.getText().toString().trim().equals("")){
                            etReason.setError("Please add Reason");
                        }else{

                            try{

                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("student_id",studentId);
                                jsonObject.put("school_id",schoolId);
                                jsonObject.put("hostel_leaving_date",leavingDate);
                                jsonObject.put("reason",etReason.getText().toString());
                                Log.e("StudentCheckoutJSON",jsonObject.toString());
                                submitCheckout(jsonObject,getString(R.string.Link)+ApiEndpoints.hostelCheckoutStudent);

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }


                    }
                });

                popupDialog.show();

            }
        });

        // The bed dialog lets the user pick a room, then a bed in that room. The choices are kept
        // in roomNo and bedNo, and the submit button reads them from there.
        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupDialog = new Dialog(HostelStudentDetails.this);
                popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupDialog.setCancelable(false);
                popupDialog.setContentView(R.layout.custom_popup_bed_assign);


                TextView tvBedInfo=popupDialog.findViewById(R.id.bed_no);
                // The current assignment is shown only when the loaded room and bed are both
                // present. This runs before any spinner choice overwrites those fields.
                if(!roomNo.equals("null") && !bedNo.equals("null")){
                    tvBedInfo.setVisibility(View.VISIBLE);
                    tvBedInfo.setText("Student Current Room No. is "+roomNo+" Bed No. is "+bedNo);
                }else{
                    tvBedInfo.setVisibility(View.GONE);
                }

                Spinner spinnerRoom = (Spinner) popupDialog.findViewById(R.id.sp_room);
                Spinner spinnerBed = (Spinner) popupDialog.findViewById(R.id.sp_bed);
                Button cancel=popupDialog.findViewById(R.id.cancel);
                Button submit=popupDialog.findViewById(R.id.btn_submit);

                roomList.add("Select Room");

                // loadRooms clears roomList and adds its own placeholder, so the list ends with
                // exactly one placeholder before any rooms.
                loadRooms(spinnerRoom);

                spinnerRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Changing the room empties the bed list, so no bed from the previous room
                        // stays selectable. Choosing the placeholder sets roomNo to "", which
                        // submit treats as no room.
                        bedList.clear();
                        if(spinnerRoom.getSelectedItem().toString().equals("Select Room")){
                            roomNo="";
                        }else{
                            roomNo=spinnerRoom.getSelectedItem().toString();;
                            Log.e("select_Room_no",""+roomNo);
                            try{

                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("school_id",schoolId);
                                jsonObject.put("room_no",roomNo);
                                Log.e("GetBedsList",jsonObject.toString());
                                loadBeds(jsonObject,getString(R.string.Link)+ ApiEndpoints.hostelBedList,spinnerBed);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // The old bed adapter wraps bedList directly, so notifying it shows the
                        // cleared list until loadBeds' reply installs a new adapter.
                        if (spinnerBed.getAdapter() != null) ((ArrayAdapter<?>) spinnerBed.getAdapter()).notifyDataSetChanged();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

                spinnerBed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The bed placeholder sets bedNo to "". Submit then asks for a bed, so the
                        // assignment request is sent only with a real room and bed.
                        if(spinnerBed.getSelectedItem().toString().equals("Select Bed")){
                            bedNo="";
                        }else{
                            bedNo=spinnerBed.getSelectedItem().toString();;
                            Log.e("selected_bed_no",""+bedNo);

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupDialog.dismiss();

                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Room is checked before bed, so a user with neither chosen is asked for
                        // the room first.
                        if(roomNo.equals("")){
                            Toast.makeText(HostelStudentDetails.this.getApplicationContext(),"Please Select Room",Toast.LENGTH_SHORT).show();
                        }else if(bedNo.equals("")){
                            Toast.makeText(HostelStudentDetails.this.getApplicationContext(),"Please Select Bed",Toast.LENGTH_SHORT).show();
                        }else{

                            try{
                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("room_no",roomNo);
                                jsonObject.put("school_id",schoolId);
                                jsonObject.put("bed_no",bedNo);
                                jsonObject.put("student_id",studentId);
                                Log.e("AssigningBedJson",jsonObject.toString());

                                assignBed(jsonObject,getString(R.string.Link)+ ApiEndpoints.hostelBedAssign);

                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }

                    }
                });

                popupDialog.show();

            }
        });

    }

    /**
     * The home arrow goes through onBackPressed, so it behaves like the back button and also opens
     * the list screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads details whenever the activity comes back after being stopped, so changes made
     * elsewhere appear without reopening it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        loadStudentDetails();
    }
}
