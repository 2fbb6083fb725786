/*
 * Shows a school's student discipline counts for one date, as a grid and three summary tiles, and
 * opens detail lists from them. onCreate formats today's date twice, reads the local SchoolUser
 * table and the userDetails preferences, then calls loadDisciplineCounts. That method posts
 * school_id and apiDate through postDisciplineRequest. The reply refills parallel lists of type,
 * title, count and colours, which feed DisciplineGridAdapter. Grid taps read the type and title
 * lists by position, so the lists must stay index-aligned. Choosing a date in showDatePicker
 * updates displayDate and apiDate and reloads, and every detail screen is opened with the current
 * apiDate.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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

import app.adapters.DisciplineGridAdapter;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

@SuppressLint("Range")
public class ViewDisciplineAct_teacher extends AppCompatActivity {
    ActionBar actionBar;
    FloatingActionButton addButton;
    ExpandableHeightGridView disciplineGrid;

    TextView  dateView, lateLoginCount, uniformCount, othersCount, noDataView;

    LinearLayout
            lateLoginLayout, uniformLayout, othersLayout, dataLayout, searchLayout;


    String unusedTextU = "";
    String unusedTextV = "";
    String unusedTextW = "";
    String unusedTextX = "";
    String unusedTextY = "";
    String unusedTextC = "";
    /**
     * displayDate and currentDate use dd/MM/yyyy for the screen. apiDate uses yyyy-MM-dd and is
     * sent to the server and to the detail screens.
     */
    String displayDate, apiDate, currentDate;
    String userId, teacherId, userType,  userUid, dbUserType, schoolId;

    /**
     * The five lists are parallel: index i in each describes the same reply item. They are cleared
     * together before each successful refill.
     */
    ArrayList<String> countList = new ArrayList<>();
    ArrayList<String> disciplineTypeList = new ArrayList<>();
    ArrayList<String> textColorList = new ArrayList<>();
    ArrayList<String> backgroundColorList = new ArrayList<>();
    ArrayList<String> titleList = new ArrayList<>();


    SQLiteDatabase database;
    SimpleDateFormat displayDateFormat, apiDateFormat;
    /**
     * Static, but assigned in onCreate from the app's data directory before it is used.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    String databaseFile;

    /**
     * Posts only when a network is connected, and uses whatever apiDate holds at call time, so
     * callers set the date first. schoolId may be an empty string if the preferences lack it.
     */
    private void loadDisciplineCounts() {
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("date", apiDate);
                Log.e("Discipline_jsonData",jsonObject.toString() );
                String disciplinaryCount = getString(R.string.Link) + ApiEndpoints.disciplinaryCount;

                postDisciplineRequest(jsonObject, disciplinaryCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

        /**
         * Sends the POST and handles the reply in the listener. Only a "success" status refreshes
         * the lists, grid and tiles. Any other status shows a toast and leaves the earlier grid
         * and tile values on screen.
         */
        private void postDisciplineRequest(final JSONObject jsonObject, final String disciplinaryCount) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(ViewDisciplineAct_teacher.this, jsonObject,
                disciplinaryCount, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(ViewDisciplineAct_teacher.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getDisciplinaryResponse", result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getString("status").equals("success")) {
                            // Clearing first keeps a second load from appending to the first
                            // load's items.
                            countList.clear();
                            disciplineTypeList.clear();
                            backgroundColorList.clear();
                            textColorList.clear();
                            titleList.clear();
                            JSONArray basefee = object.getJSONArray("student_count");
                            // isNull(0) is true for an empty array or a null first element. In
                            // that case the no-data text replaces the grid, and the tile texts are
                            // left as they were.
                            if (!basefee.isNull(0)) {
                                noDataView.setVisibility(View.GONE);
                                dataLayout.setVisibility(View.VISIBLE);

                                for (int i = 0; i < basefee.length(); i++) {

                                    JSONObject jsonObject1 = basefee.getJSONObject(i);
                                    // getInt also accepts numeric strings. Any other value throws,
                                    // which ends the loop and empties the grid in the catch.
                                    String disciplineType = String.valueOf(jsonObject1.getInt("discipline_type"));
                                    String total = String.valueOf(jsonObject1.getInt("total"));
                                    String title = String.valueOf(jsonObject1.getString("title"));

                                    disciplineTypeList.add(disciplineType);
                                    titleList.add(title);
                                    // Every item gets the same text colour and the same background
                                    // colour; the colours do not depend on the type.
                                    textColorList.add("#fff");
                                    backgroundColorList.add("#558ED5");
                                    countList.add(total);
                                    // Types 1, 2 and 3 fill the late-login, uniform and others
                                    // tiles.
                                    if (disciplineType.equals("1")) {
                                        lateLoginCount.setText(total);
                                    } else if (disciplineType.equals("2")) {
                                        uniformCount.setText(total);
                                    } else if (disciplineType.equals("3")) {
                                        othersCount.setText(total);
                                    }
                                }

                                // The adapter takes arrays, so each list is copied, in the same
                                // order, to keep positions aligned.
                                String[] dataValues = countList.toArray(new String[countList.size()]);

                                String[] textColors = textColorList.toArray(new String[textColorList.size()]);

                                String[] backgroundColors = backgroundColorList.toArray(new String[backgroundColorList.size()]);
                                String[] titles = titleList.toArray(new String[titleList.size()]);
                                DisciplineGridAdapter dataAdapter = new DisciplineGridAdapter(ViewDisciplineAct_teacher.this, dataValues,
                                        R.layout.gridview_layout_discipline, titles, textColors, backgroundColors);
                                disciplineGrid.setAdapter(dataAdapter);

                                // The listener is set again on every load and reads the lists when
                                // tapped, so position i maps to item i of the latest refill.
                                disciplineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                                        Intent intent = new Intent(getApplicationContext(), Discipline_IssuesList_student_file.class);
                                        intent.putExtra("date", apiDate);
                                        intent.putExtra("school_id", schoolId);
                                        intent.putExtra("report_for", "1");
                                        intent.putExtra("discipline_type", disciplineTypeList.get(i));
                                        intent.putExtra("type", "1");
                                        intent.putExtra("title", titleList.get(i));
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                                dataLayout.setVisibility(View.GONE);
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The lists may be partly refilled when parsing fails. Removing the
                        // adapter keeps the grid from showing them until the next success.
                        disciplineGrid.setAdapter(null);
                        Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * The dialog always opens on today, not on the last chosen date. Confirming a date triggers a
     * reload.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); // current year
        int month = c.get(Calendar.MONTH); // current month
        int day = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String theDay = dayOfMonth + "";
                // The picker month is zero-based, so it is shifted by one, and day and month are
                // zero-padded. For example, day 5 with month index 2 gives "05" and "03":
                // displayDate "05/03/<year>" and apiDate "<year>-03-05".
                String theMonth = (month + 1) + "";

                if (month + 1 < 10) {
                    theMonth = "0" + (month + 1);
                }
                if (dayOfMonth < 10) {
                    theDay = "0" + dayOfMonth;
                }

                displayDate = theDay + "/" + theMonth + "/" + year;
                apiDate = year + "-" + theMonth + "-" + theDay;
                dateView.setText(displayDate);
                loadDisciplineCounts();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * The default back handling runs first, then a home screen is chosen by userType from
     * preferences. "10" or "2" opens GridActivity_employee, and "1" or "13" opens GridActivity.
     * Any other value, including the empty default, opens SplashActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i;
        if (userType.equals("10") || userType.equals("2")) {
            i = new Intent(this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            i = new Intent(this, GridActivity.class);
        } else {
            i = new Intent(this, SplashActivity.class);
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_discipline_teacher_new);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Disciplines");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView = (TextView) findViewById(R.id.tv_date);


        searchLayout = (LinearLayout) findViewById(R.id.stu_search);
        disciplineGrid = (ExpandableHeightGridView) findViewById(R.id.gridview_stud);
        lateLoginCount = (TextView) findViewById(R.id.st_lt_count);
        uniformCount = (TextView) findViewById(R.id.st_un_count);
        othersCount = (TextView) findViewById(R.id.st_others_count);
        lateLoginLayout = (LinearLayout) findViewById(R.id.stu_latelogin);
        uniformLayout = (LinearLayout) findViewById(R.id.stu_uniform);
        othersLayout = (LinearLayout) findViewById(R.id.stu_others);

        noDataView = (TextView) findViewById(R.id.stu_nodata);
        dataLayout = (LinearLayout) findViewById(R.id.stu_lay);

        addButton = (FloatingActionButton) findViewById(R.id.fab);

        // Both formats use the default time zone, so the initial display and API dates are the same
        // day. The API date uses Locale.US so its digits are Latin.
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currentDate = displayDateFormat.format(new Date());
        apiDate = apiDateFormat.format(new Date());
        dateView.setText(currentDate);
        Cursor cursor = null;
        // Opens the SchoolUser database file in the app's databases folder and reads only the
        // first row. Any failure, such as a missing table or no rows, is ignored and leaves
        // userUid, teacherId and dbUserType null. The cursor and the database are closed in
        // finally either way.
        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select uid,teacher_id,utype from SchoolUser", null);
            cursor.moveToFirst();
            userUid = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            dbUserType = cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        // Missing keys default to empty strings, so userType is never null when onBackPressed
        // compares it.
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewDisciplineAct_teacher.this, DisciplineActivity_teacher.class);
                startActivity(intent);
            }
        });

        // The first load uses today's apiDate, which is set above.
        loadDisciplineCounts();

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewDisciplineAct_teacher.this, PersonWise_Disciplines.class)
                        .putExtra("report_for","1")
                        .putExtra("type", "2"));
            }
        });

        // Each tile opens its list only when its count text is not "0". That text comes from the
        // last successful reply, or from the layout before any reply. Late logins open
        // Discipline_IssuesList_student, while uniform and others open
        // Discipline_IssuesList_student_file.
        lateLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lateLoginCount.getText().toString().equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), Discipline_IssuesList_student.class);
                    intent.putExtra("date", apiDate);
                    intent.putExtra("school_id", schoolId);
                    intent.putExtra("report_for", "1");
                    intent.putExtra("discipline_type", "1");
                    intent.putExtra("type", "2");
                    intent.putExtra("title", "Students - Late Login");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Student Late Logins", Toast.LENGTH_SHORT).show();
                }
            }
        });

        uniformLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!uniformCount.getText().toString().equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), Discipline_IssuesList_student_file.class);
                    intent.putExtra("date", apiDate);
                    intent.putExtra("school_id", schoolId);
                    intent.putExtra("report_for", "1");
                    intent.putExtra("discipline_type", "2");
                    intent.putExtra("type", "2");
                    intent.putExtra("title", "Students - Uniform");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Uniform issue not there", Toast.LENGTH_SHORT).show();
                }
            }
        });

        othersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!othersCount.getText().toString().equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), Discipline_IssuesList_student_file.class);
                    intent.putExtra("date", apiDate);
                    intent.putExtra("school_id", schoolId);
                    intent.putExtra("report_for", "1");
                    intent.putExtra("discipline_type", "3");
                    intent.putExtra("type", "2");
                    intent.putExtra("title", "Students - Others");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Other Issues", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs each time the menu is prepared. It clears the menu, inflates it again, relabels the
     * item's action view and sets a click on that layout that opens StaffPersonWise_Disciplines
     * with report_for "2".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        MenuItem menuItem = menu.findItem(R.id.closed);

        LinearLayout layout = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView t1 = layout.findViewById(R.id.vab_textView1);
        t1.setText("My Discipline");

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewDisciplineAct_teacher.this, StaffPersonWise_Disciplines.class)
                        .putExtra("report_for","2")
                        .putExtra("type", "1"));
            }
        });
        return true;
    }

    /**
     * The home arrow routes to onBackPressed, so it also opens the screen chosen by userType.
     * Every item then falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
