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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import config.ApiEndpoints;
import util.NetworkChecker;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Screen for entering one day's homework per subject for a chosen class. The signed-in user's ids
 * come from the local SchoolUser table.
 */
@SuppressLint("Range")
public class Homework_new extends AppCompatActivity {
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    private Calendar calendar;
    ActionBar actionBar;
    Context appContext;
    Spinner classSpinner;
    String classId;
    String userType;
    String schoolId;
    String userId;
    String employeeId;
    String parentApiKey;
    FloatingActionButton fab;
    TextView dateLabel;
    TextView subjectLabel19;
    TextView subjectLabel23;
    EditText dateEdit;
    EditText answerInput2;
    EditText answerInput32;
    EditText answerInput3;
    EditText answerInput4;
    EditText answerInput5;
    EditText answerInput6;
    EditText answerInput7;
    EditText answerInput8;
    EditText answerInput9;
    EditText answerEdit1;
    TableLayout tableLayout;
    TableRow hwTableRow12;
    TableRow hwTableRow14;
    TableRow hwTableRow16;
    TableRow hwTableRow18;
    TableRow hwTableRow21;
    TableRow hwTableRow24;
    TableRow hwTableRow22;
    Button button;
    String databasePath;
    SQLiteDatabase database;
    SharedPreferences preferences;
    ArrayList<String> classNames = new ArrayList();
    ArrayList<String> subjectNames = new ArrayList();
    ArrayList<String> subjectKeys = new ArrayList();
    ArrayList<String> filledSubjectNames = new ArrayList();
    private ArrayList<String> classNames2 = new ArrayList();
    private int year;
    private int month;
    private int day;
    Boolean isLoading = false;
    NetworkChecker connectionChecker;
    HashMap<String, String> classHomeworkMap = new HashMap();
    HashMap<String, String> answersBySubjectId = new HashMap();
    Boolean featureEnabled = true;
    String remarks = "true";

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker reports months from 0, so 1 is added before display: a pick in March
            // arrives as 2 and is shown as 3.
            setDisplayDate(year, monthOfYear + 1, dayOfMonth);
        }
    };


    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_dummy);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.t(colorDrawable);
        actionBar.F("Home Work");
        actionBar.z(R.drawable.ic_arrow_back);
        actionBar.x(true);
        actionBar.v(true);
        appContext = getApplicationContext();
        initViews();
        classSpinner = (Spinner) findViewById(R.id.select_class);
        dateEdit = (EditText) findViewById(R.id.editTextcalender);
        tableLayout.setVisibility(View.GONE);
        dateLabel = (TextView) findViewById(R.id.hmkdate);
        fab = (FloatingActionButton) findViewById(R.id.fab_hwcc);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        String my = String.valueOf(month);
        String dm = String.valueOf(day);
        classNames2.add("Select Class");

        preferences = getApplicationContext().getSharedPreferences("AppId", 0);
        parentApiKey = preferences.getString("pkey", "user not defined");
        fab.setOnClickListener(view -> onFabClick(view));
        // Values below 10 get a leading zero so each part has two digits. For example, day 7
        // becomes "07".
        if (month < 10) {
            my = "0" + month;
        }
        if (day < 10) {
            dm = "0" + day;
        }
        // This text is what the subject request and the submit payload send as "date", trimmed.
        dateEdit.setText(dm + "/" + my + "/" + year);
        // The same +1 applies to today's Calendar.MONTH value, which also counts from 0.
        setDisplayDate(this.year, this.month + 1, this.day);
        // Only the first row of SchoolUser is read. If the open or query throws, the exception is
        // printed and the four ids keep whatever values they already had.
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            this.databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(this.databasePath, null);
            Cursor cur = this.database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            cur.moveToFirst();
            schoolId = cur.getString(cur.getColumnIndex("school_id"));
            userId = cur.getString(cur.getColumnIndex("uid"));
            userType = cur.getString(cur.getColumnIndex("utype"));
            employeeId = cur.getString(cur.getColumnIndex("teacher_id"));
            cur.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping this field opens the date picker instead of the keyboard, so the date is only
        // changed through the dialog.
        dateEdit.setFocusableInTouchMode(false);
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 999 must match the case in onCreateDialog, or no dialog appears.
                showDialog(999);
            }
        });
        classNames.clear();
        connectionChecker = new NetworkChecker(getApplicationContext());
        isLoading = connectionChecker.isConnected();

        // Only user types "10" and "2" fetch module features, and only when launched with a
        // module_id extra. Type "2" sends the literal role "2", while type "10" sends its uid as
        // role_id.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String module_id = intent.getStringExtra("module_id");
                if (new NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            json.put("role_id", "2");
                        } else {
                            json.put("role_id", userId);
                        }
                        json.put("employee_id", employeeId);
                        json.put("module_id", module_id);
                        Log.e("getModuleFeaturesJson", json.toString());
                        requestModuleFeatures(json, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject json = new JSONObject();
                json.put("school_id", schoolId);
                // When userId is "3", the employee id is sent as user_id instead of the uid.
                json.put("user_id", userId.equals("3") ? employeeId : userId);
                json.put("user_type", userType);
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        json.put("role_id", "2");
                    } else {
                        json.put("role_id", userId);
                    }
                }
                requestClasses(json, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // The "Select Class" placeholder starts no request.
                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        // The previous class's subjects and homework are dropped before the new
                        // class's subjects are requested.
                        subjectNames.clear();
                        classHomeworkMap.clear();
                        subjectKeys.clear();

                        // class ids are stored by class name
                        String select_class = classSpinner.getSelectedItem().toString();
                        SharedPreferences preferences = getSharedPreferences("Class_Details", 0);
                        // A class name not found in "Class_Details" yields an empty class_id.
                        classId = preferences.getString(select_class, "");

                        Log.e("select_class", select_class + classId);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("school_id", schoolId);
                            json.put("class_id", classId);
                            json.put("user_id", userId);
                            json.put("user_type", userType);
                            json.put("date", dateEdit.getText().toString().trim());
                            if (userType.equals("10") || userType.equals("2")) {
                                if (userType.equals("2")) {
                                    json.put("role_id", "2");
                                } else {
                                    json.put("role_id", userId);
                                }
                            }

                            Log.e("json_data", json.toString());
                            requestSubjects(json, getString(R.string.Link) + ApiEndpoints.homeworkSubject);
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


        // The submit payload carries one key per entry in filledSubjectNames, valued with that
        // entry's text from answersBySubjectId. The request goes out only when the list is
        // non-empty, the network is up and at least one value is non-empty.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answersBySubjectId.clear();
                filledSubjectNames.clear();
                clearHomeworkInputs();
                if (!filledSubjectNames.isEmpty()) {
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("class_id", classId);
                            jsonObject.put("parent_api_key", parentApiKey);
                            jsonObject.put("date", dateEdit.getText().toString().trim());

                            boolean hasHomework = false;
                            // If every value is empty or absent, hasHomework stays false, a toast
                            // is shown and nothing is sent.
                            for (int i = 0; i < filledSubjectNames.size(); i++) {
                                jsonObject.put(filledSubjectNames.get(i), answersBySubjectId.get(filledSubjectNames.get(i)));
                                if (!TextUtils.isEmpty(answersBySubjectId.get(filledSubjectNames.get(i)))) {
                                    hasHomework = true;
                                }
                            }

                            Log.e("json_data", jsonObject.toString());
                            if (!hasHomework) {
                                Toast.makeText(getApplicationContext(), "Please enter homework to atleast one subject ", Toast.LENGTH_LONG).show();
                            } else {
                                submitHomework(jsonObject, getString(R.string.Link) + "createhomework.php");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter the homework", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Leaving always starts a home screen picked by user type: "10" and "2" go to the employee
     * grid, "1" and "13" to GridActivity, and any other type to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = null;
        if (userType.equals("10") || userType.equals("2")) {
            intent = new Intent(this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            intent = new Intent(this, GridActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Only id 999 builds a dialog. It opens on the year, month and day captured in onCreate. Any
     * other id yields no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the date picker dialog
        switch (id) {
            case 999:
                return new DatePickerDialog(this, this.dateSetListener, this.year, this.month, this.day);
        }
        return null;
    }

    /**
     * Opens the same date picker as tapping the date field.
     */
    public void setDate(View arg0) {
        showDialog(999);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view, menu);
        MenuItem item = menu.findItem(R.id.view_button);
        LinearLayout layout = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        // The view item shows only while featureEnabled is true.
        if (featureEnabled) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        // Clicks go to the item's action view, not the item itself. HomeWorkView receives the
        // remarks string as the "Remarks" extra.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Homework_new.this, HomeWorkView.class).putExtra("Remarks", remarks));
            }
        });

        return true;
    }

}
