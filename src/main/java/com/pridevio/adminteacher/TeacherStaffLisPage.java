/*
 * Shows the names of a school's teachers or staff in a list, chosen by the "type" intent extra
 * ("1" for teachers, otherwise staff). onCreate reads the stored user row from the local
 * SchoolUser database, which the login screen writes, to get the school id and user type. It then
 * posts the school id to the matching attendance endpoint. loadAttendance parses the reply into
 * attendanceList, which backs a SimpleAdapter on listView. The user type read at start later
 * decides which grid screen back navigation opens.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

@SuppressLint("Range")
public class TeacherStaffLisPage extends AppCompatActivity {

    SQLiteDatabase database;
    String databaseFilePath, teacherName;
    /**
     * Database file name; onCreate joins it with databasePath to give the full path under the
     * app's data directory.
     */
    private static String dbName = "SchoolUser";
    String schoolName = "", logoUrl = "", userType = "", schoolId = "";
    ListView listView;
    /**
     * Rows for the adapter: each map holds a name under "txtRecieptNo" and an empty string under
     * "txtAmount", the keys the adapter binds to the row views.
     */
    List<HashMap<String, String>> attendanceList = new ArrayList<>();
    private static String databasePath = "";


    /**
     * Posts object to url through JsonRequestDialogTask and handles the reply in onResponse. A
     * null or empty reply only shows a network toast and leaves the current list as it is. The
     * same "type" extra used in onCreate decides whether the reply's "teacher_details" or
     * "employee_details" array is read, so both places must agree on its value.
     */
    public void loadAttendance(JSONObject object, String url) {
        new JsonRequestDialogTask(TeacherStaffLisPage.this, object, url, new ResponseListener() {
            String status;

            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(TeacherStaffLisPage.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getTeacharAndStaffData", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        status = object.getString("status");
                        // "1" carries the list, "2" carries a message for the user
                        if (status.equals("1")) {
                            // Cleared first so a repeated load replaces the rows instead of
                            // appending to them.
                            attendanceList.clear();
                            if (getIntent().getStringExtra("type").equals("1")) {
                                JSONArray jsonArray = object.getJSONArray("teacher_details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("txtRecieptNo", jsonObject.getString("first_name"));
                                    // Only first_name is shown; the second column is bound to an
                                    // empty string for every row.
                                    map.put("txtAmount", "");
                                    attendanceList.add(map);
                                }
                            } else {
                                JSONArray jsonArray = object.getJSONArray("employee_details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("txtRecieptNo", jsonObject.getString("first_name"));
                                    map.put("txtAmount", "");
                                    attendanceList.add(map);
                                }
                            }
                            String[] from = new String[]{"txtRecieptNo", "txtAmount"};
                            int[] to = new int[]{R.id.txtRecieptNo, R.id.txtAmount};
                            // A new adapter is built on each successful reply; for example, a
                            // reply with two teachers gives two rows, each a name with an empty
                            // amount field.
                            final SimpleAdapter adapter = new SimpleAdapter(TeacherStaffLisPage.this, attendanceList, R.layout.feedescription, from, to) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);

                                    TextView sessionTextView = (TextView) view.findViewById(R.id.txtRecieptNo);

                                    return view;
                                }
                            };


                            listView.setAdapter(adapter);
                        } else if (status.equals("2")) {
                            Toast.makeText(TeacherStaffLisPage.this, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            // Any status other than "1" or "2" is shown to the user as the raw
                            // status text.
                            Toast.makeText(TeacherStaffLisPage.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(TeacherStaffLisPage.this, "Unable to load attendance.Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * User types "10" and "2" go to the employee grid and any other value to the general grid; if
     * the database read in onCreate failed, userType stays "" and the general grid opens.
     */
    @Override
    public void onBackPressed() {
        if (userType.equals("10") || userType.equals("2")) {
            startActivity(new Intent(TeacherStaffLisPage.this, GridActivity_employee.class));
        } else {
            startActivity(new Intent(TeacherStaffLisPage.this, GridActivity.class));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_staff_lis_page);
        TextView textType = (TextView) findViewById(R.id.txtRecieptNo);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle(" Attendance");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        actionBar.setDisplayHomeAsUpEnabled(true);
        Cursor cursor = null;
        try {
            // Same path and file that the login screen uses, so this reads the row it stored.
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            // Only the first row is read; with an empty table getString throws, the catch logs it,
            // and schoolId stays "" for the request below.
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closed here because only these values are needed; nothing else in this class queries
            // the database.
            if (database != null) {
                database.close();
            }
        }
        // Assigned before loadAttendance runs, since its reply handler sets the adapter on this
        // view.
        listView = (ListView) findViewById(R.id.feeDetails);
        NetworkChecker internetConnection = new NetworkChecker(TeacherStaffLisPage.this);
        // Without a connection no request is made and the list stays empty.
        if (internetConnection.isConnected()) {
            try {
                JSONObject object = new JSONObject();
                object.put("school_id", schoolId);
                // The extra chooses both the endpoint and the heading text; "1" means teachers and
                // any other value means staff.
                if (getIntent().getStringExtra("type").equals("1")) {
                    Log.e("exception", object.toString() + "  " + getString(R.string.Link) + "getTeachersAttendance.php");
                    loadAttendance(object, getString(R.string.Link) + "getTeachersAttendance.php");
                    textType.setText("Teachers Attendance ");
                } else {
                    Log.e("exception", object.toString() + "  " + getString(R.string.Link) + "getEmployeesAttendance.php");
                    loadAttendance(object, getString(R.string.Link) + "getEmployeesAttendance.php");
                    textType.setText("Staff Attendance ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home arrow goes through onBackPressed, so it opens the same grid screen
        // as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
