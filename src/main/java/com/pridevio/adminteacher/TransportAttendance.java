/*
 * Shows the students of one route with their transport attendance and sends the marked statuses
 * back. onCreate reads school id, user id and user type from the first row of the local SchoolUser
 * table, then requests the list; onResume requests it again, so the list is fetched twice on first
 * start and again after returning from the QR screen. fetchStudentList fills parallel lists and
 * the static status array, all indexed by the same student position, and hands them to the
 * adapter. The submit button turns status back into server codes keyed by student id and posts
 * them through takeSubmit, and the options menu opens the QR check-in or check-out screen.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.TransportAttendanceAdapter;
import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Lists the students on one route with their transport attendance, and submits the marked statuses
 * in one request. For transport attendance type "2" the QR action opens TransportQrAttendance for check-in or
 * check-out.
 */
@SuppressLint("Range")
public class TransportAttendance extends AppCompatActivity {

    /**
     * File name of the local database opened in onCreate; its full path is dbDirectory followed by
     * this name.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Shared flag checked by onBackPressed: while it is 1, leaving the screen asks for
     * confirmation first. This class only ever sets it to 0, after a successful submit or when the
     * user picks IGNORE.
     */
    public static int attendancePending;
    private static String dbDirectory = "";
    RecyclerView recyclerView;
    RecyclerView studentList;
    String schoolId;
    String userId;
    String userType;
    SQLiteDatabase database;
    String databaseFile;
    /**
     * Display labels ("P", "A", "EL" or "") per student, at the same index as studentIds; rebuilt
     * from each list response and read by the submit handler at send time, so whatever it holds
     * then is what gets sent.
     */
    public static String[] status;
    /**
     * Parallel lists filled together in fetchStudentList, one entry per student at the same index;
     * studentIds supplies the keys of the submitted statuses, and the name, class and statusValue
     * lists are handed to the adapter.
     */
    List<String> studentIds = new ArrayList<>();
    List<String> statuses = new ArrayList<>();
    List<String> studentRegIds = new ArrayList<>();
    List<String> studentNames = new ArrayList<>();
    List<String> className = new ArrayList<>();
    List<String> statusValue = new ArrayList<>();
    TextView submitButton;
    LinearLayout qrButton;
    /**
     * Route id taken from the launching intent; sent with both the list and submit requests and
     * passed on to the QR screen.
     */
    String routePositionId = "";
    TransportAttendanceAdapter adapter;

    /**
     * Posts school and route id to the given link and rebuilds the list from the reply. On success
     * with a non-zero count every list and the status array are replaced and a new adapter is set,
     * while count "0" hides submit instead; a status other than success keeps the earlier data and
     * only shows a toast.
     */
    private void fetchStudentList(JSONObject jsonObject, String link) {
        new JsonRequestDialogTask(this, jsonObject, link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("studList", jsonObject + "  " + link + " " + result);
                // The QR action is shown only for transport attendance type "2", matching the QR status endpoint
                // chosen by the callers. qrButton is null until the menu has been prepared.
                if (qrButton != null && BaseActivity2.transportAttendanceType.equals("2")) {
                    qrButton.setVisibility(View.VISIBLE);
                } else if (qrButton != null) {
                    qrButton.setVisibility(View.GONE);
                }
                // A null or empty reply is treated as a network failure; the rows and adapter are
                // left as they were.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString("status").equals("success")) {
                            // Clearing before the loop keeps the lists from growing on each
                            // refresh, since onResume fetches again every time the screen returns.
                            studentIds.clear();
                            statuses.clear();
                            studentRegIds.clear();
                            studentNames.clear();
                            className.clear();
                            statusValue.clear();
                            // count is compared as text, so only the exact string "0" takes the
                            // no-students branch; any other value goes on to read student_list.
                            String count = obj.getString("count");
                            if (!count.equals("0")) {
                                JSONArray studentArray = obj.getJSONArray("student_list");
                                // A fresh array sized to this response keeps its indexes in step
                                // with the rebuilt lists; for example three rows give status[0] to
                                // status[2].
                                status = new String[studentArray.length()];
                                for (int i = 0; i < studentArray.length(); i ++) {
                                    JSONObject sObj = studentArray.getJSONObject(i);
                                    String stdId = sObj.getString("student_id");
                                    String stdRegId = sObj.getString("student_reg_id");
                                    String studentName = sObj.getString("first_name");
                                    String classStr = sObj.getString("class_name");
                                    // Map the server's attendance code to its display label
                                    String lstatus = sObj.getString("attendance_status");
                                    // Codes 1, 2 and 3 become P, A and EL; any other value,
                                    // including an empty one, becomes "", which submit later turns
                                    // back into an empty code.
                                    if (lstatus.equals("1")) {
                                        lstatus = "P";
                                    } else if (lstatus.equals("2")) {
                                        lstatus = "A";
                                    } else if (lstatus.equals("3")) {
                                        lstatus = "EL";
                                    } else {
                                        lstatus = "";
                                    }
                                    studentIds.add(stdId);
                                    statuses.add(lstatus);
                                    status[i] = lstatus;
                                    studentRegIds.add(stdRegId);
                                    studentNames.add(studentName);
                                    className.add(classStr);
                                    statusValue.add(lstatus);
                                }
                                // The layout manager and a new adapter are set again on each load;
                                // the adapter receives the same list objects this method cleared
                                // and refilled, plus the row count.
                                LinearLayoutManager layoutManagerRV = new LinearLayoutManager(TransportAttendance.this, RecyclerView.VERTICAL, false);
                                studentList.setLayoutManager(layoutManagerRV);
                                studentList.setHasFixedSize(false);
                                adapter = new TransportAttendanceAdapter(TransportAttendance.this, studentNames,
                                        className, statusValue, studentArray.length());
                                studentList.setAdapter(adapter);
                            } else {
                                // With no students there is nothing to submit, so the button is
                                // hidden; no later load on this screen makes it visible again.
                                submitButton.setVisibility(View.GONE);
                                Toast.makeText(TransportAttendance.this, "No Students Available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TransportAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TransportAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // The lists may have been cleared above without a new adapter (no students, or
                    // a row that failed to parse); the shown adapter is told.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(TransportAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Posts the submit payload. Success clears attendancePending so no back warning follows, then
     * closes the screen; any other status or a parse error keeps the screen open for another try,
     * and an empty reply shows a network message.
     */
    private void takeSubmit(JSONObject jsonObject, String link) {
        new JsonRequestDialogTask(this, jsonObject, link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("studList", jsonObject + "  " + link + " " + result);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString("status").equals("success")) {
                            attendancePending = 0;
                            Toast.makeText(TransportAttendance.this, "Submitted successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(TransportAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TransportAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TransportAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Set in onCreate from the "attendancestatusval" extra; the value "1" hides the submit button.
     */
    public static String attendanceStatusExtra;

    /**
     * Back and the toolbar up arrow both pass through here. While attendance is pending, a dialog
     * that cannot be cancelled asks first: IGNORE clears the flag and closes the screen, OK only
     * dismisses it and stays.
     */
    @Override
    public void onBackPressed() {
        if (attendancePending == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TransportAttendance.this);
            builder.setCancelable(false);
            builder.setTitle("Alert!!");
            builder.setMessage("Transport Attendance not Marked. Please Mark Attendance");
            builder.setPositiveButton("IGNORE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    attendancePending = 0;
                    dialogInterface.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportattendance);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Transport Attendance");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Reads the first SchoolUser row for school id, user type and user id. Any failure is
        // swallowed and leaves those fields unset; the cursor and database are closed whenever
        // they were opened.
        Cursor cursor = null;
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            databaseFile = dbDirectory + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select school_id,utype,uid from " + "SchoolUser", null);
            cursor.moveToFirst();

            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception ignored) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        recyclerView = findViewById(R.id.transattendancerv);
        studentList = findViewById(R.id.transattendancerv);
        submitButton = findViewById(R.id.submit_transatt);

        attendanceStatusExtra = getIntent().getStringExtra("attendancestatusval");
        routePositionId = getIntent().getStringExtra("routepositionid");

        // Initial request for the route's list; the endpoint depends on the transport attendance
        // type held by BaseActivity2, so type "2" asks the QR status endpoint and any other type
        // the plain status script.
        try {
            JSONObject obj = new JSONObject();
            String url = BaseActivity2.transportAttendanceType.equals("2") ? getString(R.string.Link) + ApiEndpoints.studentTransportQrAttendanceStatus :
                    getString(R.string.Link) + "studentTransportAttendanceStatus.php";
            obj.put("school_id", schoolId);
            obj.put("route_id", routePositionId);
            fetchStudentList(obj, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Submit is hidden when attendance is already marked or the transport attendance type is "2", since QR
        // scans record attendance directly.
        if (attendanceStatusExtra.equals("1") || BaseActivity2.transportAttendanceType.equals("2")) {
            submitButton.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the click does nothing and shows no message.
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    // The payload carries school, route, user id and user type, plus student_ids,
                    // an object mapping each student id to its code; for example, student "101"
                    // marked A and "102" left blank give {"101":"2","102":""}.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("school_id", schoolId);
                        obj.put("route_id", routePositionId);
                        obj.put("user_id", userId);
                        obj.put("user_type", userType);
                        JSONObject statusObj = new JSONObject();
                        // Map display labels back to the server's attendance codes
                        for (int i = 0; i < studentIds.size(); i ++) {
                            // Labels other than P, A and EL, including "", leave the code empty.
                            String code = "";
                            if (status[i].equals("P")) {
                                code = "1";
                            } else if (status[i].equals("A")) {
                                code = "2";
                            } else if (status[i].equals("EL")) {
                                code = "3";
                            }
                            statusObj.put(studentIds.get(i), code);
                        }
                        obj.put("student_ids", statusObj);
                        Log.e("studList", obj.toString());
                        String link = getString(R.string.Link) + "transport_attendance_updated.php";
                        // Reached only when every put succeeded; a JSONException stops the submit
                        // and is only logged.
                        takeSubmit(obj, link);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is routed through onBackPressed so the pending-attendance warning applies
        // to it too.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops the menu items from being inflated again on each prepare pass.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        MenuItem closed = menu.findItem(R.id.closed);
        // qrButton is assigned only here, and fetchStudentList sets its visibility. The item itself
        // follows the same rule, so a menu prepared again does not bring the QR action back.
        qrButton = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        closed.setVisible(BaseActivity2.transportAttendanceType.equals("2"));
        // The action view's text view becomes a 100 by 100 pixel QR icon: its text is emptied and
        // the qr_code drawable is used as its background.
        final TextView input = (TextView) qrButton.findViewById(R.id.vab_textView1);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) input.getLayoutParams();
        lp.height = 100;
        lp.width = 100;
        input.setLayoutParams(lp);
        input.setText("");
        input.setBackground(getResources().getDrawable(R.drawable.qr_code));
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A small dialog picks the scan direction: CHECK-IN opens TransportQrAttendance
                // with logintype "1", CHECK-OUT with "2", both with this route id; back dismisses
                // it.
                final Dialog d = new Dialog(TransportAttendance.this);
                Window dw = d.getWindow();
                d.setCancelable(true);

                d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setGravity(Gravity.CENTER);
                d.setContentView(R.layout.ocnfrm_pop);
                 final Button Continuebtn = (Button) d.findViewById(R.id.ocp_button);
                final Button cnfbtn = (Button) d.findViewById(R.id.ignore);
                cnfbtn.setVisibility(View.VISIBLE);
                Continuebtn.setText("CHECK-IN");
                cnfbtn.setText("CHECK-OUT");
                final TextView mess = (TextView) d.findViewById(R.id.ocp_tv1);
                final TextView msg1 = (TextView) d.findViewById(R.id.ocp_tv2);
                msg1.setText("Select Attendance type..\n");
                msg1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                TextView msg2 = (TextView) d.findViewById(R.id.ocp_tv3);
                Continuebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        startActivity(new Intent(TransportAttendance.this, TransportQrAttendance.class).putExtra("routepositionid", routePositionId).putExtra("logintype", "1"));
                    }
                });
                cnfbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        startActivity(new Intent(TransportAttendance.this, TransportQrAttendance.class).putExtra("routepositionid", routePositionId).putExtra("logintype", "2"));
                    }
                });
                d.show();

            }
        });
        // Returning true keeps the menu displayed.
        return true;
    }

    /**
     * Refetches the list each time the screen comes to the front, so it reflects the server after
     * returning from the QR screen; on first start this repeats the request made in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            JSONObject obj = new JSONObject();
            String url = BaseActivity2.transportAttendanceType.equals("2") ? getString(R.string.Link) + ApiEndpoints.studentTransportQrAttendanceStatus :
                    getString(R.string.Link) + "studentTransportAttendanceStatus.php";
            obj.put("school_id", schoolId);
            obj.put("route_id", routePositionId);
            fetchStudentList(obj, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
