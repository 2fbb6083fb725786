/*
 * Sets up a screen with a students RecyclerView under a styled action bar. onCreate reads
 * school_id from the first row of the local SchoolUser table and closes the cursor and database in
 * finally, whether or not the read succeeds. The recycler is looked up but gets no adapter or
 * layout manager in this class.
 */
package com.pridevio.adminteacher.Fee;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

public class StudentListActivity extends AppCompatActivity {
    private static String dbDirPath = "", schoolUserDbName = "SchoolUser";
    RecyclerView studentRecycler;
    String schoolId = "", dbPath;
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);

        Cursor cursor = null;
        try {
            dbDirPath = getApplicationInfo().dataDir + "/databases/";
            dbPath = dbDirPath + schoolUserDbName;

            // If the file or table is missing, or the table is empty, an exception is thrown and
            // caught, and schoolId keeps its initial value.
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }


        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme provides an action bar, since a null one would throw here.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));

        actionBar.setTitle("Class Level Fee ");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);




        studentRecycler=findViewById(R.id.students_recycler);
    }
}
