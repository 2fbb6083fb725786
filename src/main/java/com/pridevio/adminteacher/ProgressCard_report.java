/*
 * Lists downloadable progress cards for the student stored in the Student_data preferences.
 * onCreate reads the school and user ids from the first row of the local SchoolUser table. Then,
 * when the device is online, it calls loadProgressCards, which posts the school, the student and
 * the shared academic year. A success response with a positive count becomes one list entry per
 * exam, each with a URL built from a base address chosen by the exam's url_type and a PDF file
 * name taken from its exam-type id. Every failure answer shows a dialog that closes the screen.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import util.NetworkChecker;

import app.adapters.InvoiceAdapter;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import model.Invoice;

/**
 * The Range lint check is suppressed because getColumnIndex can return -1 where getString needs a
 * non-negative index; the query names every column that is read.
 */
@SuppressLint("Range")
public class ProgressCard_report extends BaseActivity {
    ListView cardList;
    /**
     * Each successful response appends to this list without clearing it; here loadProgressCards is
     * called only from onCreate.
     */
    ArrayList<Invoice> cards;
    InvoiceAdapter cardAdapter;
    SharedPreferences studentPrefs;
    /**
     * Filled from the SchoolUser row in onCreate. Of these, the request uses only schoolId, and
     * studentId is later taken from preferences instead.
     */
    String teacherId, schoolId, studentId, userType, uid;
    String defaultExamText = "", defaultStatus = "";
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databaseFile;

    /**
     * Sends one request and turns the exams array into list entries. Exceptions thrown while
     * building the request are printed, and nothing is sent.
     */
    public void loadProgressCards() {
        try {
            JSONObject request = new JSONObject();
            request.put("school_id", schoolId);
            // studentId is an empty string when the preference is missing, and that empty value is
            // still sent.
            request.put("student_id", studentId);
            // The year comes from BaseActivity2.academicYear. This screen offers no year choice.
            request.put("academic_year", BaseActivity2.academicYear);
            String link = getResources().getString(R.string.Link) + "get-updated-exam-results.php";
            JsonRequestDialogTask myTask = new JsonRequestDialogTask(this, request, link,
                    new ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                if (response != null && !TextUtils.isEmpty(response)) {

                                    Log.e("progressHistory",response);

                                    try {
                                        JSONObject jresponse = new JSONObject(response);
                                        // The name of the status key comes from the resp string
                                        // resource.
                                        String resp = jresponse.getString(ProgressCard_report.this.getString(R.string.resp));
                                        if (resp.equals("success")) {
                                            // count gates the list. A positive count with an empty
                                            // exams array gives an empty list and no dialog.
                                            if( jresponse.getInt("count") > 0){
                                                JSONArray jsonArray = jresponse.getJSONArray("exams");

                                                // Both base URLs must be present whenever count is
                                                // positive, even if every exam uses one kind. A
                                                // missing key throws, and the catch leaves the list
                                                // empty and says so.
                                                String dynamicUrl = jresponse.getString("dynamic_url");
                                                String manualUrl = jresponse.getString("manual_url");

                                                for (int k = 0; k < jsonArray.length(); k++) {
                                                    JSONObject individualSheet = jsonArray.getJSONObject(k);
                                                    Invoice invoiceobj = new Invoice();

                                                    invoiceobj.setExamName(individualSheet.getString("type_of_exam"));
                                                    String cardUrl = "";
                                                    // Example: url_type manual_url, a manual_url base B
                                                    // and an examtype_id of 7 give the URL B7, joined
                                                    // with no separator, and the file name 7.pdf. Any
                                                    // other url_type leaves the URL unset, but the entry
                                                    // is still added.
                                                    if(individualSheet.getString("url_type").equals("manual_url")){
                                                        cardUrl = manualUrl+individualSheet.getString("examtype_id");
                                                        invoiceobj.setUrl(cardUrl);
                                                    }else if(individualSheet.getString("url_type").equals("dynamic_url")){
                                                        cardUrl = dynamicUrl+individualSheet.getString("examtype_id");
                                                        invoiceobj.setUrl(cardUrl);
                                                    }
                                                    invoiceobj.setFileName(individualSheet.getString("examtype_id")+ ".pdf");

                                                    cards.add(invoiceobj);

                                                }
                                                // A new adapter is bound each time instead of
                                                // notifying an existing one.
                                                cardAdapter = new InvoiceAdapter(ProgressCard_report.this, R.layout.progresscards_listitem, cards);
                                                cardList.setAdapter(cardAdapter);
                                            }else {
                                                // A success with a count of 0 and a non-success
                                                // status both show this kind of blocking dialog, and
                                                // its Okay button finishes the activity.
                                                AlertDialog.Builder adb = new AlertDialog.Builder(ProgressCard_report.this);
                                                final AlertDialog dialog = adb.create();
                                                dialog.setMessage("No Progress card Found");
                                                dialog.setButton("Okay", new DialogInterface.OnClickListener() {
                                                    // Click listener
                                                    @Override
                                                    public void onClick(DialogInterface dialog1, int which) {
                                                        // Dismiss the dialog
                                                        dialog1.dismiss();
                                                        ProgressCard_report.this.finish();

                                                    }
                                                });
                                                // Not cancelable, so the dialog cannot be dismissed
                                                // without closing the screen.
                                                dialog.setCancelable(false);
                                                dialog.show();
                                            }
                                        } else {

                                            AlertDialog.Builder adb = new AlertDialog.Builder(ProgressCard_report.this);
                                            final AlertDialog dialog = adb.create();
                                            dialog.setMessage("No Progress Card Found");
                                            dialog.setButton("Okay", new DialogInterface.OnClickListener() {
                                                // Click listener
                                                @Override
                                                public void onClick(DialogInterface dialog1, int which) {
                                                    // Dismiss the dialog
                                                    dialog1.dismiss();
                                                    ProgressCard_report.this.finish();

                                                }
                                            });
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any parse failure, including a missing key, ends in this
                                        // toast. Cards added before the failure are never bound,
                                        // because the adapter is set only after the loop.
                                        Toast.makeText(ProgressCard_report.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    // A null or empty body gets the same message as a parse
                                    // failure.
                                    Toast.makeText(ProgressCard_report.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
            myTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progresscards);

        Cursor userCursor=null;
        try{

            Log.e("TheVesion", "68     "+Build.VERSION.SDK_INT);
            // Both branches produce the same path: the app data directory plus /databases/.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
            {
                databasePath = this.getApplicationInfo().dataDir + "/databases/";
            }
            else
            {
                databasePath = this.getApplicationInfo().dataDir + "/databases/";
            }

            databaseFile = databasePath + databaseName;
            // openOrCreateDatabase creates an empty file if none exists. A failed read is
            // swallowed by the empty catch, and the ids stay null.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            userCursor=database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser",null);
            // Only the first row is read. With no rows getString throws, and the ids assigned
            // after that point stay null.
            userCursor.moveToFirst();
            schoolId=userCursor.getString(userCursor.getColumnIndex("school_id"));
            userType=userCursor.getString(userCursor.getColumnIndex("utype"));
            uid=userCursor.getString(userCursor.getColumnIndex("uid"));
            teacherId=userCursor.getString(userCursor.getColumnIndex("teacher_id"));
        }catch(Exception e){

        }finally{
            // The cursor and the database are closed here in every case.
            if(userCursor!=null) userCursor.close();
            if(database!=null) database.close();
        }

        studentPrefs = ProgressCard_report.this.getSharedPreferences("Student_data", ProgressCard_report.MODE_PRIVATE);
        studentId=studentPrefs.getString("student_id","");

        cardList = findViewById(R.id.progresscardHistory);

        // Created before loadProgressCards runs so that the response handler can add to it.
        cards = new ArrayList<>();

        NetworkChecker checker = new NetworkChecker(ProgressCard_report.this);
        if (checker.isConnected()) {
            try {
                  // loadProgressCards catches its own exceptions, so this catch sees only
                  // exceptions thrown outside it.
                  loadProgressCards();

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like the back button, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
