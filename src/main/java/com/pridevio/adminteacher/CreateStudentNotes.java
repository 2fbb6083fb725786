/*
 * Activity screen where a user picks a note type, enters note text, optionally picks a date, and
 * posts the note as JSON to the add-note endpoint. onCreate reads the student and school ids from
 * the "Student_data" preferences. It wires the spinner to set notesTypeCode and to show the date
 * field only for the last option, and wires the submit button to validate the input and build the
 * request. showDatePicker fills selectedDate and ptpDate, which the submit handler reads later.
 * The reply from submitNotes opens either a success popup that closes the screen or a failure
 * popup that keeps the form open.
 */
package com.pridevio.adminteacher;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;

public class CreateStudentNotes extends AppCompatActivity{
    ActionBar actionBar;
    android.widget.Spinner notesTypeSpinner;
    android.widget.EditText notesEditText ;
    android.widget.TextView dateTextView;
    android.widget.Button submitButton;
    /**
     * Spinner position as a string, "0" to "5". Only the spinner's selection listener sets it, and
     * the submit handler reads it.
     */
    String notesTypeCode;
    /**
     * Starts empty so the submit check can tell that no date has been picked yet. Holds the picked
     * date as dd/MM/yyyy for display.
     */
    String selectedDate = "";
    /**
     * The same picked date as yyyy-MM-dd, sent as "ptp_date". It stays null until a date is picked
     * and keeps its value when the type changes.
     */
    String ptpDate;
    String studentId;
    String classId;
    String schoolId;
    SharedPreferences studentPrefs;
    /**
     * Opens a picker preset to today's date. On confirm it updates both date fields and shows the
     * display form in tvDate.
     */
    private void showDatePicker(final TextView tvDate) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog =
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based. Picking day 5 of month index 2 gives
                        // months "03" and dates "05", so selectedDate is "05/03/" plus the year
                        // and ptpDate is the year plus "-03-05".
                        month++;
                        String months=String.valueOf(month);
                        String dates=String.valueOf(dayOfMonth);
                        // Zero-pads single digits so both formats always have two-digit month and
                        // day.
                        if(month < 10){
                            months="0"+month;
                        }
                        if(dayOfMonth < 10){
                            dates="0"+dayOfMonth;
                        }
                        selectedDate=dates+"/"+months+"/"+year;
                        ptpDate =year+"-"+months+"-"+dates;
                        tvDate.setText(selectedDate);
                    }
                },year,month,day);
        datePickerDialog.show();
    }

    /**
     * Hands the body and URL to JsonRequestDialogTask. The listener below decides which popup to
     * show from the reply text.
     */
    private void submitNotes(final JSONObject object, final String url){
        JsonRequestDialogTask task = new JsonRequestDialogTask(CreateStudentNotes.this, object, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("AddStudentNotesData",object+"  "+url+"  "+response);
                JSONObject jsonObject = null;
                try {
                    // A null or empty body only toasts. A body without "status" throws a
                    // JSONException, which shows the retry popup.
                    if (response!=null && !response.isEmpty()){
                        jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // Any status other than exactly "success" counts as a failure, and the
                        // user stays on the form.
                        if (status.equals("success")){
                            showSuccessPopup("Notes Added Successfully !!");
                        }else {
                            showFailedPopup("Unable to Add Notes, Please try again");
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailedPopup("Unable to Add Notes, Please try again");
                }
            }
        });
        task.execute();
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of the two buttons. Both only
     * dismiss it, so the form and its input remain for a retry.
     */
    private void showFailedPopup(String msg){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button okButton = (Button) dialog.findViewById(R.id.button2);
        // if button is clicked, close the custom dialog
        text.setText(msg);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Hides the layout and shows button3, the only button given a listener here. Because the
     * dialog is not cancellable, that button is the way out, and it also ends the activity.
     */
    private void showSuccessPopup(String msg){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
        Button dialogButton3 = (Button) dialog.findViewById(R.id.button3);
        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.layout);
        layout.setVisibility(View.GONE);
        dialogButton3.setVisibility(View.VISIBLE);
        // if button is clicked, close the screen
        text.setText(msg);
        dialogButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish() closes the screen.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_student_notes);
        actionBar=getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(ContextCompat.getColor(this,R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Add Notes");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        notesTypeSpinner =(Spinner)findViewById(R.id.notes_type);
        notesEditText = (EditText)findViewById(R.id.et_notes);
        dateTextView = (TextView)findViewById(R.id.tv_date);
        submitButton = (Button)findViewById(R.id.submit);

        // Missing keys fall back to empty strings, and those are sent as they are in the request
        // body.
        studentPrefs = getSharedPreferences("Student_data", MODE_PRIVATE);
        studentId = studentPrefs.getString("student_id","");
        classId = studentPrefs.getString("class_id","");
        schoolId = studentPrefs.getString("school_id","");

        // List order defines the codes: the selected position becomes notes_type, so reordering or
        // inserting items changes what the server receives. Position 0 is a placeholder that
        // submit rejects.
        List<String> spinnerList = new ArrayList<>();
        spinnerList.add("Select Type");
        spinnerList.add("Parent Walkin");
        spinnerList.add("Phone Call\u2013 Outbound");
        spinnerList.add("Phone Call \u2013 Inbound");
        spinnerList.add("Others");
        spinnerList.add("Fees \u2013 Promise to Pay");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        notesTypeSpinner.setAdapter(dataAdapter);

        notesTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to the code with the same number. Only 5 ("Fees – Promise to
                // Pay") shows the date field, and every other choice hides it.
                switch (position){
                    case 0:
                        dateTextView.setVisibility(View.GONE);
                        notesTypeCode = "0";
                        break;
                    case 1:
                        dateTextView.setVisibility(View.GONE);
                        notesTypeCode = "1";
                        break;
                    case 2:
                        dateTextView.setVisibility(View.GONE);
                        notesTypeCode = "2";
                        break;
                    case 3:
                        dateTextView.setVisibility(View.GONE);
                        notesTypeCode = "3";
                        break;
                    case 4:
                        dateTextView.setVisibility(View.GONE);
                        notesTypeCode = "4";
                        break;
                    case 5:
                        dateTextView.setVisibility(View.VISIBLE);
                        notesTypeCode = "5";
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showDatePicker(dateTextView);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: type chosen, then a date only for code 5, then
                // non-empty text. The first one that fails shows its error and nothing is sent.
                // Text of only spaces passes, because it is compared to "" without trimming.
                if (notesTypeCode.equals("0")){
                    Toast.makeText(getApplicationContext(), "Please Select Type", Toast.LENGTH_SHORT).show();
                }else if (notesTypeCode.equals("5") && selectedDate.equals("") ){
                    dateTextView.setError("Please Select Date");
                }else if (notesEditText.getText().toString().equals("")){
                    notesEditText.setError("Please Enter Notes");

                }else {
                    JSONObject addNotesObj = new JSONObject();
                    try {
                        addNotesObj.put("student_id",studentId);
                        addNotesObj.put("school_id",schoolId);
                        addNotesObj.put("notes_type",notesTypeCode);
                        addNotesObj.put("notes",notesEditText.getText().toString());
                        // ptp_date is added for every type, not only code 5, using whatever
                        // ptpDate currently holds.
                        addNotesObj.put("ptp_date",ptpDate);

                        // The URL is the base link string resource followed by the add-note path
                        // from ApiEndpoints.
                        String endPoint = getString(R.string.Link)+ ApiEndpoints.addStudentNote;
                        submitNotes(addNotesObj,endPoint);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
