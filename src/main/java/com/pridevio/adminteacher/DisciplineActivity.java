/*
 * Lets a user file a discipline report against students, a teacher or a staff member, with an
 * issue type, date, time, description and optional photos, and posts it as JSON to the server. The
 * screens run in a fixed chain: the Report For spinner sets reportTargetType and loads issue types
 * through loadDisciplines; the issue spinner's listener then loads classes, teachers or staff into
 * the shared targetSpinner; for students, picking a class loads names for a multi-choice dialog.
 * Photos come from a chooser on API 33 and up, or from the Pix picker below that, and are
 * collected upright in photos. The submit handler checks the fields in order, encodes the photos
 * as Base64 JPEG and hands the request to submitDiscipline, whose reply decides which screen comes
 * next.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.fxn.pix.Pix;

import config.ApiEndpoints;

import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fxn.pix.Options;

/**
 * Lint's Range check flags Cursor.getString(getColumnIndex(...)) because getColumnIndex may return
 * -1; this annotation covers the cursor reads on the local SchoolUser table in onCreate.
 */
@SuppressLint("Range")
public class DisciplineActivity extends BaseActivity2 {

    TextView timeView;
    TextView dateView, studentsLabel;
    String selectedDate;
    EditText descriptionField;
    Button submitButton;
    Calendar calendar;
    /**
     * month is kept 1-based (Calendar.MONTH plus one), so showDatePicker passes month - 1 back to
     * the dialog; hour and minute seed the time picker and are replaced by each time the user
     * sets.
     */
    private int year, month, day, hour, minute;
    Spinner disciplineTypeSpinner, reportForSpinner, targetSpinner, studentSpinner;
    String today;
    /**
     * selectedStaffId is first filled from teacher_id in the local SchoolUser table and is sent as
     * user_id when classes are loaded for uid "3"; the staff spinner later overwrites it with the
     * chosen staff id, or with null when its placeholder is picked.
     */
    String userType, dbSchoolId, dbUid, dbUserType, userId, schoolId, selectedClassId, selectedStudentName, selectedStudentId, selectedStaffId, selectedTeacherId;
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    /**
     * One ticked flag per name in the student dialog. Mode "1" of showStudentSelectionDialog
     * rebuilds it from the selected names and mode "2" reuses it as it stands, so both dialogs
     * open with the same ticks.
     */
    boolean[] selectedStudentFlags;
    Bitmap photo;
    /**
     * Holds "student", "teacher" or "staff". The Report For listener assigns it before calling
     * loadDisciplines, and the issue spinner's listener reads it to decide which list goes into
     * targetSpinner.
     */
    String reportTargetType;

    /**
     * Maps each class name shown in targetSpinner to its class_id; loadClasses clears and refills
     * it, and the class listener looks the chosen name up here to get selectedClassId.
     */
    HashMap<String, String> classIdMap = new HashMap<>();
    List<String> classNames = new ArrayList<>();
    /**
     * Maps each trimmed student first name to its student_id. Names are the keys, so two students
     * with the same first name share one entry and the later one wins; the submit handler turns
     * the chosen names back into ids through this map.
     */
    HashMap<String, String> studentIdMap = new HashMap<>();
    final List<String> issueTitles = new ArrayList<>();
    List<String> studentNames = new ArrayList<>();

    HashMap<String, String> teacherIdMap = new HashMap<>();
    List<String> teacherNames = new ArrayList<>();

    HashMap<String, String> staffIdMap = new HashMap<>();
    /**
     * Both maps are keyed by the exact label shown in the issue spinner, which for students
     * includes the fine, as in "Late(Rs.50)"; the issue listener reads the id and fine for the
     * chosen label from them.
     */
    HashMap<String, String> issueIdMap = new HashMap<>();
    HashMap<String, String> issueFineMap = new HashMap<>();
    List<String> staffNames = new ArrayList<>();
    List<String> issueTitleList = new ArrayList<>();
    /**
     * Starts equal to the "Select issue" placeholder, which the submit checks reject, so a report
     * cannot be sent until a real issue has been chosen.
     */
    String disciplineType = "Select issue";
    String fineAmount;
    String disciplineId;
    /**
     * reportForCode is "1" for a student, "2" for a teacher and "3" for staff; it is sent as
     * report_for and picks which id field the submit handler adds.
     */
    String reportForCode;
    String reportForLabel;
    CircularImageView picView;
    ActivityResultLauncher<Intent> pictureLauncher;
    Boolean photoChanged = false;
    ImageView editPicView;
    /**
     * Every picked or captured bitmap is appended here and all of them are sent on submit. The
     * preview shows photos.get(0), so later picks add to the upload without changing the picture
     * on screen.
     */
    ArrayList<Bitmap> photos = new ArrayList<>();
    String studentFlag = "";
    String staffFlag = "";
    String teacherFlag = "";
    List<String> reportForOptions;
    /**
     * Stays 0: each file picked through Pix is turned by its own EXIF orientation as it is added.
     */
    private int photoOrientation = 0;
    JSONArray jsonBuffer = new JSONArray();
    ArrayList<String> selectedStudentNames;
    /**
     * Toggle for the student label: true means the next tap opens the dialog in mode "1", false
     * means mode "2". loadStudents sets it back to true for each newly loaded class.
     */
    Boolean studentsListExpanded = true;
    /**
     * Student names in the order the server sent them; this is the list the multi-choice dialog
     * shows, while studentNames feeds the hidden spinner in reversed order.
     */
    ArrayList<String> studentNameList = new ArrayList<>();
    RelativeLayout rootLayout;
    SQLiteDatabase database;
    /**
     * Empty until onCreate sets it to the app's data directory plus "/databases/"; databaseName is
     * joined to it to open the local SchoolUser database.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    String moduleId;
    private ActionBar actionBar;

    @Override
    public void onBackPressed() {
        // Closes this screen with finish; the toolbar Up arrow reaches the same call through
        // onOptionsItemSelected.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline);
        selectedStudentNames = new ArrayList<>();
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Discipline");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // The launcher is registered here, during onCreate, because registerForActivityResult may
        // not be called once the activity has reached the STARTED state.
        registerPictureLauncher();
        disciplineTypeSpinner = findViewById(R.id.dis_type);
        studentsLabel = findViewById(R.id.tv_students);
        reportForSpinner = findViewById(R.id.report_for);
        targetSpinner = findViewById(R.id.class_name);
        studentSpinner = findViewById(R.id.std_name);
        timeView = findViewById(R.id.in_time);
        dateView = findViewById(R.id.in_date);
        descriptionField = findViewById(R.id.desc);
        submitButton = findViewById(R.id.submit);
        rootLayout = findViewById(R.id.rl);
        picView = findViewById(R.id.pic);
        editPicView = findViewById(R.id.edit_pic);

        Cursor c = null;
        try {
            // Reads only the first row of SchoolUser. Any failure, such as a missing table, or an
            // empty cursor where getString throws after moveToFirst returns false, is printed and
            // leaves the db fields as they were; finally closes the cursor and database in every
            // case.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            c = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            if (c != null) {
                c.moveToFirst();
                dbSchoolId = c.getString(c.getColumnIndex("school_id"));
                dbUid = c.getString(c.getColumnIndex("uid"));
                dbUserType = c.getString(c.getColumnIndex("utype"));
                selectedStaffId = c.getString(c.getColumnIndex("teacher_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
            if (database != null) database.close();
        }
        reportForOptions = new ArrayList<>();
        final Intent intent = getIntent();
        moduleId = intent.getStringExtra("module_id");
        // The extras hold the strings "true" or "false". Student and Staff choose the branch and
        // Teacher adds its option inside it: Student "true", Staff "false", Teacher "true" gives
        // Report For, Student, Teacher. With both Student and Staff "false" no branch runs and the
        // list stays empty. Without the extras all four options appear.
        if (intent.hasExtra("Student")) {
            studentFlag = intent.getStringExtra("Student");
            staffFlag = intent.getStringExtra("Staff");
            teacherFlag = intent.getStringExtra("Teacher");
            if (studentFlag.equals("true") && staffFlag.equals("true")) {
                reportForOptions.clear();
                reportForOptions.add("Report For");
                reportForOptions.add("Student");
                if (teacherFlag.equals("true")) {
                    reportForOptions.add("Teacher");
                }
                reportForOptions.add("Staff");
            } else if (studentFlag.equals("true") && staffFlag.equals("false")) {
                reportForOptions.clear();
                reportForOptions.add("Report For");
                reportForOptions.add("Student");
                if (teacherFlag.equals("true")) {
                    reportForOptions.add("Teacher");
                }
            } else if (studentFlag.equals("false") && staffFlag.equals("true")) {
                reportForOptions.clear();
                reportForOptions.add("Report For");
                if (teacherFlag.equals("true")) {
                    reportForOptions.add("Teacher");
                }
                reportForOptions.add("Staff");
            }
        } else {
            reportForOptions.clear();
            reportForOptions.add("Report For");
            reportForOptions.add("Student");
            reportForOptions.add("Teacher");
            // The Report For listener handles "Other Staff Members" in the same case as "Staff",
            // so both lead to the staff flow with reportForCode "3".
            reportForOptions.add("Other Staff Members");
        }
        final ArrayAdapter<String> reportForAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, reportForOptions);
        reportForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportForSpinner.setAdapter(reportForAdapter);
        // school_id and User_id from these preferences are what the server requests send; userType
        // also chooses the home screen after a reply in submitDiscipline.
        final SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        // For user type "2" the Report For spinner is hidden, so the user cannot choose a report
        // target on this screen.
        if (sharedPreferences.getString("userType", "").equals("2")) {
            reportForSpinner.setVisibility(View.GONE);
        } else {
            reportForSpinner.setVisibility(View.VISIBLE);
        }
        // Locale.US keeps the digits and the AM/PM marker in a fixed form; the date text is sent
        // unchanged as date on submit, so the dd/MM/yyyy pattern here must match what
        // showDatePicker writes.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        today = dateFormat.format(new Date());
        dateView.setText(today);
        // "hh:mm aaa" gives 12-hour time with a marker, for example 13:05 is shown as "01:05 PM";
        // this text is sent as time on submit.
        timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.US);
        timeView.setText(timeFormat.format(new Date()));
        Log.e("CurrentTime", dateView + "" + timeView);
        // These seed the date and time dialogs with the current moment until the user picks
        // something else.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minute = Calendar.getInstance().get(Calendar.MINUTE);
        // Placeholders shown before any list is loaded; each loader clears its list and adds its
        // own placeholder at the top.
        classNames.add("Select Class");
        staffNames.add("Select Staff");
        teacherNames.add("Select Teacher");
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        rootLayout.setVisibility(View.VISIBLE);

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the preview behaves the same as tapping the edit icon.
                editPicView.callOnClick();
            }
        });
        editPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasStoragePermission returning 0 means PERMISSION_GRANTED. On API 33 and up the
                // chooser from buildImagePickerIntent is used. Below that the Pix picker is used,
                // and its paths are read with Pix.IMAGE_RESULTS in onActivityResult under request code 100.
                if (hasCameraPermission()) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchCamera();
                    } else {
                        launchPixPicker();
                    }

                } else {
                    requestStoragePermission();
                }
            }
        });

        // Fires whenever an issue is chosen, including the first item the spinner reports once
        // loadDisciplines sets a new adapter. Each time it empties the target lists and reloads
        // classes, teachers or staff for reportTargetType, then attaches the matching
        // targetSpinner listener. reportTargetType is set by then, because loadDisciplines is only
        // called from the Report For listener after it assigns that field.
        disciplineTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("selectedposition", String.valueOf(position));
                classNames.clear();
                studentNames.clear();
                staffNames.clear();
                teacherNames.clear();
                // ArrayAdapter wraps the list it was given, so after the clears above this notify
                // empties the visible target spinner until the new load replaces its adapter.
                if (targetSpinner.getAdapter() != null) ((ArrayAdapter<?>) targetSpinner.getAdapter()).notifyDataSetChanged();
                disciplineType = adapterView.getItemAtPosition(position).toString();
                if (reportTargetType.equals("teacher")) {
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("content_type", "5");
                            Log.e("indiTeachersSending", jsonObject.toString());
                            String teacher_URL = getString(R.string.Link) + ApiEndpoints.teachers;
                            loadTeachers(jsonObject, teacher_URL);
                            // The listener is attached right after the request starts, so it is in
                            // place before the reply sets the teacher adapter; the "Select
                            // Teacher" placeholder clears selectedTeacherId.
                            targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (adapterView.getItemAtPosition(i).toString().equals("Select Teacher")) {
                                        selectedTeacherId = null;
                                    } else {
                                        String selected_teacher = targetSpinner.getSelectedItem().toString();
                                        selectedTeacherId = teacherIdMap.get(selected_teacher);
                                        Log.e("selected_teacher", selected_teacher + "" + selectedTeacherId);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } else if (reportTargetType.equals("staff")) {
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("content_type", "8");
                            Log.e("indiEmpSending", jsonObject.toString());
                            String staff_URL = getString(R.string.Link) + "getStaff.php";
                            loadStaff(jsonObject, staff_URL);
                            // Picking "Select Staff" sets selectedStaffId to null, which the
                            // submit check for reportForCode "3" rejects; any other name is looked
                            // up in staffIdMap.
                            targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (adapterView.getItemAtPosition(i).toString().equals("Select Staff")) {
                                        selectedStaffId = null;
                                    } else {
                                        String selected_employee = targetSpinner.getSelectedItem().toString();
                                        selectedStaffId = staffIdMap.get(selected_employee);
                                        Log.e("selected_employee", selected_employee + "" + selectedStaffId);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } else if (reportTargetType.equals("student")) {
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            // When the local uid is "3", the teacher_id read from SchoolUser is
                            // sent as user_id; otherwise the User_id from preferences is used.
                            jsonObject.put("user_id", "3".equals(dbUid) ? selectedStaffId : userId);
                            jsonObject.put("user_type", userType);
                            // role_id is added only for local user types "10" and "2": type "2"
                            // sends the literal "2", type "10" sends the local uid.
                            if ("10".equals(dbUserType) || "2".equals(dbUserType)) {
                                if ("2".equals(dbUserType)) {
                                    jsonObject.put("role_id", "2");
                                } else {
                                    jsonObject.put("role_id", dbUid);
                                }
                            }
                            Log.e("Classes_jsonData", jsonObject.toString());
                            String getClasses_URL = getString(R.string.Link) + ApiEndpoints.classes;
                            loadClasses(jsonObject, getClasses_URL);
                            targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                // Matches the lowercase placeholder that loadClasses puts first,
                                // so picking that placeholder clears selectedClassId instead of
                                // loading students.
                                String selectClass = "Select class";

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (adapterView.getItemAtPosition(i).toString().equals(selectClass)) {
                                        selectedClassId = null;
                                    } else {
                                        String selected_class = adapterView.getItemAtPosition(i).toString();
                                        // Choosing a class empties the old names, looks up its id
                                        // and requests its students; the label becomes the student
                                        // picker and the spinner is kept hidden.
                                        studentNames.clear();
                                        selectedClassId = classIdMap.get(selected_class);
                                        Log.d("ClassName&Id", selected_class + " " + selectedClassId);
                                        try {
                                            JSONObject params = new JSONObject();
                                            String url = getString(R.string.Link) + ApiEndpoints.classWiseStudents;
                                            params.put("school_id", schoolId);
                                            params.put("class_id", selectedClassId);
                                            Log.e("selectStudent_Params", url + params.toString());
                                            loadStudents(params, url);
                                            studentsLabel.setVisibility(View.VISIBLE);
                                            studentSpinner.setVisibility(View.GONE);
                                            // Taps alternate between dialog mode "1", which starts
                                            // a fresh flag array ticked from the selected names, and
                                            // mode "2", which reuses the previous flags. loadStudents
                                            // sets the toggle back to true, so the first tap after
                                            // loading a class always uses mode "1".
                                            studentsLabel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (studentsListExpanded.equals(false)) {
                                                        studentsListExpanded = true;
                                                        selectedStudentNames = showStudentSelectionDialog("2", studentsLabel, studentNameList, selectedStudentNames);
                                                    } else {
                                                        if (studentsListExpanded.equals(true)) {
                                                            studentsListExpanded = false;
                                                            selectedStudentNames = showStudentSelectionDialog("1", studentsLabel, studentNameList, selectedStudentNames);
                                                        }
                                                    }
                                                }
                                            });

                                            // Looks the chosen name up in studentIdMap; a name
                                            // missing from the map, such as the "Select Student"
                                            // placeholder, leaves selectedStudentId null.
                                            studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    if (adapterView.getItemAtPosition(i).toString().equals(selectClass)) {
                                                        selectedStudentId = null;
                                                    } else {
                                                        selectedStudentName = studentSpinner.getSelectedItem().toString();
                                                        selectedStudentId = studentIdMap.get(selectedStudentName);

                                                        Log.e("selected_student", selectedStudentName + selectedStudentId);
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }


                // Position 0 is the "Select issue" placeholder, so id and fine are emptied.
                // Otherwise both come from the full label: for a student issue "Late(Rs.50)" the
                // fine is "50" and the id is that issue's discipline_id.
                if (position == 0) {
                    fineAmount = "";
                    disciplineId = "";
                } else {
                    disciplineId = issueIdMap.get(adapterView.getItemAtPosition(position).toString());
                    fineAmount = issueFineMap.get(adapterView.getItemAtPosition(position).toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        reportForSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each choice sets reportTargetType and reportForCode and starts the issue load;
                // the issue spinner's listener then loads the matching target list.
                reportForLabel = adapterView.getItemAtPosition(position).toString();
                switch (reportForLabel) {
                    case "Report For":
                        reportForLabel = adapterView.getItemAtPosition(position).toString();
                        Log.e("Report_for", adapterView.getItemAtPosition(position).toString());
                        studentSpinner.setVisibility(View.GONE);
                        break;
                    case "Student":
                        reportForLabel = adapterView.getItemAtPosition(position).toString();
                        Log.e("Report_for", adapterView.getItemAtPosition(position).toString());
                        studentSpinner.setVisibility(View.VISIBLE);
                        // Students are chosen through the label's multi-choice dialog, so the
                        // label is shown and the single-student spinner hidden again right after
                        // being made visible.
                        reportTargetType = "student";
                        reportForCode = "1";
                        studentsLabel.setVisibility(View.VISIBLE);
                        studentSpinner.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("school_id", schoolId);
                            String disciplineType_URL = getString(R.string.Link) + ApiEndpoints.disciplineTypeName;
                            // Student issues come from disciplineTypeName and carry their fine in
                            // the label; teacher and staff issues share the
                            // disciplineTypeNameOfTeachersStaff endpoint.
                            loadDisciplines(jsonObject, disciplineType_URL, reportTargetType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "Teacher":
                        reportTargetType = "teacher";
                        studentsLabel.setVisibility(View.GONE);
                        JSONObject jsonTea = new JSONObject();
                        try {
                            jsonTea.put("school_id", schoolId);
                            String disciplineType_URL = getString(R.string.Link) + ApiEndpoints.disciplineTypeNameOfTeachersStaff;
                            loadDisciplines(jsonTea, disciplineType_URL, reportTargetType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        studentSpinner.setVisibility(View.GONE);
                        reportForLabel = (adapterView.getItemAtPosition(position).toString());
                        reportForCode = "2";
                        Log.e("Report_for", adapterView.getItemAtPosition(position).toString());
                        break;
                    case "Staff":
                    case "Other Staff Members":
                        // The literal "staff" passed to loadDisciplines goes to the non-student
                        // branch there, so staff issue labels are plain titles.
                        reportTargetType = "staff";
                        studentsLabel.setVisibility(View.GONE);
                        JSONObject jsonEmp = new JSONObject();
                        try {
                            jsonEmp.put("school_id", schoolId);
                            String disciplineType_URL = getString(R.string.Link) + ApiEndpoints.disciplineTypeNameOfTeachersStaff;
                            loadDisciplines(jsonEmp, disciplineType_URL, "staff");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        studentSpinner.setVisibility(View.GONE);
                        reportForLabel = adapterView.getItemAtPosition(position).toString();
                        reportForCode = "3";
                        Log.e("Report_for", adapterView.getItemAtPosition(position).toString());
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Validates the form before anything is sent; only a complete form builds the JSON request
        // and calls submitDiscipline.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast message;

                // Checks run in order and the first that fails supplies the toast: network, issue,
                // Report For, date, time, then the target of the chosen report type.
                if (!new NetworkChecker(getApplicationContext()).isConnected()) {
                    message = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                } else if (disciplineType.equals("Select issue")) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Discipline Type", Toast.LENGTH_SHORT);
                } else if (reportForLabel.equals("Report For")) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Report For", Toast.LENGTH_SHORT);
                } else if (dateView.getText().toString().equals("")) {
                    message = Toast.makeText(getApplicationContext(), " Please Select Date", Toast.LENGTH_SHORT);
                } else if (timeView.getText().toString().equals("")) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Time", Toast.LENGTH_SHORT);
                } else if (reportForCode == "2" && selectedTeacherId == null) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Teacher", Toast.LENGTH_SHORT);
                } else if (reportForCode == "3" && selectedStaffId == null) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Staff", Toast.LENGTH_SHORT);
                } else if (reportForCode == "1" && (selectedClassId == null && selectedStudentId == null)) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Both Class and Student", Toast.LENGTH_SHORT);
                } else if (reportForCode == "1" && (selectedClassId == null)) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT);
                } else if (reportForCode == "1" && (studentsLabel.getText().toString().equals("") || studentsLabel.getText().toString().equals("Select Students") || studentsLabel.getText().toString().equals("[]"))) {
                    message = Toast.makeText(getApplicationContext(), "Please Select Student", Toast.LENGTH_SHORT);
                } else {
                    try {
                        // Collects one Base64 JPEG string per photo, in the order the photos were
                        // added.
                        ArrayList<String> camera = new ArrayList<>();
                        camera.clear();
                        // each photo is rotated by its EXIF orientation before it is encoded
                        for (int i = 0; i < photos.size(); i++) {
                            // Every photo is turned upright as it is added, so photoOrientation
                            // stays 0 and the bitmap is encoded as it is. EXIF codes 6, 3 and 8
                            // would rotate by 90, 180 and 270 degrees.
                            camera.add((photoOrientation == 6) ? bitmapToBase64(rotateBitmap(photos.get(i), 90)) : (photoOrientation == 3) ? bitmapToBase64(rotateBitmap(photos.get(i), 180)) : (photoOrientation == 8 ? bitmapToBase64(rotateBitmap(photos.get(i), 270)) : bitmapToBase64(photos.get(i))));
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);
                        jsonObject.put("discipline_type", disciplineId);
                        jsonObject.put("fine", fineAmount);
                        jsonObject.put("report_for", reportForCode);
                        jsonObject.put("created_by", userId);
                        jsonObject.put("date", dateView.getText().toString());
                        jsonObject.put("time", timeView.getText().toString());
                        jsonObject.put("description", descriptionField.getText().toString());
                        // List.toString joins with ", " inside brackets; removing the brackets and
                        // spaces leaves a comma list, for example "[abc, def]" becomes "abc,def".
                        // NO_WRAP Base64 holds no spaces, commas or brackets, so the strings
                        // themselves stay intact.
                        jsonObject.put("camera", camera.toString().replace("[", "").replace("]", "").replace(" ", ""));
                        // For students, the ids are rebuilt from the label text rather than from
                        // selectedStudentNames.
                        if (reportForCode == "1") {
                            jsonObject.put("class_id", selectedClassId);
                            StringBuilder stringBuilder = new StringBuilder();
                            String studentNames = studentsLabel.getText().toString();
                            studentNames = studentNames.replace("[", "");
                            studentNames = studentNames.replace("]", "");
                            // "[Ann, Bob]" becomes "Ann, Bob", splits into "Ann" and " Bob", and
                            // each part is trimmed to match the trimmed keys loadStudents stored.
                            String selectedNames[] = studentNames.split(",");
                            for (int i = 0; i < selectedNames.length; i++) {
                                selectedNames[i] = selectedNames[i].trim();
                                // Each id is followed by a comma, so two students with ids 12 and
                                // 15 give "12,15,"; a name missing from the map contributes the
                                // text null.
                                stringBuilder.append(studentIdMap.get(selectedNames[i]));
                                stringBuilder.append(",");
                            }
                            Log.e("SelectedStd_Ids", stringBuilder.toString());
                            String stdIdsStr = stringBuilder.toString();
                            // The last comma is cut off, so "12,15," is sent as "12,15". When the
                            // builder is exactly "null," no student_id is put, a toast is shown
                            // and the request is still sent.
                            if (!stringBuilder.toString().equals("null,")) {
                                jsonObject.put("student_id", stdIdsStr.substring(0, stdIdsStr.length() - 1));
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Select Student..", Toast.LENGTH_SHORT).show();
                            }
                        } else if (reportForCode == "2") {
                            jsonObject.put("teacher_id", selectedTeacherId);
                        } else if (reportForCode == "3") {
                            jsonObject.put("staff_id", selectedStaffId);
                        }
                        Log.e("DisciplinaryJson", jsonObject.toString());
                        String URL = getString(R.string.Link) + ApiEndpoints.createDisciplinaryIssue;
                        // The request goes out on JsonRequestSilentTask and the reply is handled
                        // in submitDiscipline's listener.
                        submitDiscipline(jsonObject, URL);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Returning here skips the message.show below, which only runs when one of the
                    // checks failed.
                    return;
                }
                // message is set in every failing branch above, so it is never unassigned at this
                // point.
                message.show();
            }
        });
    }

    // if user selected submit button then uploads discipline info
    private void submitDiscipline(JSONObject params, String url) {
        // Reads the integer success from the reply: 1 shows the success popup, 3 shows a toast or
        // the failure popup depending on err_msg, and any other value shows a toast. Neither popup
        // can be cancelled; each has two buttons that open another screen.
        new JsonRequestSilentTask(DisciplineActivity.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("CreateDisciplineRespone", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Dialog dialog;
                    // getInt throws JSONException when success is missing or not a number, which
                    // lands in the catch below.
                    switch (jsonObject.getInt("success")) {
                        case 1: {
                            dialog = new Dialog(DisciplineActivity.this);
                            dialog.setContentView(R.layout.custom_popup);
                            dialog.setCancelable(false);
                            final TextView textView;
                            final Button ok;
                            final Button cancel;
                            textView = (TextView) dialog.findViewById(R.id.text);
                            ok = (Button) dialog.findViewById(R.id.button1);
                            cancel = (Button) dialog.findViewById(R.id.button2);
                            textView.setText("Discipline has been created successfully!");
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent;
                                    // Routes to the home screen by user type: "10" or "2" to
                                    // GridActivity_employee, "1" or "13" to GridActivity, any
                                    // other value to SplashActivity.
                                    if (userType.equals("10") || userType.equals("2")) {
                                        intent = new Intent(DisciplineActivity.this, GridActivity_employee.class);
                                    } else if (userType.equals("1") || userType.equals("13")) {
                                        intent = new Intent(getApplicationContext(), GridActivity.class);
                                    } else {
                                        intent = new Intent(DisciplineActivity.this, SplashActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The second button opens the discipline list with the same
                                    // module_id; CLEAR_TASK with NEW_TASK clears the existing task
                                    // so back does not return to this form.
                                    Intent intent = new Intent(DisciplineActivity.this, ViewDisciplineAct.class);
                                    intent.putExtra("module_id", moduleId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                            break;
                        }
                        case 3:
                            String err_msg = jsonObject.getString("err_msg");
                            // err_msg is matched by substring in a fixed order, so a message
                            // naming both class and staff shows the class toast; these cases
                            // return before any popup is built.
                            if (err_msg.contains("class")) {
                                Toast.makeText(DisciplineActivity.this, "Please Select both Class and Student", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (err_msg.contains("teacher")) {
                                Toast.makeText(DisciplineActivity.this, "Please Select Teacher", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (err_msg.contains("staff")) {
                                Toast.makeText(DisciplineActivity.this, "Please Select Staff", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // Any other err_msg shows the failure popup; its second button
                                // restarts this screen in a cleared task, giving an empty form.
                                dialog = new Dialog(DisciplineActivity.this);
                                dialog.setContentView(R.layout.custom_popup_failed);
                                dialog.setCancelable(false);
                                final TextView textView;
                                final Button ok;
                                final Button cancel;
                                textView = (TextView) dialog.findViewById(R.id.text);
                                ok = (Button) dialog.findViewById(R.id.button1);
                                cancel = (Button) dialog.findViewById(R.id.button2);
                                textView.setText("Discipline has not been created. Please try again.");
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent;
                                        if (userType.equals("10") || userType.equals("2")) {
                                            intent = new Intent(DisciplineActivity.this, GridActivity_employee.class);
                                        } else if (userType.equals("1") || userType.equals("13")) {
                                            intent = new Intent(getApplicationContext(), GridActivity.class);
                                        } else {
                                            intent = new Intent(DisciplineActivity.this, SplashActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(DisciplineActivity.this, DisciplineActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            }
                        // Reached for any success value other than 1 or 3, and returns without
                        // showing a popup.
                        default:
                            Toast.makeText(DisciplineActivity.this, "Please Try Again and Make Sure to Fill All the Details", Toast.LENGTH_SHORT).show();
                            return;
                    }
                    // Reached only for success 1 and for the final else of case 3, the two paths
                    // that built a dialog.
                    dialog.show();
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or has no integer success; the user sees
                    // a failure toast.
                    e.printStackTrace();
                    Toast.makeText(DisciplineActivity.this, "Discipline has not been created. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private Uri getCaptureUri() {
        // Uses a single fixed file name in the public Pictures folder, so each capture replaces
        // the previous one; a null folder yields a null Uri, and buildImagePickerIntent then adds
        // no output to the camera intents.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return (folder != null) ? Uri.fromFile(new File(folder.getPath(), "capturedpic.png")) : null;
    }


    private boolean hasCameraPermission() {
        // hasStoragePermission is compared with 0, the value of PackageManager.PERMISSION_GRANTED.
        return hasStoragePermission(this) == 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("DisciplineActivity", "on Restart");
    }

    private void registerPictureLauncher() {
        // Handles the chooser's result: for a gallery pick the returned Uri is decoded, and for a
        // capture the fixed capture file is read. Either way the bitmap is turned by
        // fixOrientation, appended to photos and the first photo is shown.
        pictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    try {
                            // resolveImageUri returns the capture file for a null result or a
                            // capture action, and the picked Uri otherwise; it is called twice
                            // with the same intent and gives the same Uri both times.
                            if (resolveImageUri(result.getData()) != null) {
                                Uri photoUri = resolveImageUri(result.getData());
                                try {
                                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                                    // Process the photo
                                    photo = DisciplineActivity.this.fixOrientation(photo, photoUri);
                                    // fixOrientation rotates by the MediaStore orientation column,
                                    // so the stored bitmap is upright before it is added.
                                    photos.add(photo);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                                // If decoding failed and photos is still empty, get(0) throws; the
                                // outer catch prints it and the preview stays as it was.
                                DisciplineActivity.this.photo = photos.get(0);
                                DisciplineActivity.this.picView.setImageBitmap(DisciplineActivity.this.photo);
                            } else {
                                // This path runs when resolveImageUri gives null, for example a
                                // gallery result without data; the capture file is tried instead
                                // and a failed decode adds nothing.
                                Bitmap photo = null;
                                try {
                                    photo = MediaStore.Images.Media.getBitmap(DisciplineActivity.this.getContentResolver(), DisciplineActivity.this.getCaptureUri());
                                    photo = DisciplineActivity.this.fixOrientation(photo, DisciplineActivity.this.getCaptureUri());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (photo != null) photos.add(photo);
                                DisciplineActivity.this.photo = photos.get(0);
                                DisciplineActivity.this.picView.setImageBitmap(DisciplineActivity.this.photo);
                            }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void requestStoragePermission() {
        // Request code 1 is matched in onRequestPermissionsResult, which opens the picker again
        // once every requested permission is granted.
        ActivityCompat.requestPermissions(this, getStoragePermissions(), 1);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 70 JPEG keeps uploads smaller than the decoded bitmap; NO_WRAP leaves out line
        // breaks so the strings can be joined with commas on submit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    private void launchPixPicker() {
        // Pix returns one still picture from the back camera or gallery in portrait, under request
        // code 100, which onActivityResult handles by reading Pix.IMAGE_RESULTS.
        Pix.start(DisciplineActivity.this, Options.init().setRequestCode(100).setCount(1).setFrontfacing(false).setExcludeVideos(true).setMode(Options.Mode.Picture).setVideoDurationLimitinSeconds(30).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setPath("/pix/images"));
    }

    private void launchCamera() {
        // The chooser from buildImagePickerIntent is launched only when checkAndRequestPermissions
        // returns true; its result arrives in the pictureLauncher callback.
        if (checkAndRequestPermissions(this))
            pictureLauncher.launch(buildImagePickerIntent());
    }

    // Method to show the date picker dialog
    private void showDatePicker() {
        calendar = Calendar.getInstance();
        // The dialog opens on the last picked date, or today, converting the 1-based month field
        // back to Calendar's 0-based month.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                          int selectedDay) {
                        // Update the selected date
                        month = selectedMonth + 1;
                        year = selectedYear;
                        day = selectedDay;
                        selectedDate = day + "/" + month + "/" + year;
                        final String dateLabel, monthLabel;
                        dateLabel = String.valueOf(day);
                        monthLabel = String.valueOf(month);
                        // Single digits are zero-padded so the text matches the dd/MM/yyyy form
                        // set in onCreate: day 5 with month index 2 gives "05/03/" followed by the
                        // year.
                        String paddedMonth = month < 10 ? "0" + month : monthLabel;
                        String paddedDay = day < 10 ? "0" + day : dateLabel;
                        selectedDate = paddedDay + "/" + paddedMonth + "/" + year;
                        dateView.setText(selectedDate);
                        // Picking a date also resets the time text to the current time.
                        timeView.setText(timeFormat.format(new Date()));
                    }

                }, year, month - 1, day);
        // Dates after the current moment cannot be picked, so a report cannot be dated in the
        // future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


    private void showTimePicker() {
        // The dialog uses a 24-hour clock while the label is written in 12-hour form, so picking
        // 13:05 shows "01:05 PM".
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Handle the selected time
                hour = hourOfDay;
                DisciplineActivity.this.minute = minute;

                // Create a Calendar instance and set the time
                java.util.Calendar c = java.util.Calendar.getInstance();
                // The calendar keeps today's date; only its hour and minute are set, and only the
                // formatted time is used.
                c.set(java.util.Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, DisciplineActivity.this.minute);

                // Format the time to a string (e.g., "hh:mm aa")
                Format formatter = new SimpleDateFormat("hh:mm aa", Locale.US);
                // The first format call's result is not kept; the call below is what sets the
                // label.
                formatter.format(c.getTime());

                // Set the formatted time to the TextView
                timeView.setText(formatter.format(c.getTime()));

            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Fills targetSpinner with the classes for the user. After a success reply the list starts
     * with the "Select class" placeholder, and each class name is mapped to its id in classIdMap
     * and in the class_details preferences.
     */
    public void loadClasses(JSONObject params, String url) {
        new JsonRequestSilentTask(DisciplineActivity.this, params, url, new ResponseListener() {
            String count = "0";

            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse", response.toString());
                // An empty reply counts as a network problem and leaves the class list and spinner
                // untouched.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The lists are cleared before parsing, so a reply that fails to parse, or
                        // has a non-success status, still leaves them holding only the
                        // placeholder.
                        classNames.clear();
                        classIdMap.clear();
                        classNames.add("Select class");
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("ClassesResponse", jsonObject.toString());
                        int count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "no classes found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray classes = jsonObject.getJSONArray("classes");
                                for (int i = 0; i < classes.length(); i++) {
                                    JSONObject teacherObject = classes.getJSONObject(i);
                                    String className = teacherObject.getString("class_name");
                                    String ClassId = teacherObject.getString("class_id");
                                    classIdMap.put(className, ClassId);
                                    // Inserting at i keeps the placeholder at the end until the
                                    // reverse: classes A, B, C give [A, B, C, Select class], and
                                    // reversing gives [Select class, C, B, A], so the classes
                                    // appear in the opposite order to the reply.
                                    classNames.add(i, className);
                                    // now add the dynamic class items in shared pref
                                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("class_details", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(className, ClassId);
                                    editor.commit();
                                }
                                Log.e("classlist", classNames.toString());
                                // Reversing moves the placeholder to position 0, the item the
                                // spinner selects first.
                                Collections.reverse(classNames);
                                // Setting a new adapter makes the spinner report its first item,
                                // the placeholder, so the class listener clears selectedClassId
                                // rather than loading students.
                                ArrayAdapter<String> classNameAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
                                classNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                targetSpinner.setAdapter(classNameAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Offers every camera app, each told to write to the capture file, plus every app that answers
     * a GET_CONTENT image request, in one chooser titled "Select source".
     */
    public Intent buildImagePickerIntent() {
        final Uri outputFileUri = getCaptureUri();
        List<Intent> allIntents = new ArrayList<>();

        final PackageManager packageManager = getPackageManager();

        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each camera activity gets its own explicit intent so the chooser lists them one by one.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);

            if (outputFileUri != null)
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);

            allIntents.add(intent);
        }

        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            final Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }

        // The last intent found is used as the main one unless the system documents UI is among
        // them; with no camera or gallery app the list is empty and get(-1) throws
        // IndexOutOfBoundsException.
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            String currentComponent = intent.getComponent().getClassName();
            if (currentComponent.equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is removed so it does not appear twice; the rest go to
        // EXTRA_INITIAL_INTENTS as extra chooser entries.
        allIntents.remove(mainIntent);

        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }

    /**
     * Get URI to the picked or captured image.
     *
     * @param getPictureResult used to determine is image taken by camera.
     * @return {@link Uri} of the capture file if the image is taken by camera, else the data of the result.
     */
    public Uri resolveImageUri(Intent getPictureResult) {
        // && binds tighter than ||, so this is camera when the result intent is null, or when its
        // action is ACTION_IMAGE_CAPTURE.
        boolean isCamera = getPictureResult == null ||
                getPictureResult.getAction() != null &&
                        getPictureResult.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE);
        return isCamera ? getCaptureUri() : getPictureResult.getData();
    }

    /**
     * Fills targetSpinner with staff members for a staff report. The placeholder goes first and
     * each label is mapped to its employee_id in staffIdMap and in the Employee_Details
     * preferences.
     */
    private void loadStaff(JSONObject params, String url) {
        new JsonRequestSilentTask(DisciplineActivity.this, params, url, new ResponseListener() {
            int count = 0;

            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // staffNames is cleared but staffIdMap is not, so labels from an earlier
                        // load stay in the map.
                        staffNames.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("EmployeeDataResponse", jsonObject.toString());
                        count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray teacher = jsonObject.getJSONArray("staff");
                                // The placeholder is added only when the reply has staff, then
                                // pushed to the end by the inserts and brought back to the top by
                                // the reverse below.
                                staffNames.add("Select Staff");
                                for (int i = 0; i < teacher.length(); i++) {
                                    JSONObject teacherObject = teacher.getJSONObject(i);
                                    // Label example: first "Ann", middle "", last "Lee",
                                    // emp_reg_id "E7" gives "Ann Lee (E7)"; first and middle names
                                    // are joined without a space.
                                    String teacherName = teacherObject.getString("first_name") + teacherObject.getString("middle_name") + " " + teacherObject.getString("last_name") + " (" + teacherObject.getString("emp_reg_id") + ")";
                                    String TeacherId = teacherObject.getString("employee_id");
                                    staffIdMap.put(teacherName, TeacherId);
                                    staffNames.add(i, teacherName);
                                    // Each label to employee_id pair is also saved in the
                                    // Employee_Details preferences.
                                    SharedPreferences prefs = getSharedPreferences("Employee_Details", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(teacherName, TeacherId);
                                    editor.apply();
                                }
                                // Same reverse as for classes: placeholder first, then staff in
                                // the opposite order to the reply.
                                Collections.reverse(staffNames);
                                ArrayAdapter<String> teacherNameAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, staffNames);
                                teacherNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                targetSpinner.setAdapter(teacherNameAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Fills targetSpinner with teachers for a teacher report, using the same insert-then-reverse
     * order as loadStaff, with "Select Teacher" first.
     */
    private void loadTeachers(JSONObject params, String url) {
        new JsonRequestSilentTask(DisciplineActivity.this, params, url, new ResponseListener() {
            int count = 0;

            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        teacherNames.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("TeachersDataResponse", jsonObject.toString());
                        count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray teacher = jsonObject.getJSONArray("teachers");
                                teacherNames.add("Select Teacher");
                                for (int i = 0; i < teacher.length(); i++) {
                                    JSONObject teacherObject = teacher.getJSONObject(i);
                                    // Label is the first name and the registration id, for example
                                    // "Ravi (T12)"; this exact text is the key used in
                                    // teacherIdMap.
                                    String teacherName = teacherObject.getString("first_name") + " (" + teacherObject.getString("teacher_reg_id") + ")";
                                    String TeacherId = teacherObject.getString("teacher_id");
                                    teacherObject.getString("teacher_reg_id");
                                    teacherIdMap.put(teacherName, TeacherId);
                                    teacherNames.add(i, teacherName);
                                    SharedPreferences prefs = getSharedPreferences("Teachers_Details", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(teacherName, TeacherId);
                                    editor.apply();
                                }
                                Collections.reverse(teacherNames);
                                ArrayAdapter<String> teacherNameAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, teacherNames);
                                teacherNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                targetSpinner.setAdapter(teacherNameAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Loads issue types into disciplineTypeSpinner. targetType "student" shows each fine in the
     * label, and any other value shows plain titles; ids and fines are stored by the same label.
     */
    private void loadDisciplines(JSONObject params, String url, String targetType) {
        new JsonRequestSilentTask(DisciplineActivity.this, params, url, new ResponseListener() {
            int count = 0;

            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // These clears run before parsing, so an unreadable reply leaves the issue
                        // spinner empty; notify updates the adapter that wraps issueTitles.
                        issueIdMap.clear();
                        issueTitles.clear();
                        issueTitleList.clear();
                        issueFineMap.clear();
                        if (disciplineTypeSpinner.getAdapter() != null) ((ArrayAdapter<?>) disciplineTypeSpinner.getAdapter()).notifyDataSetChanged();
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("disciplinaryResponse", jsonObject.toString());
                        count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray teacher = jsonObject.getJSONArray("disciplinary");
                                // Matches the default value of disciplineType, so position 0 reads
                                // as nothing chosen in both the issue listener and the submit
                                // checks.
                                issueTitles.add("Select issue");
                                for (int i = 0; i < teacher.length(); i++) {
                                    JSONObject teacherObject = teacher.getJSONObject(i);
                                    String disciplineName = teacherObject.getString("title");
                                    String disciplineId = teacherObject.getString("discipline_id");
                                    // A student issue titled "Late" with fine_points "50" is shown
                                    // and keyed as "Late(Rs.50)"; for teachers and staff the key
                                    // is "Late" and the fine is still stored.
                                    if (targetType.equals("student")) {
                                        String disciplineFines = teacherObject.getString("fine_points");
                                        issueTitles.add(disciplineName + "(Rs." + disciplineFines + ")");
                                        issueFineMap.put(disciplineName + "(Rs." + disciplineFines + ")", disciplineFines);
                                        issueIdMap.put(disciplineName + "(Rs." +disciplineFines + ")", disciplineId);
                                    } else {
                                        String disciplineFines = teacherObject.getString("fine_points");
                                        issueTitles.add(disciplineName);
                                        issueFineMap.put(disciplineName, disciplineFines);
                                        issueIdMap.put(disciplineName, disciplineId);
                                    }
                                    // issueTitleList holds bare titles in reply order, independent
                                    // of the labels shown.
                                    issueTitleList.add(i, disciplineName);
                                    // Each bare title and its discipline_id are also saved in the
                                    // DisciplineSelect preferences.
                                    SharedPreferences prefs = getSharedPreferences("DisciplineSelect", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(disciplineName, disciplineId);
                                    editor.apply();
                                }
                                // Setting the adapter makes the spinner report position 0, which
                                // starts the target list load in the issue listener.
                                ArrayAdapter<String> disciplineNameAdapter = new ArrayAdapter<>(DisciplineActivity.this, android.R.layout.simple_spinner_item, issueTitles);
                                disciplineNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                disciplineTypeSpinner.setAdapter(disciplineNameAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Loads the students of one class for the multi-choice dialog; it uses JsonRequestDialogTask
     * rather than the silent task used by the other loaders.
     */
    public void loadStudents(JSONObject params, String url) {
        new JsonRequestDialogTask(DisciplineActivity.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Everything tied to the previous class is reset first, including the user's
                    // ticked names, so picks never carry over to another class.
                    studentNames.clear();
                    studentNames.add("Select Student");
                    studentNameList.clear();
                    // This clears the same list object the label's click listener holds, so the
                    // next dialog starts with nothing ticked.
                    selectedStudentNames.clear();
                    studentIdMap.clear();
                    Toast message;
                    // A null or empty reply shows the server toast; the parsed paths below choose
                    // their own toast.
                    if (response == null || TextUtils.isEmpty(response)) {
                        message = Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);
                    } else {
                        Log.e("getStudentsResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            int count = jsonObject.getInt("count");
                            Log.e("statusIs", status);
                            // With no students both pickers are hidden, so the label cannot be
                            // tapped and the submit check for students fails.
                            if (count == 0) {
                                studentsLabel.setVisibility(View.GONE);
                                studentSpinner.setVisibility(View.GONE);
                                studentNames.clear();
                                studentNames.add("Select Student");
                                message = Toast.makeText(getApplicationContext(), "No Students found for Selected Class", Toast.LENGTH_SHORT);
                            } else {
                                JSONArray student = jsonObject.getJSONArray("students");
                                // Each student is added to three places: studentIdMap for the
                                // submit lookup, studentNames for the spinner and studentNameList
                                // for the dialog.
                                for (int i = 0; i < student.length(); i++) {
                                    JSONObject studentObject = student.getJSONObject(i);
                                    String studentName = studentObject.getString("first_name");
                                    // Names are trimmed here because the submit handler trims the
                                    // names it splits from the label before looking them up.
                                    studentName = studentName.trim();
                                    String StudentId = studentObject.getString("student_id");
                                    studentIdMap.put(studentName, StudentId);
                                    studentNames.add(i, studentName);
                                    studentNameList.add(studentName);
                                    SharedPreferences prefs = getSharedPreferences("Student_Details", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(studentName, StudentId);
                                    editor.apply();
                                }
                                // Same insert-then-reverse pattern, leaving "Select Student" first
                                // in the spinner list.
                                Collections.reverse(studentNames);
                                ArrayAdapter<String> studentNameAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, studentNames);
                                studentNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                studentSpinner.setAdapter(studentNameAdapter);
                                // Resets the toggle and label so the next tap opens the dialog in
                                // mode "1" and the submit checks see no student chosen yet.
                                studentsListExpanded = true;
                                studentsLabel.setText("Select Students");
                                return;
                            }
                        } else {
                            message = Toast.makeText(getApplicationContext(), "Students Not Found", Toast.LENGTH_SHORT);
                        }
                    }
                    // Reached for the empty, zero-count and non-success replies; the return above
                    // skips it on a successful load.
                    message.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    @Override
    public Bitmap loadBitmap(String filePath) {
        try {
            File file = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(file)) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("Range")
    public Bitmap fixOrientation(Bitmap bitmap, Uri uri) {
        int or = 0;
        String[] projection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};


        Cursor c = getContentResolver().query(uri, projection, null, null, null);
        if (c != null && c.moveToFirst()) {
            // The orientation column holds degrees, 0, 90, 180 or 270, which Matrix.setRotate
            // takes directly.
            or = c.getInt(c.getColumnIndex(projection[0]));//0=orientation

        }
        if (c != null) {
            c.close();
        }
        Log.d("tryOrientation", or + "");
        Matrix m = new Matrix();
        m.setRotate(or);
        // Filtering is on so rotated pixels are smoothed; width and height swap for 90 and 270
        // degrees.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * Shows a multi-choice dialog over items and edits selectedItems as boxes are ticked or
     * cleared; OK writes the list's text, such as "[Ann, Bob]", into textView. Mode "1" rebuilds
     * selectedStudentFlags from selectedItems, and mode "2" reuses the existing array.
     */
    public ArrayList<String> showStudentSelectionDialog(String type, TextView textView, ArrayList<String> items, ArrayList<String> selectedItems) {
        // Convert ArrayList<String> to String[]
        final String[] itemsArray = items.toArray(new String[items.size()]);
        // Mode "1" is what the label's first tap uses after each load, so selectedStudentFlags
        // exists before any mode "2" dialog reads it.
        if (type.equals("1")) {
            Log.e("callType", "type1");
            // Initialize selected items array

            selectedStudentFlags = new boolean[itemsArray.length];
            for (int i = 0; i < itemsArray.length; i++) {
                // A name is ticked when it is already in selectedItems: with items [Ann, Bob, Cy]
                // and selected [Bob] the flags are false, true, false.
                selectedStudentFlags[i] = selectedItems.contains(itemsArray[i]);
            }

            // Create AlertDialog

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The flags array is passed in and updated in the click handler, so it always mirrors
            // the boxes shown.
            builder.setTitle("Select Students").setMultiChoiceItems(itemsArray, selectedStudentFlags, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    selectedStudentFlags[which] = isChecked;
                    if (isChecked) {
                        Log.e("selectedStudents", itemsArray[which]);
                        // selectedItems is the caller's own list, so these changes show in
                        // selectedStudentNames at once, before OK is pressed.
                        selectedItems.add(itemsArray[which]);
                    } else {
                        Log.e("RemovedStudents", itemsArray[which]);
                        selectedItems.remove(itemsArray[which]);
                    }
                }
            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The label text is what the submit handler parses into student ids, so OK is
                    // what makes a selection count.
                    textView.setText(selectedItems.toString());
                }
            }).setNegativeButton("CANCEL", null);
            // CANCEL only dismisses: ticks already made stay in selectedItems and the flags, while
            // the label keeps its old text.
            builder.show();
        } else if (type.equals("2")) {
            Log.e("callType", "type2");
            // Same dialog as mode "1" except that the ticks come from the flags left by the
            // previous dialog instead of being rebuilt.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Select Students").setMultiChoiceItems(itemsArray, selectedStudentFlags, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    selectedStudentFlags[which] = isChecked;
                    if (isChecked) {
                        Log.e("selectedStudents", itemsArray[which]);
                        selectedItems.add(itemsArray[which]);
                    } else {
                        Log.e("RemovedStudents", itemsArray[which]);
                        selectedItems.remove(itemsArray[which]);
                    }
                }
            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    textView.setText(selectedItems.toString());
                }
            }).setNegativeButton("CANCEL", null);
            builder.show();
        }
        // Returns as soon as the dialog is shown, before any tap; the caller gets the same list
        // object back.
        return selectedItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Pix picker returns file paths, and each is decoded, turned by its own EXIF
        // orientation and added to photos; a file that fails to decode is not added. The preview
        // shows the first photo.
        if (requestCode == 100) {
            // Other request codes, such as the chooser's results that go through pictureLauncher,
            // are not handled here.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> returnValues = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", returnValues.toString());
                // Photos are appended to the existing list, so earlier picks are kept and sent
                // too.
                for (int i = 0; i < returnValues.size(); i++) {
                    Bitmap bitmap = loadBitmap(returnValues.get(i));
                    int or = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        or = new ExifInterface(returnValues.get(i)).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // EXIF 6 turns by 90, 3 by 180 and 8 by 270 degrees; codes such as 1 or the
                    // mirrored 2 and 5 leave the bitmap unrotated.
                    int degrees = or == 6 ? 90 : or == 3 ? 180 : or == 8 ? 270 : 0;
                    if (bitmap != null && degrees != 0) bitmap = rotateBitmap(bitmap, degrees);
                    if (bitmap != null) photos.add(bitmap);
                }
                photo = photos.isEmpty() ? null : photos.get(0);
                photoOrientation = 0;
                picView.setImageBitmap(photo);
                photoChanged = true;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen the same way as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The parent still gets the item after onBackPressed, which does not consume it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 (the storage and camera requests) opens the picker as the photo tap
        // does, once every permission asked for is granted.
        switch (requestCode) {
            case 1:
                // granted starts false for an empty result array, which is what an interrupted
                // request returns, so the picker is only reopened after an actual grant of every
                // permission.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
                // Re-running the edit icon's click handler takes the same branch as a normal tap
                // now that permission is in place.
                if (granted) editPicView.callOnClick();
                break;
            case 100:
                // For request code 100 the camera app is started with startActivityForResult and
                // request code 1111, without an output Uri.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1111);
                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
