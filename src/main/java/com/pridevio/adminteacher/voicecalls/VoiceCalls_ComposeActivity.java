/*
 * Schedules a recorded voice message: the user picks recipients (all parents or chosen classes), a
 * target module, a date and time slot, enters a subject and records audio through
 * AudioTrimmerActivity. onCreate reads the school, sender and user type from the local SchoolUser
 * SQLite table, then loads today's time slots and the target list from the server. Choosing
 * "Individual Classes" fetches class names, which feed a multi-choice dialog and a RecyclerView of
 * chosen classes. The submit handler runs five checks and, only when all pass, sends the audio
 * file and form values as a multipart POST from a background task. The class lookup maps,
 * checkedClasses, selectedClasses and scheduleDate are shared between these steps.
 */
package com.pridevio.adminteacher.voicecalls;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.adapters.ClassAdapter2;
import util.ResultCallback;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import net.gotev.uploadservice.MultipartUploadRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;

/**
 * Silences the lint range warning raised because Cursor.getColumnIndex can return -1 while
 * getString needs a non-negative index; onCreate passes that result straight through.
 */
@SuppressLint("Range")
public class VoiceCalls_ComposeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ResultCallback {

    ImageView recordButton;
    Button submitButton;
    LinearLayoutManager layoutManager;
    ClassAdapter2 classesAdapter;
    RecyclerView classesRecycler;
    /**
     * Stays empty until onActivityResult stores the recorded file's path; the submit handler
     * treats the empty string as "no audio".
     */
    String audioFilePath = "";
    Spinner audienceSpinner, targetSpinner, timeSpinner;
    TextView classesLabel, dateLabel;
    /**
     * Checkbox state in the same order as classNames. Mode "1" of showClassSelectionDialog creates
     * it and mode "2" reuses it, so earlier ticks show again; onResult clears entries through
     * classNameToIndex.
     */
    boolean[] checkedClasses;
    /**
     * Class names in the order they were ticked; getSelectedClassIds turns them into the
     * recipients string.
     */
    ArrayList<String> selectedClasses = new ArrayList<>();
    ArrayList<String> classNames = new ArrayList<>();
    ArrayAdapter<String> audienceAdapter, targetAdapter, timeAdapter;
    /**
     * True until the first tap on classesLabel, which must use mode "1" because only that mode
     * allocates checkedClasses.
     */
    Boolean isFirstSelection = true;
    /**
     * Both maps are keyed by class name from the getdetails reply, so two classes with the same
     * name keep only the later id and index.
     */
    HashMap<String, String> classNameToId = new HashMap<>();
    HashMap<String, Integer> classNameToIndex = new HashMap<>();
    /**
     * Index 0 is a prompt; onItemSelected and the submit handler compare the selected text, not
     * the position.
     */
    private String[] audienceOptions = {"Select Recipient", "All Parents", "Individual Classes"};
    EditText speechTextField, subjectField;
    String selectedClassIdsText;
    /**
     * Filled in onCreate from the app's data directory before the database is opened.
     */
    private static String databaseDir="";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databasePath,senderId,userType;
    String schoolId;
    /**
     * scheduleDate holds the yyyy-MM-dd date last passed to loadTimeSlots; targetValue is set by
     * the target spinner; recipientsValue is built at submit time.
     */
    String scheduleDate,recipientsValue,targetValue;
    /**
     * targetTitles starts with a prompt but targetValues does not, so the title at spinner
     * position p pairs with the value at p-1.
     */
    ArrayList<String> targetTitles = new ArrayList<>();
    ArrayList<String> targetValues = new ArrayList<>();
    /**
     * Slot labels in "hh:mm a" display form, with a prompt at index 0; this list backs timeAdapter
     * directly.
     */
    ArrayList<String> timeSlots = new ArrayList<>();
    /**
     * Created in onCreate and released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    Button speechButton;
    /**
     * Set to this activity in onCreate and passed to each new ClassAdapter2.
     */
    private ResultCallback selectionListener;

    /**
     * Binds the layout's widgets, so it has to run after setContentView; every later handler
     * relies on these fields.
     */
    private void initViews() {

        recordButton = findViewById(R.id.btnRecord);
        speechButton=findViewById(R.id.btnspeech);
        audienceSpinner = (Spinner) findViewById(R.id.spAudience);
        targetSpinner=findViewById(R.id.spTarget);
        timeSpinner=findViewById(R.id.spTime);
        classesLabel = (TextView) findViewById(R.id.tvClasses);
        submitButton = findViewById(R.id.btnSubmit);
        classesRecycler = findViewById(R.id.rvClasses);
        dateLabel=findViewById(R.id.tvDate_Pick);
        speechTextField=findViewById(R.id.etTextforSpeech);
        subjectField=findViewById(R.id.etSubject);

        // The class picker label stays hidden until "Individual Classes" is chosen on the audience
        // spinner.
        classesLabel.setVisibility(View.GONE);
    }


    /**
     * Runs the multipart upload off the UI thread. A blocking progress dialog is shown first, and
     * a result dialog afterwards; either dialog closes the activity when dismissed.
     */
    private void uploadVoiceMessage(String recipients, String message_body, String audioFilePath,String target,String scheduleDate,String scheduleTime) {

        // Declared final so the local AsyncTask class can show and dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);

        // A local class, so it captures this method's parameters and the activity's schoolId and
        // senderId directly.
        @SuppressLint("StaticFieldLeak") class UploadMultipart extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(false);
                // Not cancelable, so the user can't leave the form while the request is being
                // built and started.
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressDialog.dismiss();

                Log.e("Response", String.valueOf(s));

                // s is what startUpload returned; it stays null only when building or starting the
                // request threw, which leads to the failure dialog.
                if (s != null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(VoiceCalls_ComposeActivity.this);
                    builder.setMessage("Uploaded Successfully");
                    builder.setPositiveButton("Thanks", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Dismissing the success dialog finishes the activity and returns the
                            // user to the previous screen.
                            finish();

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(VoiceCalls_ComposeActivity.this);
                    builder.setMessage("Failed to Upload, Please Retry");
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The failure dialog also finishes the activity, so retrying means
                            // composing the message again.
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }


            }

            @Override
            protected String doInBackground(Void... params) {
                String res=null;

                // The base address comes from the R.string.Link resource and the path from the
                // ApiEndpoints constant.
                String UploadUrl = getString(R.string.Link)+ ApiEndpoints.composeVoiceMessage;
                try {
                    // A random UUID gives each upload its own id. The time arrives in display form
                    // and is converted back, for example "02:30 PM" to "14:30"; convertTime
                    // returns null if the text does not parse. setMaxRetries(2) lets the upload
                    // service retry a failed upload twice.
                    res = new MultipartUploadRequest(VoiceCalls_ComposeActivity.this, UUID.randomUUID().toString(), UploadUrl)
                            .setMethod("POST")
                            .addFileToUpload(audioFilePath, "files")
                            .addParameter("school_id", schoolId)
                            .addParameter("sender_id",senderId)
                            .addParameter("sendto", recipients)
                            .addParameter("message_body",message_body)
                            .addParameter("target", target)
                            .addParameter("schedule_date",scheduleDate)
                            .addParameter("schedule_time",convertTime(scheduleTime,"hh:mm a","HH:mm"))
                            .setMaxRetries(2)
                            .startUpload();



                } catch (final Exception e) {
                    // doInBackground runs on a worker thread, so the error toast is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(VoiceCalls_ComposeActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return res;
            }
        }

        new UploadMultipart().execute();
    }

    /**
     * Recording needs both the storage permission chosen by BaseActivity2.getStoragePermission and
     * RECORD_AUDIO; if either is missing, the record button requests both.
     */
    private boolean hasAudioPermissions() {
        return (ContextCompat.checkSelfPermission(this, BaseActivity2.getStoragePermission()) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns the literal "failed", after a toast, when no class is ticked; the submit handler
     * tests for that text. Otherwise each trimmed name is mapped to its id and written as
     * "3-<id>," so ids 7 and 9 give "3-7,3-9," with a trailing comma.
     */
    private String getSelectedClassIds(){
        StringBuilder stringBuilder = new StringBuilder();
        String[] array = selectedClasses.toArray(new String[0]);
        if (array.length==0){
            Toast.makeText(this, "Please Select Classes", Toast.LENGTH_SHORT).show();
            return "failed";
        }
        for (int i = 0;i<array.length;i++){
            array[i]=array[i].trim();
            stringBuilder.append("3-"+classNameToId.get(array[i]));
            stringBuilder.append(",");
        }
        Log.e("Selected_Class_ids ",stringBuilder.toString());
        selectedClassIdsText=stringBuilder.toString();
        // The same string is also kept in selectedClassIdsText.
        return selectedClassIdsText=stringBuilder.toString();
    }

    /**
     * Stores the date before the request is sent, so scheduleDate always matches the last date
     * asked for, even before the reply arrives. The reply callback then rebuilds timeSlots in
     * place.
     */
    private void loadTimeSlots(String currentDate,String school_id){
        scheduleDate=currentDate;
        JSONObject jo = new JSONObject();
        try {
            jo.put("schedule_date",currentDate);
            jo.put("school_id",school_id);
            new JsonRequestSilentTask(this, jo, getString(R.string.Link)+"getVoiceMessageSlots.php",
                    new ResponseListener() {
                        @Override
                        public void onResponse(String json) {
                            Log.e("TimeSlots",json);
                            timeSlots.clear();
                            // The prompt is added before the reply is read, so even a non-success
                            // or unreadable reply leaves index 0 as "Select Time Slot". The submit
                            // handler tests for that exact text.
                            timeSlots.add("Select Time Slot");
                            try {
                                JSONObject object = new JSONObject(json);
                                String status = object.getString("status");
                                if (status.equals("success")) {
                                    JSONArray array = object.getJSONArray("slots");
                                    // Server slots come as "HH:mm" and are shown as "hh:mm a",
                                    // e.g. "14:30" becomes "02:30 PM", using the default locale's
                                    // AM/PM text.
                                    for (int i=0;i<array.length();i++){
                                        String slot = array.optString(i);
                                        timeSlots.add(convertTime(slot,"HH:mm","hh:mm a"));
                                    }
                                    timeAdapter.notifyDataSetChanged();
                                    // Moves the spinner back to the prompt, so a slot picked for
                                    // an earlier date is not left selected.
                                    timeSpinner.setSelection(0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The slot list backs the live spinner, so every outcome is shown.
                            timeAdapter.notifyDataSetChanged();
                        }
                    }).execute();

        } catch (JSONException e) {
            // Only the two put calls can reach this catch; failures while reading the reply are
            // caught inside the callback.
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty JSON body. On a "success" reply it appends the prompt and then one title and
     * value per target, without clearing first; onCreate calls it once.
     */
    private void loadTargets(){

        JSONObject jo = new JSONObject();
        new JsonRequestSilentTask(this, jo, getString(R.string.Link)+"getTargets.php",
                new ResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String status = object.getString("status");
                            if (status.equals("success")) {
                                JSONArray array = object.getJSONArray("targets");
                                // The prompt is added only on success; after a failed load the
                                // spinner is empty, and the submit handler's null check on
                                // getSelectedItem covers that case.
                                targetTitles.add("Select Target Module");
                                for (int i = 0; i< array.length();i++){
                                    String targetTitle = array.getJSONObject(i).getString("target_title");
                                    String targetValue = array.getJSONObject(i).getString("target");
                                    String id = array.getJSONObject(i).getString("id");
                                    targetTitles.add(targetTitle);
                                    targetValues.add(targetValue);
                                    targetAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).execute();
    }


    /**
     * Parses the text with one pattern and formats it with another, both in the default locale.
     * For example, ("14:30", "HH:mm", "hh:mm a") gives "02:30 PM". It returns null when parsing
     * fails, so callers get null rather than an exception.
     */
    public static String convertTime(String time, String beforeFormat, String afterFormat){
        try {
            SimpleDateFormat before = new SimpleDateFormat(beforeFormat
                    , Locale.getDefault());
            Date dateObject = before.parse(time); //Spécifie l'heure que tu veux transformer
            //modifie le format de l'heure
            SimpleDateFormat after = new SimpleDateFormat(afterFormat, Locale.getDefault());
            return after.format(dateObject);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Request code 1 is the case handled in onRequestPermissionsResult, and the order storage then
     * audio matches grantResults[0] and [1] there.
     */
    private void requestAudioPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{BaseActivity2.getStoragePermission(),
                Manifest.permission.RECORD_AUDIO}, 1);
    }

    /**
     * Opens the picker on today, with past days blocked. The chosen date is shown as dd/MM/yyyy
     * and sent as yyyy-MM-dd.
     */
    private void showDatePicker(){
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
// date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {

                String final_date;
                String today_date;
                // monthOfYear is zero-based, hence the +1. Month and day are zero-padded by hand:
                // monthOfYear 2 and day 5 in year Y give "05/03/Y" for display and "Y-03-05" for
                // the server.
                if (monthOfYear+1<10){

                    today_date = dayOfMonth+"/0"+(monthOfYear+1)+"/"+yr;
                    final_date  = yr+"-0"+(monthOfYear+1)+"-"+dayOfMonth;
                    if(dayOfMonth<10){
                        today_date = "0"+dayOfMonth+"/0"+(monthOfYear+1)+"/"+yr;
                        final_date  = yr+"-0"+(monthOfYear+1)+"-0"+dayOfMonth;
                    }
                }else{

                    final_date  = yr+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                    today_date =     dayOfMonth+"/"+(monthOfYear+1)+"/"+yr;
                    if(dayOfMonth<10){
                        today_date = "0"+dayOfMonth+"/"+(monthOfYear+1)+"/"+yr;
                        final_date  = yr+"-"+(monthOfYear+1)+"-0"+dayOfMonth;
                    }
                }
                Log.e("final_date", final_date);

                dateLabel.setText(today_date);
                // Reloading the slots also sets scheduleDate to the picked date, which the upload
                // later sends.
                loadTimeSlots(final_date,schoolId);
            }
        }, mYear, mMonth, mDay);
        // The current time as the minimum date keeps today selectable and blocks earlier days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
    /**
     * Looks up the class's position by its title and unticks it, so the next dialog opening shows
     * it unchecked. When the adapter has no items left, the list is hidden and the label goes back
     * to "Select Classes".
     */
    @Override
    public void onResult(String id, String title) {

        Log.e("SelectedData",id+" "+title);
        int index = classNameToIndex.get(title);
        checkedClasses[index]=false;
        if (classesAdapter.getItemCount()==0){
            classesRecycler.setVisibility(View.GONE);
            classesLabel.setText("Select Classes");
        }
    }

    /**
     * Posts the request, then rebuilds the class data from the reply. A null or empty reply shows
     * a network toast, and count 0 shows "no data found". Any parse error is only printed.
     */
    public void sendIndividualRequest(JSONObject jo,String url) {
        Log.e("SendingData",jo.toString());
        new JsonRequestSilentTask(this, jo, url,
                new ResponseListener() {
                    String contentType;
                    @Override
                    public void onResponse(String json) {

                        if (json != null && !json.equals("")) {
                            try {
                                JSONObject object = new JSONObject(json);
                                Log.e("IndividualDataResponse",object.toString());
                                int count = object.getInt("count");
                                String status = object.getString("status");

                                if (status.equals("success")) {
                                    if (count == 0) {
                                        Toast.makeText(VoiceCalls_ComposeActivity.this, "no data found", Toast.LENGTH_LONG).show();
                                    } else {

                                        // Only classNames is cleared; the two maps keep earlier
                                        // entries, and a name that appears again overwrites its
                                        // entry.
                                        classNames.clear();
                                        contentType = object.getString("content_type");
                                        if (contentType.equals("3")) {

                                            JSONArray classes_array = object.getJSONArray("classes");
                                            for (int i = 0; i < classes_array.length(); i++) {

                                                JSONObject class_obj = classes_array.getJSONObject(i);
                                                String class_name = class_obj.getString("class_name");
                                                String class_id = class_obj.getString("class_id");
                                                classNames.add(class_name);
                                                // i is also the class's position in classNames, so
                                                // it indexes strArray and checkedClasses in the
                                                // dialog.
                                                classNameToIndex.put(class_name,i);
                                                classNameToId.put(class_name,class_id);
                                            }

                                        }
                                        // The label gets its click listener only after class data
                                        // has arrived; no other code here sets one, so tapping it
                                        // earlier does nothing.
                                        classesLabel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                classesRecycler.setVisibility(View.VISIBLE);
                                                // The first tap uses mode "1", which sizes a new
                                                // checkedClasses to the current class list; later
                                                // taps use mode "2", which keeps the earlier ticks.
                                                if (isFirstSelection.equals(false)) {
                                                    selectedClasses = showClassSelectionDialog("2", "Select Classes", classesLabel, classNames, selectedClasses);
                                                } else if (isFirstSelection.equals(true)) {
                                                    isFirstSelection = false;
                                                    selectedClasses = showClassSelectionDialog("1", "Select Classes", classesLabel, classNames, selectedClasses);

                                                }
                                            }
                                        });


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(VoiceCalls_ComposeActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                        }

                    }
                }).execute();
    }

    /**
     * Shows a multi-choice dialog of class names. Ticking adds a name to userStringArrayList and
     * unticking removes it by value. OK rebuilds the RecyclerView over that same list, or hides it
     * when the list is empty. The method returns the list it was given straight away, before the
     * user acts, because the dialog is asynchronous; later changes reach the caller through that
     * shared list.
     */
    public ArrayList<String> showClassSelectionDialog(String type,String title, final TextView tvRecipientTitle, ArrayList<String> classes,ArrayList<String> userStringArrayList) {
        final String[] strArray = classes.toArray(new String[classes.size()]);

        if (type.equals("1")) {
            Log.e("callType","type1");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(title);
            // A fresh all-false array, so the first opening shows nothing ticked; it is sized to
            // the classes present at this moment.
            checkedClasses = new boolean[strArray.length];
            alertDialog.setMultiChoiceItems(strArray, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i, boolean b) {
                    checkedClasses[i] = b;
                    if (b) {
                        Log.e("selectedClasses", strArray[i]);
                        userStringArrayList.add(strArray[i]);
                    } else {
                        Log.e("RemovedClasses", strArray[i]);
                        // remove(Object) drops the first entry equal to this name.
                        userStringArrayList.remove(strArray[i]);
                    }
                }
            });
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // After the first OK, the label reads "Add More" whether or not anything was
                    // ticked, unless the else branch below resets it.
                    tvRecipientTitle.setText("Add More");
                    if (userStringArrayList.size() > 0) {
                        classesRecycler.setVisibility(View.VISIBLE);
                        // A one-column grid, so the chosen classes are listed one per row.
                        layoutManager = new GridLayoutManager(VoiceCalls_ComposeActivity.this, 1);
                        classesRecycler.setLayoutManager(layoutManager);
                        classesRecycler.setHasFixedSize(true);
                        // Each OK builds a new adapter over the shared list and passes the removal
                        // listener.
                        classesAdapter = new ClassAdapter2(VoiceCalls_ComposeActivity.this, userStringArrayList, 1, selectionListener);
                        classesRecycler.setAdapter(classesAdapter);

                    } else {
                        tvRecipientTitle.setVisibility(View.VISIBLE);
                        classesRecycler.setVisibility(View.GONE);
                        tvRecipientTitle.setText("Select Classes");

                    }
                }
            });
            // Cancel is handled by BaseActivity2.restoreSelection, given the checkbox array and
            // the selection list.
            alertDialog.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(checkedClasses, userStringArrayList));

            alertDialog.setCancelable(false);
            alertDialog.show();


        } else if (type.equals("2")) {


            Log.e("callType","type2");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Select Classes");
            // Reuses the checkedClasses made by mode "1", so the dialog opens with the earlier
            // ticks shown.
            alertDialog.setMultiChoiceItems(strArray, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i, boolean b) {
                    checkedClasses[i] = b;

                    if (b) {
                        Log.e("selectedClasses", strArray[i]);
                        userStringArrayList.add(strArray[i]);
                    } else {
                        Log.e("RemovedClasses", strArray[i]);
                        userStringArrayList.remove(strArray[i]);
                    }
                }
            });
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Unlike mode "1", a non-empty result leaves the label text as it is.
                    if (userStringArrayList.size() > 0) {
                        classesRecycler.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(VoiceCalls_ComposeActivity.this, 1);
                        classesRecycler.setLayoutManager(layoutManager);
                        classesRecycler.setHasFixedSize(true);
                        classesAdapter = new ClassAdapter2(VoiceCalls_ComposeActivity.this, userStringArrayList, 1,selectionListener);
                        classesRecycler.setAdapter(classesAdapter);


                    } else {
                        tvRecipientTitle.setVisibility(View.VISIBLE);
                        classesRecycler.setVisibility(View.GONE);
                        tvRecipientTitle.setText("Select Classes");

                    }

                }
            });
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(checkedClasses, userStringArrayList));
            alertDialog.show();
            // The list is returned while the dialog is still open, as in mode "1".
            return userStringArrayList;
        }
        return userStringArrayList;
    }
    /**
     * Handles only request 1234 from the record button when the result is RESULT_OK and carries
     * data; any other result leaves audioFilePath unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (data != null) {

                // The recorder returns the saved file's path in the INTENT_AUDIO_FILE extra; from
                // now on the submit check for audio passes.
                audioFilePath = data.getExtras().getString("INTENT_AUDIO_FILE");

                // Changing the button background shows that a recording is attached.
                recordButton.setBackgroundResource(R.drawable.play_img);
            }
        }
    }

    /**
     * Order matters here: views are bound before listeners are set, the spinner adapters exist
     * before loadTimeSlots and loadTargets can call notifyDataSetChanged on them, and schoolId is
     * read from the database before it is passed to loadTimeSlots.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_calls);
        // This listener is passed to every ClassAdapter2 that showClassSelectionDialog creates.
        selectionListener = this;
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Compose Voice Call");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        initViews();
        mediaPlayer = new MediaPlayer();

        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // The spinner reports its initial selection, the prompt, which takes the else branch in
        // onItemSelected and keeps the class views hidden.
        audienceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, audienceOptions);
        audienceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audienceSpinner.setAdapter(audienceAdapter);
        audienceSpinner.setOnItemSelectedListener(this);

        targetAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, targetTitles);
        targetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        targetSpinner.setAdapter(targetAdapter);
        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Position 0 is the prompt, so for example position 2 reads targetValues.get(1).
                String selectedTarget = targetSpinner.getSelectedItem().toString();
                if (!selectedTarget.equals("Select Target Module")){
                    targetValue = targetValues.get(position-1);
                    Log.e("strFinalTarget",targetValue);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        timeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,timeSlots);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedTimeSlot = timeSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });





        //database connection
        try {
            // Opens the app's local SchoolUser database and reads only the first row. If the table
            // is empty, moveToFirst fails, getString throws, and the outer catch leaves schoolId,
            // senderId and userType null.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id,uid," + "utype" + " from " + "SchoolUser", null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                senderId = cursor.getString(cursor.getColumnIndex("uid"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
            } finally {
                cursor.close();
            }



        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed in every case; the needed values have already been copied
            // into fields.
            if (database != null) {
                database.close();
            }
        }



        // With both permissions granted, it opens the recorder for request 1234. Otherwise it only
        // asks for them, and the user must tap again, as the grant toast says.
        recordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Check for runtime permissions
                if (hasAudioPermissions()) {
                    // Launch AudioTrimmerActivity
                    Intent intent = new Intent(VoiceCalls_ComposeActivity.this, AudioTrimmerActivity.class);
                    startActivityForResult(intent, 1234);
                    // Passing 0 for both animations opens the recorder with no transition.
                    overridePendingTransition(0, 0);
                } else {
                    requestAudioPermissions();
                }
            }
        });
        // Today's date in the same two formats that showDatePicker produces, so the first slot
        // load uses today.
        Date currentTime = new Date();
        SimpleDateFormat sdf_Date = new SimpleDateFormat("dd/MM/yyyy");
        String todaysDate =sdf_Date.format(currentTime);
        dateLabel.setText(todaysDate);
        SimpleDateFormat sdf_db_Date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dbDate = sdf_db_Date.format(currentTime);
        loadTimeSlots(dbDate,schoolId);
        loadTargets();

        // Each check runs on its own and shows its own toast, so several toasts can queue up. The
        // upload starts only when all five flags are true.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean recipients_flag= false,subject_flag=false,audio_flag = false,target_flag = false,
                time_flag = false;
                if (audienceSpinner.getSelectedItem().toString().equals("Select Recipient")){
                    Toast.makeText(VoiceCalls_ComposeActivity.this, "Please Select Recipients", Toast.LENGTH_SHORT).show();
                }else {
                    String selectedRecipients = audienceSpinner.getSelectedItem().toString();
                    if (selectedRecipients.equals("Individual Classes")){
                        // getSelectedClassIds returns "failed" for an empty selection, which
                        // leaves recipients_flag false.
                        recipientsValue=getSelectedClassIds();
                        if (!recipientsValue.equals("failed")){
                            recipients_flag=true;
                        }

                    } else if (selectedRecipients.equals("All Parents")){
                        // "All Parents" always sends the fixed recipients value "1-0".
                        recipientsValue ="1-0";
                        recipients_flag = true;
                    }

                }
                if (subjectField.getText().toString().isEmpty()){
                    Toast.makeText(VoiceCalls_ComposeActivity.this, "Subject is Required", Toast.LENGTH_SHORT).show();
                    subjectField.setError("Subject Required");
                    subject_flag = false;
                }else
                {subject_flag = true;}
                if (audioFilePath.equals("")){
                    Toast.makeText(VoiceCalls_ComposeActivity.this, "Audio Not Available", Toast.LENGTH_SHORT).show();
                }else {audio_flag = true;}

                // The null check covers an empty target spinner, for example when the targets
                // failed to load.
                if (targetSpinner.getSelectedItem() == null || targetSpinner.getSelectedItem().toString().equals("Select Target Module")){
                    Toast.makeText(VoiceCalls_ComposeActivity.this, "Please Select Target", Toast.LENGTH_SHORT).show();
                }
                else{target_flag = true;}

                // A null or "Select Time Slot" selection fails this check, so a slot must be
                // picked after the list loads.
                if (timeSpinner.getSelectedItem() == null || timeSpinner.getSelectedItem().toString().equals("Select Time Slot")){
                    Toast.makeText(VoiceCalls_ComposeActivity.this, "Please Select Time Slot", Toast.LENGTH_SHORT).show();
                }
                else{time_flag = true;}

                if (recipients_flag && subject_flag && audio_flag && target_flag && time_flag) {

                    // The time goes out in display form; uploadVoiceMessage converts it to "HH:mm"
                    // before sending.
                    uploadVoiceMessage(recipientsValue,subjectField.getText().toString(),audioFilePath,targetValue,scheduleDate,timeSpinner.getSelectedItem().toString());

                }


            }

        });

    }

    /**
     * Each time "Individual Classes" is chosen, the label is shown and the class list is requested
     * again with content_type "3". Any other choice hides both the label and the chosen-class
     * list.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        String selectedRecipients = audienceSpinner.getSelectedItem().toString();
        if (selectedRecipients.equals("Individual Classes")){

            classesLabel.setVisibility(View.VISIBLE);
            JSONObject jo = new JSONObject();
            try {
                jo.put("school_id", schoolId);
                jo.put("content_type", "3");
                sendIndividualRequest(jo,getString(R.string.Link)+"getdetails.php");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            classesRecycler.setVisibility(View.GONE);
            classesLabel.setVisibility(View.GONE);

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Frees the MediaPlayer made in onCreate; clearing the field keeps a second call from
     * releasing it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The action bar's home arrow acts like the back button, then the item still passes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 1 is handled. When both permissions are granted it shows a toast and does
     * not open the recorder, so the user taps record again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Permission granted, Click again", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
