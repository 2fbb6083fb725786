/*
 * Shows one store indent request, reading teacher id and uid from the local SchoolUser table and
 * school and user details from the "userDetails" preferences. It then posts the school id and the
 * intent's "indent_id" and "id" to the store-requested-item-view script. The response fills the
 * header text views and five parallel lists, which start with a header row and then hold one entry
 * per product; the lists are handed to ViewStoreAdapter. When the intent's "status" extra is "1"
 * or "2" a cancel view is shown, and confirming its dialog posts the school id, "id" and "remark"
 * to indent-cancel. The screen closes if that call succeeds.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ViewStoreAdapter;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Lint's Range check is off for the whole class because the results of getColumnIndex go straight
 * into Cursor getters.
 */
@SuppressLint("Range")
public class ViewStoreplanActivity extends AppCompatActivity {
    /**
     * Header views for the indent; statusValueView also acts as the cancel button through its
     * click listener.
     */
    TextView deliveryStatusView,approverView,statusView,employeeView,dateView,indentIdView,statusValueView;
    ActionBar actionBar;
    RecyclerView itemListView;

    /**
     * Five parallel lists filled in lockstep, so one index describes one table row: index 0 is the
     * header row added in onCreate, and index n+1 is the n-th product from the response.
     */
    ArrayList<String> quantities = new ArrayList<String>();
    ArrayList<String> productNames = new ArrayList<String>();
    ArrayList<String> categories = new ArrayList<String>();
    ArrayList<String> rates = new ArrayList<String>();
    ArrayList<String> amounts = new ArrayList<String>();
    /**
     * teacherId and uid come from the SQLite table; schoolId, userId, userType and teacherName
     * come from the "userDetails" preferences.
     */
    String teacherId,schoolId,userId,userType,uid,teacherName;
    /**
     * The same name serves as the database file name and as the table that is queried.
     */
    private static String databaseName = "SchoolUser";
    String databasePath;
    SQLiteDatabase database;
    /**
     * Static, but recomputed from the app's data directory on every onCreate before use.
     */
    private static String databaseDir = "";
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewstoreplan);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable=new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Store Requested List");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // header row of the item table
        productNames.add("Product Name");
        quantities.add("Qty");
        rates.add("Rate");
        categories.add("Category");
        amounts.add("Amount");
        // The list gets its layout manager and adapter only after a successful response with at
        // least one product, so until then nothing is bound to it.
        itemListView = (RecyclerView) findViewById(R.id.itemview);

        deliveryStatusView=(TextView)findViewById(R.id.deliverystate);
        approverView=(TextView)findViewById(R.id.approver);
        statusView=(TextView)findViewById(R.id.tv_status);
        employeeView=(TextView)findViewById(R.id.emplselect);
        dateView=(TextView)findViewById(R.id.datecr);
        indentIdView=(TextView)findViewById(R.id.indentid);
        statusValueView=(TextView)findViewById(R.id.statusval);
        // The cursor and database are closed in finally even when the query fails. If the table is
        // empty, moveToFirst returns false and the following getString throws. The empty catch
        // swallows that, leaving teacherId and uid null.
        Cursor cursor = null;
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            // openOrCreateDatabase creates the file if it is absent, so a missing database fails
            // at the query rather than here.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            cursor.moveToFirst();
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            uid = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // Missing keys default to "", so schoolId is never null here, but it may be empty and is
        // still sent in requests.
        SharedPreferences prefLogin = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = prefLogin.getString("school_id", "");
        userId = prefLogin.getString("User_id", "");
        userType = prefLogin.getString("userType", "");
        teacherName= prefLogin.getString("teacher_name","");

        // This only starts the request; all header views and list rows are filled later in the
        // response callback of fetchStoreRequest.
        loadStoreRequest();

        // the cancel option is offered only for status "1" or "2"
        if (getIntent().getExtras().getString("status").equals("1") || getIntent().getExtras().getString("status").equals("2") )
        {
            statusValueView.setVisibility(View.VISIBLE);
        }
        else
            {
                    statusValueView.setVisibility(View.GONE);
             }

         // The listener is attached whatever the status; when the view is GONE it cannot be
         // tapped, so only statuses "1" and "2" reach the dialog.
         statusValueView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick( View view) {
                 // "No" has a null listener, so it only dismisses the dialog. setCancelable(true)
                 // also lets the dialog be dismissed with back or by tapping outside it.
                 AlertDialog.Builder builder = new AlertDialog.Builder(ViewStoreplanActivity.this)
                         .setTitle("Cancel")
                         .setMessage("Are you sure to cancel ?")
                         .setCancelable(true)
                         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick( DialogInterface dialogInterface, int i) {
                                 // Any exception while building the body or reading the extras is
                                 // swallowed, so nothing is sent and the user sees no message.
                                 try {
                                     JSONObject jsonData = new JSONObject();
                                     jsonData.put("school_id", schoolId);
                                     jsonData.put("id", getIntent().getExtras().getString("id"));
                                     jsonData.put("remark", getIntent().getExtras().getString("remark"));
                                     // The base address from R.string.Link is joined directly to
                                     // the script name, so it must end where a file name can
                                     // follow.
                                     String Link = getResources().getString(R.string.Link);
                                     cancelPlan(jsonData, Link + "indent-cancel.php");
                                 } catch (Exception e) {

                                 }

                             }
                         })
                         .setNegativeButton("No", null);
                 builder.show();

             }
         });

    }
    /**
     * Posts the cancel. On status "success" it shows a toast and finishes this screen, and any
     * other status text is shown as a toast. An empty or null response is reported as a network
     * problem, and unparsable JSON shows a failure message.
     */
    private void cancelPlan(JSONObject jsonObject, String url) {

        Log.e("cancelPlanRequest", jsonObject.toString()+url);
        // The listener receives the raw response text, and the null and empty cases are checked
        // before any parsing.
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("cancelPlanResponse", response);
                    JSONObject jsonObject;
                    String status;
                    try {
                        jsonObject = new JSONObject(response);

                        status = jsonObject.getString("status");

                        if (status.equals("success")) {
                            Toast.makeText(ViewStoreplanActivity.this, "Cancelled Successfully", Toast.LENGTH_SHORT).show();

                            // The screen is finished only on success, so after a failure message
                            // the user stays here and can try to cancel again.
                            ViewStoreplanActivity.this.finish();
                        } else {
                            // Any status other than "success" is shown to the user verbatim.
                            Toast.makeText(ViewStoreplanActivity.this, ""+status, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ViewStoreplanActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewStoreplanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }
        }).execute();
    }

    /**
     * Checks connectivity, builds the request body from the school id and the intent's "indent_id"
     * and "id", and hands it to fetchStoreRequest. Without a connection only a toast is shown, and
     * the list never receives an adapter.
     */
    private void loadStoreRequest() {

        if (new NetworkChecker(this.getApplicationContext()).isConnected()) {

            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("indent_id", getIntent().getExtras().getString("indent_id"));
                jsonData.put("id", getIntent().getExtras().getString("id"));
                Log.e("Classes_jsonData", jsonData.toString());
                String Link = getResources().getString(R.string.Link);

                fetchStoreRequest(jsonData, Link + "store-requested-item-view.php");

            } catch (Exception e) {
                // A missing extra or a JSON error is only printed, so the screen stays empty and
                // shows no message.
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Parses the item-view response. It requires "status", "indent_product_details" and, when that
     * array is non-empty, "indent_data". It writes the header views and appends one row per
     * product to the parallel lists before binding the adapter.
     */
    private void fetchStoreRequest(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getstorePlansResponse", response);
                    JSONObject jsonObject, firstObject;
                    String status;
                    int i;
                    try {
                        jsonObject = new JSONObject(response);
                        status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            // The array length is read first. When it is zero, only "No data
                            // Found" is shown, and the header views are left empty even if
                            // "indent_data" is present.
                            int jsonArrayLength = (jsonObject.getJSONArray("indent_product_details").length());
                            if (jsonArrayLength == 0) {
                                Toast.makeText(ViewStoreplanActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                            } else {
                                // Header fields come from the single "indent_data" object, while
                                // rows come from the array; firstObject is reused for each row
                                // later.
                                firstObject = (jsonObject.getJSONObject("indent_data"));
                                indentIdView.setText(firstObject.getString("indent_id"));
                                deliveryStatusView.setText(firstObject.getString("delivery_status"));
                                // The server may send the literal text "null" for a missing
                                // approver. Only that exact value is blanked, so a name containing
                                // "null" stays whole.
                                approverView.setText(firstObject.getString("Approver").replaceAll("^null$",""));
                                // Pending is shown in blue and Approved in green; the remaining
                                // cases are shown in red.
                                if (firstObject.getString("indent_status").equals("Pending")){
                                    statusView.setText(firstObject.getString("indent_status"));
                                    statusView.setTextColor(getResources().getColor(R.color.blue));
                                }
                                else if (firstObject.getString("indent_status").equals("Approved")){
                                    statusView.setText(firstObject.getString("indent_status"));
                                    statusView.setTextColor(getResources().getColor(R.color.green));
                                }
                                else  if (firstObject.getString("indent_status").equals("Reject")){
                                    // The server word "Reject" is displayed as "Rejected" by
                                    // appending "ed".
                                    statusView.setText(firstObject.getString("indent_status")+"ed");
                                    statusView.setTextColor(getResources().getColor(R.color.red));
                                }
                                else {
                                    // Any status other than Pending, Approved or Reject falls here
                                    // and is shown in red.
                                    statusView.setTextColor(getResources().getColor(R.color.red));
                                    // "Cancel" is shown as "Cancelled"
                                    if(firstObject.getString("indent_status").equals("Cancel")){
                                        statusView.setText(firstObject.getString("indent_status")+"led");
                                    }else{
                                        statusView.setText(firstObject.getString("indent_status"));
                                    }

                                }
                                // Bold applies to every branch above.
                                statusView.setTypeface(Typeface.DEFAULT_BOLD);
                                employeeView.setText(firstObject.getString("Employee"));
                                // A value in the "yyyy-MM-dd HH:mm:ss" pattern is rewritten day
                                // first, with a 12-hour clock and an AM/PM marker. If parsing
                                // fails, the empty catch leaves the date view unchanged.
                                try{
                                    DateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    DateFormat output = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                                    Date date = input.parse(firstObject.getString("created_date"));
                                    String formatted = output.format(date);
                                    dateView.setText(formatted);
                                }catch (Exception e){}
                                JSONArray itemDetails = jsonObject.getJSONArray("indent_product_details");
                                // The loop uses the length read before the header was filled;
                                // itemDetails is the same array.
                                for (i = 0; i < jsonArrayLength; i++) {
                                    firstObject = itemDetails.getJSONObject(i);
                                    // org.json's getString returns the text "null" for a JSON
                                    // null. The title is therefore used only when it is neither
                                    // that text nor empty; otherwise the row falls back to
                                    // "product_name_ext".
                                    if (!(firstObject.getString("title").equals(null)) && !firstObject.getString("title").equals("null") && !firstObject.getString("title").equals("") ) {
                                        productNames.add(firstObject.getString("title"));
                                    } else {
                                        productNames.add(firstObject.getString("product_name_ext"));
                                    }
                                    // getString turns numbers into text, so a numeric quantity of
                                    // 2 is stored as "2".
                                    quantities.add(firstObject.getString("quantity"));
                                    categories.add(firstObject.getString("category_name"));
                                    rates.add(firstObject.getString("rate"));
                                    amounts.add(firstObject.getString("amount"));
                                }
                                // The lists are passed in the order names, quantities, rates,
                                // categories, amounts, which differs from the order the fields are
                                // declared in.
                                ViewStoreAdapter adapter=new ViewStoreAdapter(ViewStoreplanActivity.this,productNames,quantities,rates,categories,amounts);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(ViewStoreplanActivity.this, RecyclerView.VERTICAL, false);
                                itemListView.setLayoutManager(layoutManager);
                                // Fixed size is off because the row count depends on the response.
                                itemListView.setHasFixedSize(false);
                                itemListView.setAdapter(adapter);
                                itemListView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Shown when the status is not "success"; the status text itself is
                            // not displayed here.
                            Toast.makeText(ViewStoreplanActivity.this.getApplicationContext(), "Store list Not Found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // Any missing key lands here, including "indent_data" or a product field.
                        // Header views set before the failing read keep their new text, and rows
                        // appended so far stay in the lists.
                        e.printStackTrace();
                        Toast.makeText(ViewStoreplanActivity.this, "Unable to load store list, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewStoreplanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }
        }).execute();


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
