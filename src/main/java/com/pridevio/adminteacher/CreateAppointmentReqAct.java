/*
 * Lets a user pick an employee and a date, then shows that employee's appointment slots for the
 * day. onCreate reads the school and user ids from the "userDetails" preferences. If the device is
 * online, it posts the school id to load employees into the spinner. Choosing a spinner entry or a
 * date in the dialog updates the shared employeeId or selectedApiDate field and calls
 * requestSlots. requestSlots sends whatever values those fields hold at that moment, and
 * fetchSlots shows the reply as a three-column grid of slots or hides the grid.
 */
package com.pridevio.adminteacher;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.ApiEndpoints;
import model.BaseSettings;
import app.net.json.JsonRequestSilentTask;
import app.net.json.Listeners;
import app.net.json.ResponseListener;
import util.AppFlags;
import util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the item-click listener with an empty onSlotSelected; slot taps from the grid go to
 * the adapter's own override instead.
 */
public class CreateAppointmentReqAct extends AppCompatActivity implements Listeners.OnItemClickListener{
    ActionBar actionBar;
    TextView dateText;
    EditText agendaInput;
    EditText reasonInput;
    Button submitButton;
    Spinner employeeSpinner;
    /**
     * currentDisplayDate is today's date in dd/MM/yyyy, shown until the user picks another date.
     */
    String currentDisplayDate;
    String selectedDisplayDate;
    /**
     * Uses yyyy-MM-dd, the form sent to the slots endpoint; it starts as today's date.
     */
    String selectedApiDate;
    String userId;
    String schoolId;
    String userType;
    SimpleDateFormat displayFormat;
    SimpleDateFormat apiFormat;
    private Calendar calendar;
    /**
     * A selectedYear of 0 means no date has been picked yet; selectedMonth is stored 1-based,
     * unlike Calendar's 0-based months.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    String  employeeId;

    /**
     * Maps each label to its employee id; if two employees share a label, the later one in the
     * response overwrites the earlier one.
     */
    HashMap<String, String> employeeIdsByLabel = new HashMap<>();
    /**
     * Parallel lists: the label at position n in employeeLabels belongs to the id at position n in
     * employeeIds.
     */
    ArrayList<String> employeeLabels=new ArrayList<>();
    ArrayList<String> employeeIds=new ArrayList<>();
    ArrayList<BaseSettings> slots=new ArrayList<>();
     BaseSettings currentSlot;
     RecyclerView slotsRecycler;
     HashMap<String, String> cachedEmployeeIds = new HashMap<>();
     ArrayList<String> cachedLabels = new ArrayList<>();
     ArrayList<String> cachedNames = new ArrayList<>();

    /**
     * Posts the request in the background, and the listener parses the reply and rebuilds the slot
     * grid.
     */
    private void fetchSlots(JSONObject jsonBody, String jsonUrl) {
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(CreateAppointmentReqAct.this,jsonBody, jsonUrl,new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("SlotsResult", result);
                // An empty or null reply leaves the current grid and its visibility untouched.
                if(result==null||result.isEmpty())return;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String status=jsonObject.getString("status");
                    // count is read before status is checked, so a reply without count throws
                    // JSONException and only a stack trace is printed.
                    int count=jsonObject.getInt("count");
                    if(status.equals("success")){
                        if(count>0){
                            slotsRecycler.setVisibility(View.VISIBLE);
                            JSONArray jsonArray=jsonObject.getJSONArray("employees");

                            // Cleared before parsing so that slots from an earlier date or
                            // employee don't stay in the grid.
                            slots.clear();

                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject slotdata= jsonArray.getJSONObject(i);
                                // currentSlot is a field reused for each entry, so after the loop
                                // it holds the last parsed slot.
                                currentSlot=new BaseSettings();
                                currentSlot.setId(slotdata.getString("id"));
                                currentSlot.setEmployeeId(slotdata.getString("employee_id"));
                                currentSlot.setDay(slotdata.getInt("day"));
                                currentSlot.setTime(slotdata.getString("time"));
                                currentSlot.setRoleId(slotdata.getString("role_id"));
                                currentSlot.setSlotStatus(slotdata.getString("slot_status"));
                                slots.add(currentSlot);
                            }
                            // The layout manager and adapter are replaced on every successful
                            // reply with slots, and each row holds three slots.
                            slotsRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
                            slotsRecycler.setAdapter(new TimeSlotAdapter(CreateAppointmentReqAct.this, slots, false, getApplicationContext()) {
                                @Override
                                public void onSlotSelected(AppFlags flag) {
                                    throw null;
                                }
                            }) ;

                        }
                        else {
                            // A success with a count of zero hides the grid and tells the user
                            // that no slots exist for the date.
                            slotsRecycler.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),"Slots not available for Selected Date",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Something Went Wrong Please Try Again",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonPostTask2.execute();
    }

    /**
     * Posts the school id and fills the spinner from the "employees" array; a status other than
     * "success" leaves the spinner as it was.
     */
    private void fetchEmployees(JSONObject jsonBody, String jsonUrl) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(CreateAppointmentReqAct.this,jsonBody, jsonUrl, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.v("professionsResult", result);
                try {

                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");
                    if (status.equals("success")) {
                        JSONArray professions = response.getJSONArray("employees");
                        for (int i = 0; i < professions.length(); i++) {
                            JSONObject data = professions.getJSONObject(i);

                            String employeeID = data.getString("employee_id");
                            String empRegID = data.getString("emp_reg_id");
                            String firstName = data.getString("first_name");
                            String roleID = data.getString("role_id");
                            String roleName = data.getString("role_name");
                            // Builds the spinner text from role and first name, for example role
                            // "Teacher" and name "Sam" give "Teacher(Sam)".
                            String label = roleName + "(" + firstName + ")";
                            // The label list keeps response order, and employeeIds keeps each
                            // employee_id at the same position. Neither is cleared here, so each
                            // call appends to them.
                            employeeIdsByLabel.put(label, employeeID);
                            employeeLabels.add(label);
                            employeeIds.add(employeeID);
                        }
                        // The adapter wraps employeeLabels itself, so the spinner rows line up by
                        // position with employeeIds.
                        ArrayAdapter professionAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, employeeLabels);
                        professionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        employeeSpinner.setAdapter(professionAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        jsonPostTask.execute();
    }
    /**
     * Shared by the date dialog and the spinner. Any failure while building the body is only
     * printed, and no request is sent.
     */
    private void requestSlots(){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("school_id",schoolId);
            jsonObject.put("date",selectedApiDate);
            jsonObject.put("employee_id", employeeId);
            Log.e("Slotsjson_data", jsonObject.toString());
            // The full URL is the base link string resource followed by the slots endpoint path.
            fetchSlots(jsonObject, getString(R.string.Link) + ApiEndpoints.employeeSlots);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSlotSelected(AppFlags item) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_appointment_req);
        actionBar=getSupportActionBar();
        // Colours the action bar and turns on the up arrow; its tap is handled in
        // onOptionsItemSelected.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(" Schedule Appointment");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        dateText = (TextView) findViewById(R.id.tv_date);
        agendaInput = (EditText) findViewById(R.id.agenda);
        reasonInput = (EditText) findViewById(R.id.reason);
        employeeSpinner = (Spinner) findViewById(R.id.sp_to);
        submitButton = (Button) findViewById(R.id.submit);
        slotsRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        // Missing keys give empty strings, which are then sent as the school id.
        SharedPreferences userDetailsPrefs = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = userDetailsPrefs.getString("school_id", "");
        userId = userDetailsPrefs.getString("User_id", "");
        userType = userDetailsPrefs.getString("userType","");
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        // Employees load only when the network check passes; otherwise a toast is shown and the
        // spinner stays empty.
        if(networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                String employeesListURL = getString(R.string.Link) + ApiEndpoints.employeesBySlots;
                fetchEmployees(jsonObject, employeesListURL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The display format uses the device's default locale. The API format pins Locale.US so
        // the request date keeps the same digits on any device.
        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currentDisplayDate = displayFormat.format(new Date());
        // Starts as today, so a spinner choice made before any date pick asks for today's slots.
        selectedApiDate= apiFormat.format(new Date());
        dateText.setText(currentDisplayDate);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first open the dialog starts on today; after that it reopens on the last
                // date the user chose.
                calendar=Calendar.getInstance();
                if (selectedYear == 0) {
                    selectedYear = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based, so March (2) is stored as 3, and then 1 is
                    // subtracted again before the value goes to the dialog.
                    selectedMonth = calendar.get(Calendar.MONTH) + 1;
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                }

                int year=selectedYear;
                int month=selectedMonth -1;
                int day=selectedDay;
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateAppointmentReqAct.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker also gives a 0-based month, so 1 is added before storing it.
                        selectedMonth=month+1;
                        selectedYear=year;
                        selectedDay=day;
                        String dayOfMonth=String.valueOf(selectedDay);
                        String monthOfYear=String.valueOf(selectedMonth);
                        // Zero-pads single digits, so day 5 of month 7 gives "05/07/" followed by
                        // the year for display, and the year followed by "-07-05" for the API.
                        if(selectedMonth<10)
                            monthOfYear="0"+selectedMonth;
                        if(selectedDay<10)
                            dayOfMonth="0"+selectedDay;
                        selectedDisplayDate=dayOfMonth+ "/" + monthOfYear+ "/" + selectedYear;
                        selectedApiDate=selectedYear + "-" + monthOfYear + "-" + dayOfMonth;
                        dateText.setText(selectedDisplayDate);
                        // Fetches slots for the new date with whatever employeeId the spinner last
                        // set; this path does not check the network first.
                        requestSlots();

                    }
                }, year, month, day);
                // Days before today can't be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });




        // A spinner usually fires onItemSelected for its first entry once an adapter is set, so
        // the first employee's slots load after the employee list arrives.
        employeeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedEmployeeName = employeeSpinner.getSelectedItem().toString();
                // The spinner shows labels, and the id is read by position, so employees who
                // share the same role and first name keep their own ids.
                employeeId = employeeIds.get(i).trim();
                Log.e("selected_employee", selectedEmployeeName + "     " + employeeId);
                // Checks the network again on each selection, because the connection may have
                // changed since onCreate.
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if(networkChecker.isConnected()) {
                    requestSlots();
                }
                else
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
