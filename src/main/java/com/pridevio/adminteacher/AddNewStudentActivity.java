/*
 * Reads the school id from the local SchoolUser database once in onCreate and then sends it with
 * every request. When a connection is detected, it fetches a suggested registration id into the
 * field. The check button posts the typed id to the validation endpoint and shows whether it is
 * free. Both requests go through post, which builds the JSON body and runs a
 * JsonRequestDialogTask, and each reply reaches a ResponseListener that updates the views. The
 * database read comes first in onCreate so that schoolId is already set when post builds the first
 * body.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import util.NetworkChecker;

/**
 * The add-student screen opened from StudentsActivity. The app holds only its registration-id
 * steps: it asks the portal for the next registration id, and checks that an entered id is not taken
 * yet, as the add-teacher and add-employee screens do.
 */
@SuppressLint("Range")
public class AddNewStudentActivity extends AppCompatActivity {

    /**
     * Serves both as the database file name under the app's databases folder and as the table name
     * in the query.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Taken from the first row of the SchoolUser table in onCreate; it stays null if that read
     * fails, and it is sent as school_id with every request.
     */
    String schoolId;
    EditText regIdField;
    TextView regIdMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_student);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Add Student");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        regIdField = findViewById(R.id.stu_reg_id);
        regIdMessage = findViewById(R.id.reg_id_msg);
        Button checkButton = findViewById(R.id.check_reg_id);

        // Declared outside the try so that the finally block can close it even when opening or
        // querying throws.
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(getApplicationInfo().dataDir + "/databases/" + databaseName, null);
            Cursor cursor = database.rawQuery("select school_id from " + databaseName, null);
            try {
                // Only the first row is used; an empty table leaves the cursor with no row,
                // getString throws, and the outer catch logs it, so schoolId keeps its earlier
                // value.
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        } finally {
            if (database != null) {
                database.close();
            }
        }

        // The suggestion is fetched only when a connection is detected; otherwise a toast appears
        // and the field is left for the user to fill in.
        if (new NetworkChecker(this).isConnected()) {
            // Passing null as regId makes post send school_id alone.
            post(ApiEndpoints.studentRegistrationId, null, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Any status other than success leaves the field unchanged; a response
                        // that is not JSON, an empty one included, throws JSONException and is
                        // only printed.
                        if (object.getString("status").equals("success")) {
                            regIdField.setText(object.getString("student_reg_id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that an entry made only of spaces counts as empty and is rejected
                // before any request is sent.
                final String regId = regIdField.getText().toString().trim();
                if (regId.equals("")) {
                    regIdField.setError("Please Enter Registration ID");
                    return;
                }
                post(ApiEndpoints.validateStudentRegistrationId, regId, new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // An empty response is treated as a network failure and is reported
                        // without touching the message view.
                        if (response.equals("")) {
                            Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The message view becomes visible before parsing, so if parsing fails it
                        // still shows whatever text it held before.
                        regIdMessage.setVisibility(View.VISIBLE);
                        try {
                            // A status of success means the id is free; every other status is
                            // shown as already taken.
                            if (new JSONObject(response).getString("status").equals("success")) {
                                regIdMessage.setText("RegistrationID available");
                            } else {
                                regIdMessage.setText("RegistrationID already existed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /** Posts the school id, and the registration id when given, to the endpoint. */
    private void post(String endpoint, String regId, ResponseListener listener) {
        // Example: regId "S101" gives a body with school_id and student_reg_id set to S101, while
        // regId null gives school_id only.
        JSONObject params = new JSONObject();
        try {
            params.put("school_id", schoolId);
            if (regId != null) {
                params.put("student_reg_id", regId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request URL is the base link string resource with the endpoint path appended.
        new JsonRequestDialogTask(this, params, getString(R.string.Link) + endpoint, listener).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow set up in onCreate acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
