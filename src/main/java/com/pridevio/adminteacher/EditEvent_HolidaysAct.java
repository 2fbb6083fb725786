/*
 * Lets a user edit an existing event: the received values prefill the title, description, start
 * and end dates and times, and the pickers can replace them. On submit, the whole form is posted
 * as JSON to the update-events endpoint. The school id comes from stored user details, and the
 * event id and type come from the Intent; all three are sent unchanged. The stored user type
 * decides which screen opens after a successful save. A start date must be picked on this screen
 * before the end date picker will open, and it becomes that picker's earliest allowed day. Both
 * date pickers share one set of date fields, and both time pickers share one set of time fields,
 * so each picker opens on the last value chosen in either one.
 */
package com.pridevio.adminteacher;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class EditEvent_HolidaysAct extends AppCompatActivity {
    ActionBar actionBar;
    TextView startDateView, startTimeView, endDateView, endTimeView;
    EditText titleView, descriptionView;
    Button submitButton;
    private Calendar calendar;
    /**
     * Last date chosen in either date picker, with the month 1-based (1 to 12). A year of 0 means
     * no date has been chosen yet.
     */
    private int year, month, day;
    /**
     * Extras missing from the Intent stay null, and setText shows a null value as empty text.
     * schoolId, userId and userType come from stored preferences and default to empty strings.
     */
    String type, eventId, title, startDate, endDate, description, startTime, endTime, schoolId, userId, userType;

    /**
     * Last time chosen in either time picker, in 24-hour form. Both start at 0, so the first time
     * picker opens at midnight.
     */
    private int hour, minute;
    /**
     * selectedStartDate stays empty until a start date is picked here, because the prefilled start
     * date never sets it. Once set, it holds day/month/year text with a two-digit day and month.
     */
    String selectedStartDate = "", selectedEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event__holidays);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Edit Event ");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        startDateView = findViewById(R.id.start_date);
        startTimeView = findViewById(R.id.start_time);
        endDateView = findViewById(R.id.end_date);
        endTimeView = findViewById(R.id.end_time);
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
            startDate = bundle.getString("StartDate");
            endDate = bundle.getString("endDate");
            description = bundle.getString("Desc");
            startTime = bundle.getString("StartTime");
            endTime = bundle.getString("endTime");

        }

        titleView.setText(title);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        // The description is shown as received. The empty check below fires only if the user
        // clears a received description, so an event saved without one can still be edited.
        descriptionView.setText(description);
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar = Calendar.getInstance();
                // Today is used only on the first open. Later opens start at the last date chosen
                // in either date picker.
                if (year == 0) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // month - 1 turns the stored 1-based month back into the zero-based month the
                // dialog expects.
                DatePickerDialog datePickerDialog = new DatePickerDialog(EditEvent_HolidaysAct.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The dialog reports a zero-based month, so it is stored 1-based. The day
                        // and month are then padded to two digits, so day 5 of month 9 becomes
                        // "05/09/" followed by the year.
                        month = monthOfYear + 1;
                        EditEvent_HolidaysAct.this.year = year;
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

                // The lower bound is the current moment, so no day before today can be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last argument, false, makes the dialog use 12-hour mode. The dialog opens on
                // hour and minute, which the end time picker also writes.
                TimePickerDialog timePickerDialog = new TimePickerDialog(EditEvent_HolidaysAct.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int min) {

                        hour = hourOfDay;
                        minute = min;
                        // The calendar holds today's date with the chosen hour and minute, and
                        // only its time part is formatted.
                        Calendar c = Calendar.getInstance();

                        // set the calendar hour and minute
                        // this will be used to get AM/PM of the time
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);

                        // Gives 12-hour text in US form, as it is sent: hourOfDay 14 with minute 5
                        // becomes "02:05 PM".
                        SimpleDateFormat format1 = new SimpleDateFormat("hh:mm aa", Locale.US);

                        String formattedTime = format1.format(c.getTime());
                        startTimeView.setText(formattedTime);


                    }

                }, hour, minute, false);
                timePickerDialog.show();

            }
        });


        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar = Calendar.getInstance();
                // The end date can be chosen only after a start date is picked on this screen,
                // even if a start date was prefilled.
                if (selectedStartDate.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Start Date first", Toast.LENGTH_SHORT).show();
                } else {

                    // The dialog opens on the last date chosen, which at this point is the start
                    // date unless an end date was picked later.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(EditEvent_HolidaysAct.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            month = monthOfYear + 1;
                            EditEvent_HolidaysAct.this.year = year;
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
                    // selectedStartDate is day/month/year text, so index 2 is the year, index 1
                    // the month and index 0 the day. The month is reduced by 1 for Calendar, and
                    // the current time of day is kept. The bound therefore falls inside the start
                    // day, so the end date may equal the start date but cannot come before it.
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

        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares hour and minute with the start time picker, so it opens on whichever time
                // was chosen last.
                TimePickerDialog timePickerDialog = new TimePickerDialog(EditEvent_HolidaysAct.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int min) {

                        hour = hourOfDay;
                        minute = min;
                        Calendar c = Calendar.getInstance();

                        // set the calendar hour and minute
                        // this will be used to get AM/PM of the time
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);

                        // Formats the time the same way as the start time, as 12-hour text with
                        // AM/PM.
                        SimpleDateFormat format1 = new SimpleDateFormat("hh:mm aa", Locale.US);

                        String formattedTime = format1.format(c.getTime());
                        endTimeView.setText(formattedTime);


                    }

                }, hour, minute, false);
                timePickerDialog.show();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, only the toast below is shown and no checks run.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // The checks run in order, and only the first empty field is reported. The
                    // text fields are not trimmed, so a title of spaces passes.
                    if (startDateView.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Start Date Shouldn't be Empty", Toast.LENGTH_SHORT).show();
                    } else if(startTimeView.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Start Time Shouldn't be Empty", Toast.LENGTH_SHORT).show();
                    } else if (endDateView.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "End Date Shouldn't be Empty", Toast.LENGTH_SHORT).show();
                    } else if (endTimeView.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "End Time Shouldn't be Empty", Toast.LENGTH_SHORT).show();
                    } else if (descriptionView.getText().toString().equals("") && !TextUtils.isEmpty(description)) {
                        descriptionView.setError("Description Shouldn't be Empty");
                    } else if (titleView.getText().toString().equals("")) {
                        titleView.setError("Title Shouldn't be Empty");
                    } else {
                        // Any exception while building or sending is only printed to the log, and
                        // the user sees no message.
                        try {

                            // Dates and times are sent as the text shown: either the received
                            // values or the values chosen in the pickers.
                            JSONObject updateEventJSON = new JSONObject();
                            updateEventJSON.put("school_id", schoolId);
                            updateEventJSON.put("event_id", eventId);
                            updateEventJSON.put("type", type);
                            updateEventJSON.put("title", titleView.getText().toString());
                            updateEventJSON.put("start_date", startDateView.getText().toString());
                            updateEventJSON.put("start_time", startTimeView.getText().toString());
                            updateEventJSON.put("end_date", endDateView.getText().toString());
                            updateEventJSON.put("end_time", endTimeView.getText().toString());
                            updateEventJSON.put("description", descriptionView.getText().toString());
                            Log.e("updateEventJSON", updateEventJSON.toString());
                            // The full URL is the base address from the string resource followed
                            // by the endpoint path.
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
     * Posts the update and handles the reply, which must carry an int "success" and a string
     * "msg". A reply lacking either one is logged and the user is asked to try again.
     */
    private void updateEvent(JSONObject jsonObject, String url) {
        // The JSON object is handed to JsonRequestSilentTask together with the URL, and the reply
        // body arrives in onResponse as text.
        new JsonRequestSilentTask(EditEvent_HolidaysAct.this, jsonObject, url, new ResponseListener() {


            @Override
            public void onResponse(String response) {
                Log.e("UpdateEventRespone", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    String msg = jsonObject.getString("msg");
                    // On success 1, the server's message is shown and a grid screen opens as a new
                    // task. The flags clear the existing task, so going back does not return to
                    // this form.
                    if (success == 1) {
                        // User types "10" and "2" go to the employee grid. Every other value,
                        // including an empty one, goes to GridActivity.
                        if (userType.equals("10") || userType.equals("2")) {
                            Toast.makeText(EditEvent_HolidaysAct.this, msg, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(EditEvent_HolidaysAct.this, GridActivity_employee.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }else {
                            Toast.makeText(EditEvent_HolidaysAct.this, msg, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(EditEvent_HolidaysAct.this, GridActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }

                    }
                    // Code 3 with "greater" in the message shows a fixed warning about the end
                    // time. Any other code, or code 3 with another message, shows nothing.
                    if (success == 3) {
                        if (msg.contains("greater")) {
                            Toast.makeText(EditEvent_HolidaysAct.this, "Make Sure EndTime Should be Greater than StartTime", Toast.LENGTH_SHORT).show();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditEvent_HolidaysAct.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow behaves like back, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
