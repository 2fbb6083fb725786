/*
 * Lets a user edit an existing holiday: the received title, description and start and end dates
 * prefill the form, and the date pickers can replace the dates. On submit, the form is posted as
 * JSON to the same update-events endpoint, with empty start and end times. The school id comes
 * from stored user details, and the event id, type and holiday category come from the Intent; all
 * of these are sent unchanged. The start date picker sets selectedStartDate, which the end date
 * picker needs before it will open and uses as its earliest allowed day. Both pickers share the
 * year, month and day fields, so each opens on the last date chosen in either one.
 */
package com.pridevio.adminteacher;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class Edit_HolidaysAct extends AppCompatActivity {
    ActionBar actionBar;
    TextView startDateView, endDateView;
    EditText titleView, descriptionView;
    Button submitButton;
    private Calendar calendar;
    /**
     * Last date chosen in either picker, with the month 1-based. A year of 0 means nothing has
     * been chosen yet.
     */
    private int year, month, day;
    /**
     * Extras missing from the Intent stay null. holidayCategory is never shown on screen and is
     * sent back exactly as received, null included.
     */
    String type, eventId, title, startDate, endDate, description, schoolId, userId, userType,holidayCategory;

    /**
     * selectedStartDate is empty until a start date is picked here, since the prefilled date does
     * not set it.
     */
    String selectedStartDate="", selectedEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__holidays);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Edit Holiday");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        startDateView = findViewById(R.id.start_date);
        endDateView = findViewById(R.id.end_date);
        descriptionView = findViewById(R.id.desc);
        submitButton = findViewById(R.id.submit);
        titleView = findViewById(R.id.title);
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id","");
        userId = sharedPreferences.getString("User_id","");
        userType = sharedPreferences.getString("userType","");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            eventId = bundle.getString("id");
            title = bundle.getString("title");
            holidayCategory = bundle.getString("holiday_category");
            startDate = bundle.getString("StartDate");
            endDate = bundle.getString("endDate");
            description = bundle.getString("Desc");

        }

        titleView.setText(title);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        // The description is shown as received, so the prefilled description only fails the empty
        // check if the user clears it.
        descriptionView.setText(description);

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar = Calendar.getInstance();
                // Today is used only on the first open. After that, the dialog opens at the last
                // date chosen in either picker.
                if (year == 0) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // month - 1 gives the dialog the zero-based month it expects.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Edit_HolidaysAct.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked month is stored 1-based and both parts are padded to two
                        // digits, so day 5 of month 9 becomes "05/09/" followed by the year.
                        month = monthOfYear + 1;
                        Edit_HolidaysAct.this.year = year;
                        day = dayOfMonth;
                        String formattedday = String.valueOf(day);
                        String fomattedmonth = String.valueOf(month);
                        if (month < 10) {
                            fomattedmonth = "0" + month;
                        } else fomattedmonth = String.valueOf(month);
                        if (day < 10) {
                            formattedday = "0" + day;
                        } else formattedday = String.valueOf(day);

                        selectedStartDate = formattedday + "/" + fomattedmonth + "/" + year;

                        startDateView.setText(selectedStartDate);


                    }
                }, year, month - 1, day);

                // The lower bound is the current moment, so only today or a later day can be
                // chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });




        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar = Calendar.getInstance();
                // The end date cannot be changed until a start date has been picked on this
                // screen.
                if (selectedStartDate.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Start Date first", Toast.LENGTH_SHORT).show();
                } else {

                    DatePickerDialog datePickerDialog = new DatePickerDialog(Edit_HolidaysAct.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            month = monthOfYear + 1;
                            Edit_HolidaysAct.this.year = year;
                            day = dayOfMonth;
                            String formattedday = String.valueOf(day);
                            String fomattedmonth = String.valueOf(month);
                            if (month < 10) {
                                fomattedmonth = "0" + month;
                            } else fomattedmonth = String.valueOf(month);
                            if (day < 10) {
                                formattedday = "0" + day;
                            } else formattedday = String.valueOf(day);
                            selectedEndDate = formattedday + "/" + fomattedmonth + "/" + year;
                            endDateView.setText(selectedEndDate);

                        }
                    }, year, month - 1, day);
                    // selectedStartDate is split as day/month/year, and the month is reduced by 1
                    // for Calendar. The current time of day is kept, so the start day itself stays
                    // selectable while earlier days do not.
                    String dateArray[] = selectedStartDate.trim().split("/");
                    int Newyear = Integer.parseInt(dateArray[2]);
                    int Newmonth = Integer.parseInt(dateArray[1]);
                    int Newday = Integer.parseInt(dateArray[0]);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Newyear, Newmonth - 1, Newday);
                    long milly = calendar.getTimeInMillis();
                    datePickerDialog.getDatePicker().setMinDate(milly);

                    datePickerDialog.show();
                }
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field checks run only when a connection is reported. Otherwise only the
                // toast below appears.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // Only the first empty field is reported. There are no time fields to check on
                    // this screen.
                    if (startDateView.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Start Date Shouldn't be Empty", Toast.LENGTH_SHORT).show();
                    } else if (endDateView.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "End Date Shouldn't be Empty", Toast.LENGTH_SHORT).show();
                    } else if (descriptionView.getText().toString().equals("") && !TextUtils.isEmpty(description)) {
                        descriptionView.setError("Description Shouldn't be Empty");
                    } else if (titleView.getText().toString().equals("")) {
                        titleView.setError("Title Shouldn't be Empty");
                    } else {

                        // Any exception here is only printed to the log, and no message reaches
                        // the user.
                        try {

                            // Dates are sent as shown, either the received text or the dd/MM/yyyy
                            // text from the pickers.
                            JSONObject updateEventJSON = new JSONObject();
                            updateEventJSON.put("school_id", schoolId);
                            updateEventJSON.put("event_id", eventId);
                            updateEventJSON.put("type", type);
                            updateEventJSON.put("title", titleView.getText().toString());
                            updateEventJSON.put("holiday_category", holidayCategory);
                            updateEventJSON.put("start_date", startDateView.getText().toString());
                            // Holidays have no times, so both time keys are sent as empty strings.
                            updateEventJSON.put("start_time", "");
                            updateEventJSON.put("end_date", endDateView.getText().toString());
                            updateEventJSON.put("end_time", "");
                            updateEventJSON.put("description", descriptionView.getText().toString());
                            Log.e("updateEventJSON", updateEventJSON.toString());
                            // The base address from the string resource is joined to the endpoint
                            // path.
                            String Url = getString(R.string.Link) + ApiEndpoints.updateEvents;
                            updateEvent(updateEventJSON, Url);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * The reply must carry an int "success" and a string "msg". A reply lacking either one is
     * logged and the user is asked to try again.
     */
    private void updateEvent(JSONObject jsonObject, String url) {
        // Sends the JSON through JsonRequestSilentTask, and the reply text is handled in
        // onResponse.
        new JsonRequestSilentTask(Edit_HolidaysAct.this, jsonObject, url, new ResponseListener() {


            @Override
            public void onResponse(String response) {
                Log.e("UpdateEventRespone", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    String msg = jsonObject.getString("msg");
                    // On success 1, the server's message is shown and a grid screen opens as a new
                    // task. The flags clear the existing task, so back does not return to this
                    // form.
                    if (success == 1) {
                        Toast.makeText(Edit_HolidaysAct.this, msg, Toast.LENGTH_SHORT).show();
                        // User types "10" and "2" open the employee grid. Any other value, empty
                        // included, opens GridActivity.
                        if (userType.equals("10") || userType.equals("2")) {
                            startActivity(new Intent(Edit_HolidaysAct.this, GridActivity_employee.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }else {
                            startActivity(new Intent(Edit_HolidaysAct.this, GridActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }

                        // Code 3 with "greater" in the message shows the fixed end-time warning.
                        // Other codes and messages show nothing.
                        if (success == 3){
                            if (msg.contains("greater")){
                                Toast.makeText(Edit_HolidaysAct.this, "Make Sure EndTime Should be Greater than StartTime", Toast.LENGTH_SHORT).show();

                            }
                        }




                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Edit_HolidaysAct.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow acts like back, and the item is still handed to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
