/*
 * Shows one day's discipline counts for students, teachers and staff, and opens the detailed list
 * screens behind those counts. onCreate binds the views and reads the school and user ids from
 * shared preferences and from the first row of a local SchoolUser table. It may then ask the
 * server which of the three sections this role may see (requestModuleFeatures), and it always
 * calls loadDisciplineCounts for today's date. The counts reply fills three fixed tiles per
 * section through showTileCount, and one grid per section from five index-aligned lists that the
 * grid click listeners read back by position. Picking a date stores it in selectedApiDate and
 * reloads the counts. Tile, grid, search and add-button clicks start other activities, passing the
 * date, the school and a section code ("1" student, "2" teacher, "3" staff) as extras.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.adapters.DisciplineGridAdapter;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Lint's Range check flags getColumnIndex results, which can be -1, when they are passed straight
 * to Cursor.getString. onCreate does this for uid, teacher_id and utype, and this annotation
 * silences that warning for the whole class.
 */
@SuppressLint("Range")
public class ViewDisciplineAct extends AppCompatActivity {

    /**
     * Each section has three clickable tiles: late login, uniform and others. Each tile has a
     * count TextView, and that text doubles as the state its click listener checks before opening
     * a list.
     */
    LinearLayout studentUniformLayout;
    LinearLayout studentOthersLayout;
    LinearLayout studentLateLoginLayout;
    TextView studentLateLoginCount;
    TextView studentUniformCount;
    TextView studentOthersCount;
    LinearLayout teacherUniformLayout;
    LinearLayout teacherOthersLayout;
    LinearLayout teacherLateLoginLayout;
    TextView teacherLateLoginCount;
    TextView teacherUniformCount;
    TextView teacherOthersCount;
    LinearLayout staffLateLoginLayout;
    LinearLayout staffUniformLayout;
    LinearLayout staffOthersLayout;
    TextView staffLateLoginCount;
    TextView staffUniformCount;
    TextView staffOthersCount;
    /**
     * Shown instead of the data layout when the matching summary array in the counts reply has no
     * first element.
     */
    TextView teacherNoDataText;
    TextView staffNoDataText;
    TextView studentNoDataText;
    LinearLayout studentDataLayout;
    /**
     * Outer section containers whose visibility is decided only by the module-features reply. The
     * *DataLayout fields inside them are toggled by the counts reply.
     */
    LinearLayout studentLayout;
    LinearLayout teacherLayout;
    LinearLayout staffLayout;
    LinearLayout teacherDataLayout;
    LinearLayout staffDataLayout;
    LinearLayout studentSearchLayout;
    LinearLayout teacherSearchLayout;
    LinearLayout staffSearchLayout;

    String extraText1 = "";
    String extraText2 = "";
    String extraText3 = "";
    String extraText4 = "";
    String extraText5 = "";
    FloatingActionButton fab;
    /**
     * Stays "" unless the launching intent carries module_id. The add button forwards it either
     * way.
     */
    String moduleId = "";
    /**
     * Used both as the database file name under the app's databases directory and as the table
     * queried in onCreate.
     */
    private static String userTableName = "SchoolUser";
    private static String databasePath = "";
    String userTypeDb;
    /**
     * Taken from the uid column of the first SchoolUser row. It stays null if that read throws,
     * because the exception is swallowed.
     */
    String roleId;
    /**
     * Taken from teacher_id in the same row. It is sent as user_id in the counts request and as
     * employee_id in the features request.
     */
    String teacherId;
    ActionBar actionBar;
    ExpandableHeightGridView staffGrid;
    ExpandableHeightGridView teacherGrid;
    ExpandableHeightGridView studentGrid;
    TextView dateText;
    String selectedDateDisplay;
    SimpleDateFormat displayDateFormat;
    SimpleDateFormat apiDateFormat;
    String todayDisplay;
    /**
     * yyyy-MM-dd date sent to the server and passed to every detail screen. It is set to today in
     * onCreate before the first request and replaced by each date picked.
     */
    String selectedApiDate;
    String schoolId;
    String userId;
    String userType;
    SQLiteDatabase database;
    String databaseFile;
    /**
     * Ids from the last successful features reply. Only membership of three ids is checked.
     */
    ArrayList<String> featureIds = new ArrayList<>();
    /**
     * Kept as the strings "true" or "false" because the add button passes them on as string
     * extras. They start as "true", so sections stay enabled when no features request is made.
     */
    String studentFeatureEnabled = "true";
    String staffFeatureEnabled = "true";
    String teacherFeatureEnabled = "true";
    /**
     * Per section, five lists are filled in step, one entry per summary row, so index i in every
     * list describes grid cell i. The grid click listeners rely on this alignment to map a tapped
     * position back to its discipline_type and title.
     */
    ArrayList<String> studentCounts = new ArrayList<>();
    ArrayList<String> studentDisciplineTypes = new ArrayList<>();
    ArrayList<String> studentTextColors = new ArrayList<>();
    ArrayList<String> studentBgColors = new ArrayList<>();
    ArrayList<String> studentTitles = new ArrayList<>();
    ArrayList<String> teacherCounts = new ArrayList<>();
    ArrayList<String> teacherDisciplineTypes = new ArrayList<>();
    ArrayList<String> teacherTextColors = new ArrayList<>();
    ArrayList<String> teacherBgColors = new ArrayList<>();
    ArrayList<String> teacherTitles = new ArrayList<>();
    ArrayList<String> staffCounts = new ArrayList<>();
    ArrayList<String> staffDisciplineTypes = new ArrayList<>();
    ArrayList<String> staffTextColors = new ArrayList<>();
    ArrayList<String> staffBgColors = new ArrayList<>();
    ArrayList<String> staffTitles = new ArrayList<>();
    /**
     * Builds the counts request for selectedApiDate and hands it to requestDisciplineSummary. When
     * offline it only shows a toast, so the tiles and grids keep whatever the previous reply put
     * there.
     */
    private void loadDisciplineCounts() {
        NetworkChecker nw = new NetworkChecker(getApplicationContext());

        if (nw.isConnected()) {
            try {
                JSONObject Classes_jsondata = new JSONObject();
                Classes_jsondata.put("school_id", schoolId);
                Classes_jsondata.put("date", selectedApiDate);
                // Only when userType is "10" or "2" and the local role id is "3" does the request
                // carry user_id, role_id and a fixed user_type of "5". Every other case sends just
                // school_id and date.
                if (userType.equals("10") || userType.equals("2")) {
                    if (roleId.equals("3")) {
                        Classes_jsondata.put("user_id", teacherId);
                        Classes_jsondata.put("role_id", roleId);
                        Classes_jsondata.put("user_type", "5");
                    }
                }

                Log.e("Classes_jsonData", Classes_jsondata.toString());
                // The base address comes from the R.string.Link resource, with the endpoint path
                // appended from ApiEndpoints.
                String url2 = getString(R.string.Link) + ApiEndpoints.disciplinaryCount;
                requestDisciplineSummary(Classes_jsondata, url2);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Clears all nine tile counts, then sends params to url and parses the reply in the listener.
     * A success reply rebuilds each section's lists, grid adapter and click listener. A reply that
     * cannot be read empties all three grids.
     */
    private void requestDisciplineSummary(JSONObject params, String url) {
        // Blanking the tiles first means a tile whose discipline_type is absent from the new reply
        // shows empty text rather than an older day's number.
        studentLateLoginCount.setText("");
        studentUniformCount.setText("");
        studentOthersCount.setText("");
        teacherLateLoginCount.setText("");
        teacherUniformCount.setText("");
        teacherOthersCount.setText("");
        staffLateLoginCount.setText("");
        staffUniformCount.setText("");
        staffOthersCount.setText("");
        // The request runs through JsonRequestSilentTask and the result arrives in onResponse.
        // Nothing here waits for it, so date changes can issue several requests in turn.
        new JsonRequestSilentTask(ViewDisciplineAct.this, params, url, new ResponseListener() {

            @Override
            public void onResponse(String result) {

                // A null or empty result is treated as a network problem. Only a toast is shown,
                // and the cleared tiles stay blank.
                if (result != null && !result.equals("")) {
                    Log.e("getDisciplinaryResponse", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String staStatus = jsonObject.getString("status");
                        // Any status other than "success" skips all parsing. The lists and the
                        // adapters already set therefore stay as they were and remain aligned with
                        // each other.
                        if (staStatus.equals("success")) {

                            // All fifteen lists are emptied before any refill, so indices restart
                            // at 0 and match the adapters built below.
                            studentCounts.clear();
                            studentDisciplineTypes.clear();
                            studentBgColors.clear();
                            studentTextColors.clear();
                            studentTitles.clear();

                            teacherCounts.clear();
                            teacherDisciplineTypes.clear();
                            teacherBgColors.clear();
                            teacherTextColors.clear();
                            teacherTitles.clear();

                            staffCounts.clear();
                            staffDisciplineTypes.clear();
                            staffTitles.clear();
                            staffTextColors.clear();
                            staffBgColors.clear();


                            // getJSONArray throws when a key is missing or is not an array. The
                            // catch below then nulls all three grid adapters, even if other
                            // sections were fine.
                            JSONArray studentSummary = jsonObject.getJSONArray("student_count");
                            JSONArray teacherSummary = jsonObject.getJSONArray("teacher_count");
                            JSONArray staffSummary = jsonObject.getJSONArray("staff_count");

                            //Student Summary
                            if (!studentSummary.isNull(0)) {
                                // This branch runs only when element 0 exists and is not JSON
                                // null. isNull(0) is also true for an empty array, so [] and
                                // [null] both lead to the no-data branch below.
                                studentNoDataText.setVisibility(View.GONE);
                                studentDataLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < studentSummary.length(); i++) {
                                    JSONObject innerObject = studentSummary.getJSONObject(i);
                                    // getInt throws JSONException if discipline_type or total is
                                    // missing or not numeric. The catch below then abandons the
                                    // whole response with a message and empties all three grids.
                                    String disciplineType = String.valueOf(innerObject.getInt("discipline_type"));
                                    String total = String.valueOf(innerObject.getInt("total"));
                                    String title = String.valueOf(innerObject.getString("title"));
                                    studentDisciplineTypes.add(disciplineType);
                                    studentTitles.add(title);
                                    // Every cell gets the same text and background colour strings,
                                    // one entry per row, so that the colour arrays have the same
                                    // length as the counts.
                                    studentTextColors.add("#fff");
                                    studentBgColors.add("#558ED5");
                                    studentCounts.add(total);
                                    // Each row fills the count text of the tile matching its
                                    // discipline_type.
                                    showTileCount(disciplineType, total, studentLateLoginCount, studentUniformCount, studentOthersCount);
                                }
                                // The adapter takes arrays, so the lists are copied after the
                                // loop. Rows added later to the lists would not reach this
                                // adapter.
                                String[] studentdcounts = studentCounts.toArray(new String[studentCounts.size()]);
                                String[] studenttextColors = studentTextColors.toArray(new String[studentTextColors.size()]);
                                String[] stuBgcolors = studentBgColors.toArray(new String[studentBgColors.size()]);
                                String[] stutitles = studentTitles.toArray(new String[studentTitles.size()]);

                                // The counts, titles and colours go to DisciplineGridAdapter in
                                // the same row order, which keeps cell i tied to list index i.
                                DisciplineGridAdapter studentGridAdapter = new DisciplineGridAdapter(ViewDisciplineAct.this, studentdcounts,
                                        R.layout.gridview_layout_discipline, stutitles, studenttextColors, stuBgcolors);
                                studentGrid.setAdapter(studentGridAdapter);
                                // Reads the lists when the tap happens, not when the listener is
                                // set. It depends on the lists still matching the adapter
                                // currently shown, which holds because both are replaced together
                                // on success.
                                studentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_student_file.class);
                                        stLIntent.putExtra("date", selectedApiDate);
                                        stLIntent.putExtra("school_id", schoolId);
                                        stLIntent.putExtra("report_for", "1");
                                        stLIntent.putExtra("discipline_type", studentDisciplineTypes.get(position));
                                        stLIntent.putExtra("type", "1");
                                        stLIntent.putExtra("title", studentTitles.get(position));
                                        startActivity(stLIntent);
                                    }
                                });
                            } else {
                                // The no-data text and the data layout are swapped as a pair. The
                                // old grid adapter is left set but sits inside the hidden layout.
                                studentNoDataText.setVisibility(View.VISIBLE);
                                studentDataLayout.setVisibility(View.GONE);
                            }

                            //Teacher Summary
                            if (!teacherSummary.isNull(0)) {
                                // Teacher rows go through the same steps as the student rows.
                                // Their taps open the teacher list with report_for "2".
                                teacherNoDataText.setVisibility(View.GONE);
                                teacherDataLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < teacherSummary.length(); i++) {
                                    teacherNoDataText.setVisibility(View.GONE);
                                    teacherDataLayout.setVisibility(View.VISIBLE);
                                    JSONObject innerObject = teacherSummary.getJSONObject(i);
                                    String disciplineType = String.valueOf(innerObject.getInt("discipline_type"));
                                    String total = String.valueOf(innerObject.getInt("total"));
                                    String title = String.valueOf(innerObject.getString("title"));
                                    teacherDisciplineTypes.add(disciplineType);
                                    teacherTitles.add(title);
                                    teacherTextColors.add("#fff");
                                    teacherBgColors.add("#558ED5");
                                    teacherCounts.add(total);
                                    showTileCount(disciplineType, total, teacherLateLoginCount, teacherUniformCount, teacherOthersCount);
                                }
                                String[] teacherdcounts = teacherCounts.toArray(new String[teacherCounts.size()]);
                                String[] teachertextColors = teacherTextColors.toArray(new String[teacherTextColors.size()]);
                                String[] tecBgcolors = teacherBgColors.toArray(new String[teacherBgColors.size()]);
                                String[] tectitles = teacherTitles.toArray(new String[teacherTitles.size()]);

                                DisciplineGridAdapter teacherGridAdapter = new DisciplineGridAdapter(ViewDisciplineAct.this, teacherdcounts,
                                        R.layout.gridview_layout_discipline, tectitles, teachertextColors, tecBgcolors);
                                teacherGrid.setAdapter(teacherGridAdapter);
                                teacherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Unlike the student grid, this intent carries no "type"
                                        // extra. The teacher list receives only date, school_id,
                                        // report_for, discipline_type and title.
                                        Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_Teachers.class);
                                        stLIntent.putExtra("date", selectedApiDate);
                                        stLIntent.putExtra("school_id", schoolId);
                                        stLIntent.putExtra("report_for", "2");
                                        stLIntent.putExtra("discipline_type", teacherDisciplineTypes.get(position));
                                        stLIntent.putExtra("title", teacherTitles.get(position));
                                        startActivity(stLIntent);
                                    }
                                });
                            } else {
                                teacherNoDataText.setVisibility(View.VISIBLE);
                                teacherDataLayout.setVisibility(View.GONE);
                            }

                            //Staff Summary
                            if (!staffSummary.isNull(0)) {
                                // Staff rows follow the same pattern, with report_for "3" and the
                                // staff list screen.
                                staffNoDataText.setVisibility(View.GONE);
                                staffDataLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < staffSummary.length(); i++) {
                                    JSONObject innerObject = staffSummary.getJSONObject(i);
                                    String disciplineType = String.valueOf(innerObject.getInt("discipline_type"));
                                    String total = String.valueOf(innerObject.getInt("total"));
                                    String title = String.valueOf(innerObject.getString("title"));
                                    staffDisciplineTypes.add(disciplineType);
                                    staffTitles.add(title);
                                    staffTextColors.add("#fff");
                                    staffBgColors.add("#558ED5");
                                    staffCounts.add(total);
                                    showTileCount(disciplineType, total, staffLateLoginCount, staffUniformCount, staffOthersCount);
                                }
                                String[] staffdcounts = staffCounts.toArray(new String[staffCounts.size()]);
                                String[] stafftextColors = staffTextColors.toArray(new String[staffTextColors.size()]);
                                String[] stfBgcolors = staffBgColors.toArray(new String[staffBgColors.size()]);
                                String[] stftitles = staffTitles.toArray(new String[staffTitles.size()]);

                                DisciplineGridAdapter staffGridAdapter = new DisciplineGridAdapter(ViewDisciplineAct.this, staffdcounts,
                                        R.layout.gridview_layout_discipline, stftitles, stafftextColors, stfBgcolors);
                                staffGrid.setAdapter(staffGridAdapter);
                                staffGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_staff.class);
                                        stLIntent.putExtra("date", selectedApiDate);
                                        stLIntent.putExtra("school_id", schoolId);
                                        stLIntent.putExtra("report_for", "3");
                                        stLIntent.putExtra("discipline_type", staffDisciplineTypes.get(position));
                                        stLIntent.putExtra("title", staffTitles.get(position));
                                        startActivity(stLIntent);
                                    }
                                });
                            } else {
                                staffNoDataText.setVisibility(View.VISIBLE);
                                staffDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed status leaves the tiles blank, because they were cleared
                            // before the request was sent.
                            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Nulling all three adapters removes grid cells that the half-filled lists
                        // would no longer match. The lists themselves may hold some rows from the
                        // failed parse until the next success clears them.
                        studentGrid.setAdapter(null);
                        teacherGrid.setAdapter(null);
                        staffGrid.setAdapter(null);
                        Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same handling as for the features request: an empty or null reply only shows
                    // this toast.
                    Toast.makeText(ViewDisciplineAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Writes total into one of three tiles by discipline_type: "1" is late login, "2" uniform and
     * "3" others. For example, a row with discipline_type 2 and total 4 sets the uniform tile to
     * "4". Any other type changes no tile but still appears as a grid cell.
     */
    private void showTileCount(String disciplineType, String total, TextView lateLogin, TextView uniform, TextView others) {
        if (disciplineType.equals("1")) {
            lateLogin.setText(total);
        } else if (disciplineType.equals("2")) {
            uniform.setText(total);
        } else if (disciplineType.equals("3")) {
            others.setText(total);
        }
    }


    /**
     * Fetches the features allowed for this module and role, and shows or hides the three sections
     * to match. The string flags set here are later passed by the add button. If the response is
     * empty, the flags and layouts keep their previous state, which starts as "true" and as laid
     * out; if it fails to parse, all three sections are disabled and hidden.
     */
    private void requestModuleFeatures(JSONObject params, String url) {

        // Sends the features request. Nothing is cleared beforehand, so the visibility and flags
        // from onCreate's layout and defaults stay in force until a reply arrives.
        new JsonRequestSilentTask(ViewDisciplineAct.this, params, url, new ResponseListener() {

            @Override
            public void onResponse(String result) {

                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String staStatus = jsonObject.getString("status");
                        if (staStatus.equals("success")) {
                            // Cleared before refilling, so ids from an earlier reply cannot keep a
                            // section enabled.
                            featureIds.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("Features");
                            // Each element must be an object with an "id" string. Reading the id
                            // through getString also accepts a numeric id, which arrives here as
                            // its string form.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerObject = jsonArray.getJSONObject(i);
                                String featureId = innerObject.getString("id");
                                featureIds.add(featureId);
                            }
                            // Feature ids 375, 376 and 752 enable the student, staff and teacher sections
                            if (featureIds.contains("375")) {
                                studentFeatureEnabled = "true";
                                studentLayout.setVisibility(View.VISIBLE);
                            } else {
                                studentFeatureEnabled = "false";
                                studentLayout.setVisibility(View.GONE);
                            }


                            if (featureIds.contains("376")) {
                                staffFeatureEnabled = "true";
                                staffLayout.setVisibility(View.VISIBLE);
                            } else {
                                staffFeatureEnabled = "false";
                                staffLayout.setVisibility(View.GONE);
                            }
                            if (featureIds.contains("752")) {
                                teacherFeatureEnabled = "true";
                                teacherLayout.setVisibility(View.VISIBLE);
                            } else {
                                teacherFeatureEnabled = "false";
                                teacherLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status disables and hides every section, just as an
                            // unreadable reply does below, but without a toast.
                            studentFeatureEnabled = "false";
                            staffFeatureEnabled = "false";
                            teacherFeatureEnabled = "false";
                            studentLayout.setVisibility(View.GONE);
                            staffLayout.setVisibility(View.GONE);
                            teacherLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read disables and hides all three sections, as a
                        // failed status does.
                        studentFeatureEnabled = "false";
                        staffFeatureEnabled = "false";
                        teacherFeatureEnabled = "false";
                        studentLayout.setVisibility(View.GONE);
                        staffLayout.setVisibility(View.GONE);
                        teacherLayout.setVisibility(View.GONE);
                        Toast.makeText(ViewDisciplineAct.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDisciplineAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Opens a date dialog that always starts at today's date, not at the last date picked.
     * Confirming a date updates both date strings and the label, then reloads the counts.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // year, monthOfYear, and dayOfMonth represent the selected date
                monthOfYear = monthOfYear + 1;
                // The dialog's month is zero-based, hence the +1 above. Month and day below 10 get
                // a leading zero. For example, day 5 of the third month arrives as monthOfYear 2,
                // becomes 3, and gives "03" and "05".
                String stringMonth = String.valueOf(monthOfYear);
                String stringDay = String.valueOf(dayOfMonth);
                if (monthOfYear<10) {
                    stringMonth = "0"+monthOfYear;
                }
                if (dayOfMonth<10) {
                    stringDay = "0"+dayOfMonth;
                }
                // With year Y, that example gives a display text of "05/03/Y" and an API date of
                // "Y-03-05". This is the same pair of formats that onCreate uses for today.
                selectedDateDisplay = stringDay + "/" + stringMonth + "/" + year;
                selectedApiDate = year + "-" + stringMonth + "-" + stringDay;
                dateText.setText(selectedDateDisplay);
                // Reloading here, after selectedApiDate has been assigned, is what makes the new
                // request and all later click extras use the picked date.
                loadDisciplineCounts();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Back opens a home grid screen instead of finishing this one. The target is
     * GridActivity_employee for userType "10" or "2" and GridActivity otherwise.
     * super.onBackPressed is not called, so this method does not close the activity itself.
     */
    @Override
    public void onBackPressed() {

        Intent gintent;
        if (userType.equals("10") || userType.equals("2")) {
            gintent = new Intent(ViewDisciplineAct.this, GridActivity_employee.class);
        } else {
            gintent = new Intent(ViewDisciplineAct.this, GridActivity.class);
        }
        startActivity(gintent);
    }

    /**
     * The setup order matters. Views must be bound before any listener or request touches them.
     * Today's date must be set before loadDisciplineCounts reads selectedApiDate. The preferences
     * and SchoolUser row must be read before either request, because both use userType, roleId and
     * teacherId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_discipline_new);
        actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Disciplines");
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Each findViewById id must exist in activity_view_discipline_new. The grid fields are
        // typed as ExpandableHeightGridView, so their views must be of that type.
        dateText = findViewById(R.id.tv_date);
        studentGrid = findViewById(R.id.gridview_stud);
        teacherGrid = findViewById(R.id.gridview_teacher);
        staffGrid = findViewById(R.id.gridview_staff);
        studentSearchLayout = findViewById(R.id.stu_search);
        teacherSearchLayout = findViewById(R.id.teach_search);
        staffSearchLayout = findViewById(R.id.staff_search);
        studentLateLoginCount = findViewById(R.id.st_lt_count);
        studentUniformCount = findViewById(R.id.st_un_count);
        studentOthersCount = findViewById(R.id.st_others_count);

        studentLateLoginLayout = findViewById(R.id.stu_latelogin);
        studentUniformLayout = findViewById(R.id.stu_uniform);
        studentOthersLayout = findViewById(R.id.stu_others);

        teacherLateLoginCount = findViewById(R.id.teach_lt_count);
        teacherUniformCount = findViewById(R.id.teach_un_count);
        teacherOthersCount = findViewById(R.id.teach_others_count);

        teacherLateLoginLayout = findViewById(R.id.teach_latelogin);
        teacherUniformLayout = findViewById(R.id.teach_uniform);
        teacherOthersLayout = findViewById(R.id.teach_others);

        staffLateLoginCount = findViewById(R.id.staff_lt_count);
        staffUniformCount = findViewById(R.id.staff_un_count);
        staffOthersCount = findViewById(R.id.staff_others_count);

        staffLateLoginLayout = findViewById(R.id.staff_latelogin);
        staffUniformLayout = findViewById(R.id.staff_uniform);
        staffOthersLayout = findViewById(R.id.staff_others);

        studentNoDataText = findViewById(R.id.stu_nodata);
        teacherNoDataText = findViewById(R.id.teach_nodata);
        staffNoDataText = findViewById(R.id.staff_nodata);

        studentDataLayout = findViewById(R.id.stu_lay);
        teacherDataLayout = findViewById(R.id.teach_lay);
        staffDataLayout = findViewById(R.id.staff_lay);

        studentLayout = findViewById(R.id.student_lay);
        teacherLayout = findViewById(R.id.teacher_lay);
        staffLayout = findViewById(R.id.staff_layout);

        fab = findViewById(R.id.fab);
        // Initialize date formats
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Locale.US keeps the digits of the API date in ASCII whatever the device language. The
        // display format uses the default locale.
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Get current date and set it
        Date currentDate = new Date();
        // todayDisplay is shown at once, and selectedApiDate holds the same day for the first
        // counts request.
        todayDisplay = displayDateFormat.format(currentDate);
        selectedApiDate = apiDateFormat.format(currentDate);
        dateText.setText(todayDisplay);

        // An empty string is the fallback for any missing key. An empty userType then matches none
        // of the "10" or "2" checks below.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");

        // Reads only the first row of SchoolUser. An empty table or a missing column makes
        // getString throw, and the empty catch leaves roleId, teacherId and userTypeDb null.
        Cursor cursor = null;
        try {
            Log.e("TheVesion", 68 + "     " + Build.VERSION.SDK_INT);
            // The path is built by hand under the app's data directory. openOrCreateDatabase
            // creates an empty file if none exists, and the query then fails because it has no
            // table.
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + userTableName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select uid,teacher_id,utype from SchoolUser", null);
            cursor.moveToFirst();
            roleId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userTypeDb = cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception e) {
        } finally {
            // The cursor and the database are both closed whether or not the read succeeded.
            // database is not reused after this block.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // Section permissions are fetched only for userType "10" or "2", and only when a non-empty
        // module_id extra is present. In all other cases every section keeps its default enabled
        // state.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                moduleId = intent.getStringExtra("module_id");
                Log.e("module_id",moduleId);
                if (!moduleId.equals("")) {
                    NetworkChecker nw = new NetworkChecker(ViewDisciplineAct.this);
                    if (nw.isConnected()) {
                        try {
                            JSONObject getModuleFeaturesJson = new JSONObject();
                            getModuleFeaturesJson.put("school_id", schoolId);
                            // For userType "2" the role sent is the constant "2". Otherwise it is
                            // the uid read from SchoolUser.
                            if (userType.equals("2")) {
                                getModuleFeaturesJson.put("role_id", "2");
                            } else {
                                getModuleFeaturesJson.put("role_id", roleId);
                            }
                            getModuleFeaturesJson.put("employee_id", teacherId);
                            getModuleFeaturesJson.put("module_id", moduleId);
                            Log.e("getModuleFeaturesJson", getModuleFeaturesJson.toString());
                            String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                            requestModuleFeatures(getModuleFeaturesJson, url);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    } else {
                        Toast.makeText(ViewDisciplineAct.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Opens DisciplineActivity with module_id, which may be "". Only userType "10" also gets
        // the three enable flags, and they hold whatever the features reply has set by the time of
        // the tap.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addIntent = new Intent(ViewDisciplineAct.this, DisciplineActivity.class);
                if(userType.equals("10")) {
                    addIntent.putExtra("Student",studentFeatureEnabled);
                    addIntent.putExtra("Staff",staffFeatureEnabled);
                    addIntent.putExtra("Teacher",teacherFeatureEnabled);
                }
                addIntent.putExtra("module_id",moduleId);
                startActivity(addIntent);
            }
        });

        // Placed after the database read, because loadDisciplineCounts reads roleId and teacherId
        // for employee user types. The features request above may still be pending, since the two
        // replies arrive independently.
        loadDisciplineCounts();

        // Tapping the date label is the only way to change the day that counts and detail screens
        // use.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();

            }
        });

        // The three search entries open PersonWise_Disciplines with only a section code and type
        // "1". No date or school id is passed.
        studentSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stLIntent = new Intent(ViewDisciplineAct.this, PersonWise_Disciplines.class);
                stLIntent.putExtra("report_for","1");
                stLIntent.putExtra("type","1");
                startActivity(stLIntent);
            }
        });

        teacherSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stLIntent = new Intent(ViewDisciplineAct.this, PersonWise_Disciplines.class);
                stLIntent.putExtra("report_for","2");
                stLIntent.putExtra("type","1");
                startActivity(stLIntent);
            }
        });

        staffSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stLIntent = new Intent(ViewDisciplineAct.this, PersonWise_Disciplines.class);
                stLIntent.putExtra("report_for","3");
                stLIntent.putExtra("type","1");
                startActivity(stLIntent);
            }
        });

        // Each tile opens its section's list for one discipline_type with a fixed title, using the
        // date and school id current at the time of the tap.
        studentLateLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact text "0" blocks the tap and shows a toast. A blank tile, as left
                // after clearing or when a type is missing from the reply, passes the check and
                // opens the list.
                if(!studentLateLoginCount.getText().toString().equals("0")) {
                    // Late login opens the plain student list. Uniform and others open the _file
                    // variant, which is also what the student grid uses for every type.
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_student.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "1");
                    stLIntent.putExtra("discipline_type", "1");
                    stLIntent.putExtra("type","1");
                    stLIntent.putExtra("title", "Students - Late Login");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"No Student Late Logins",Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Same check as the late-login tile, for discipline_type "2".
        studentUniformLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!studentUniformCount.getText().toString().equals("0")) {
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_student_file.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "1");
                    stLIntent.putExtra("discipline_type", "2");
                    stLIntent.putExtra("type", "1");
                    stLIntent.putExtra("title", "Students - Uniform");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"Uniform issue not there",Toast.LENGTH_SHORT).show();
                }
            }
        });

        studentOthersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!studentOthersCount.getText().toString().equals("0")) {
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_student_file.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "1");
                    stLIntent.putExtra("discipline_type", "3");
                    stLIntent.putExtra("type", "1");
                    stLIntent.putExtra("title", "Students - Others");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"No Other Issues",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Teacher tiles send report_for "2" and no "type" extra. Late login opens
        // Discipline_IssuesList_Teachers, while uniform and others open the _file variant.
        teacherLateLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!teacherLateLoginCount.getText().toString().equals("0")) {
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_Teachers.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "2");
                    stLIntent.putExtra("discipline_type", "1");
                    stLIntent.putExtra("title", "Teachers - Late Logins");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"No Teacher Late Logins",Toast.LENGTH_SHORT).show();
                }
            }

        });

        // The uniform tile for teachers shares the same toast text as the student and staff
        // uniform tiles.
        teacherUniformLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!teacherUniformCount.getText().toString().equals("0")) {
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_Teachers_file.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "2");
                    stLIntent.putExtra("discipline_type", "2");
                    stLIntent.putExtra("title", "Teachers -  Uniform ");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"Uniform issue not there",Toast.LENGTH_SHORT).show();
                }

            }
        });

        teacherOthersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!teacherOthersCount.getText().toString().equals("0")) {
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_Teachers_file.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "2");
                    stLIntent.putExtra("discipline_type", "3");
                    stLIntent.putExtra("title", "Teachers -  Others");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"No Other Issues",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Staff tiles send report_for "3" and follow the teacher pattern: the plain list for late
        // login and the _file list for uniform and others.
        staffLateLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!staffLateLoginCount.getText().toString().equals("0")) {
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_staff.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "3");
                    stLIntent.putExtra("discipline_type", "1");
                    stLIntent.putExtra("title", "Staff -  Late Login");
                    startActivity(stLIntent);
                }else {
                    Toast.makeText(getApplicationContext(),"No Staff Late Logins",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens the staff _file list for discipline_type "2" when the uniform count is not "0".
        staffUniformLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!staffUniformCount.getText().toString().equals("0")) {

                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_staff_file.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "3");
                    stLIntent.putExtra("discipline_type", "2");
                    stLIntent.putExtra("title", "Staff -  Uniform ");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"Uniform issue not there",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens the staff _file list for discipline_type "3" when the others count is not "0".
        staffOthersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!staffOthersCount.getText().toString().equals("0")) {
                    Intent stLIntent = new Intent(getApplicationContext(), Discipline_IssuesList_staff_file.class);
                    stLIntent.putExtra("date", selectedApiDate);
                    stLIntent.putExtra("school_id", schoolId);
                    stLIntent.putExtra("report_for", "3");
                    stLIntent.putExtra("discipline_type", "3");
                    stLIntent.putExtra("title", "Staff - Others");
                    startActivity(stLIntent);
                } else {
                    Toast.makeText(getApplicationContext(),"No Other Issues",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Routes the toolbar's up arrow through onBackPressed, so both back paths open the same grid
     * screen. The result of super is returned for every item, including home.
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
}
