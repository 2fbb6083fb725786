/*
 * Acts as a menu for three report screens. onCreate reads the student and school ids from the
 * Student_data preferences. When the read of the first row of the local SchoolUser table succeeds,
 * it replaces the school id and sets the user type from that row. It also records whether the
 * device is online. Each of the three buttons starts its own activity, for results, admit cards
 * and report cards, and Back and the Up arrow both finish this activity.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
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
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import app.calvolix.FeeRow;

import util.NetworkChecker;

@SuppressLint("Range")
public class Exams extends AppCompatActivity {
    public ArrayList<FeeRow> examList;
    NetworkChecker networkHelper;
    Boolean isOnline = false;
    String databaseFile;
    String schoolId = "", sectionId = "", studentId = "", classId = "", userType;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static String databasePath = "", databaseName = "SchoolUser";
    Button progressButton;
    Button admitCardButton;
    Button reportCardButton;
    ArrayList<String> examTypes = new ArrayList<String>();
    SQLiteDatabase database;
    boolean flagF = false, flagG = false;

    /**
     * Finishes this screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examttype2);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("REPORTS");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // These preference values are fallbacks; schoolId keeps the stored value only if the
        // database read below throws before assigning it.
        SharedPreferences sp = getSharedPreferences("Student_data", MODE_PRIVATE);
        studentId = sp.getString("student_id", "");
        schoolId = sp.getString("school_id", "");

        Cursor cursor = null;
        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            // Any failure is ignored without logging; the cursor and database are closed in
            // finally either way.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor=database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser",null);
            cursor.moveToFirst();
            schoolId=cursor.getString(cursor.getColumnIndex("school_id"));
            userType=cursor.getString(cursor.getColumnIndex("utype"));
        } catch ( Exception ex ) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        examList = new ArrayList<FeeRow>();
        examList.clear();

        networkHelper = new NetworkChecker(getApplicationContext());
        // Checked once here; a later change in connectivity does not update isOnline.
        isOnline = networkHelper.isConnected();

        progressButton = (Button) findViewById(R.id.progress_button);
        admitCardButton = (Button) findViewById(R.id.admintcard_button);
        reportCardButton = (Button) findViewById(R.id.reportcard_button);
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CheckResults, and this screen stays on the back stack beneath it.
                Intent callCheckResultActivity = new Intent(Exams.this, CheckResults.class);
                startActivity(callCheckResultActivity);
            }
        });

        admitCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callAdmitCardActivity = new Intent(Exams.this, AdmitcardActivity.class);
                startActivity(callAdmitCardActivity);
            }
        });
        reportCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callAdmitCardActivity = new Intent(Exams.this, ReportcardActivity.class);
                startActivity(callAdmitCardActivity);
            }
        });


    }// end of onCreate

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so it also just finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
