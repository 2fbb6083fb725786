/*
 * Lets a staff user compose a notification with a subject, an optionally styled message and an
 * optional file, choose its recipients, and post it as JSON to the server. onCreate reads the
 * sender's identity from the local SchoolUser table, picks the recipient option list by userType,
 * and wires the recipient spinner. That spinner's choice sets contentType and, for the individual
 * options, fetches classes, students, teachers or employees into name lists and name-to-id maps.
 * Multi-choice dialogs and a student search box move names into the selected lists, all sharing
 * one checkedItems array and positionMap, and ClassAdapter2 lists the picks with this activity as
 * its callback. On submit the build*Ids methods turn the picks into "prefix-id," strings for
 * sendto, and the body goes to one of two endpoints depending on whether a file is attached,
 * ending in a success or failure dialog.
 */
package com.pridevio.adminteacher.newNotifications;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;

import app.adapters.ClassAdapter2;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import app.net.json.JsonRequestDialogTask;

import util.NetworkChecker;
import util.ResultCallback;
import util.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers getColumnIndex results passed straight into getString, both in onCreate's
 * SchoolUser read and in onActivityResult's display-name lookup.
 */
@SuppressLint("Range")
public class Compose_notif_new_act extends AppCompatActivity implements ResultCallback {
    EditText subjectEditText, messageEditText;
    AutoCompleteTextView studentSearchView;
    Button submitButton, boldButton, italicButton, underlineButton, normalButton, hideFontsButton;
    Spinner recipientSpinner, classSpinner;
    /**
     * userType starts as "" so the equals checks in onCreate still run if the SchoolUser read
     * fails. contentType stays null until a non-placeholder recipient option is chosen, and
     * submitButton is hidden until then.
     */
    String userId, contentType, userType = "", schoolId;
    /**
     * userTableName is the database file name opened under db; the query in onCreate names the
     * SchoolUser table directly. db holds the app's databases directory once onCreate has run.
     */
    private static String userTableName = "SchoolUser";
    private static String db = "";
    SharedPreferences preferences;
    NetworkChecker networkChecker;
    /**
     * Read once in onCreate; the spinner, attachment and submit handlers each build a fresh
     * NetworkChecker instead of consulting this value.
     */
    Boolean isOnline = false;
    String fileName = null;
    /**
     * Options for recipientSpinner. Position 0 is the placeholder that hides the form. "All
     * Parents" sits at 1 and "All Teachers" at 2, both here and in ownerRecipientOptions, and
     * those positions become contentType for those two choices. Every label must match a case
     * string in the spinner's switch exactly, or choosing it only shows the form.
     */
    private String[] defaultRecipientOptions = {
            "Select Recipient", "All Parents", "All Teachers", "All Employees",
            "Individual Classes", "Individual Parents", "Individual Teachers",
            "Individual Employees"
    };

    /**
     * Used when userType is "10"; the same labels as defaultRecipientOptions plus "Admin", which
     * sets the fixed code "6-6".
     */
    private String[] ownerRecipientOptions = {
            "Select Recipient", "All Parents", "All Teachers", "All Employees",
            "Individual Classes", "Individual Parents", "Individual Teachers",
            "Individual Employees", "Admin"
    };
    private String[] staffRecipientOptions = {
            "Select Recipient", "All Teachers",
            "Individual Classes", "Individual Parents", "Individual Teachers", "Admin"
    };

    /**
     * Used when userType is "2": only individual choices and "Admin", so no position-based
     * contentType can arise from this list.
     */
    private String[] limitedRecipientOptions = {
            "Select Recipient",
            "Individual Classes", "Individual Parents", "Individual Teachers", "Admin"
    };

    /**
     * Set by onActivityResult and read by encodeFileToBase64 on submit; null until a file has been
     * picked.
     */
    private Uri selectedUri;
    File selectedFile;
    String filePath;
    String filePathName = " ";
    /**
     * HTML snapshot taken by the last bold, italic or underline click. While non-empty it is sent
     * as message_body instead of the plain text, and only buttonNoFormat empties it.
     */
    String formattedMessage = "";
    ScrollView scrollView;


    /**
     * Gets the option label appended on each "All ..." or "Admin" choice; nothing in this class
     * clears it.
     */
    ArrayList<String> selectedSendTo
            = new ArrayList<>();

    /**
     * Trimmed class name to class_id, filled by fetchClasses and read by buildClassIds. Entries
     * are added across fetches and never removed here.
     */
    HashMap<String, String> classIdMap
            = new HashMap<>();
    /**
     * Trimmed employee first_name to employee_id, filled by fetchEmployees and read by
     * buildEmployeeIds; entries accumulate across fetches.
     */
    HashMap<String, String> employeeIdMap
            = new HashMap<>();
    /**
     * Trimmed teacher first_name to teacher_id, filled by fetchTeachers and read by
     * buildTeacherIds; its size also sizes checkedItems in resetCheckedItems.
     */
    HashMap<String, String> teacherIdMap
            = new HashMap<>();
    /**
     * Keys are either the "name(reg id)(Roll No.n)" strings built by fetchStudentsByClass or
     * search labels copied in by the search pick; values are student_id. Cleared when "Individual
     * Parents" is chosen.
     */
    HashMap<String, String> studentIdMap
            = new HashMap<>();

    /**
     * Search label to student_id for the latest filter response only; it is cleared before each
     * refill, and the search pick copies the chosen entry into studentIdMap.
     */
    HashMap<String, String> studentLabelIdMap
            = new HashMap<>();

    /**
     * Null until the first successful fetchClasses, which replaces it with a new list on each
     * success rather than appending.
     */
    ArrayList<String> classNames;
    ArrayList<String> teacherNames = new ArrayList<>();
    ArrayList<String> employeeNames
            = new ArrayList<>();
    ArrayList<String> studentNames
            = new ArrayList<>();

    /**
     * Rebuilt from each filter response as "student_name(reg id)" strings.
     */
    ArrayList<String> studentDisplayNames
            = new ArrayList<>();

    /**
     * Labels from the latest filter response; the search box's adapter wraps this list, so picks
     * are labels rather than display names.
     */
    ArrayList<String> studentLabels
            = new ArrayList<>();


    /**
     * Holds the single "n-n" code for an "All ..." or "Admin" choice. Its bracketed toString is
     * cut down to the sendto value whenever contentType is none of "3", "4", "5" or "8".
     */
    ArrayList<String> selectedRecipientTypes
            = new ArrayList<>();

    /**
     * buildStudentIds appends student_key on every call, so the list grows by one per build.
     */
    ArrayList<String> studentKeyList
            = new ArrayList<>();

    /**
     * Holds one entry, refilled on every buildStudentIds call.
     */
    ArrayList<String> studentIdStrings
            = new ArrayList<>();
    /**
     * One tick array shared by every selector dialog, onResult, the search pick and
     * restoreSelection. Whichever dialog or reset ran last decides its length and what its slots
     * mean, so a slot index is a position in the most recently shown name list.
     */
    boolean[] checkedItems;

    /**
     * Tapping it opens the current selector. Each individual-recipient case replaces its click
     * listener, and the dialogs' OK buttons change its text to "Add More".
     */
    TextView multiselectText;

    /**
     * Doubles as the attach button and as the switch for submit: non-empty text sends the base64
     * upload, empty text sends the text-only request.
     */
    TextView attachmentText;
    TextView noteText;

    LinearLayout fontStyleLayout;

    ArrayList<String> selectedClasses

            = new ArrayList<>();

    ArrayList<String> selectedStudents

            = new ArrayList<>();

    ArrayList<String> selectedEmployees

            = new ArrayList<>();

    ArrayList<String> selectedTeachers

            = new ArrayList<>();

    /**
     * Opened and closed within onCreate; it is not kept open afterwards.
     */
    SQLiteDatabase sql_create_database;
    String db_file;
    /**
     * parent_api_key comes from the "AppId" preferences and goes into every notification body; the
     * logs of those bodies mask it.
     */
    String parent_api_key, student_key, final_student_Ids;
    String employee_ids, teacher_ids, studentSendTo;

    /**
     * Name to its index in the list it came from, shared by classes, teachers, employees and
     * students. A name present in two lists keeps the last index written. onResult uses it to find
     * the checkedItems slot to clear.
     */
    HashMap<String, Integer> positionMap = new HashMap<>();
    HashMap<String, Integer> labelPositionMap = new HashMap<>();
    /**
     * Starts at 1 and rises by one per search pick; that number, not the student's index in
     * studentNames, is stored in positionMap for the pick.
     */
    int nextLabelPosition = 1;
    RecyclerView selectedRecycler;
    ClassAdapter2 selectedAdapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Set to this activity in onCreate before any adapter exists; every ClassAdapter2 built here
     * receives it.
     */
    private ResultCallback itemRemovedListener;

    /**
     * true means the next tap on multiselectText opens its dialog with callType "1" (a fresh array,
     * ticked only for names already selected). false means it reopens with callType "2" and shows
     * the ticks from the last visit.
     */
    Boolean classDialogFlag = true, studentDialogFlag = true, employeeDialogFlag = true,
            teacherDialogFlag = true;

    /**
     * Shown and hidden together with selectedRecycler by the dialogs' OK buttons and the search
     * pick.
     */
    LinearLayout recyclerContainer;

    /**
     * Sets the prompt, resets selection state, then posts params to url without a progress dialog.
     * On a "success" reply with a non-zero count it appends each teacher's trimmed first_name to
     * teacherNames and records its id and list index; any other reply leaves teacherNames empty.
     */
    private void fetchTeachers(JSONObject params, String url) {

        multiselectText.setText("Select Teachers");


        // The map only sizes checkedItems. The call also clears the class, student and teacher
        // picks and sets every dialog flag back to true, so the next tap opens the teacher dialog
        // with callType "1".
        resetCheckedItems(teacherIdMap);

        new JsonRequestSilentTask(Compose_notif_new_act.this, params, url, new ResponseListener() {

            int count = 0;

            @Override
            public void onResponse(String response) {

                // Emptied on every reply, including an empty or failing one, while teacherIdMap
                // and positionMap keep their older entries.
                teacherNames.clear();
                if (response != null && !response.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("TeachersDataResponse", jsonObject.toString());
                        // getInt throws when count is missing or not numeric; the catch then
                        // leaves teacherNames empty.
                        count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");

                        if (status.equals("success")) {

                            if (count == 0) {

                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("teachers");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInner = jsonArray.getJSONObject(i);
                                    String name = jsonInner.getString("first_name");
                                    String teacherId = jsonInner.getString("teacher_id");
                                    // The value is discarded, but getString throws JSONException
                                    // when the key is absent, which ends the loop at that row and
                                    // skips the rows after it.
                                    jsonInner.getString("teacher_reg_id");

                                    // Trimmed names are the keys, so two teachers with the same
                                    // trimmed first_name share one map entry with the later id,
                                    // while both appear in teacherNames.
                                    teacherIdMap.put(name.trim(), teacherId);
                                    positionMap.put(name.trim(), i);
                                    teacherNames.add(name.trim());
                                }
                            }
                        }


                    } catch (Exception exception) {
                        Log.e("exception", exception.toString());
                        exception.printStackTrace();
                    }


                } else {
                    // A null or empty reply gives only this toast; teacherNames has already been
                    // cleared.
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    /**
     * Puts all four dialog flags back to true and clears the class, student and teacher picks;
     * selectedEmployees and checkedItems are untouched. Every non-placeholder recipient choice
     * except "Individual Employees" calls it.
     */
    private void resetSelectionFlags() {
        classDialogFlag = true;
        studentDialogFlag = true;
        employeeDialogFlag = true;
        teacherDialogFlag = true;
        selectedRecycler.setVisibility(View.GONE);
        selectedClasses.clear();
        selectedStudents.clear();
        selectedTeachers.clear();
    }

    /**
     * Does what resetSelectionFlags does, then replaces checkedItems with one slot per entry in
     * the given map, each set to true. The parameter shadows the classIdMap field; callers pass
     * the map matching the list about to be fetched.
     */
    private void resetCheckedItems(HashMap<String, String> classIdMap) {
        studentDialogFlag = true;
        classDialogFlag = true;
        employeeDialogFlag = true;
        teacherDialogFlag = true;
        selectedRecycler.setVisibility(View.GONE);
        selectedClasses.clear();
        selectedStudents.clear();
        selectedTeachers.clear();

        // Sized to the map before the fetch refills it, e.g. a first teacher fetch passes an empty
        // map and gets a zero-length array. A callType "1" dialog later allocates its own array
        // anyway.
        checkedItems = new boolean[classIdMap.size()];

        for (int i = 0; i < classIdMap.size(); i++) {
            checkedItems[i] = true;
        }
    }

    /**
     * Runs when a class's students arrive. It resets the flags and clears class and teacher picks
     * but keeps selectedStudents, so students picked from earlier classes or from the search box
     * carry over into the new class.
     */
    private void resetStudentSelection(HashMap<String, String> studentIdMap) {


        studentDialogFlag = true;
        classDialogFlag = true;
        employeeDialogFlag = true;
        teacherDialogFlag = true;
        selectedRecycler.setVisibility(View.GONE);
        selectedClasses.clear();
        selectedTeachers.clear();


        // Sized to studentIdMap as it stands before the new students are added, so it counts
        // earlier classes' students (studentIdMap is only cleared when "Individual Parents" is
        // chosen).
        checkedItems = new boolean[studentIdMap.size()];
        for (int i = 0; i < studentIdMap.size(); i++) {
            checkedItems[i] = true;
        }
    }


    private void requestStoragePermission() {

    }

    /**
     * Turns selectedClasses into one "3-<class_id>," entry per class in selection order, or
     * returns "failed" when nothing is selected. Example: ["Grade 1", "Grade 2"] with ids 11 and
     * 12 gives "3-11,3-12,", and callers cut the trailing comma. A name missing from classIdMap is
     * written as "3-null".
     */
    private String buildClassIds() {
        StringBuilder stringBuilder;
        String[] classIdArray;
        String classIds;

// Initialize the StringBuilder
        stringBuilder = new StringBuilder();

// Convert the selected classes to an array
        classIdArray = selectedClasses.toArray(new String[0]);
        Log.e("selected_classes", selectedClasses.toArray(new String[0]).toString());

// Check if there are no selected classes
        if (classIdArray.length == 0) {
            // Callers compare against this exact marker to stop the send with a toast.
            classIds = "failed";
        } else {
            // Iterate through the selected classes and build the "3-<class id>" entries
            for (int i = 0; i < classIdArray.length; i++) {
                // Trimmed to match the keys, which fetchClasses also trims.
                classIdArray[i] = classIdArray[i].trim();
                stringBuilder.append("3-" + classIdMap.get(classIdArray[i]));
                stringBuilder.append(","); // Append a comma for separation
            }

            Log.e("Selected_Class_ids ", stringBuilder.toString());
            classIds = stringBuilder.toString();
        }

        return classIds;

    }

    /**
     * Builds the JSON body for a text-only notification and passes it to sendNotificationJson.
     * Sender fields come from onCreate's identity values, sendto from the builder method chosen by
     * contentType, and message_body from formattedMessage when set. Any exception while building
     * is printed and nothing is sent.
     */
    private void sendNotificationWithoutAttachment() {
        String typeFinal;
        String roleId;

        try {

            String recipients;
            String selectedSendToS;
            String recipientsTrim;

            // Example for "All Parents": selectedRecipientTypes ["1-1"] prints "[1-1]", open is 0
            // and close is 4, so substring(1, 4) gives "1-1". The ", " to "," replacement only
            // matters if the list ever holds several codes.
            selectedSendToS = selectedRecipientTypes.toString();
            selectedSendToS = selectedSendToS.replaceAll(", ", ",");

            int open = selectedSendToS.indexOf("[");
            int close = selectedSendToS.lastIndexOf("]");
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("school_id", schoolId);

            // userType "10" is sent as user_type "5", with role_id set to the user's own uid and
            // sender_id to teacherId. Any other userType is sent as both user_type and role_id,
            // with sender_id from uid.
            if (userType.equals("10")) {
                typeFinal = "5";
                roleId = userId;
            } else {
                typeFinal = userType;
                roleId = userType;
            }


            jsonObject.put("user_type", typeFinal);
            jsonObject.put("role_id", roleId);
            jsonObject.put("sender_id", userType.equals("10") ? teacherId : userId);

            Log.e("selectedContentType", contentType);
            // The "failed" marker stops the send with a toast. Otherwise one character, the
            // trailing comma, is cut, e.g. "3-11,3-12," becomes "3-11,3-12".
            if (contentType.equals("3")) {
                recipients = buildClassIds();
                if (!recipients.equals("failed")) {
                    jsonObject.put("sendto", recipients.substring(0, recipients.length() - 1));
                    recipientsTrim = recipients.substring(0, recipients.length() - 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Classes", Toast.LENGTH_SHORT).show();
                    return;
                }


                recipientsTrim = recipients.substring(0, recipients.length() - 1);
                jsonObject.put("sendto", recipientsTrim);

            } else if (contentType.equals("4")) {

                // With nothing picked, buildStudentIds returns a lone space: the empty builder
                // gives [""], which prints "[]" and becomes " ". trim() makes that "" and the send
                // stops. With picks, e.g. " 4-7,4-9,", cutting one character gives " 4-7,4-9",
                // leading space included.
                recipients = buildStudentIds();
                if (recipients.trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Classes", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    jsonObject.put("sendto", recipients.substring(0, recipients.length() - 1));
                    recipientsTrim = recipients.substring(0, recipients.length() - 1);
                }

            } else if (contentType.equals("5")) {
                // On an empty selection buildTeacherIds and buildEmployeeIds have already shown a
                // toast and return "", so substring(0, -1) throws into the catch below and nothing
                // is sent.
                recipients = buildTeacherIds();
                jsonObject.put("sendto", recipients.substring(0, recipients.length() - 1));
                recipientsTrim = recipients.substring(0, recipients.length() - 1);
            } else if (contentType.equals("8")) {
                recipients = buildEmployeeIds();


                jsonObject.put("sendto", recipients.substring(0, recipients.length() - 1));
                recipientsTrim = recipients.substring(0, recipients.length() - 1);
            } else {


                // Covers every contentType set from a spinner position or a fixed code ("1", "2",
                // "6", "7"), taking the bare code from selectedRecipientTypes.
                recipientsTrim = selectedSendToS.substring(open + 1, close);

                jsonObject.put("sendto", recipientsTrim);
            }

            String sub1, mess;

            sub1 = subjectEditText.getText().toString().trim();

            mess = messageEditText.getText().toString().trim();

            // The subject and message go out as typed; the trimmed copies above are not what is
            // sent.
            jsonObject.put("subject", subjectEditText.getText().toString());
            // formattedMessage wins whenever it is non-empty, even if the text was edited after
            // the last style click, because only the style buttons refresh it.
            jsonObject.put("message_body", TextUtils.isEmpty(formattedMessage) ? messageEditText.getText().toString() : formattedMessage);

            jsonObject.put("parent_api_key", parent_api_key);
            Log.e("contentType", contentType);


            String url_new = getString(R.string.Link) + ApiEndpoints.composeNotificationsLatest;

            // Every log of a notification body in this class masks the API key with the same
            // replace.
            Log.e("notif_json_no_attach", jsonObject.toString().replace(parent_api_key, "***"));

            sendNotificationJson(jsonObject, url_new);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable popup after a successful send. Home opens the employee grid when
     * userType is "10" or "2" and the main grid otherwise; Inbox only closes this screen.
     */
    private void showSuccessDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        // Back and outside taps are ignored, so the user must choose one of the two buttons.
        dialog.setCancelable(false);

        TextView tv = (TextView) dialog.findViewById(R.id.text);
        Button homeButton = (Button) dialog.findViewById(R.id.button1);
        Button inboxButton = (Button) dialog.findViewById(R.id.button2);
        tv.setText("Notification sent successfully!");
        homeButton.setText("Home");
        inboxButton.setText("Inbox");
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CLEAR_TASK with NEW_TASK empties the current task first, so Back from the grid
                // does not return to this screen.
                if (userType.equals("10") || userType.equals("2")) {
                    startActivity(new Intent(getApplicationContext(), GridActivity_employee.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(getApplicationContext(), GridActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                dialog.dismiss();
            }
        });

        // Dismisses before finish so the dialog does not outlive the activity's window.
        inboxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }


    /** For a dialog's CANCEL: puts back the ticks and the picked names as they were when it opened. */
    private DialogInterface.OnClickListener restoreSelection(final ArrayList<String> list) {
        // The snapshot is taken while the dialog is being built, so callers create this listener
        // only after checkedItems has been sized for that dialog; a copy made earlier would bring
        // back an array of the wrong length. The list is refilled in place because the callers'
        // fields point at that same object.
        final boolean[] savedChecks = checkedItems.clone();
        final ArrayList<String> savedList = new ArrayList<>(list);
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedItems = savedChecks;
                list.clear();
                list.addAll(savedList);
            }
        };
    }

    /**
     * Shows the employee multi-choice dialog and edits selectedEmployees in place as boxes change;
     * the returned list is the one passed in. callType "1" ticks names already selected, because
     * no reset clears selectedEmployees. Any callType other than "1" or "2" shows nothing.
     */
    private ArrayList<String> showEmployeeSelector(final String callType, String spinner_name, final TextView select_st, ArrayList<String> employee, ArrayList<String> selectedEmployees) {


        // A copy of the names at open time; checkedItems positions and the click callback index
        // into this array, not into the live list.
        String[] arrLokal = employee.toArray(new String[employee.size()]);

        // callType "1" is the first open after a reset. It allocates a new checkedItems sized to
        // this list, ticked where the name is already selected. callType "2" reuses checkedItems
        // as it stands, so previous ticks and chip removals show again.
        if (callType.equals("1")) {
            Log.e("callType", "type1");

            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(spinner_name);

            checkedItems = new boolean[arrLokal.length];
            for (int j = 0; j < arrLokal.length; j++) {
                // Example: employees ["Ann", "Raj", "Lee"] with "Raj" already selected give
                // {false, true, false}.
                checkedItems[j] = selectedEmployees.contains(arrLokal[j]);
            }
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selected_spinner_items", arrLokal[position]);
                        // Ticking appends and unticking removes the first equal name, so the list
                        // keeps the order in which boxes were ticked.
                        selectedEmployees.add(arrLokal[position]);


                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedEmployees.remove(arrLokal[position]);

                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Every OK rebuilds the chip list from scratch: a new one-column
                    // GridLayoutManager and a new ClassAdapter2 over the live selectedEmployees
                    // list, with this activity as callback.
                    select_st.setText("Add More");
                    if (selectedEmployees.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedEmployees, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        // With nothing picked, the list and its container are hidden and the
                        // prompt stays visible, though its text already reads "Add More".
                        select_st.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.GONE);

                    }


                }
            });

            // Created after checkedItems is set up above, so CANCEL restores exactly the ticks
            // this dialog opened with.
            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedEmployees));


            mBuilder.show();
            return selectedEmployees;
        } else if (callType.equals("2")) {
            Log.e("callType", "type2");
            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(spinner_name);


            // No new array here; checkedItems is padded with unticked entries for employees
            // loaded after it was made.
            if (checkedItems.length < arrLokal.length)
                checkedItems = Arrays.copyOf(checkedItems, arrLokal.length);
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selected_spinner_items", arrLokal[position]);
                        selectedEmployees.add(arrLokal[position]);
                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedEmployees.remove(arrLokal[position]);
                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    select_st.setText("Add More");
                    if (selectedEmployees.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedEmployees, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        select_st.setVisibility(View.VISIBLE);

                        selectedRecycler.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.GONE);


                    }


                }
            });

            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedEmployees));


            mBuilder.show();
            return selectedEmployees;
        } else {
            return selectedEmployees;
        }


    }

    /**
     * Teacher version of the selector. callType "1" starts with every box unticked without looking
     * at selectedTeacher, which matches the state, because each place that sets teacherDialogFlag
     * back to true also clears selectedTeachers.
     */
    private ArrayList<String> showTeacherSelector(final String callType, String spinner_name, final TextView select_st, ArrayList<String> teacher, ArrayList<String> selectedTeacher) {


        String[] arrLokal = teacher.toArray(new String[teacher.size()]);

        if (callType.equals("1")) {
            Log.e("callType", "type1");

            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(spinner_name);

            // A fresh all-false array sized to the teacher list, replacing whatever an earlier
            // dialog or reset left behind.
            checkedItems = new boolean[arrLokal.length];
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selected_spinner_items", arrLokal[position]);
                        selectedTeacher.add(arrLokal[position]);

                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedTeacher.remove(arrLokal[position]);


                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    select_st.setText("Add More");
                    if (selectedTeacher.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedTeacher, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        select_st.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.GONE);


                    }


                }
            });

            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedTeacher));

            mBuilder.show();
            return selectedTeacher;
        } else if (callType.equals("2")) {
            Log.e("callType", "type2");
            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(spinner_name);


            // Reuses checkedItems from the earlier open or from onResult updates, padded with
            // unticked entries for teachers loaded after it was made.
            if (checkedItems.length < arrLokal.length)
                checkedItems = Arrays.copyOf(checkedItems, arrLokal.length);
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selected_spinner_items", arrLokal[position]);
                        selectedTeacher.add(arrLokal[position]);
                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedTeacher.remove(arrLokal[position]);
                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    select_st.setText("Add More");
                    if (selectedTeacher.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);

                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedTeacher, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);

                    } else {
                        select_st.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.GONE);


                    }

                }
            });

            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedTeacher));

            mBuilder.show();
            return selectedTeacher;
        } else {
            return selectedTeacher;
        }


    }

    /**
     * Student version of the selector. callType "1" ticks names already in selectedStudent, since
     * the reset run when a class's students load keeps earlier picks. Search picks are labels, not
     * entries of studentNames, so they stay selected without a box in this dialog.
     */
    private ArrayList<String> showStudentSelector(final String callType, String spinner_name, final TextView select_st, ArrayList<String> student, ArrayList<String> selectedStudent) {


        String[] arrLokal = student.toArray(new String[student.size()]);

        if (callType.equals("1")) {
            Log.e("callType", "type1");

            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(spinner_name);

            // 100 extra unticked slots follow the names; the dialog shows only the first
            // arrLokal.length, and onResult and the search pick can write into the rest.
            checkedItems = new boolean[arrLokal.length + 100];
            for (int j = 0; j < arrLokal.length; j++) {
                checkedItems[j] = selectedStudent.contains(arrLokal[j]);
            }
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selected_spinner_items", arrLokal[position]);
                        selectedStudent.add(arrLokal[position]);


                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedStudent.remove(arrLokal[position]);


                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    select_st.setText("Add More");
                    if (selectedStudent.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedStudent, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        select_st.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.GONE);

                    }


                }
            });

            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedStudent));


            mBuilder.show();
            return selectedStudent;
        } else if (callType.equals("2")) {
            Log.e("callType", "type2");
            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(spinner_name);


            // Reopens with whatever checkedItems holds now. That may be the array grown by a
            // search pick, in which case only the first studentNames.length slots are shown.
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selected_spinner_items", arrLokal[position]);
                        selectedStudent.add(arrLokal[position]);
                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedStudent.remove(arrLokal[position]);
                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    select_st.setText("Add More");

                    if (selectedStudent.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedStudent, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        select_st.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);

                        recyclerContainer.setVisibility(View.GONE);

                    }


                }
            });

            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedStudent));


            mBuilder.show();
            return selectedStudent;
        } else {
            return selectedStudent;
        }


    }

    /**
     * Non-cancelable popup after a rejected or unparsable send reply. HOME opens the same grid as
     * the success dialog; RETRY dismisses and closes this screen, so the composed subject and
     * message are not kept.
     */
    private void showFailureDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);

        TextView tv = (TextView) dialog.findViewById(R.id.text);
        Button homeButton = (Button) dialog.findViewById(R.id.button1);
        Button retryButton = (Button) dialog.findViewById(R.id.button2);
        tv.setText("Failed to sent notification. Please try again!");
        homeButton.setText("HOME");
        retryButton.setText("RETRY");
        // The grid is started without dismissing the dialog first; the cleared task removes this
        // screen.
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (userType.equals("10") || userType.equals("2")) {
                    startActivity(new Intent(getApplicationContext(), GridActivity_employee.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(getApplicationContext(), GridActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

        // Finishing returns to the previous screen rather than resending.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Posts the chosen class to the class-wise students endpoint behind a progress dialog. Each
     * reply resets selection state, shows the search box with a text watcher, and on success
     * replaces studentNames with "name(reg id)(Roll No.n)" entries mapped to student_id.
     * selectedStudents survives, so picks from several classes add up.
     */
    private void fetchStudentsByClass(JSONObject jsonObject, String url) {
        new JsonRequestDialogTask(Compose_notif_new_act.this, jsonObject, url, new ResponseListener() {
            Toast toast;

            @Override
            public void onResponse(String response) {
                // Emptied before resetStudentSelection runs, but studentIdMap still holds earlier
                // classes' students, so checkedItems is sized to that older count.
                studentNames.clear();

                resetStudentSelection(studentIdMap);

                Log.e("getStudentsResponse", response);
                selectedRecycler.setVisibility(View.VISIBLE);


                studentSearchView.setVisibility(View.VISIBLE);

                studentSearchView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            JSONObject jsonObject;
                            // An empty box builds a request body but sends nothing, so the
                            // setText("") after a search pick does not start a query.
                            boolean searchValue = editable.toString().equals("");
                            if (searchValue) {
                                jsonObject = new JSONObject();

                                String url = getString(R.string.Link);

                                jsonObject.put("school_id", schoolId);
                                if (userType.equals("10")) {
                                    jsonObject.put("user_type", "5");
                                    jsonObject.put("employee_id", teacherId);
                                } else {
                                    jsonObject.put("user_type", userType);
                                }
                                if (userType.equals("2")) {
                                    jsonObject.put("role_id", "2");
                                    jsonObject.put("employee_id", teacherId);
                                } else {
                                    jsonObject.put("role_id", userId);
                                }

                                jsonObject.put("input_text", editable.toString());
                                jsonObject.put("academic_year", BaseActivity2.academicYear);


                            } else {
                                jsonObject = new JSONObject();

                                final String url = getString(R.string.Link) + "getStudentsbyFilter.php";
                                jsonObject.put("school_id", schoolId);


                                // The two ifs are independent: userType "10" sends user_type "5",
                                // employee_id teacherId and role_id uid; userType "2" sends
                                // role_id "2" with employee_id teacherId; any other value sends
                                // role_id uid.
                                if (userType.equals("10")) {
                                    jsonObject.put("user_type", "5");
                                    jsonObject.put("employee_id", teacherId);
                                } else {
                                    jsonObject.put("user_type", userType);
                                }
                                if (userType.equals("2")) {
                                    jsonObject.put("role_id", "2");
                                    jsonObject.put("employee_id", teacherId);
                                } else {
                                    jsonObject.put("role_id", userId);
                                }

                                jsonObject.put("input_text", editable.toString());
                                jsonObject.put("academic_year", BaseActivity2.academicYear);

                                // Only non-empty text without "(" or ")" queries, so text in the
                                // "name(reg id)" form shown on this screen does not search.
                                // autoPull "2" makes an empty result show a toast.
                                if (!editable.toString().equals("") && !editable.toString().contains("(") && !editable.toString().contains(")")) {

                                    fetchStudentsByFilter(jsonObject, url, "2");
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Set on every reply, overriding the prompt left by any earlier selector.
                multiselectText.setText("Select Students");
                try {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {

                            Log.e("statusIs", status);

                            JSONArray jsonArray = jsonObject.getJSONArray("students");
                            Log.e("jsonArray", jsonArray + "");
                            // isNull(0) is also true for an empty array, because opt returns null
                            // past the end, so an empty list shows "Students not available".
                            if (!jsonArray.isNull(0)) {
                                studentNames = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInner = jsonArray.getJSONObject(i);
                                    String studentName = jsonInner.getString("first_name");
                                    String regId = jsonInner.getString("student_reg_id");
                                    String student_roll_num = jsonInner.getString("class_roll_num");
                                    String studentId = jsonInner.getString("student_id");

                                    // Example: first_name "Kim ", student_reg_id "R12" and
                                    // class_roll_num "7" give "Kim(R12)(Roll No.7)". A JSON null
                                    // roll number arrives as the string "null" and is blanked,
                                    // giving "Kim(R12)(Roll No.)".
                                    studentName = studentName.trim() + "(" + regId.trim() + ")(Roll No." + student_roll_num.trim().replace("null", "") + ")";
                                    studentIdMap.put(studentName.trim(), studentId);
                                    positionMap.put(studentName.trim(), i);
                                    studentNames.add(studentName.trim());

                                    studentSearchView.setVisibility(View.VISIBLE);

                                }
                            } else {
                                toast = Toast.makeText(getApplicationContext(), "Students not available", Toast.LENGTH_SHORT);

                                toast.show();

                            }


                        }
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);

                        toast.show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).execute();
    }

    /**
     * Runs the search silently and, on success, rebuilds studentLabels and studentLabelIdMap and
     * attaches them to the search box; picking a suggestion adds that label to selectedStudents
     * and the chip list. autoPull "1" stays quiet on an empty result, any other value shows a
     * toast.
     */
    private void fetchStudentsByFilter(JSONObject jsonObject, String url, String autoPull) {
        new JsonRequestSilentTask(Compose_notif_new_act.this, jsonObject, url, new ResponseListener() {
            Toast toast;

            @Override
            public void onResponse(String response) {

                studentDisplayNames.clear();
                studentLabels.clear();
                // This jsonObject is the request body from the parameter; the reply is parsed into
                // a separate local of the same name below.
                Log.e("getStudentsResponse", jsonObject.toString() + response);


                try {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {

                            Log.e("statusIs", status);

                            JSONArray jsonArray = jsonObject.getJSONArray("students");
                            Log.e("jsonArray", jsonArray + "");
                            // Any empty or all-null result skips the rebuild, so the previous
                            // suggestions stay attached to the box.
                            if (!jsonArray.isNull(0)) {
                                studentDisplayNames = new ArrayList<>();
                                studentLabels = new ArrayList<>();
                                labelPositionMap.clear();
                                studentLabelIdMap.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInner = jsonArray.getJSONObject(i);
                                    String studentName = jsonInner.getString("student_name");
                                    String regId = jsonInner.getString("student_reg_id");
                                    String studentId = jsonInner.getString("student_id");

                                    // The label is the key for both id and position; two rows with
                                    // the same label keep the last row's values.
                                    studentLabelIdMap.put(jsonInner.getString("label"), studentId);
                                    labelPositionMap.put(jsonInner.getString("label"), i);

                                    studentName = studentName.trim() + "(" + regId.trim() + ")";

                                    studentDisplayNames.add(studentName.trim());
                                    studentLabels.add(jsonInner.getString("label"));

                                    // The adapter wraps the live studentLabels list and is
                                    // recreated for each row, so after the loop the box offers
                                    // every label. setThreshold(1) opens suggestions from the
                                    // first typed character.
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Compose_notif_new_act.this, R.layout.act_new, R.id.ac_textView1, studentLabels);

                                    studentSearchView.setAdapter(arrayAdapter);
                                    studentSearchView.setThreshold(1);
                                    studentSearchView.setVisibility(View.VISIBLE
                                    );

                                    studentSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            selectedRecycler.setVisibility(View.VISIBLE);
                                            recyclerContainer.setVisibility(View.VISIBLE);

                                            // The item comes from the adapter, so it is a label;
                                            // its id is copied into studentIdMap under that label
                                            // for buildStudentIds.
                                            String selectedStudent = studentSearchView.getAdapter().getItem(position).toString();

                                            selectedStudents.add(selectedStudent);
                                            studentSearchView.setText("");
                                            // Example: the first search pick is stored at position
                                            // 1 and nextLabelPosition becomes 2, the second at 2,
                                            // and so on, independent of where the student sits in
                                            // studentNames.
                                            positionMap.put(selectedStudent, nextLabelPosition);
                                            nextLabelPosition++;
                                            studentIdMap.put(selectedStudent, studentLabelIdMap.get(selectedStudent));
                                            // Grows checkedItems, keeping earlier ticks, so that
                                            // positions from nextLabelPosition and a later
                                            // callType "2" student dialog both fit in it.
                                            checkedItems = Arrays.copyOf(checkedItems, Math.max(checkedItems.length, Math.max(studentNames.size(), nextLabelPosition)));
                                            layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                                            selectedRecycler.setLayoutManager(layoutManager);
                                            selectedRecycler.setHasFixedSize(true);
                                            selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedStudents, 1, itemRemovedListener);
                                            selectedRecycler.setAdapter(selectedAdapter);
                                        }
                                    });
                                }


                            } else if (autoPull.equals("1")) {
                                // automatic lookups stay silent when nothing is found
                            } else {
                                toast = Toast.makeText(getApplicationContext(), "Students not available", Toast.LENGTH_SHORT);


                                toast.show();

                            }


                        }
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);

                        toast.show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).execute();
    }

    /**
     * Read from SchoolUser.teacher_id in onCreate. It becomes sender_id when userType is "10" and
     * employee_id in search requests when userType is "10" or "2".
     */
    String teacherId;

    /**
     * Turns selectedStudents into "4-<student id>," entries, stores them in studentSendTo, and
     * returns them as one string. An empty selection shows a toast but still goes
     * through the same steps.
     */
    private String buildStudentIds() {
        StringBuilder stringBuilder;
        String[] studentsIdArray;

        stringBuilder = new StringBuilder();

// Convert the selected students to an array
        studentsIdArray = selectedStudents.toArray(new String[0]);
        if (studentsIdArray.length == 0) {
            Toast.makeText(getApplicationContext(), "Please Select Students", Toast.LENGTH_SHORT).show();
        }
        for (int i = 0; i < studentsIdArray.length; i++) {
            studentsIdArray[i] = studentsIdArray[i].trim();
            // A name with no entry in studentIdMap writes "4-null".
            stringBuilder.append("4-" + studentIdMap.get(studentsIdArray[i]));
            stringBuilder.append(","); // Append a comma for separation
        }
        Log.e("Selected_Students_ids", stringBuilder.toString());
        studentSendTo = stringBuilder.toString();

        studentIdStrings.clear();
        studentIdStrings.add(studentSendTo);

        // Example: studentIdStrings ["4-7,4-9,"] prints as "[4-7,4-9,]". Swapping "[" for a space
        // and dropping "]" gives " 4-7,4-9,", and the caller cuts the last comma. A second call
        // with the same picks gives the same result, because the list is cleared before each add.
        final_student_Ids = studentIdStrings.toString().replace("[", " ");
        final_student_Ids = final_student_Ids.replace("]", "").replace(",,", ",");
        Log.e("final_student_ids", final_student_Ids);
        // student_key is not assigned in this class, so what is appended here is whatever that
        // field holds.
        studentKeyList.add(student_key);
        return final_student_Ids;

    }

    /**
     * Same pattern with prefix "5-" and teacherIdMap: ["Ann", "Lee"] with ids 21 and 22 give
     * "5-21,5-22,". An empty selection shows a toast and returns ""; the result is also kept in
     * teacher_ids.
     */
    private String buildTeacherIds() {
        StringBuilder stringBuilder;
        String[] teacherIdArray;

        stringBuilder = new StringBuilder();

// Convert the selected teachers to an array
        teacherIdArray = selectedTeachers.toArray(new String[0]);
        if (teacherIdArray.length == 0) {
            Toast.makeText(getApplicationContext(), "Please Select Teachers", Toast.LENGTH_SHORT).show();
        }
        for (int i = 0; i < teacherIdArray.length; i++) {
            teacherIdArray[i] = teacherIdArray[i].trim();
            stringBuilder.append("5-" + teacherIdMap.get(teacherIdArray[i]));
            stringBuilder.append(","); // Append a comma for separation
        }
        Log.e("Selected_Teachers_ids", stringBuilder.toString());
        teacher_ids = stringBuilder.toString();
        return teacher_ids;

    }

    /**
     * Same pattern with prefix "8-" and employeeIdMap: ["Raj"] with id 31 gives "8-31,". An empty
     * selection shows a toast and returns ""; the result is also kept in employee_ids.
     */
    private String buildEmployeeIds() {
        StringBuilder stringBuilder;
        String[] employeeIdArray;

        stringBuilder = new StringBuilder();

// Convert the selected employees to an array
        employeeIdArray = selectedEmployees.toArray(new String[0]);
        if (employeeIdArray.length == 0) {


            Toast.makeText(getApplicationContext(), "Please Select Employees", Toast.LENGTH_SHORT).show();
        }
        for (int i = 0; i < employeeIdArray.length; i++) {
            employeeIdArray[i] = employeeIdArray[i].trim();
            stringBuilder.append("8-" + employeeIdMap.get(employeeIdArray[i]));
            stringBuilder.append(","); // Append a comma for separation
        }
        Log.e("Selected_Employee_ids", stringBuilder.toString());
        employee_ids = stringBuilder.toString();
        return employee_ids;

    }


    /**
     * Employee counterpart of fetchTeachers: reads the "employees" array and maps each trimmed
     * first_name to employee_id and to its index. A reply with count 0 or a non-success status
     * leaves employeeNames empty.
     */
    private void fetchEmployees(JSONObject params, String url) {

        multiselectText.setText("Select Employees");


        // Clears class, student and teacher picks but not selectedEmployees, so earlier employee
        // picks survive a refetch and the next callType "1" dialog ticks them.
        resetCheckedItems(employeeIdMap);

        new JsonRequestSilentTask(Compose_notif_new_act.this, params, url, new ResponseListener() {

            int count = 0;

            @Override
            public void onResponse(String response) {

                employeeNames.clear();
                if (response != null && !response.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("EmployeeDataResponse", jsonObject.toString());
                        count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");

                        if (status.equals("success")) {

                            if (count == 0) {

                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("employees");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInner = jsonArray.getJSONObject(i);
                                    String name = jsonInner.getString("first_name");
                                    String employeeId = jsonInner.getString("employee_id");

                                    employeeIdMap.put(name.trim(), employeeId);
                                    positionMap.put(name.trim(), i);
                                    employeeNames.add(name.trim());
                                }
                            }
                        }


                    } catch (Exception exception) {
                        Log.e("exception", exception.toString());
                        exception.printStackTrace();
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    /**
     * Class version of the selector; the parameters shadow the fields of the same names, and the
     * caller assigns the returned list back to selectedClasses. The title is always "Select
     * Classes" whatever spinner_name holds. callType "1" starts unticked because every reset that
     * sets classDialogFlag to true also clears selectedClasses.
     */
    public ArrayList<String> showClassSelector(final String callType, String spinner_name, final TextView select_st, ArrayList<String> classNames, ArrayList<String> selectedClasses) {


        String[] arrLokal = classNames.toArray(new String[classNames.size()]);

        if (callType.equals("1")) {
            Log.e("callType", "type1");

            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle("Select Classes");

            // A fresh all-false array sized to classNames; classNames must have been filled by a
            // successful fetchClasses before the first tap.
            checkedItems = new boolean[arrLokal.length];
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selectedClasses", arrLokal[position]);
                        selectedClasses.add(arrLokal[position]);


                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedClasses.remove(arrLokal[position]);

                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    select_st.setText("Add More");
                    if (selectedClasses.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedClasses, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        select_st.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.GONE);


                    }


                }
            });

            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedClasses));

            mBuilder.show();
            return selectedClasses;
        } else if (callType.equals("2")) {
            Log.e("callType", "type2");
            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle("Select Classes");


            if (checkedItems.length < arrLokal.length)
                checkedItems = Arrays.copyOf(checkedItems, arrLokal.length);
            mBuilder.setMultiChoiceItems(arrLokal, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    checkedItems[position] = isChecked;
                    if (isChecked) {
                        Log.e("selectedClasses", arrLokal[position]);
                        selectedClasses.add(arrLokal[position]);
                    } else {
                        Log.e("RemovedClasses", arrLokal[position]);
                        selectedClasses.remove(arrLokal[position]);
                    }

                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // Unlike the callType "1" OK, this one changes the prompt to "Add More" only
                    // when something is picked.
                    if (selectedClasses.size() > 0) {

                        selectedRecycler.setVisibility(View.VISIBLE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        select_st.setText("Add More");
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        selectedRecycler.setLayoutManager(layoutManager);
                        selectedRecycler.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedClasses, 1, itemRemovedListener);

                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        select_st.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.GONE);

                    }


                }
            });

            mBuilder.setNegativeButton("CANCEL", restoreSelection(selectedClasses));

            mBuilder.show();
            return selectedClasses;
        } else {
            return selectedClasses;
        }


    }

    /**
     * ResultCallback hook. value is a displayed name; its positionMap index picks the checkedItems
     * slot to untick, so the next callType "2" dialog shows it cleared. key is only logged.
     * Example: classes ["A", "B", "C"] give "C" index 2, so checkedItems[2] becomes false.
     */
    @Override
    public void onResult(String key, String value) {
        Log.e("removedPos_cls", key + "  " + value);
        int m = positionMap.get(value);
        checkedItems[m] = false;
    }


    /**
     * Posts the body silently. A "success" status shows the success dialog, any other status or an
     * unparsable reply shows the failure dialog, and a null or empty reply only shows a toast.
     */
    public void sendNotificationJson(final JSONObject jsonObject, final String url) {

        new JsonRequestSilentTask(Compose_notif_new_act.this, jsonObject, url, new ResponseListener() {

            @Override
            public void onResponse(String response) {

                Log.e("url Calling", url);

                Log.e("notif_json_result", jsonObject.toString().replace(parent_api_key, "***") + "  " + response);
                if (response != null && !response.equals("")) {
                    try {

                        JSONObject responseObject = new JSONObject(response);

                        // getString throws when status is missing, which the catch turns into the
                        // failure dialog.
                        String status = responseObject.getString("status");

                        if (status.equals("success")) {
                            showSuccessDialog();
                        } else {
                            showFailureDialog();
                        }


                    } catch (Exception exception) {
                        Log.e("exception", exception.toString());
                        exception.printStackTrace();
                        showFailureDialog();
                    }


                } else {
                    // No dialog here, so the user stays on the form with the text intact.
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Reads the whole file behind fileUri into memory and Base64-encodes it. Returns "" if
     * anything fails, and the caller then sends nothing. Base64.DEFAULT breaks the
     * output into lines.
     */
    public String encodeFileToBase64(Uri fileUri) {
        String base64 = "";
        // Also overwrites the filePath field with the URI string, as onActivityResult does.
        filePath = fileUri.toString();
        // try-with-resources closes the stream even when reading fails; a provider that cannot
        // open the URI, or a null stream, ends in the catch and "" is returned.
        try (InputStream inputStream = Objects.requireNonNull(getApplicationContext()).getContentResolver().openInputStream(fileUri)) {
            byte[] bytes = readStreamBytes(inputStream);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Applies bold to the current selection and stores the whole message as HTML in
     * formattedMessage. The span goes onto a copy of the existing text, so earlier italic or
     * underline spans stay and end up in the same HTML. With no selection, start equals end and
     * the span covers nothing.
     */
    public void buttonBold(View v) {
        SpannableStringBuilder str = new SpannableStringBuilder(messageEditText.getText());
        str.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), messageEditText.getSelectionStart(), messageEditText.getSelectionEnd(), 0);
        String finalstr;
        finalstr = Html.toHtml(str);
        formattedMessage = finalstr;
        Log.e("finalstr", finalstr);
        messageEditText.setText(str);


    }

    /**
     * Italic counterpart of buttonBold; formattedMessage is again a snapshot of the text at this
     * click.
     */
    public void buttonItalics(View v) {
        SpannableStringBuilder str = new SpannableStringBuilder(messageEditText.getText());
        str.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.ITALIC), messageEditText.getSelectionStart(), messageEditText.getSelectionEnd(), 0);
        String finalstr;
        finalstr = Html.toHtml(str);
        formattedMessage = finalstr;
        Log.e("finalstr", finalstr);
        messageEditText.setText(str);

    }

    /**
     * Setting the plain string drops every span, and emptying formattedMessage makes the send use
     * the plain text.
     */
    public void buttonNoFormat(View v) {

        String messageBody = messageEditText.getText().toString();
        messageEditText.setText(messageBody);
        formattedMessage = "";

    }

    /**
     * Underline counterpart of buttonBold, using UnderlineSpan; the HTML snapshot includes all
     * spans present at this click.
     */
    public void buttonUnderline(View v) {
        SpannableStringBuilder str = new SpannableStringBuilder(messageEditText.getText());
        str.setSpan(new UnderlineSpan(), messageEditText.getSelectionStart(), messageEditText.getSelectionEnd(), 0);
        String finalStr = Html.toHtml(str);
        formattedMessage = finalStr;
        Log.e("finalstr", finalStr);
        messageEditText.setText(str);
    }

    /**
     * Stores str.toString(), which carries no markup, so after this call message_body is plain
     * text even if styles were applied earlier.
     */
    public void buttoncolor(View v) {
        SpannableStringBuilder str = new SpannableStringBuilder(messageEditText.getText());
        str.setSpan(new Color(), messageEditText.getSelectionStart(), messageEditText.getSelectionEnd(), 0);
        String finalStr = str.toString();
        formattedMessage = finalStr;
        Log.e("finalstr", finalStr);
        messageEditText.setText(str);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            selectedUri = intent.getData();


            // On API level 23 exactly the raw URI path is used; every other level goes through
            // UriPathResolver.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                filePathName = selectedUri.getPath();
            } else {
                filePathName = UriPathResolver.getPathFromUri(getApplicationContext(), selectedUri);

            }

            filePath = selectedUri.toString();
            Log.e("FileName", filePath);

            selectedFile = new File(filePath);
            attachmentText.setText("");

            if (filePath.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    Context context = getApplicationContext();
                    cursor = context.getContentResolver().query(selectedUri, null, null, null, null);
                    // Guards against a null cursor and an empty result; finally closes the cursor
                    // either way.
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", fileName);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (filePath.startsWith("file://")) {
                fileName = selectedFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", fileName);

            }


            // The text shown here decides the submit path; if fileName is still null, the field
            // shows empty and submit sends without an attachment.
            attachmentText.setText(fileName);

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Binds views, hides the form until a recipient is chosen, loads the API key and the sender
     * identity, then wires the style buttons, recipient spinner, attachment picker and submit
     * button. The identity read comes before the spinner adapter is chosen because the option list
     * and every later request body depend on userType, userId, schoolId and teacherId.
     */
    @SuppressLint({"ClickableViewAccessibility", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout; setting it later would leave the fields
        // null.
        setContentView(R.layout.activity_compose__notif_new);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Compose Notification");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        boldButton = findViewById(R.id.boldbtn);
        italicButton = findViewById(R.id.italicbtn);
        underlineButton = findViewById(R.id.underlinebtn);
        normalButton = findViewById(R.id.normalbtn);
        hideFontsButton = findViewById(R.id.hidebtn);
        fontStyleLayout = findViewById(R.id.fontsstyle);

        studentSearchView = findViewById(R.id.autoTextview);

        // Hidden until "Individual Parents" is chosen or a class's students arrive.
        studentSearchView.setVisibility(View.GONE);
        noteText = findViewById(R.id.note);
        recipientSpinner = findViewById(R.id.spinnercomp);
        subjectEditText = findViewById(R.id.tvtocompforsub);
        submitButton = findViewById(R.id.submitcomp);

        scrollView = findViewById(R.id.scroolview1);

        messageEditText = findViewById(R.id.etcompmes);


        // Stops the enclosing ScrollView from taking drags that start in the message box, so the
        // box can scroll its own text; returning false lets the EditText still handle the touch.
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        multiselectText = findViewById(R.id.multiselectSpinner);
        classSpinner = findViewById(R.id.spinnerclasses);
        attachmentText = findViewById(R.id.attachment);


        selectedRecycler = findViewById(R.id.recyclerView);
        recyclerContainer = findViewById(R.id.cv);


        // Assigned before any ClassAdapter2 is built, since every adapter receives this callback.
        itemRemovedListener = Compose_notif_new_act.this;

        preferences = getSharedPreferences("AppId", MODE_PRIVATE);
        // With no stored key, the string "user not defined" is what goes into parent_api_key.
        parent_api_key = preferences.getString("pkey", "user not defined");
        // Everything below the recipient spinner starts hidden; onItemSelected shows it once a
        // real option is chosen.
        noteText.setVisibility(View.GONE);
        messageEditText.setVisibility(View.GONE);
        fontStyleLayout.setVisibility(View.GONE);
        subjectEditText.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        attachmentText.setVisibility(View.GONE);
        networkChecker = new NetworkChecker(getApplicationContext());
        isOnline = networkChecker.isConnected();


        // Reads identity fields from the first row of SchoolUser. If the table is empty or
        // missing, the exception is only printed, userType stays "" and userId, schoolId and
        // teacherId stay null.
        try {
            // The database file sits under the app's own data directory; openOrCreateDatabase
            // creates an empty file if none exists, and the query then fails into the catch.
            db = getApplicationContext().getApplicationInfo().dataDir + "/databases/";
            db_file = db + userTableName;
            sql_create_database = SQLiteDatabase.openOrCreateDatabase(db_file, null);
            // Only the first row is read; with several rows the first returned row supplies the
            // identity.
            Cursor cursor = sql_create_database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            try {
                cursor.moveToFirst();

                userId = cursor.getString(cursor
                        .getColumnIndex("uid"));
                schoolId = cursor.getString(cursor
                        .getColumnIndex("school_id"));

                userType = cursor.getString(cursor
                        .getColumnIndex("utype"));
                teacherId = cursor.getString(cursor
                        .getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, so the database is not held while the screen is open.
            if (sql_create_database != null) {
                sql_create_database.close();
            }
        }

        Log.e("userType_compo", userType);

        // Each style button calls its method with the clicked view, which those methods do not
        // use.
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonBold(view);
            }
        });

        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonItalics(view);
            }
        });
        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonUnderline(view);
            }
        });
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonNoFormat(view);
            }
        });

        // Only hides the style row; formattedMessage and the message text are unchanged.
        hideFontsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyleLayout.setVisibility(View.GONE);
            }
        });


        ArrayAdapter<String> dataAdapter;

        // Define the available options
        if (userType.equals("2")) {
            dataAdapter = new ArrayAdapter<>(
                    getApplicationContext(),
                    R.layout.act,
                    R.id.ac_textView1,

                    limitedRecipientOptions
            );
        } else if (userType.equals("10")) {
            dataAdapter = new ArrayAdapter<>(
                    getApplicationContext(),
                    R.layout.act,
                    R.id.ac_textView1,

                    ownerRecipientOptions
            );
        } else {
            dataAdapter = new ArrayAdapter<>(
                    getApplicationContext(),
                    R.layout.act,
                    R.id.ac_textView1,

                    defaultRecipientOptions
            );
        }


// attaching data adapter to spinner
        recipientSpinner.setAdapter(dataAdapter);


        // Each choice shows the form, clears the subject (and, in most cases, the message), sets
        // contentType, and either stores a fixed recipient code or fetches names and installs a
        // click listener on multiselectText.
        recipientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String selectedItem = (String) recipientSpinner.getSelectedItem();
                // Position 0 is the placeholder in every list and hides the form again.
                if (selectedItem.equals("Select Recipient") || i == 0) {

                    messageEditText.setVisibility(View.GONE);
                    fontStyleLayout.setVisibility(View.GONE);
                    noteText.setVisibility(View.GONE);
                    classSpinner.setVisibility(View.GONE);
                    subjectEditText.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);

                    attachmentText.setVisibility(View.GONE);


                    multiselectText.setVisibility(View.GONE);
                    classSpinner.setVisibility(View.GONE);
                    return;
                }
                multiselectText.setVisibility(View.VISIBLE);


                noteText.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);

                // The style buttons appear only when BaseActivity2.notificationFontStyle is "1".
                if (BaseActivity2.notificationFontStyle.equals("1")) {

                    fontStyleLayout.setVisibility(View.VISIBLE);
                }


                subjectEditText.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);

                attachmentText.setVisibility(View.VISIBLE);
                // Matches on the label text, so the same case serves whichever option list is
                // attached.
                switch (selectedItem) {
                    case "All Parents":
                        studentSearchView.setVisibility(View.GONE);


                        classSpinner.setVisibility(View.GONE);

                        multiselectText.setVisibility(View.GONE);

                        // Send to pattern is 1-1 for notif
                        selectedSendTo.add(selectedItem);
                        selectedRecipientTypes.clear();
                        subjectEditText.setText("");
                        messageEditText.setText("");
                        // Use option index for content type
                        contentType = String.valueOf(i);
                        // Becomes sendto unchanged, e.g. "1-1".
                        selectedRecipientTypes.add("1-1");
                        selectedSendTo.toString();
                        Log.e("selectedItemName", selectedItem);
                        resetSelectionFlags();
                        break;

                    case "All Teachers":
                        studentSearchView.setVisibility(View.GONE);

                        classSpinner.setVisibility(View.GONE);
                        multiselectText.setVisibility(View.GONE);

                        // Send to pattern is 2-2 for notif
                        selectedSendTo.add(selectedItem);
                        selectedRecipientTypes.clear();
                        subjectEditText.setText("");
                        messageEditText.setText("");
                        // Use option index for content type
                        contentType = String.valueOf(i);
                        selectedRecipientTypes.add("2-2");
                        selectedSendTo.toString();
                        Log.e("selectedItemName", selectedItem);
                        resetSelectionFlags();
                        break;

                    case "All Employees":
                        studentSearchView.setVisibility(View.GONE);

                        classSpinner.setVisibility(View.GONE);

                        multiselectText.setVisibility(View.GONE);
                        selectedRecipientTypes.clear();

                        subjectEditText.setText("");
                        messageEditText.setText("");

                        // Send to pattern is 7-7 for notif
                        selectedSendTo.add(selectedItem);
                        // A fixed "7" rather than the spinner position.
                        contentType = "7";
                        selectedRecipientTypes.add("7-7");
                        Log.e("selectedItemName", selectedItem);
                        resetSelectionFlags();
                        break;

                    case "Admin":
                        studentSearchView.setVisibility(View.GONE);

                        classSpinner.setVisibility(View.GONE);

                        multiselectText.setVisibility(View.GONE);

                        // Send to pattern is 6-6 for notif
                        selectedRecipientTypes.clear();
                        subjectEditText.setText("");
                        messageEditText.setText("");
                        selectedSendTo.add(selectedItem);


                        // A fixed "6"; "Admin" appears at different positions in the option lists,
                        // so the position is not used.
                        contentType = "6";
                        selectedRecipientTypes.add("6-6");
                        Log.e("selectedItemName", selectedItem);
                        resetSelectionFlags();

                        break;
                    // contentType "3" makes submit call buildClassIds; fetchClasses runs in mode
                    // 0, which leaves classSpinner as it is.
                    case "Individual Classes":

                        studentSearchView.setVisibility(View.GONE);

                        classSpinner.setVisibility(View.GONE);
                        multiselectText.setEnabled(true);
                        multiselectText.setText("Select Classes");

                        subjectEditText.setText("");
                        messageEditText.setText("");
                        contentType = "3";
                        resetSelectionFlags();
                        // Connectivity is checked afresh here rather than through isOnline.
                        if (new NetworkChecker(getApplicationContext()).isConnected())
                            try {
                                JSONObject object = new JSONObject();
                                object.put("school_id", schoolId);
                                object.put("user_id", userId);
                                object.put("user_type", userType);
                                String url = getString(R.string.Link) + ApiEndpoints.classes;
                                fetchClasses(object, url, 0);
                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                        else {
                            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                        }


                        // The first tap after a reset opens callType "1" and clears the flag;
                        // later taps reopen with callType "2" and the ticks from last time.
                        multiselectText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (classDialogFlag.equals(false)) {

                                    selectedClasses = showClassSelector("2", "Select Classes", multiselectText, classNames, selectedClasses);
                                } else if (classDialogFlag.equals(true)) {
                                    classDialogFlag = false;


                                    selectedClasses = showClassSelector("1", "Select Classes", multiselectText, classNames, selectedClasses);

                                }
                            }


                        });

                        break;
                    // Clears studentIdMap, studentNames and the recipient code, fetches classes in
                    // mode 1 to fill classSpinner, and loads a class's students each time one is
                    // chosen there.
                    case "Individual Parents":

                        studentSearchView.setVisibility(View.VISIBLE);


                        classSpinner.setVisibility(View.VISIBLE);

                        multiselectText.setVisibility(View.VISIBLE);
                        multiselectText.setText("Select Students");
                        multiselectText.setEnabled(true);

                        selectedRecipientTypes.clear();
                        contentType = "4";
                        // Ids from earlier visits are dropped here, so buildStudentIds only finds
                        // students loaded or searched after this choice.
                        studentIdMap.clear();
                        studentNames.clear();
                        subjectEditText.setText("");
                        resetSelectionFlags();


                        Log.e("selectedItemName", selectedItem);
                        if (new NetworkChecker(getApplicationContext()).isConnected())
                            try {
                                JSONObject object = new JSONObject();
                                object.put("school_id", schoolId);
                                object.put("user_id", userId);
                                object.put("user_type", userType);
                                String url = getString(R.string.Link) + ApiEndpoints.classes;
                                fetchClasses(object, url, 1);
                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                        else {
                            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                        }
                        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            private String PLACE_HOLDER = "Select Class";

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (parent.getItemAtPosition(position).toString().equals(PLACE_HOLDER)) {
                                    Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
                                } else {

                                    String className_normal = parent.getItemAtPosition(position).toString();
                                    SharedPreferences spref = getApplicationContext().getSharedPreferences("class_details", Context.MODE_PRIVATE);
                                    // Ids come from the "class_details" preferences that
                                    // fetchClasses wrote, keyed by trimmed class name; an unknown
                                    // name gives "" as class_id.
                                    String class_id_string = spref.getString(className_normal, "");
                                    Log.d("ClassName&Id", className_normal + " " + class_id_string);

                                    try {

                                        JSONObject object = new JSONObject();
                                        String url = getString(R.string.Link) + ApiEndpoints.classWiseStudents;
                                        object.put("school_id", schoolId);
                                        object.put("class_id", class_id_string);
                                        Log.e("selectStudent_url", url);
                                        Log.e("selectStudent_Params", object.toString());
                                        fetchStudentsByClass(object, url);

                                    } catch (Exception ex) {


                                    }


                                    // The student dialog listener is installed only after a class
                                    // is chosen here, replacing whatever listener multiselectText
                                    // had.
                                    multiselectText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (studentDialogFlag.equals(false)) {

                                                selectedStudents = showStudentSelector("2", "Select Students", multiselectText, studentNames, selectedStudents);
                                            } else if (studentDialogFlag.equals(true)) {
                                                studentDialogFlag = false;


                                                selectedStudents = showStudentSelector("1", "Select Students", multiselectText, studentNames, selectedStudents);

                                            }
                                        }


                                    });
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    // Does not call resetSelectionFlags and leaves the search box as it was;
                    // fetchEmployees does its own reset, which keeps selectedEmployees. The
                    // request carries content_type "8".
                    case "Individual Employees":
                        classSpinner.setVisibility(View.GONE);
                        multiselectText.setVisibility(View.VISIBLE);
                        contentType = "8";
                        subjectEditText.setText("");
                        messageEditText.setText("");
                        // Without a connection only the toast shows, but the click listener below
                        // is still installed over whatever employeeNames holds.
                        if (new NetworkChecker(getApplicationContext()).isConnected())
                            try {
                                JSONObject object = new JSONObject();
                                object.put("school_id", schoolId);
                                object.put("content_type", contentType);
                                Log.e("indiEmpSending", object.toString());
                                String url = getString(R.string.Link) + ApiEndpoints.employees;
                                fetchEmployees(object, url);
                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                        else {
                            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                        }


                        multiselectText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (employeeDialogFlag.equals(false)) {

                                    selectedEmployees = showEmployeeSelector("2", "Select Employees", multiselectText, employeeNames, selectedEmployees);
                                } else if (employeeDialogFlag.equals(true)) {
                                    employeeDialogFlag = false;


                                    selectedEmployees = showEmployeeSelector("1", "Select Employees", multiselectText, employeeNames, selectedEmployees);

                                }
                            }


                        });


                        break;

                    // Sets contentType "5" so submit calls buildTeacherIds and sends the request
                    // body with content_type "5".
                    case "Individual Teachers":
                        studentSearchView.setVisibility(View.GONE);

                        classSpinner.setVisibility(View.GONE);
                        multiselectText.setVisibility(View.VISIBLE);
                        multiselectText.setEnabled(true);
                        multiselectText.setText("Select Teachers");


                        contentType = "5";
                        subjectEditText.setText("");
                        messageEditText.setText("");

                        // Runs here and again inside fetchTeachers, which also rebuilds
                        // checkedItems from teacherIdMap.
                        resetSelectionFlags();
                        if (new NetworkChecker(getApplicationContext()).isConnected()) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("school_id", schoolId);
                                object.put("content_type", contentType);
                                Log.e("indiTeachersSending", object.toString());
                                String url = getString(R.string.Link) + ApiEndpoints.teachers;
                                fetchTeachers(object, url);
                            } catch (Exception e) {

                                e.printStackTrace();

                            }

                        } else
                            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                        multiselectText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (teacherDialogFlag.equals(false)) {

                                    selectedTeachers = showTeacherSelector("2", "Select Teachers", multiselectText, teacherNames, selectedTeachers);
                                } else if (teacherDialogFlag.equals(true)) {
                                    teacherDialogFlag = false;


                                    selectedTeachers = showTeacherSelector("1", "Select Teachers", multiselectText, teacherNames, selectedTeachers);

                                }
                            }


                        });
                        break;


                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Opens the system chooser for any openable local file with request code 1, but only while
        // online and once BaseActivity2.checkAndRequestPermissions returns true.
        attachmentText.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (new NetworkChecker(getApplicationContext()).isConnected()) {

                            if (BaseActivity2.checkAndRequestPermissions(Compose_notif_new_act.this)) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("*/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);

                                // Asks providers for files already on the device.
                                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
                            } else {

                                requestStoragePermission();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

        // Requires a non-empty subject and message, then sends the base64 upload or the text-only
        // request depending on whether attachmentText shows a name.
        submitButton.setOnClickListener(new View.OnClickListener() {


            @Override

            public void onClick(View v) {
                // length() counts raw characters, so text made only of spaces passes this check.
                if (subjectEditText.length() == 0 || messageEditText.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Fields Should not be empty", Toast.LENGTH_LONG).show();
                    return;

                } else {
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        if (!attachmentText.getText().toString().isEmpty()) {
                            // With attachment: the file is sent base64-encoded
                            try {

                                // Same recipient-code parsing as
                                // sendNotificationWithoutAttachment: ["2-2"] becomes "[2-2]" and
                                // then "2-2".
                                String selectedSendToString = selectedRecipientTypes.toString();


                                selectedSendToString = selectedSendToString.replaceAll(", ", ",");


                                int open = selectedSendToString.indexOf("[");
                                int close = selectedSendToString.lastIndexOf("]");


                                String recipientsF = "", recipients;


                                // The "failed" marker stops the upload with a toast; otherwise the
                                // trailing comma is cut.
                                if (contentType.equals("3")) {
                                    recipients = buildClassIds();
                                    if (!recipients.equals("failed")) {
                                        recipientsF = recipients.substring(0, recipients.length() - 1);

                                    } else {

                                        Toast.makeText(Compose_notif_new_act.this, "please select classes", Toast.LENGTH_SHORT).show();
                                        return;

                                    }

                                } else if (contentType.equals("4")) {

                                    // Cutting one character drops the trailing comma; the leading
                                    // space from buildStudentIds stays in sendto.
                                    recipients = buildStudentIds();

                                    recipientsF = recipients.substring(0, recipients.length() - 1);

                                } else if (contentType.equals("5")) {

                                    recipients = buildTeacherIds();

                                    recipientsF = recipients.substring(0, recipients.length() - 1);

                                } else if (contentType.equals("8")) {

                                    recipients = buildEmployeeIds();

                                    recipientsF = recipients.substring(0, recipients.length() - 1);

                                } else {
                                    recipientsF = selectedSendToString.substring(open + 1, close);
                                }

                                String type, myrole_id;


                                // Same identity mapping as the text-only path: userType "10" sends
                                // user_type "5" with role_id uid, others send userType for both.
                                if (userType.equals("10")) {
                                    type = "5";
                                    myrole_id = userId;
                                } else {
                                    type = userType;
                                    myrole_id = userType;
                                }


                                // teacherId is the sender only for userType "10"; everyone else
                                // sends as uid.
                                String senderId = userType.equals("10") ? teacherId : userId;

                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("user_type", type);
                                jsonObject.put("role_id", myrole_id);
                                jsonObject.put("sender_id", senderId);
                                jsonObject.put("parent_api_key", parent_api_key);
                                jsonObject.put("subject", subjectEditText.getText().toString());
                                jsonObject.put("message_body", TextUtils.isEmpty(formattedMessage) ? messageEditText.getText().toString() : formattedMessage);

                                // The whole file travels base64-encoded inside the JSON body. An
                                // encoding failure sends nothing.
                                String files = encodeFileToBase64(selectedUri);
                                if (files.isEmpty()) {
                                    Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                jsonObject.put("files", files);


                                // Chosen by substring tests in this order, so the first match
                                // wins: "photo.jpeg" sends ".jpg", "notes.pptx" contains ".ppt"
                                // and sends ".ppt", "data.xlsx" sends ".xls", "clip.mpeg" and
                                // "clip.avi" send ".mp4", "song.wav" sends ".mp3".
                                if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg")) {
                                    jsonObject.put("file_ext", ".jpg");
                                } else if (fileName.toString().contains(".png")) {
                                    jsonObject.put("file_ext", ".png");
                                } else if (fileName.toString().contains(".pdf")) {
                                    jsonObject.put("file_ext", ".pdf");
                                } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                                    jsonObject.put("file_ext", ".ppt");
                                } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                                    jsonObject.put("file_ext", ".xls");
                                } else if (fileName.toString().contains(".zip")) {
                                    jsonObject.put("file_ext", ".zip");
                                } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") || fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                                    jsonObject.put("file_ext", ".mp4");
                                } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
                                    jsonObject.put("file_ext", ".mp3");
                                } else {
                                    // A name matching none of the tests, e.g. "notes.docx", is
                                    // sent whole as file_ext.
                                    jsonObject.put("file_ext", fileName);
                                }


                                jsonObject.put("sendto", recipientsF);

                                // The base64 endpoint receives the same fields as the text-only
                                // one plus files and file_ext.
                                final String url = getString(R.string.Link) + ApiEndpoints.composeNotificationsLatestBase64;
                                Log.e("AfileJson", url + "  " + jsonObject.toString().replace(parent_api_key, "***"));
                                // Reply handling: a "success" status shows the success dialog, any
                                // other status or a JSONException shows the failure dialog.
                                new JsonRequestSilentTask(Compose_notif_new_act.this, jsonObject, url, new ResponseListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(response);

                                            Log.e("filresult", url + "  " + response);

                                            String status = jsonObject1.getString("status");


                                            if (status.equals("success")) {
                                                showSuccessDialog();
                                            } else {
                                                showFailureDialog();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            showFailureDialog();
                                        }
                                    }
                                }).execute();

                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }
                        }
                        /* without attachment */
                        else {
                            // Also used when the chooser was never opened or gave no display name,
                            // since attachmentText is then empty.
                            sendNotificationWithoutAttachment();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }

                }
            }

        });

    }


    /**
     * Up in the action bar behaves like Back; the call still falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only request code 1, the code of the storage request, gets feedback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1, the storage request's, gets feedback. Other codes are passed to
            // super and nothing else happens.
            case 1: {
                // An empty grantResults array counts as a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }

    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1 and returns all
     * bytes; the caller owns and closes the stream. Memory use grows with the file, and the base64
     * text built from it is about a third larger again.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Only the first len bytes of each read are written, so a short final read adds no stale
        // bytes.
        byte[] buffer = new byte[1024];
        int len;

        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }

        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Posts the class request silently. On a "success" reply with a non-zero count it replaces
     * classNames and adds each trimmed class_name to classIdMap, positionMap and the
     * "class_details" preferences; mode 1 also sets classSpinner's adapter. The reset at the start
     * runs before the request, clearing picks and setting all flags to true.
     */
    public void fetchClasses(final JSONObject jsonObject, final String url, final int mode) {

        resetCheckedItems(classIdMap);
        new JsonRequestSilentTask(Compose_notif_new_act.this, jsonObject, url, new ResponseListener() {
            String DEFAULT_ALL_CLASS_ID = "0";

            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("IndividualDataResponse", jsonObject.toString());
                        int count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");

                        if (status.equals("success")) {
                            if (count == 0) {

                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                // A new list each time, so earlier references to the old
                                // classNames list keep the old names.
                                classNames = new ArrayList<>();
                                classNames.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("classes");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInner = jsonArray.getJSONObject(i);
                                    String className = jsonInner.getString("class_name");
                                    String classId = jsonInner.getString("class_id");


                                    classIdMap.put(className.trim(), classId);
                                    positionMap.put(className.trim(), i);
                                    classNames.add(className.trim());

                                    // commit() writes each entry synchronously; the class spinner
                                    // in the "Individual Parents" case reads these entries back by
                                    // class name.
                                    SharedPreferences spref = getApplicationContext().getSharedPreferences("class_details", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor myeditor = spref.edit();
                                    myeditor.putString(className.trim(), classId);
                                    myeditor.commit();


                                }
                                // Mode 1 also fills the class spinner
                                if (mode == 1) {
                                    // classSpinner shows the same classNames list object that the
                                    // class dialog uses; mode 0 leaves the spinner unchanged.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    classSpinner.setAdapter(adapter);
                                }

                            }

                        }

                    } catch (Exception exception) {
                        Log.e("exception", exception.toString());
                        exception.printStackTrace();
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }


}
