/*
 * Records transport check-in or check-out for one route by QR scan. onCreate reads the user's
 * school and ids from the local SchoolUser table, takes route and login type from the intent and
 * starts the scanner at once. Each scan returns to onActivityResult, where the school id is
 * stripped from the text and the rest is posted by sendAttendance; a success or failed reply plays
 * a sound and relaunches the scanner, so scanning repeats until a timeout or cancel closes the
 * screen. The check-in and check-out views switch loginType and start a new scan, and beepPlayer
 * is stopped and replaced for each sound.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;
import scanner.QrScanResult;
import scanner.QrScanner;

@SuppressLint("Range")
public class TransportQrAttendance extends BaseActivity2 {

    TextView checkInView, checkOutView;
    SQLiteDatabase database;
    String databaseFile;
    String emptyTextA = "", emptyTextB = "";
    /**
     * Created in onCreate before the first scan, so the first stop() call has a player; each
     * result stops it and replaces it with the success or fail sound.
     */
    private MediaPlayer beepPlayer;
    SharedPreferences userPrefs;
    String prefSchoolId;

    ActionBar actionBar;
    String schoolName = "";
    String userType = "";
    String userId = "";
    String schoolIdDb = "";
    String teacherId;
    String teacherName;
    private static String dbDirectory = "";
    private static String databaseName = "SchoolUser";
    int scanCount = 0;
    String routePositionId = "";
    /**
     * Scan direction sent as login_type: "1" for check-in, "2" for check-out, set by the intent or
     * by the two views.
     */
    String loginType = "";

    /**
     * Builds the request for one scanned registration id; user_id is userId when userType is "1"
     * or "13", otherwise teacherId. Replies with status success or failed both lead back to the
     * scanner; any other status, or a reply that fails to parse, ends the loop with at most a
     * toast, leaving the user to tap check-in or check-out.
     */
    private void sendAttendance(String registrationId, String userIdLatest) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolIdDb);
            jsonObject.put("route_id", routePositionId);
            jsonObject.put("user_id", userType.equals("1") || userType.equals("13") ? userId : teacherId);
            jsonObject.put("user_type", userType);
            jsonObject.put("student_reg_id", registrationId);
            jsonObject.put("login_type", loginType);
            String link = getResources().getString(R.string.Link) + ApiEndpoints.transportQrAttendance;
            Log.e("qrSendingData", jsonObject.toString());
            JsonRequestTask task = new JsonRequestTask(this, jsonObject, link,
                    new ResponseListener() {

                        @Override
                        public void onResponse(String result) {
                            Log.e("AttendanceMarked", result);

                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                String status = jsonObj.getString("status");
                                if (status.equals("success")) {
                                    // The previous sound is stopped before a new player replaces
                                    // it, so sounds do not overlap.
                                    beepPlayer.stop();
                                    beepPlayer = MediaPlayer.create(TransportQrAttendance.this, R.raw.beepsound_success);
                                    beepPlayer.start();
                                    // The reply's Message field is shown with " is marked"
                                    // appended.
                                    Toast.makeText(TransportQrAttendance.this, jsonObj.getString("Message") + " is marked", Toast.LENGTH_SHORT).show();
                                    launchScanner();
                                } else if (status.equals("failed")) {
                                    beepPlayer.stop();
                                    beepPlayer = MediaPlayer.create(TransportQrAttendance.this, R.raw.beepsound_fail);
                                    beepPlayer.start();
                                    Toast.makeText(TransportQrAttendance.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                    launchScanner();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(TransportQrAttendance.this, "Unable to mark attendance, Try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            task.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void beginScan() {
        launchScanner();
    }

    /**
     * Configures a fresh scanner for QR formats only, with its own beep off since this class plays
     * its own sounds, and with the orientation locked. After 40000 ms without a code the scan ends
     * with no contents, which onActivityResult treats as timeout or cancel and closes the screen.
     */
    private void launchScanner() {
        QrScanner reader = new QrScanner(this);
        reader.setDesiredFormats(QrScanner.QR_CODE_TYPES);
        reader.setPrompt("Scan QR CODE to Mark Attendance");
        reader.setCameraId(0);
        reader.setBeepEnabled(false);
        reader.setTimeout(40000L);  // 40 sec timeout
        reader.setOrientationLocked(true);
        reader.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a result is parsed, null contents mean timeout or cancel and close the screen;
        // otherwise the text is processed. When none is parsed, the fail sound plays, the result
        // goes to the superclass and the scanner is relaunched.
        QrScanResult r = QrScanner.parseActivityResult(requestCode, resultCode, data);

        if (r != null) {
            if (r.getContents() == null) {
                Toast.makeText(this, "Scanning Time-Out or Cancelled", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Remove the school id from the scanned text to get the registration id
                String reg = r.getContents();
                // replaceAll treats the school id as a regular expression and removes every match;
                // for example, with school id "S12" the text "S12 4567" becomes " 4567" and, after
                // trim, "4567".
                reg = reg.replaceAll(schoolIdDb, "");
                reg = reg.trim();
                // Text that was only the school id or whitespace leaves an empty id; the dialog
                // then offers a new scan (Okay) or closing (Cancel) and cannot be dismissed any
                // other way.
                if (!reg.equals("")) {
                    sendAttendance(reg, userType.equals("10") ? teacherId : userId);
                } else {
                    beepPlayer.stop();
                    beepPlayer = MediaPlayer.create(TransportQrAttendance.this, R.raw.beepsound_fail);
                    beepPlayer.start();
                    AlertDialog.Builder builder = new AlertDialog.Builder(TransportQrAttendance.this);
                    builder.setMessage("The Scanned QR is not Valid");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            launchScanner();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    builder.show();
                }
            }
        } else {
            beepPlayer.stop();
            beepPlayer = MediaPlayer.create(TransportQrAttendance.this, R.raw.beepsound_fail);
            beepPlayer.start();
            super.onActivityResult(requestCode, resultCode, data);

            Toast.makeText(getApplicationContext(), "Unable to scan, Try again", Toast.LENGTH_SHORT).show();
            launchScanner();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportqrattendance);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(TransportQrAttendance.this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Todays Attendance");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        beepPlayer = MediaPlayer.create(TransportQrAttendance.this, R.raw.beepsound_success);
        checkInView = (TextView) findViewById(R.id.checkinll);
        checkOutView = (TextView) findViewById(R.id.checkoutll);

        routePositionId = getIntent().getStringExtra("routepositionid");
        loginType = getIntent().getStringExtra("logintype");
        userPrefs = getSharedPreferences("userDetails", MODE_PRIVATE);
        prefSchoolId = userPrefs.getString("school_id", "");
        Log.e("School_id", prefSchoolId);

        // Reads the first SchoolUser row; on failure the error is logged and the fields keep their
        // defaults ("" for most, null for teacherId and teacherName), and the cursor and database
        // are closed whenever they were opened.
        Cursor cursor = null;
        try {
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            databaseFile = dbDirectory + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select uid,teacher_name,school_id, school_name, utype,teacher_id from " + "SchoolUser", null);
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));

            userType = cursor.getString(cursor.getColumnIndex("utype"));
            schoolIdDb = cursor.getString(cursor.getColumnIndex("school_id"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // Each view sets the direction before starting a scan, so later scans in the loop use it
        // too.
        checkInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = "1";
                launchScanner();
            }
        });
        checkOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = "2";
                launchScanner();
            }
        });
        // Started last so the ids read above are in place before the first result is sent.
        beginScan();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, which closes the screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

}
