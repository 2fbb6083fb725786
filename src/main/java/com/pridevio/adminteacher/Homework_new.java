/*
 * Runs a homework entry screen for a class and a date. onCreate reads the signed-in user's school
 * id, uid, user type and teacher id from the first row of the local SchoolUser table, then fills
 * the class spinner from the server. Choosing a class, or changing the date, makes loadSubjects
 * fill subjectNames, subjectKeys and classHomeworkMap in parallel, and showRowsForCount lays them
 * out in up to 40 fixed rows. On submit, collectAnswers turns each visible row's label back into a
 * subject id and its text into an answer, and submitHomework posts them. For user types "10" and
 * "2", a feature reply also decides whether the toolbar view action shows.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

@SuppressLint("Range")
public class Homework_new extends AppCompatActivity {

    /**
     * Created in onCreate only to seed isLoading. Every later connectivity check in this class
     * builds a fresh NetworkChecker, so connectivity is judged at the moment of each request.
     */
    NetworkChecker connectionChecker;
    Context appContext;
    ActionBar actionBar;
    /**
     * Opened in onCreate only long enough to read the SchoolUser row, then closed in that block's
     * finally clause. It stays closed for the rest of the activity's life, so any new query must
     * reopen it.
     */
    SQLiteDatabase database;
    /**
     * Class names in server order. loadClasses inserts them by index, and onCreate empties this
     * list before the class request so that each index equals the current size and each insert
     * acts as an append.
     */
    ArrayList<String> classNames = new ArrayList<>();
    /**
     * Subject names for the current class and date, in reply order. Index k feeds label k+1 in
     * showRowsForCount, so this list and subjectKeys must keep the same length and order. Every
     * caller of loadSubjects clears it first.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Saved notes per subject, parallel to subjectNames. A JSON null notes value is stored as ""
     * so that the matching answer field opens empty instead of showing text.
     */
    ArrayList<String> subjectKeys = new ArrayList<>();
    /**
     * Holds subject ids, not names. collectAnswers appends the id found for each visible row in
     * row order, and the submit handler walks this list to build the request. The handler clears
     * it before each collection so that ids from an earlier tap do not repeat.
     */
    ArrayList<String> filledSubjectNames = new ArrayList<>();
    /**
     * Serves as both the database file name and, in the onCreate query, the table name, so
     * renaming it changes both.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Static, so every instance of this activity shares it. onCreate overwrites it with the app
     * data directory plus /databases/ before it builds databasePath.
     */
    private static String databaseDir = "";
    /**
     * Read from the SchoolUser row in onCreate and null until then. If that read throws, they stay
     * null for the life of the activity. parentApiKey comes from the AppId preferences file
     * instead.
     */
    String schoolId, userId, parentApiKey;
    /**
     * userType selects role_id in requests and the home screen on exit. classId is set when a
     * class is picked and is sent with every later subject and submit request.
     */
    String userType, classId;
    String databasePath, employeeId;
    /**
     * Shows the time part of the reply's date_time in 12-hour form. It is hidden when date_time is
     * empty or the text "null".
     */
    TextView dateLabel;
    FloatingActionButton fab;
    Spinner classSpinner;
    /**
     * Backing list for the spinner adapter. Position 0 holds the "Select Class" placeholder after
     * both onCreate and loadClasses fill it, and the selection listener ignores that entry.
     */
    private ArrayList<String> classNames2 = new ArrayList<>();
    /**
     * Today's date, taken from Calendar in onCreate. month is zero-based as Calendar gives it.
     * These values seed the date picker the first time onCreateDialog builds it.
     */
    private int year, month, day;
    private Calendar calendar;
    EditText dateEdit;
    /**
     * Label k shows subject k. Its text is the key collectAnswers uses to look up the subject id
     * in classHomeworkMap, so it must exactly match a name from the latest load.
     */
    TextView subjectLabel1, subjectLabel2, subjectLabel3, subjectLabel4, subjectLabel5, subjectLabel6,
            subjectLabel7, subjectLabel8, subjectLabel9, subjectLabel10, subjectLabel11, subjectLabel12,
            subjectLabel13, subjectLabel14, subjectLabel15, subjectLabel16, subjectLabel17, subjectLabel18,
            subjectLabel19, subjectLabel20, subjectLabel21, subjectLabel22, subjectLabel23, subjectLabel24,
            subjectLabel25, subjectLabel26, subjectLabel27, subjectLabel28, subjectLabel29, subjectLabel30,
            subjectLabel31, subjectLabel32, subjectLabel33, subjectLabel34, subjectLabel35, subjectLabel36,
            subjectLabel37, subjectLabel38, subjectLabel39, subjectLabel40;
    /**
     * Field k holds row k's homework text. showRowsForCount prefills it with that subject's saved
     * notes, and collectAnswers reads it back trimmed. The first field is named answerEdit1 and
     * the rest answerInputN, with the same row number N.
     */
    EditText answerEdit1, answerInput2, answerInput3, answerInput4, answerInput5, answerInput6, answerInput7, answerInput8, answerInput9, answerInput10,
            answerInput11, answerInput12, answerInput13, answerInput14, answerInput15, answerInput16, answerInput17, answerInput18, answerInput19, answerInput20,
            answerInput21, answerInput22, answerInput23, answerInput24, answerInput25, answerInput26, answerInput27, answerInput28, answerInput29, answerInput30,
            answerInput31, answerInput32, answerInput33, answerInput34, answerInput35, answerInput36, answerInput37, answerInput38, answerInput39, answerInput40;
    /**
     * Row k holds label k and field k. A row's own visibility is the only thing collectAnswers
     * checks, so a VISIBLE row is collected even while tableLayout itself is GONE.
     * hwTableRowButton is the row bound to hw_tableRow_btn.
     */
    TableRow hwTableRow1, hwTableRow2, hwTableRow3, hwTableRow4, hwTableRow5, hwTableRow6, hwTableRow7, hwTableRow8, hwTableRow9, hwTableRow10,
            hwTableRow11, hwTableRow12, hwTableRow13, hwTableRow14, hwTableRow15, hwTableRow16, hwTableRow17, hwTableRow18, hwTableRow19, hwTableRow20,
            hwTableRow21, hwTableRow22, hwTableRow23, hwTableRow24, hwTableRow25, hwTableRow26, hwTableRow27, hwTableRow28, hwTableRow29, hwTableRow30,
            hwTableRow31, hwTableRow32, hwTableRow33, hwTableRow34, hwTableRow35, hwTableRow36, hwTableRow37, hwTableRow38, hwTableRow39, hwTableRow40,
            hwTableRowButton;
    /**
     * Hidden in onCreate and after a failed subject load. Every case from "1" to "40" in
     * showRowsForCount sets it visible.
     */
    TableLayout tableLayout;
    Boolean isLoading = false;
    /**
     * Class name to class id, filled by loadClasses. The spinner listener reads the same pairs
     * back from the Class_Details preferences file rather than from this map.
     */
    HashMap<String, String> classIdsByName = new HashMap<String, String>();
    /**
     * Subject name to subject id for the current load. A name that appears twice keeps only its
     * later id, so two rows with the same label resolve to one id when collected.
     */
    HashMap<String, String> classHomeworkMap = new HashMap<String, String>();
    /**
     * Subject id to trimmed answer, rebuilt on each submit tap. When two visible rows share an id,
     * the later row's answer replaces the earlier one.
     */
    HashMap<String, String> answersBySubjectId = new HashMap<String, String>();
    /**
     * Ids from the last successful feature reply. fetchModuleFeatures clears it just before
     * refilling, so ids from an older reply do not linger.
     */
    ArrayList<String> featureIds = new ArrayList<String>();
    ScrollView dummyScrollView;
    Button button;
    /**
     * The AppId preferences file, read once in onCreate for the parent API key. The spinner
     * listener declares its own local preferences variable for Class_Details.
     */
    SharedPreferences preferences;
    /**
     * Starts true, so the view menu item shows until a feature reply says otherwise. User types
     * other than "10" and "2" never fetch features and keep it true.
     */
    Boolean featureEnabled = true;
    /**
     * Kept as the text "true" or "false" because onPrepareOptionsMenu passes it to HomeWorkView as
     * a string extra named Remarks.
     */
    String remarks = "true";



    /**
     * Bridges the platform date picker to onHomeworkDateSet. The picker reports a zero-based
     * month, so the first month arrives as 0.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // Adds 1 so that onHomeworkDateSet works with months 1 to 12. The twelfth
                    // month arrives as 11 and is passed on as 12.
                    onHomeworkDateSet(year, month + 1, day);
                }
            };

    /**
     * Replaces featureIds with the ids from the response and derives two flags from it. On a
     * non-success status or a parse failure only featureEnabled is turned off, and remarks keeps
     * its last value. An empty response leaves both flags unchanged.
     */
    private void fetchModuleFeatures(JSONObject jsonObject, String requestUrl) {
        // The request runs asynchronously. The listener below runs when the reply arrives, which
        // can be after onCreate has returned and after the menu has first been prepared.
        JsonRequestDialogTask postTask = new JsonRequestDialogTask(
                Homework_new.this,
                jsonObject,
                requestUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // Only a non-empty reply reaches the parsing and the menu refresh. A null or empty
                // reply shows the network toast instead.
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject object = new JSONObject(response);

                        if (object.getString("status").equals("success")) {
                            // Emptied only after the status is confirmed as success, just before
                            // the Features array is read.
                            featureIds.clear();
                            // getJSONArray throws when Features is absent. Because featureIds was
                            // already cleared, the catch then leaves it empty and featureEnabled
                            // false.
                            JSONArray features = object.getJSONArray("Features");
                            for (int i = 0; i < features.length(); i++) {
                                JSONObject obj = features.getJSONObject(i);
                                String featureId = obj.getString("id");
                                featureIds.add(featureId);
                            }
                            // Example: ids "342" and "344" give featureEnabled true and remarks
                            // "true". Id "344" alone gives featureEnabled false and remarks
                            // "true". An empty array gives false and "false".
                            if (featureIds.contains("342")) {
                                featureEnabled = true;
                            } else {
                                featureEnabled = false;
                            }
                            // remarks is read when the menu action is clicked, not when the menu
                            // is built, so a later reply changes what the next click sends.
                            if (featureIds.contains("344")) {
                                remarks = "true";
                            } else {
                                remarks = "false";
                            }
                        } else {
                            featureEnabled = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read turns the feature off, as a failed status does.
                        featureEnabled = false;
                        Toast.makeText(Homework_new.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // The menu was prepared before this reply, so it is prepared again with
                    // featureEnabled.
                    invalidateOptionsMenu();
                } else {
                    // This branch skips invalidateOptionsMenu, so the menu keeps whatever
                    // featureEnabled held before, which is true by default.
                    Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Starts the request and returns before any reply arrives, so code after this call cannot
        // rely on the flags having changed.
        postTask.execute();
    }

    /**
     * Ignores its view argument. It takes one so that the floating button's lambda in onCreate can
     * pass the clicked view straight through.
     */
    private void openCreateHomework(View view) {
        // Opens the create-homework screen with no extras. This activity is not finished, so it
        // stays underneath.
        Intent intent = new Intent(Homework_new.this, CreateNewHomework.class);
        startActivity(intent);
    }

    /**
     * Receives a 1-based month. It rewrites the date field, drops the subjects of the old date and
     * requests the subjects of the new date for the class in classId. Both the picker listener and
     * onCreate call it.
     */
    private void onHomeworkDateSet(int year, int month, int day) {
        String mon = String.valueOf(month);
        String days = String.valueOf(day);


        // Zero-pads so the date reads dd/MM/yyyy. Month 3 and day 7 become "03" and "07", giving
        // 07/03/ followed by the year, while month 11 stays "11".
        if (month < 10) {
            mon = "0" + month;
        }
        if (day < 10) {
            days = "0" + day;
        }


        // The field's text is what the subject and submit requests send as date, so this is the
        // format the server receives.
        dateEdit.setText(new StringBuilder().append(days).append("/")
                .append(mon).append("/").append(year));

        // Clear the subjects loaded for the previous date
        subjectNames.clear();
        // Cleared together with subjectNames and subjectKeys so the three stay parallel.
        // loadSubjects inserts at index i and relies on starting from empty lists.
        classHomeworkMap.clear();
        subjectKeys.clear();
        // A fresh checker on each call, so the decision reflects connectivity at the moment the
        // date changes.
        NetworkChecker ch = new NetworkChecker(getApplicationContext());
        if(ch.isConnected()) {
            try {
                // When this runs from onCreate, the SchoolUser row has not been read yet and no
                // class has been chosen, so schoolId, userId, userType and classId are all null.
                // JSONObject.put with a null value stores nothing for that key, so that first
                // request goes out with only the date.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("class_id", classId);
                jsonObject.put("user_id", userId);
                jsonObject.put("user_type", userType);
                // Reads back the text written above, trimmed, so the request date matches what the
                // user sees.
                jsonObject.put("date", dateEdit.getText().toString().trim());
                Log.e("json_data", jsonObject.toString());
                // Unlike the spinner path, this request carries no role_id, even for user types
                // "10" and "2".
                loadSubjects(jsonObject, getString(R.string.Link) + ApiEndpoints.homeworkSubject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            // Without a connection, the new date still shows and the subject collections are
            // already cleared. The table rows keep their old text and visibility.
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
        }
    }

    /* load all from classes */
    public void loadClasses(JSONObject jsonObject, String requestUrl) {
        {
            // Resets the spinner's list so a repeated call does not append a second copy of the
            // classes. The placeholder goes back at position 0.
            classNames2.clear();
            classNames2.add("Select Class");
            // No adapter is set in onCreate, so the spinner stays empty until a successful reply
            // with classes reaches the adapter code below.
            JsonRequestSilentTask postTask = new JsonRequestSilentTask(
                    Homework_new.this,
                    jsonObject,
                    requestUrl, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // Logs the request body, URL and reply together. jsonObject and requestUrl are
                    // the parameters captured by this listener.
                    Log.e("getcl",jsonObject+requestUrl+"\n"+response);
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // status and count are both read before either is checked, so a reply
                            // lacking either key throws into the catch and shows the user nothing.
                            String status = jobj.getString("status");
                            String count = jobj.getString("count");
                            if (status.equals("success")) {
                                // count is compared as text. "0" shows the no-classes toast, and
                                // the spinner gets no adapter.
                                if (count.equals("0")) {
                                    Toast.makeText(getApplicationContext(), "No classes found", Toast.LENGTH_LONG).show();
                                } else {
                                    // The loop follows the array's own length, so the number of
                                    // classes added can differ from count.
                                    JSONArray classes = jobj.getJSONArray("classes");
                                    for (int i = 0; i < classes.length(); i++) {
                                        JSONObject obj = classes.getJSONObject(i);
                                        String className = obj.getString("class_name");
                                        String classId = obj.getString("class_id");
                                        // Each name-to-id pair is also written to the
                                        // Class_Details preferences file, where the spinner
                                        // listener later looks ids up. apply() writes to disk in
                                        // the background but updates the in-memory values at once,
                                        // so a selection right after this finds the id. If two
                                        // classes share a name, the later id overwrites the
                                        // earlier one.
                                        getSharedPreferences("Class_Details",
                                                MODE_PRIVATE).edit().putString(className,
                                                classId).apply();
                                        // Added after the placeholder, so spinner position p shows
                                        // class p-1 of the reply. With three classes, positions 1
                                        // to 3 hold array entries 0 to 2.
                                        classNames2.add(className);
                                        classIdsByName.put(className, classId);
                                        // Inserting at i acts as an append only while classNames
                                        // started empty, which onCreate ensures before the
                                        // request.
                                        classNames.add(i, className);
                                    }
                                    // Once the adapter is set, any selection the spinner makes by
                                    // itself lands on position 0, the placeholder, which the
                                    // listener skips. So no subject request fires until the user
                                    // picks a class.
                                    ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                            android.R.layout.simple_spinner_item, classNames2);
                                    classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    classSpinner.setAdapter(classAdapter);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, such as a missing classes array or a class entry
                            // without class_id, are only printed. Classes already added before the
                            // failing entry remain in classNames2, but no adapter is set.
                            e.printStackTrace();
                        }
                    } else {
                        // An empty or null reply is reported as a network problem, and the spinner
                        // is left as it was.
                        Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Runs asynchronously, so onCreate continues and installs the spinner listener before
            // this reply fills the spinner.
            postTask.execute();

        }
    }

    /**
     * Walks rows 1 to 40 in order. For each VISIBLE row, it looks up the subject id of the row's
     * label in classHomeworkMap, stores the trimmed text under that id, and appends the id to
     * filledSubjectNames. The caller must clear both collections first. Example: rows 1 and 2
     * visible, labelled with names mapped to ids 7 and 9, give answers {7: text1, 9: text2} and
     * the list [7, 9].
     */
    public void collectAnswers() {
        // Visibility is the test for belonging to the current load. showRowsForCount sets exactly
        // rows 1 to n VISIBLE, so a count of 5 collects rows 1 to 5 and skips rows 6 to 40.
        if (hwTableRow1.getVisibility() == View.VISIBLE) {
            // Trimmed, so text made only of spaces becomes "". The submit handler then treats it
            // as empty when it checks for at least one homework entry.
            String answer = (answerEdit1.getText().toString()).trim();
            // The label text must equal a key in classHomeworkMap. A label whose name is no longer
            // in the map yields a null id, which HashMap and ArrayList both accept.
            String subjectId = classHomeworkMap.get(subjectLabel1.getText().toString());
            // HashMap keeps one value per id, so a later visible row with the same id replaces
            // this answer.
            answersBySubjectId.put(subjectId, answer);
            // Appended even when the answer is empty, so the submit request carries an entry for
            // every visible subject.
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow2.getVisibility() == View.VISIBLE) {
            String answer = (answerInput2.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel2.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow3.getVisibility() == View.VISIBLE) {
            String answer = (answerInput3.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel3.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow4.getVisibility() == View.VISIBLE) {
            String answer = (answerInput4.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel4.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow5.getVisibility() == View.VISIBLE) {
            String answer = (answerInput5.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel5.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow6.getVisibility() == View.VISIBLE) {
            String answer = (answerInput6.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel6.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }

        // Rows 7 onward repeat the same four steps. Row k pairs with subjectLabel k and field k,
        // so adding a row needs a view trio in initViews, a block here and an update to every case
        // of showRowsForCount.
        if (hwTableRow7.getVisibility() == View.VISIBLE) {
            String answer = (answerInput7.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel7.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow8.getVisibility() == View.VISIBLE) {
            String answer = (answerInput8.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel8.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow9.getVisibility() == View.VISIBLE) {
            String answer = (answerInput9.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel9.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow10.getVisibility() == View.VISIBLE) {
            String answer = (answerInput10.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel10.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow11.getVisibility() == View.VISIBLE) {
            String answer = (answerInput11.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel11.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow12.getVisibility() == View.VISIBLE) {
            String answer = (answerInput12.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel12.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow13.getVisibility() == View.VISIBLE) {
            String answer = (answerInput13.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel13.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow14.getVisibility() == View.VISIBLE) {
            String answer = (answerInput14.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel14.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow15.getVisibility() == View.VISIBLE) {
            String answer = (answerInput15.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel15.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow16.getVisibility() == View.VISIBLE) {
            String answer = (answerInput16.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel16.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow17.getVisibility() == View.VISIBLE) {
            String answer = (answerInput17.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel17.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow18.getVisibility() == View.VISIBLE) {
            String answer = (answerInput18.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel18.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow19.getVisibility() == View.VISIBLE) {
            String answer = (answerInput19.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel19.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow20.getVisibility() == View.VISIBLE) {
            String answer = (answerInput20.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel20.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow21.getVisibility() == View.VISIBLE) {
            String answer = (answerInput21.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel21.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow22.getVisibility() == View.VISIBLE) {
            String answer = (answerInput22.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel22.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow23.getVisibility() == View.VISIBLE) {
            String answer = (answerInput23.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel23.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow24.getVisibility() == View.VISIBLE) {
            String answer = (answerInput24.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel24.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow25.getVisibility() == View.VISIBLE) {
            String answer = (answerInput25.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel25.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow26.getVisibility() == View.VISIBLE) {
            String answer = (answerInput26.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel26.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow27.getVisibility() == View.VISIBLE) {
            String answer = (answerInput27.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel27.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow28.getVisibility() == View.VISIBLE) {
            String answer = (answerInput28.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel28.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow29.getVisibility() == View.VISIBLE) {
            String answer = (answerInput29.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel29.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow30.getVisibility() == View.VISIBLE) {
            String answer = (answerInput30.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel30.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow31.getVisibility() == View.VISIBLE) {
            String answer = (answerInput31.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel31.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow32.getVisibility() == View.VISIBLE) {
            String answer = (answerInput32.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel32.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow33.getVisibility() == View.VISIBLE) {
            String answer = (answerInput33.getText().toString()).trim();
            // this.subjectLabel33 names the same field that the other blocks reach without the
            // this prefix.
            String subjectId = classHomeworkMap.get(this.subjectLabel33.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow34.getVisibility() == View.VISIBLE) {
            String answer = (answerInput34.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel34.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow35.getVisibility() == View.VISIBLE) {
            String answer = (answerInput35.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel35.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow36.getVisibility() == View.VISIBLE) {
            String answer = (answerInput36.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel36.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow37.getVisibility() == View.VISIBLE) {
            String answer = (answerInput37.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel37.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow38.getVisibility() == View.VISIBLE) {
            String answer = (answerInput38.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel38.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow39.getVisibility() == View.VISIBLE) {
            String answer = (answerInput39.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel39.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        // Row 40 is the last block, so a subject beyond the fortieth has no row and is never
        // collected.
        if (hwTableRow40.getVisibility() == View.VISIBLE) {
            String answer = (answerInput40.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel40.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }

    }

    /**
     * Posts the class-and-date request. On a success reply with a non-zero count, it shows the
     * stored time, fills subjectNames, subjectKeys and classHomeworkMap from the reply's array,
     * and lays out the rows through showRowsForCount. Callers must clear the three collections
     * first because entries are inserted by index.
     */
    public void loadSubjects(JSONObject jsonObject, String requestUrl) {
        {
            JsonRequestSilentTask postTask = new JsonRequestSilentTask(
                    Homework_new.this,
                    jsonObject,
                    requestUrl, new ResponseListener() {
                @Override
                public void onResponse(String response) {

                    // A null or empty reply only shows the network toast, and the table keeps its
                    // previous rows.
                    if (response != null && !response.equals("")) {
                        try {
                            final JSONObject obj = new JSONObject(response);


                            // A status other than success, or a count of "0", leaves the rows,
                            // labels and time label unchanged, with no message.
                            if (obj.getString("status").equals("success")) {
                                // count stays a string because showRowsForCount switches on its
                                // exact text. "5" shows five rows, while "05" or " 5" match no
                                // case.
                                String count = obj.getString("count");

                                if (!count.equals("0")) {


                                    // getString throws if date_time is absent. The catch below
                                    // then drops the whole response, including the subjects, and
                                    // hides the table.
                                    String date_time = obj.getString("date_time");


                                    // Accepts the value only when it is non-empty and not the text
                                    // "null". The text "null" is what getString returns for a JSON
                                    // null.
                                    if (!TextUtils.isEmpty(date_time) && !(date_time.equals("null")) && !(date_time.equals(null))) {
                                        // Output pattern: a 12-hour clock with an AM/PM marker, so
                                        // a stored 14:05:00 shows as 02:05 PM. The marker text
                                        // follows the device's default locale.
                                        SimpleDateFormat format23 = new SimpleDateFormat("hh:mm a");

                                        // The input pattern the server's date_time must match. A
                                        // value in another layout makes parse throw, and the catch
                                        // below then hides the table and shows the load error
                                        // toast.
                                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date dt12 = format2.parse(date_time);
                                        String time = format23.format(dt12);
                                        dateLabel.setText("" + time);

                                        // Shown only when a time was parsed, so the label reflects
                                        // the latest successful load.
                                        dateLabel.setVisibility(View.VISIBLE);
                                    } else

                                    {
                                        // Hidden rather than cleared, so its old text stays behind
                                        // but is not seen.
                                        dateLabel.setVisibility(View.GONE);
                                    }

                                    // The array key is "classes", even though each entry here
                                    // carries subject_name, subject_id and notes.
                                    JSONArray subjects = obj.getJSONArray("classes");
                                    Log.e("subjectslength", subjects.length() + "");
                                    // Loops over the array's length. If count is larger,
                                    // showRowsForCount later reads past the end of subjectNames.
                                    // For example, count "3" with two entries makes get(2) throw,
                                    // and the catch below hides the table.
                                    for (int i = 0; i < subjects.length(); i++) {
                                        JSONObject jobj = subjects.getJSONObject(i);
                                        String subjectName, subjectKey;
                                        // A JSON null name becomes "", so its label shows blank
                                        // and its map key is the empty string.
                                        if (jobj.isNull("subject_name")) {
                                            subjectName = "";
                                            Log.v("jobj", "jobj " + jobj.getString("subject_name"));
                                        } else {
                                            subjectName = jobj.getString("subject_name");
                                        }

                                        // subject_id is required. getString throws when the key is
                                        // absent, and the whole load fails through the catch,
                                        // including subjects already read.
                                        String subjectId = jobj.getString("subject_id");
                                        // Null notes become "" so the answer field opens empty.
                                        if (jobj.isNull("notes")) {
                                            subjectKey = "";
                                            Log.e("jobj", "jobj " + jobj.getString("subject_name"));
                                        } else {
                                            subjectKey = jobj.getString("notes");
                                        }

                                        // Keyed by name because collectAnswers only knows the
                                        // label text. A name seen twice keeps its later id.
                                        classHomeworkMap.put(subjectName, subjectId);
                                        // add(i, ...) acts as an append here only because callers
                                        // clear the list before the request. The same holds for
                                        // subjectKeys on the next line.
                                        subjectNames.add(i, subjectName);
                                        subjectKeys.add(i, subjectKey);
                                    }
                                    //Show rows according to the count
                                    showRowsForCount(count);
                                }
                            }
                        } catch (Exception e) {
                            // Catches JSON errors, a date_time in the wrong format, and an index
                            // past the end of subjectNames thrown inside showRowsForCount, because
                            // that call runs inside this try.
                            e.printStackTrace();
                            // The previous class's rows would otherwise stay shown as if current.
                            tableLayout.setVisibility(View.GONE);
                            Toast.makeText(Homework_new.this, "Unable to load subjects. Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Returns before the reply arrives, so the three collections are still empty when the
            // caller continues.
            postTask.execute();
        }

    }

    /**
     * Binds the table, its 40 rows, their answer fields and labels, the submit button and a scroll
     * view. onCreate calls it right after setContentView, because later code touches these fields
     * without further lookups.
     */
    public void initViews() {
        // Must run before onCreate hides the table a few lines after calling this method, or
        // tableLayout would still be null there.
        tableLayout = findViewById(R.id.hw_table);

        // Row ids follow hw_tableRowN, field ids etlistforsubN and label ids tvlistforsubN. The
        // same N ties a row to its field and label in every method here.
        hwTableRow1 = findViewById(R.id.hw_tableRow1);
        hwTableRow2 = findViewById(R.id.hw_tableRow2);
        hwTableRow3 = findViewById(R.id.hw_tableRow3);
        hwTableRow4 = findViewById(R.id.hw_tableRow4);
        hwTableRow5 = findViewById(R.id.hw_tableRow5);
        hwTableRow6 = findViewById(R.id.hw_tableRow6);
        hwTableRow7 = findViewById(R.id.hw_tableRow7);
        hwTableRow8 = findViewById(R.id.hw_tableRow8);
        hwTableRow9 = findViewById(R.id.hw_tableRow9);
        hwTableRow10 = findViewById(R.id.hw_tableRow10);
        hwTableRow11 = findViewById(R.id.hw_tableRow11);
        hwTableRow12 = findViewById(R.id.hw_tableRow12);
        hwTableRow13 = findViewById(R.id.hw_tableRow13);
        hwTableRow14 = findViewById(R.id.hw_tableRow14);
        hwTableRow15 = findViewById(R.id.hw_tableRow15);
        hwTableRow16 = findViewById(R.id.hw_tableRow16);
        hwTableRow17 = findViewById(R.id.hw_tableRow17);
        hwTableRow18 = findViewById(R.id.hw_tableRow18);
        hwTableRow19 = findViewById(R.id.hw_tableRow19);
        hwTableRow20 = findViewById(R.id.hw_tableRow20);

        hwTableRow21 = findViewById(R.id.hw_tableRow21);
        hwTableRow22 = findViewById(R.id.hw_tableRow22);
        hwTableRow23 = findViewById(R.id.hw_tableRow23);
        hwTableRow24 = findViewById(R.id.hw_tableRow24);
        hwTableRow25 = findViewById(R.id.hw_tableRow25);
        hwTableRow26 = findViewById(R.id.hw_tableRow26);
        hwTableRow27 = findViewById(R.id.hw_tableRow27);
        hwTableRow28 = findViewById(R.id.hw_tableRow28);
        hwTableRow29 = findViewById(R.id.hw_tableRow29);
        hwTableRow30 = findViewById(R.id.hw_tableRow30);

        hwTableRow31 = findViewById(R.id.hw_tableRow31);
        hwTableRow32 = findViewById(R.id.hw_tableRow32);
        hwTableRow33 = findViewById(R.id.hw_tableRow33);
        hwTableRow34 = findViewById(R.id.hw_tableRow34);
        hwTableRow35 = findViewById(R.id.hw_tableRow35);
        hwTableRow36 = findViewById(R.id.hw_tableRow36);
        hwTableRow37 = findViewById(R.id.hw_tableRow37);
        hwTableRow38 = findViewById(R.id.hw_tableRow38);
        hwTableRow39 = findViewById(R.id.hw_tableRow39);
        hwTableRow40 = findViewById(R.id.hw_tableRow40);

        hwTableRowButton = findViewById(R.id.hw_tableRow_btn);

        // Field 1 is named answerEdit1, unlike fields 2 to 40, but plays the same role for row 1.
        answerEdit1 = findViewById(R.id.etlistforsub1);
        answerInput2 = findViewById(R.id.etlistforsub2);
        answerInput3 = findViewById(R.id.etlistforsub3);
        answerInput4 = findViewById(R.id.etlistforsub4);
        answerInput5 = findViewById(R.id.etlistforsub5);
        answerInput6 = findViewById(R.id.etlistforsub6);
        answerInput7 = findViewById(R.id.etlistforsub7);
        answerInput8 = findViewById(R.id.etlistforsub8);
        answerInput9 = findViewById(R.id.etlistforsub9);
        answerInput10 = findViewById(R.id.etlistforsub10);

        answerInput11 = findViewById(R.id.etlistforsub11);
        answerInput12 = findViewById(R.id.etlistforsub12);
        answerInput13 = findViewById(R.id.etlistforsub13);
        answerInput14 = findViewById(R.id.etlistforsub14);
        answerInput15 = findViewById(R.id.etlistforsub15);
        answerInput16 = findViewById(R.id.etlistforsub16);
        answerInput17 = findViewById(R.id.etlistforsub17);
        answerInput18 = findViewById(R.id.etlistforsub18);
        answerInput19 = findViewById(R.id.etlistforsub19);
        answerInput20 = findViewById(R.id.etlistforsub20);

        answerInput21 = findViewById(R.id.etlistforsub21);
        answerInput22 = findViewById(R.id.etlistforsub22);
        answerInput23 = findViewById(R.id.etlistforsub23);
        answerInput24 = findViewById(R.id.etlistforsub24);
        answerInput25 = findViewById(R.id.etlistforsub25);
        answerInput26 = findViewById(R.id.etlistforsub26);
        answerInput27 = findViewById(R.id.etlistforsub27);
        answerInput28 = findViewById(R.id.etlistforsub28);
        answerInput29 = findViewById(R.id.etlistforsub29);
        answerInput30 = findViewById(R.id.etlistforsub30);

        answerInput31 = findViewById(R.id.etlistforsub31);
        answerInput32 = findViewById(R.id.etlistforsub32);
        answerInput33 = findViewById(R.id.etlistforsub33);
        answerInput34 = findViewById(R.id.etlistforsub34);
        answerInput35 = findViewById(R.id.etlistforsub35);
        answerInput36 = findViewById(R.id.etlistforsub36);
        answerInput37 = findViewById(R.id.etlistforsub37);
        answerInput38 = findViewById(R.id.etlistforsub38);
        answerInput39 = findViewById(R.id.etlistforsub39);
        answerInput40 = findViewById(R.id.etlistforsub40);

        // Labels are bound last, and each one's text later becomes a classHomeworkMap lookup key
        // in collectAnswers.
        subjectLabel1 = findViewById(R.id.tvlistforsub1);
        subjectLabel2 = findViewById(R.id.tvlistforsub2);
        subjectLabel3 = findViewById(R.id.tvlistforsub3);
        subjectLabel4 = findViewById(R.id.tvlistforsub4);
        subjectLabel5 = findViewById(R.id.tvlistforsub5);
        subjectLabel6 = findViewById(R.id.tvlistforsub6);
        subjectLabel7 = findViewById(R.id.tvlistforsub7);
        subjectLabel8 = findViewById(R.id.tvlistforsub8);
        subjectLabel9 = findViewById(R.id.tvlistforsub9);
        subjectLabel10 = findViewById(R.id.tvlistforsub10);

        subjectLabel11 = findViewById(R.id.tvlistforsub11);
        subjectLabel12 = findViewById(R.id.tvlistforsub12);
        subjectLabel13 = findViewById(R.id.tvlistforsub13);
        subjectLabel14 = findViewById(R.id.tvlistforsub14);
        subjectLabel15 = findViewById(R.id.tvlistforsub15);
        subjectLabel16 = findViewById(R.id.tvlistforsub16);
        subjectLabel17 = findViewById(R.id.tvlistforsub17);
        subjectLabel18 = findViewById(R.id.tvlistforsub18);
        subjectLabel19 = findViewById(R.id.tvlistforsub19);
        subjectLabel20 = findViewById(R.id.tvlistforsub20);

        subjectLabel21 = findViewById(R.id.tvlistforsub21);
        subjectLabel22 = findViewById(R.id.tvlistforsub22);
        subjectLabel23 = findViewById(R.id.tvlistforsub23);
        subjectLabel24 = findViewById(R.id.tvlistforsub24);
        subjectLabel25 = findViewById(R.id.tvlistforsub25);
        subjectLabel26 = findViewById(R.id.tvlistforsub26);
        subjectLabel27 = findViewById(R.id.tvlistforsub27);
        subjectLabel28 = findViewById(R.id.tvlistforsub28);
        subjectLabel29 = findViewById(R.id.tvlistforsub29);
        subjectLabel30 = findViewById(R.id.tvlistforsub30);

        subjectLabel31 = findViewById(R.id.tvlistforsub31);
        subjectLabel32 = findViewById(R.id.tvlistforsub32);
        subjectLabel33 = findViewById(R.id.tvlistforsub33);
        subjectLabel34 = findViewById(R.id.tvlistforsub34);
        subjectLabel35 = findViewById(R.id.tvlistforsub35);
        subjectLabel36 = findViewById(R.id.tvlistforsub36);
        subjectLabel37 = findViewById(R.id.tvlistforsub37);
        subjectLabel38 = findViewById(R.id.tvlistforsub38);
        subjectLabel39 = findViewById(R.id.tvlistforsub39);
        subjectLabel40 = findViewById(R.id.tvlistforsub40);

        // The submit button. onCreate installs its click handler at the end.
        button = findViewById(R.id.submithwk);
        dummyScrollView = (ScrollView) findViewById(R.id.dummy1);
    }


    /**
     * Posts the homework JSON and answers the reply with one of two non-cancelable popups. The
     * success popup offers a way back to the home screen for the user's type. The failure popup
     * offers both that and a fresh copy of this screen.
     */
    public void submitHomework(JSONObject jsonObject, String url) {
        //method to Submit Homework
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty body shows the network toast, and no popup opens.
                if (response != null && !response.equals("")) {
                    try {
                        Dialog dialog;
                        JSONObject hwkSuccess = new JSONObject(response);
                        // Only the exact status "success" counts as submitted. Any other value
                        // opens the failure popup. A reply with no "status" key or non-JSON text
                        // throws here and lands in the catch below, which shows a failure toast.
                        if (hwkSuccess.getString("status").equals("success")) {
                            //Alert on Successfully Homework Submission
                            dialog = new Dialog(Homework_new.this);
                            // The success popup hides its layout container and reveals button3,
                            // which is the only button this branch gives a listener.
                            dialog.setContentView(R.layout.custom_popup);
                            // Not cancelable, so Back and taps outside do nothing, and a button is
                            // the only way out.
                            dialog.setCancelable(false);

                            TextView text = dialog.findViewById(R.id.text);

                            LinearLayout layout = dialog.findViewById(R.id.layout);
                            layout.setVisibility(View.GONE);

                            Button button1 = dialog.findViewById(R.id.button1);
                            Button button2 = dialog.findViewById(R.id.button2);
                            Button button3 = dialog.findViewById(R.id.button3);
                            // button3 starts hidden in the layout as used here, so it is made
                            // visible for the success case.
                            button3.setVisibility(View.VISIBLE);

                            text.setText("Homework Submitted Successfully !");
                            button3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Routes by user type in the same way as onBackPressed. Types
                                    // "10" and "2" go to the employee grid, "1" and "13" to the
                                    // main grid, and anything else to the splash screen.
                                    if (userType.equals("10") || userType.equals("2")) {
                                        startActivity(new Intent(Homework_new.this, GridActivity_employee.class));
                                    } else if (userType.equals("1") || userType.equals("13")) {
                                        startActivity(new Intent(getApplicationContext(), GridActivity.class));
                                    } else {
                                        startActivity(new Intent(Homework_new.this, SplashActivity.class));
                                    }
                                }
                            });
                        } else {
                            //Alert on Homework Failed Submission
                            dialog = new Dialog(Homework_new.this);
                            // The failure popup uses its own layout, with two wired buttons and
                            // the message set below.
                            dialog.setContentView(R.layout.custom_popup_failed);
                            dialog.setCancelable(false);

                            TextView text = dialog.findViewById(R.id.text);
                            Button button1 = dialog.findViewById(R.id.button1);


                            Button button2 = dialog.findViewById(R.id.button2);

                            text.setText("Homework Submission is Failed. Please Try Again.");

                            // button1 leaves for the home screen by user type. Neither button
                            // dismisses the popup; each only starts another activity.
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (userType.equals("10") || userType.equals("2")) {
                                        startActivity(new Intent(Homework_new.this, GridActivity_employee.class));
                                    } else if (userType.equals("1") || userType.equals("13")) {
                                        startActivity(new Intent(getApplicationContext(), GridActivity.class));

                                    } else {
                                        startActivity(new Intent(Homework_new.this, SplashActivity.class));
                                    }
                                }
                            });

                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Starts a new instance of this screen on top of the current
                                    // one. The new instance rereads the user row, refetches the
                                    // classes and starts from today's date.
                                    startActivity(new Intent(getApplicationContext(), Homework_new.class));
                                }
                            });
                        }

                        // Both branches assign dialog before this point, so it is never null here.
                        dialog.show();
                    } catch (Exception e) {
                        // Parse failures get a failure toast. This covers a missing "status" key
                        // or a non-JSON body.
                        e.printStackTrace();
                        Toast.makeText(Homework_new.this, "Homework Submission is Failed. Please Try Again.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    // Shows one table row per subject for the given count (up to 40) and fills in its name and value.
    public void showRowsForCount(String subCount) {
        // Matches the count text exactly. Values outside "0" to "40", or with leading zeros or
        // spaces, match no case and leave every row, label and field as it was.
        switch (subCount) {
            // Shows only a toast. The table and the rows keep their earlier visibility.
            case "0":
                Toast.makeText(getApplicationContext(), "No subjects Found", Toast.LENGTH_LONG).show();
                break;
            // Case n shows the table, sets rows 1 to n VISIBLE and rows n+1 to 40 GONE, then
            // copies subjectNames 0 to n-1 to labels 1 to n and subjectKeys 0 to n-1 to fields 1
            // to n. Here n is 1.
            case "1":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                // Rows 2 to 40 are hidden even when they were never shown, so the result does not
                // depend on the previous count.
                hwTableRow2.setVisibility(View.GONE);
                hwTableRow3.setVisibility(View.GONE);
                hwTableRow4.setVisibility(View.GONE);
                hwTableRow5.setVisibility(View.GONE);
                hwTableRow6.setVisibility(View.GONE);
                hwTableRow7.setVisibility(View.GONE);
                hwTableRow8.setVisibility(View.GONE);
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // The label gets subjectNames index 0, and that exact text later finds the subject
                // id in classHomeworkMap.
                subjectLabel1.setText(subjectNames.get(0));
                // Prefilled with the saved notes. Submitting without editing sends the same notes
                // back for this subject.
                answerEdit1.setText(subjectKeys.get(0));
                break;
            // With two subjects, rows 1 and 2 show. After a class with five subjects, this case
            // hides rows 3 to 5, which collectAnswers would otherwise still submit.
            case "2":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                // Rows 3 to 40 go GONE. Their labels and fields keep any older text, but
                // collectAnswers skips rows that are not VISIBLE.
                hwTableRow3.setVisibility(View.GONE);
                hwTableRow4.setVisibility(View.GONE);
                hwTableRow5.setVisibility(View.GONE);
                hwTableRow6.setVisibility(View.GONE);
                hwTableRow7.setVisibility(View.GONE);
                hwTableRow8.setVisibility(View.GONE);
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Row numbers are 1-based and list indexes 0-based, so label 2 reads index 1.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                // Fields follow the labels' order, so field 2 holds the notes for the subject
                // shown in label 2.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                break;
            // Reads indexes 0 to 2. If loadSubjects added only two subjects, get(2) throws, and
            // the caller's catch hides the table and shows the load error toast.
            case "3":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                // Hides rows 4 to 40, so a reload from a larger class shrinks to three rows.
                hwTableRow4.setVisibility(View.GONE);
                hwTableRow5.setVisibility(View.GONE);
                hwTableRow6.setVisibility(View.GONE);
                hwTableRow7.setVisibility(View.GONE);
                hwTableRow8.setVisibility(View.GONE);
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Labels 1 to 3 are written in order. If the reply repeated a name, two labels
                // show the same text and resolve to one id when collected.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                // Notes indexes 0 to 2 go to fields 1 to 3 in the same order as the names.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                break;
            // Four rows show. Labels and fields 5 to 40 are not cleared; they keep old text while
            // GONE, and collectAnswers ignores them.
            case "4":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                // Rows 5 to 40 become GONE. This is what limits the submit request to four subject
                // ids.
                hwTableRow5.setVisibility(View.GONE);
                hwTableRow6.setVisibility(View.GONE);
                hwTableRow7.setVisibility(View.GONE);
                hwTableRow8.setVisibility(View.GONE);
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 4 reads index 3, the fourth entry of the reply's array.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                // Fields 1 to 4 get subjectKeys 0 to 3. Any text typed before a reload is replaced
                // by the saved notes.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                break;
            // Five subjects. With rows 1 to 5 visible, collectAnswers gathers exactly five ids in
            // row order.
            case "5":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                // Rows 6 to 40 go GONE, which covers any rows a bigger earlier load left visible.
                hwTableRow6.setVisibility(View.GONE);
                hwTableRow7.setVisibility(View.GONE);
                hwTableRow8.setVisibility(View.GONE);
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label k gets subjectNames index k-1 for k from 1 to 5.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                // A subject with no saved notes has "" here, so its field opens empty and, if left
                // empty, is submitted as "".
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                break;
            // Six subjects. Row 6 pairs with list index 5.
            case "6":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                // Rows 7 to 40 are hidden. Each case writes all 40 rows, so no earlier state leaks
                // through visibility.
                hwTableRow7.setVisibility(View.GONE);
                hwTableRow8.setVisibility(View.GONE);
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label texts 1 to 6 become the lookup keys used when the submit button is tapped.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                // Six notes fill fields 1 to 6. Field 6 reads index 5.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                break;
            // Seven subjects. Label 7 resolves, through classHomeworkMap, to the id loadSubjects
            // stored for subjectNames index 6.
            case "7":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                // Rows 8 to 40 go GONE. A load that drops from ten subjects to seven hides rows 8
                // to 10 here.
                hwTableRow8.setVisibility(View.GONE);
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Labels 1 to 7 are overwritten even when they already showed the same names.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                // Fields 1 to 7 take the saved notes, so any unsaved edits in these fields are
                // lost on reload.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                break;
            // Eight subjects. Rows 1 to 8 show and the other 32 rows are hidden.
            case "8":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                // Hides rows 9 to 40, so only eight ids can reach filledSubjectNames on submit.
                hwTableRow9.setVisibility(View.GONE);
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 8 reads index 7. A reply with fewer than eight entries throws on one of
                // these reads.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                // Fields 1 to 8 receive subjectKeys 0 to 7.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                break;
            // Nine subjects. The pattern is unchanged: nine rows VISIBLE, the rest GONE, then
            // names and notes for indexes 0 to 8.
            case "9":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                // Rows 10 to 40 are hidden here.
                hwTableRow10.setVisibility(View.GONE);
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Nine labels are filled. Their text must match classHomeworkMap keys exactly,
                // including case and spacing.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                // Nine fields get notes. Field 9 reads index 8.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                break;
            // Ten subjects. Count "10" is matched as two characters, so only this exact text
            // reaches this case.
            case "10":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                // Rows 11 to 40 go GONE.
                hwTableRow11.setVisibility(View.GONE);
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Labels 1 to 10 read subjectNames indexes 0 to 9.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                // Fields 1 to 10 read subjectKeys indexes 0 to 9, in the same order as the labels.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                break;
            // Eleven subjects. Showing rows before filling text means a thrown read leaves rows
            // visible, but the caller's catch then hides the whole table.
            case "11":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                // Hides rows 12 to 40.
                hwTableRow12.setVisibility(View.GONE);
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 11 reads index 10.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                // Field 11 reads index 10. Names and notes must both have at least eleven entries.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                break;
            // Twelve subjects, twelve visible rows.
            case "12":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                // Rows 13 to 40 become GONE.
                hwTableRow13.setVisibility(View.GONE);
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Twelve labels are written in order from index 0.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                // Twelve notes prefill fields 1 to 12.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                break;
            // Thirteen subjects. The submit request will hold thirteen subject-id keys beside the
            // fixed keys.
            case "13":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                // Rows 14 to 40 are hidden.
                hwTableRow14.setVisibility(View.GONE);
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 13 reads index 12.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                // Fields 1 to 13 get saved notes. Leaving them unchanged resubmits those notes.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                break;
            // Fourteen subjects. Rows 1 to 14 show.
            case "14":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                // Hides rows 15 to 40, replacing any visibility left by an earlier, longer load.
                hwTableRow15.setVisibility(View.GONE);
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Fourteen labels from indexes 0 to 13.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                // Fourteen notes from indexes 0 to 13.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                break;
            // Fifteen subjects. The reply's array needs at least fifteen entries, or a read below
            // throws into loadSubjects' catch.
            case "15":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                // Rows 16 to 40 go GONE.
                hwTableRow16.setVisibility(View.GONE);
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 15 reads index 14.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                // Field 15 reads index 14.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                break;
            // Sixteen subjects, sixteen visible rows.
            case "16":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                // Rows 17 to 40 are hidden.
                hwTableRow17.setVisibility(View.GONE);
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Labels 1 to 16 are written. A blank name from a JSON null still fills its label
                // with "".
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                // Fields 1 to 16 get notes. A JSON null note arrives here as "".
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                break;
            // Seventeen subjects. Rows 1 to 17 show.
            case "17":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                // Hides rows 18 to 40.
                hwTableRow18.setVisibility(View.GONE);
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 17 reads index 16.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                // Field 17 reads index 16.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                break;
            // Eighteen subjects. As in every case from "1" to "40", the table itself is made
            // visible first.
            case "18":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                // Rows 19 to 40 go GONE.
                hwTableRow19.setVisibility(View.GONE);
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Eighteen labels from indexes 0 to 17.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                // Eighteen notes from indexes 0 to 17.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                break;
            // Nineteen subjects.
            case "19":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                // Hides rows 20 to 40.
                hwTableRow20.setVisibility(View.GONE);
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 19 reads index 18.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));

                // Field 19 reads index 18. The blank line above only separates labels from fields.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                break;
            // Twenty subjects, half of the 40 available rows.
            case "20":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                // Rows 21 to 40 are hidden.
                hwTableRow21.setVisibility(View.GONE);
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Twenty labels written from indexes 0 to 19.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));

                // Twenty fields prefilled from indexes 0 to 19.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                break;
            // Twenty-one subjects.
            case "21":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                // Rows 22 to 40 go GONE.
                hwTableRow22.setVisibility(View.GONE);
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 21 reads index 20.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));

                // Field 21 reads index 20.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                break;
            // Twenty-two subjects.
            case "22":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                // Hides rows 23 to 40.
                hwTableRow23.setVisibility(View.GONE);
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Twenty-two labels. Repeated names among them collapse to one id in
                // classHomeworkMap.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));

                // Twenty-two notes fill fields 1 to 22.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                break;
            // Twenty-three subjects.
            case "23":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                // Rows 24 to 40 are hidden.
                hwTableRow24.setVisibility(View.GONE);
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 23 reads index 22.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));

                // Field 23 reads index 22.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                break;
            // Twenty-four subjects.
            case "24":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                // Rows 25 to 40 go GONE.
                hwTableRow25.setVisibility(View.GONE);
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Twenty-four labels from indexes 0 to 23.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));

                // Twenty-four notes from indexes 0 to 23.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                break;
            // Twenty-five subjects.
            case "25":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                // Hides rows 26 to 40.
                hwTableRow26.setVisibility(View.GONE);
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 25 reads index 24.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));

                // Field 25 reads index 24.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                break;
            // Twenty-six subjects.
            case "26":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                // Rows 27 to 40 are hidden.
                hwTableRow27.setVisibility(View.GONE);
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Twenty-six labels written in reply order.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));

                // Twenty-six notes written in the same order.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                break;
            // Twenty-seven subjects.
            case "27":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                // Rows 28 to 40 go GONE.
                hwTableRow28.setVisibility(View.GONE);
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 27 reads index 26.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));

                // Field 27 reads index 26.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                break;
            // Twenty-eight subjects.
            case "28":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                // Hides rows 29 to 40.
                hwTableRow29.setVisibility(View.GONE);
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Twenty-eight labels from indexes 0 to 27.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));

                // Twenty-eight notes from indexes 0 to 27.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                break;
            // Twenty-nine subjects.
            case "29":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                // Rows 30 to 40 are hidden.
                hwTableRow30.setVisibility(View.GONE);
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 29 reads index 28.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));

                // Field 29 reads index 28.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                break;
            // Thirty subjects.
            case "30":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                // Rows 31 to 40 go GONE.
                hwTableRow31.setVisibility(View.GONE);
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Thirty labels from indexes 0 to 29.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));

                // Thirty notes from indexes 0 to 29.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                break;
            // Thirty-one subjects.
            case "31":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                // Hides rows 32 to 40.
                hwTableRow32.setVisibility(View.GONE);
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 31 reads index 30.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));

                // Field 31 reads index 30.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                break;
            // Thirty-two subjects.
            case "32":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                // Rows 33 to 40 are hidden.
                hwTableRow33.setVisibility(View.GONE);
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Thirty-two labels from indexes 0 to 31.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));

                // Thirty-two notes from indexes 0 to 31.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                break;
            // Thirty-three subjects. Row 33's label is the one collectAnswers reads through
            // this.subjectLabel33.
            case "33":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                // Rows 34 to 40 go GONE.
                hwTableRow34.setVisibility(View.GONE);
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 33 reads index 32.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));

                // Field 33 reads index 32.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                break;

            // Thirty-four subjects.
            case "34":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                hwTableRow34.setVisibility(View.VISIBLE);
                // Hides rows 35 to 40.
                hwTableRow35.setVisibility(View.GONE);
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Thirty-four labels from indexes 0 to 33.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));
                subjectLabel34.setText(subjectNames.get(33));

                // Thirty-four notes from indexes 0 to 33.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                answerInput34.setText(subjectKeys.get(33));
                break;
            // Thirty-five subjects.
            case "35":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                hwTableRow34.setVisibility(View.VISIBLE);
                hwTableRow35.setVisibility(View.VISIBLE);
                // Rows 36 to 40 are hidden.
                hwTableRow36.setVisibility(View.GONE);
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 35 reads index 34.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));
                subjectLabel34.setText(subjectNames.get(33));
                subjectLabel35.setText(subjectNames.get(34));

                // Field 35 reads index 34.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                answerInput34.setText(subjectKeys.get(33));
                answerInput35.setText(subjectKeys.get(34));
                break;
            // Thirty-six subjects.
            case "36":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                hwTableRow34.setVisibility(View.VISIBLE);
                hwTableRow35.setVisibility(View.VISIBLE);
                hwTableRow36.setVisibility(View.VISIBLE);
                // Rows 37 to 40 go GONE.
                hwTableRow37.setVisibility(View.GONE);
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Thirty-six labels from indexes 0 to 35.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));
                subjectLabel34.setText(subjectNames.get(33));
                subjectLabel35.setText(subjectNames.get(34));
                subjectLabel36.setText(subjectNames.get(35));

                // Thirty-six notes from indexes 0 to 35.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                answerInput34.setText(subjectKeys.get(33));
                answerInput35.setText(subjectKeys.get(34));
                answerInput36.setText(subjectKeys.get(35));
                break;
            // Thirty-seven subjects.
            case "37":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                hwTableRow34.setVisibility(View.VISIBLE);
                hwTableRow35.setVisibility(View.VISIBLE);
                hwTableRow36.setVisibility(View.VISIBLE);
                hwTableRow37.setVisibility(View.VISIBLE);
                // Hides rows 38 to 40.
                hwTableRow38.setVisibility(View.GONE);
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Label 37 reads index 36.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));
                subjectLabel34.setText(subjectNames.get(33));
                subjectLabel35.setText(subjectNames.get(34));
                subjectLabel36.setText(subjectNames.get(35));
                subjectLabel37.setText(subjectNames.get(36));

                // Field 37 reads index 36.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                answerInput34.setText(subjectKeys.get(33));
                answerInput35.setText(subjectKeys.get(34));
                answerInput36.setText(subjectKeys.get(35));
                answerInput37.setText(subjectKeys.get(36));
                break;
            // Thirty-eight subjects.
            case "38":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                hwTableRow34.setVisibility(View.VISIBLE);
                hwTableRow35.setVisibility(View.VISIBLE);
                hwTableRow36.setVisibility(View.VISIBLE);
                hwTableRow37.setVisibility(View.VISIBLE);
                hwTableRow38.setVisibility(View.VISIBLE);
                // Only rows 39 and 40 are hidden.
                hwTableRow39.setVisibility(View.GONE);
                hwTableRow40.setVisibility(View.GONE);
                // Thirty-eight labels from indexes 0 to 37.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));
                subjectLabel34.setText(subjectNames.get(33));
                subjectLabel35.setText(subjectNames.get(34));
                subjectLabel36.setText(subjectNames.get(35));
                subjectLabel37.setText(subjectNames.get(36));
                subjectLabel38.setText(subjectNames.get(37));

                // Thirty-eight notes from indexes 0 to 37.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                answerInput34.setText(subjectKeys.get(33));
                answerInput35.setText(subjectKeys.get(34));
                answerInput36.setText(subjectKeys.get(35));
                answerInput37.setText(subjectKeys.get(36));
                answerInput38.setText(subjectKeys.get(37));
                break;
            // Thirty-nine subjects.
            case "39":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                hwTableRow34.setVisibility(View.VISIBLE);
                hwTableRow35.setVisibility(View.VISIBLE);
                hwTableRow36.setVisibility(View.VISIBLE);
                hwTableRow37.setVisibility(View.VISIBLE);
                hwTableRow38.setVisibility(View.VISIBLE);
                hwTableRow39.setVisibility(View.VISIBLE);
                // Row 40 is the only one hidden.
                hwTableRow40.setVisibility(View.GONE);
                // Label 39 reads index 38.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));
                subjectLabel34.setText(subjectNames.get(33));
                subjectLabel35.setText(subjectNames.get(34));
                subjectLabel36.setText(subjectNames.get(35));
                subjectLabel37.setText(subjectNames.get(36));
                subjectLabel38.setText(subjectNames.get(37));
                subjectLabel39.setText(subjectNames.get(38));

                // Field 39 reads index 38.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                answerInput34.setText(subjectKeys.get(33));
                answerInput35.setText(subjectKeys.get(34));
                answerInput36.setText(subjectKeys.get(35));
                answerInput37.setText(subjectKeys.get(36));
                answerInput38.setText(subjectKeys.get(37));
                answerInput39.setText(subjectKeys.get(38));
                break;
            // Forty subjects, the largest count with a case. A count of "41" or more matches
            // nothing and leaves the table as it was.
            case "40":
                tableLayout.setVisibility(View.VISIBLE);
                hwTableRow1.setVisibility(View.VISIBLE);
                hwTableRow2.setVisibility(View.VISIBLE);
                hwTableRow3.setVisibility(View.VISIBLE);
                hwTableRow4.setVisibility(View.VISIBLE);
                hwTableRow5.setVisibility(View.VISIBLE);
                hwTableRow6.setVisibility(View.VISIBLE);
                hwTableRow7.setVisibility(View.VISIBLE);
                hwTableRow8.setVisibility(View.VISIBLE);
                hwTableRow9.setVisibility(View.VISIBLE);
                hwTableRow10.setVisibility(View.VISIBLE);
                hwTableRow11.setVisibility(View.VISIBLE);
                hwTableRow12.setVisibility(View.VISIBLE);
                hwTableRow13.setVisibility(View.VISIBLE);
                hwTableRow14.setVisibility(View.VISIBLE);
                hwTableRow15.setVisibility(View.VISIBLE);
                hwTableRow16.setVisibility(View.VISIBLE);
                hwTableRow17.setVisibility(View.VISIBLE);
                hwTableRow18.setVisibility(View.VISIBLE);
                hwTableRow19.setVisibility(View.VISIBLE);
                hwTableRow20.setVisibility(View.VISIBLE);
                hwTableRow21.setVisibility(View.VISIBLE);
                hwTableRow22.setVisibility(View.VISIBLE);
                hwTableRow23.setVisibility(View.VISIBLE);
                hwTableRow24.setVisibility(View.VISIBLE);
                hwTableRow25.setVisibility(View.VISIBLE);
                hwTableRow26.setVisibility(View.VISIBLE);
                hwTableRow27.setVisibility(View.VISIBLE);
                hwTableRow28.setVisibility(View.VISIBLE);
                hwTableRow29.setVisibility(View.VISIBLE);
                hwTableRow30.setVisibility(View.VISIBLE);
                hwTableRow31.setVisibility(View.VISIBLE);
                hwTableRow32.setVisibility(View.VISIBLE);
                hwTableRow33.setVisibility(View.VISIBLE);
                hwTableRow34.setVisibility(View.VISIBLE);
                hwTableRow35.setVisibility(View.VISIBLE);
                hwTableRow36.setVisibility(View.VISIBLE);
                hwTableRow37.setVisibility(View.VISIBLE);
                hwTableRow38.setVisibility(View.VISIBLE);
                hwTableRow39.setVisibility(View.VISIBLE);
                // Row 40 is shown, and no row is hidden in this case.
                hwTableRow40.setVisibility(View.VISIBLE);
                // All forty labels are written, from indexes 0 to 39.
                subjectLabel1.setText(subjectNames.get(0));
                subjectLabel2.setText(subjectNames.get(1));
                subjectLabel3.setText(subjectNames.get(2));
                subjectLabel4.setText(subjectNames.get(3));
                subjectLabel5.setText(subjectNames.get(4));
                subjectLabel6.setText(subjectNames.get(5));
                subjectLabel7.setText(subjectNames.get(6));
                subjectLabel8.setText(subjectNames.get(7));
                subjectLabel9.setText(subjectNames.get(8));
                subjectLabel10.setText(subjectNames.get(9));
                subjectLabel11.setText(subjectNames.get(10));
                subjectLabel12.setText(subjectNames.get(11));
                subjectLabel13.setText(subjectNames.get(12));
                subjectLabel14.setText(subjectNames.get(13));
                subjectLabel15.setText(subjectNames.get(14));
                subjectLabel16.setText(subjectNames.get(15));
                subjectLabel17.setText(subjectNames.get(16));
                subjectLabel18.setText(subjectNames.get(17));
                subjectLabel19.setText(subjectNames.get(18));
                subjectLabel20.setText(subjectNames.get(19));
                subjectLabel21.setText(subjectNames.get(20));
                subjectLabel22.setText(subjectNames.get(21));
                subjectLabel23.setText(subjectNames.get(22));
                subjectLabel24.setText(subjectNames.get(23));
                subjectLabel25.setText(subjectNames.get(24));
                subjectLabel26.setText(subjectNames.get(25));
                subjectLabel27.setText(subjectNames.get(26));
                subjectLabel28.setText(subjectNames.get(27));
                subjectLabel29.setText(subjectNames.get(28));
                subjectLabel30.setText(subjectNames.get(29));
                subjectLabel31.setText(subjectNames.get(30));
                subjectLabel32.setText(subjectNames.get(31));
                subjectLabel33.setText(subjectNames.get(32));
                subjectLabel34.setText(subjectNames.get(33));
                subjectLabel35.setText(subjectNames.get(34));
                subjectLabel36.setText(subjectNames.get(35));
                subjectLabel37.setText(subjectNames.get(36));
                subjectLabel38.setText(subjectNames.get(37));
                subjectLabel39.setText(subjectNames.get(38));
                subjectLabel40.setText(subjectNames.get(39));

                // All forty fields are prefilled, from indexes 0 to 39.
                answerEdit1.setText(subjectKeys.get(0));
                answerInput2.setText(subjectKeys.get(1));
                answerInput3.setText(subjectKeys.get(2));
                answerInput4.setText(subjectKeys.get(3));
                answerInput5.setText(subjectKeys.get(4));
                answerInput6.setText(subjectKeys.get(5));
                answerInput7.setText(subjectKeys.get(6));
                answerInput8.setText(subjectKeys.get(7));
                answerInput9.setText(subjectKeys.get(8));
                answerInput10.setText(subjectKeys.get(9));
                answerInput11.setText(subjectKeys.get(10));
                answerInput12.setText(subjectKeys.get(11));
                answerInput13.setText(subjectKeys.get(12));
                answerInput14.setText(subjectKeys.get(13));
                answerInput15.setText(subjectKeys.get(14));
                answerInput16.setText(subjectKeys.get(15));
                answerInput17.setText(subjectKeys.get(16));
                answerInput18.setText(subjectKeys.get(17));
                answerInput19.setText(subjectKeys.get(18));
                answerInput20.setText(subjectKeys.get(19));
                answerInput21.setText(subjectKeys.get(20));
                answerInput22.setText(subjectKeys.get(21));
                answerInput23.setText(subjectKeys.get(22));
                answerInput24.setText(subjectKeys.get(23));
                answerInput25.setText(subjectKeys.get(24));
                answerInput26.setText(subjectKeys.get(25));
                answerInput27.setText(subjectKeys.get(26));
                answerInput28.setText(subjectKeys.get(27));
                answerInput29.setText(subjectKeys.get(28));
                answerInput30.setText(subjectKeys.get(29));
                answerInput31.setText(subjectKeys.get(30));
                answerInput32.setText(subjectKeys.get(31));
                answerInput33.setText(subjectKeys.get(32));
                answerInput34.setText(subjectKeys.get(33));
                answerInput35.setText(subjectKeys.get(34));
                answerInput36.setText(subjectKeys.get(35));
                answerInput37.setText(subjectKeys.get(36));
                answerInput38.setText(subjectKeys.get(37));
                answerInput39.setText(subjectKeys.get(38));
                answerInput40.setText(subjectKeys.get(39));
                break;
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below need the content view set first, because initViews and the lookups that
        // follow search this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_dummy);
        // Colors the bar with a fixed hex color, titles it and shows a back arrow. A tap on the
        // arrow reaches onOptionsItemSelected as android.R.id.home.
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Home Work");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        appContext = getApplicationContext();
        // Binds the rows, fields, labels, button and tableLayout. It must come before tableLayout
        // is hidden a few lines below.
        initViews();
        classSpinner = (Spinner) findViewById(R.id.select_class);
        dateEdit = (EditText) findViewById(R.id.editTextcalender);
        // The table stays hidden until a subject load shows rows.
        tableLayout.setVisibility(View.GONE);
        dateLabel = (TextView) findViewById(R.id.hmkdate);
        fab = (FloatingActionButton) findViewById(R.id.fab_hwcc);
        // Today's date, with Calendar's zero-based month. These fields also seed the date picker.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        String my = String.valueOf(month);
        String dm = String.valueOf(day);
        // Adds the placeholder before any reply. loadClasses clears the list and adds the
        // placeholder again.
        classNames2.add("Select Class");

        // parentApiKey falls back to the text "user not defined" when no key was saved, and that
        // text is then sent as parent_api_key on submit.
        preferences = getApplicationContext().getSharedPreferences("AppId", MODE_PRIVATE);
        parentApiKey = preferences.getString("pkey", "user not defined");
        // The floating button opens the create-homework screen through openCreateHomework.
        fab.setOnClickListener(view -> openCreateHomework(view));
        // Pads month indexes 0 to 9, so months index 0 to 9 read "00" to "09" in this text.
        if (month < 10) {
            my = "0" + month;
        }
        if (day < 10) {
            dm = "0" + day;
        }
        // This text uses the zero-based month and is replaced on the next line. Example: day 7 of
        // the third month first writes 07/02 followed by the year, then onHomeworkDateSet writes
        // 07/03.
        dateEdit.setText(dm + "/" + my + "/" + year);
        // Passes month + 1, and runs before the SchoolUser read below, so its subject request is
        // built with null school, user and type values. JSONObject leaves those keys out.
        onHomeworkDateSet(this.year, this.month + 1, this.day);
        Cursor cur = null;
        try {
            // Builds the app's database path: the data directory, then /databases/, then
            // SchoolUser.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            this.databasePath = databaseDir + databaseName;
            // openOrCreateDatabase creates an empty file when none exists, so a missing database
            // shows up as a query error rather than an open error.
            database = SQLiteDatabase.openOrCreateDatabase(this.databasePath, null);
            // Reads four columns and uses only the first row of the result.
            cur = this.database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            // On an empty table, moveToFirst returns false and the getString calls throw. The
            // catch prints the error, and the four ids stay null.
            cur.moveToFirst();
            schoolId = cur.getString(cur.getColumnIndex("school_id"));
            userId = cur.getString(cur.getColumnIndex("uid"));
            userType = cur.getString(cur.getColumnIndex("utype"));
            employeeId = cur.getString(cur.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and the database whether or not the read
            // succeeded.
            if (cur != null) cur.close();
            if (database != null) database.close();
        }
        // Stops the field from taking focus on touch, so a tap reaches the click listener and
        // opens the picker instead of a keyboard.
        dateEdit.setFocusableInTouchMode(false);
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog(999) builds the picker once through onCreateDialog and reuses it on
                // later taps, so the picker reopens on the last date chosen.
                showDialog(999);
            }
        });
        // Emptied before loadClasses so that its index-based inserts act as appends.
        classNames.clear();
        connectionChecker = new NetworkChecker(getApplicationContext());
        isLoading = connectionChecker.isConnected();

        // Only user types "10" and "2" fetch module features, and only when launched with a
        // module_id extra. Type "2" sends the literal role "2", while type "10" sends its uid as
        // role_id. userType is null when the SchoolUser read failed.
        if ("10".equals(userType) || "2".equals(userType)) {
            // Reads the launching intent. Without a module_id extra, no feature request is sent
            // and the view item stays visible.
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String module_id = intent.getStringExtra("module_id");
                // A fresh checker; offline, only a toast is shown and featureEnabled keeps its
                // default true.
                if (new NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            json.put("role_id", "2");
                        } else {
                            json.put("role_id", userId);
                        }
                        // employee_id is sent for both user types. It holds whatever teacher_id
                        // the SchoolUser row had.
                        json.put("employee_id", employeeId);
                        json.put("module_id", module_id);
                        Log.e("getModuleFeaturesJson", json.toString());
                        // Builds the URL from the same R.string.Link base as the other requests,
                        // here through getResources().
                        fetchModuleFeatures(json, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The class request is sent whatever the user type, after the optional feature request has
        // started.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject json = new JSONObject();
                json.put("school_id", schoolId);
                // Tests userId, not userType, against "3". A uid of "3" is replaced by the teacher
                // id, and any other uid is sent unchanged.
                json.put("user_id", userId.equals("3") ? employeeId : userId);
                json.put("user_type", userType);
                // role_id is added only for types "10" and "2", with the same rule as the feature
                // request: "2" sends "2" and "10" sends its uid.
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        json.put("role_id", "2");
                    } else {
                        json.put("role_id", userId);
                    }
                }
                // R.string.Link is the base URL shared by the requests here, with the endpoint
                // appended.
                loadClasses(json, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Fires on every selection, including any the spinner makes by itself after its adapter is
        // set.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // Skips the placeholder at position 0, so selecting it leaves the current rows
                    // and classId unchanged.
                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        // Cleared as in onHomeworkDateSet, so the reply's index-based inserts
                        // start from empty lists.
                        subjectNames.clear();
                        classHomeworkMap.clear();
                        subjectKeys.clear();

                        // class ids are stored by class name
                        String select_class = classSpinner.getSelectedItem().toString();
                        SharedPreferences preferences = getSharedPreferences("Class_Details", MODE_PRIVATE);
                        // Looks the id up in the Class_Details file written by loadClasses. A name
                        // not found there gives "" as classId.
                        classId = preferences.getString(select_class, "");

                        Log.e("select_class", select_class + classId);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("school_id", schoolId);
                            // classId stays set after this, so a later date change reloads
                            // subjects for this class.
                            json.put("class_id", classId);
                            json.put("user_id", userId);
                            json.put("user_type", userType);
                            // Sends the date currently shown, so a class change keeps the chosen
                            // date.
                            json.put("date", dateEdit.getText().toString().trim());
                            // Unlike the date-change path, this request adds role_id for types
                            // "10" and "2".
                            if (userType.equals("10") || userType.equals("2")) {
                                if (userType.equals("2")) {
                                    json.put("role_id", "2");
                                } else {
                                    json.put("role_id", userId);
                                }
                            }

                            Log.e("json_data", json.toString());
                            // Replaces the rows only once the reply arrives. Until then the
                            // previous class's rows stay on screen.
                            loadSubjects(json, getString(R.string.Link) + ApiEndpoints.homeworkSubject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both collections are cleared first, so a second tap does not carry over ids or
                // answers from the first.
                answersBySubjectId.clear();
                filledSubjectNames.clear();
                collectAnswers();
                // Empty only when no row is VISIBLE, for example before any subjects have loaded.
                if (!filledSubjectNames.isEmpty()) {
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("class_id", classId);
                            jsonObject.put("parent_api_key", parentApiKey);
                            jsonObject.put("date", dateEdit.getText().toString().trim());

                            // Becomes true as soon as one collected answer is non-empty.
                            boolean hasHomework = false;
                            for (int i = 0; i < filledSubjectNames.size(); i++) {
                                // Each subject id becomes its own top-level key beside school_id,
                                // class_id, parent_api_key and date. Example: ids [7, 9] with
                                // answers "p. 12" and "" add "7":"p. 12" and "9":"".
                                jsonObject.put(filledSubjectNames.get(i), answersBySubjectId.get(filledSubjectNames.get(i)));
                                // TextUtils.isEmpty is true for null and "". One non-empty answer
                                // is enough to send all of them, empty ones included.
                                if (!TextUtils.isEmpty(answersBySubjectId.get(filledSubjectNames.get(i)))) {
                                    hasHomework = true;
                                }
                            }

                            Log.e("json_data", jsonObject.toString());
                            // When every visible answer is empty, nothing is sent and the user is
                            // asked to fill in at least one subject.
                            if (!hasHomework) {
                                Toast.makeText(getApplicationContext(), "Please enter homework to atleast one subject ", Toast.LENGTH_LONG).show();
                            } else {
                                // The endpoint here is a fixed file name appended to the base URL,
                                // unlike the ApiEndpoints constants used by the other requests.
                                submitHomework(jsonObject, getString(R.string.Link) + "createhomework.php");
                            }
                        } catch (Exception e) {
                            // A JSON error here is only printed, and the user sees no message.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Shown when no row is visible, for example before a class with subjects has
                    // been chosen.
                    Toast.makeText(getApplicationContext(), "Please Enter the homework", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first, then a home screen chosen by user type is started.
        super.onBackPressed();
        Intent intent = null;
        // Comparing from the constant keeps a null userType from throwing. Null falls through to
        // the splash screen.
        if ("10".equals(userType) || "2".equals(userType)) {
            intent = new Intent(this, GridActivity_employee.class);
        } else if ("1".equals(userType) || "13".equals(userType)) {
            intent = new Intent(this, GridActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the date picker dialog
        switch (id) {
            // Built only on the first showDialog(999). The activity keeps and reuses this dialog
            // afterwards, so year, month and day seed it only once.
            case 999:
                return new DatePickerDialog(this, this.dateSetListener, this.year, this.month, this.day);
        }
        // Any other id has no dialog here.
        return null;
    }

    /**
     * Opens the same picker as tapping the date field. It is public and takes a View, the
     * signature Android requires for an XML onClick handler.
     */
    public void setDate(View arg0) {
        showDialog(999);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar back arrow goes through onBackPressed, so it picks the same home screen as
        // the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Still calls super after handling home and returns its result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps re-inflation from adding a second view_button each time
        // invalidateOptionsMenu in fetchModuleFeatures triggers this method.
        menu.clear();
        getMenuInflater().inflate(R.menu.view, menu);
        MenuItem item = menu.findItem(R.id.view_button);
        // The item uses a custom action view, and taps on such a view do not reach
        // onOptionsItemSelected, so the listener is set on the view itself.
        LinearLayout layout = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        // featureEnabled is true until a feature reply turns it off, so the item shows before any
        // reply arrives.
        if (featureEnabled) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // remarks is read at tap time, so the value from the latest feature reply is the
                // one sent.
                startActivity(new Intent(Homework_new.this, HomeWorkView.class).putExtra("Remarks", remarks));
            }
        });

        // Returning true lets the prepared menu be shown.
        return true;
    }
}
