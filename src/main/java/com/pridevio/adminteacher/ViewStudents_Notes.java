/*
 * Shows one student's notes in a searchable list, fetched from the server using the student id
 * from the Student_data preferences and a school id from the local SchoolUser database when that
 * can be read. onCreate reads the ids, sends the first request, sets the add button and wires the
 * search box. onResume then sends the same request again, so on a first start two requests go out.
 * fetchNotes refills the shared notes list and builds a NotesAdapter over it, and the search box
 * passes each text change to that adapter's filter. The add button opens CreateStudentNotes, and
 * returning from it runs onResume, which reloads the list.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.NotesAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import app.net.json.ShowcaseItem;
import config.ApiEndpoints;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Color;

/**
 * Silences the lint check on getColumnIndex results being passed straight to getString, as the
 * cursor reads in onCreate do.
 */
@SuppressLint("Range")
public class ViewStudents_Notes extends AppCompatActivity {

    RecyclerView notesList;
    LinearLayoutManager layoutManager;
    NotesAdapter adapter;
    SharedPreferences studentPrefs, funAccessPrefs;
    String studentId, classId, schoolId, addNoteAccess;
    ActionBar actionBar;
    /**
     * One list object owned by the activity and passed to each new NotesAdapter. fetchNotes clears
     * and refills this same object on a successful reply rather than replacing it.
     */
    ArrayList<ShowcaseItem> notes;
    FloatingActionButton addButton;
    TextView searchBox;
    SQLiteDatabase database;
    String databaseFile;
    /**
     * Static, so every instance of this activity shares it. onCreate sets it to the app's data
     * directory plus "/databases/" before it is used.
     */
    private static String databasePath = "";
    /**
     * Joined to databasePath to name the database file, and also used as the table name in the
     * query.
     */
    private static String databaseName = "SchoolUser";
    String userType;

    /**
     * Posts params to url through JsonRequestDialogTask and handles the reply in the listener. A
     * null or empty reply shows a network message and leaves the list alone. A status other than
     * "success" keeps the list as it was and only refreshes an existing adapter. A success with
     * count 0 empties the list and hides the search box; any other success rebuilds the list from
     * student_notes and attaches a fresh adapter.
     */
    private void fetchNotes(JSONObject params, String url) {
        JsonRequestDialogTask task = new JsonRequestDialogTask(ViewStudents_Notes.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String data) {
                if (data != null && !data.equals("")) {
                    try {

                        Log.e("ViewStudentNotes", params.toString() + "  " + url + "  " + data);
                        JSONObject dataSet = new JSONObject(data);
                        if (dataSet.getString("status").equals("success")) {

                            int count = dataSet.getInt("count");
                            // Clearing before the loop stops the onCreate and onResume requests,
                            // and any later reload, from stacking duplicate entries. It only
                            // happens when the status is "success".
                            notes.clear();
                            // The branch follows the count sent in the reply, not the array
                            // length, so with count 0 the student_notes array is never read.
                            if (count == 0) {
                                searchBox.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Notes not found", Toast.LENGTH_SHORT).show();
                            } else {

                                // Each entry must carry notes_type, created_date, notes and
                                // ptp_date. A missing one throws and the catch below shows a
                                // message. The list then keeps the entries added so far, and the
                                // old adapter is told.
                                JSONArray student_notes = dataSet.getJSONArray("student_notes");

                                for (int i = 0; i < student_notes.length(); i++) {
                                    JSONObject contactData = student_notes.getJSONObject(i);
                                    ShowcaseItem obj = new ShowcaseItem();
                                    obj.setNotesType(contactData.getString("notes_type"));
                                    obj.setCreatedDate(contactData.getString("created_date"));
                                    obj.setNotes(contactData.getString("notes"));
                                    obj.setPtpDate(contactData.getString("ptp_date"));
                                    notes.add(obj);
                                }
                                // A new layout manager and adapter are made on every non-empty
                                // successful reply and replace the previous ones. The search box
                                // always calls whichever adapter the field holds at that moment.
                                layoutManager = new LinearLayoutManager(ViewStudents_Notes.this, LinearLayoutManager.VERTICAL, false);
                                notesList.setLayoutManager(layoutManager);
                                notesList.setHasFixedSize(true);
                                adapter = new NotesAdapter(ViewStudents_Notes.this, notes);
                                notesList.setAdapter(adapter);
                                adapter.setNotes(notes);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load notes", Toast.LENGTH_SHORT).show();
                    }
                    // The shared list may have been cleared above without a new adapter.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_notes_new);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Notes List");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        notesList = (RecyclerView) findViewById(R.id.notes_list);
        searchBox = (TextView) findViewById(R.id.search_box);
        addButton = (FloatingActionButton) findViewById(R.id.fab);
        notes = new ArrayList<>();
        studentPrefs = getSharedPreferences("Student_data", Context.MODE_PRIVATE);
        funAccessPrefs = getSharedPreferences("Student_fun_access", Context.MODE_PRIVATE);
        addNoteAccess = funAccessPrefs.getString("stu_add_note", "");
        Log.e("stu_notes", addNoteAccess);
        studentId = studentPrefs.getString("student_id", "");
        classId = studentPrefs.getString("class_id", "");
        schoolId = studentPrefs.getString("school_id", "");
        // Take the school id and user type from the local SchoolUser database
        Cursor cursor = null;
        try{
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);

            // Builds <dataDir>/databases/SchoolUser and opens it by path. If no file exists,
            // openOrCreateDatabase creates an empty one, the query then fails on the missing
            // table, and the empty catch ignores it.
            databasePath = getApplicationInfo().dataDir + "/databases/";

            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            cursor.moveToFirst();

            // Only the first row is read. On an empty table getString throws before this
            // assignment, so schoolId keeps the value from Student_data.
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));

            userType = cursor.getString(cursor.getColumnIndex("utype"));

        }catch(Exception ww){
        } finally {
            // Closing both in finally releases the cursor and the database whether or not the read
            // succeeded.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // The request body holds student_id and school_id. The url is the Link string resource
        // plus the notes-list endpoint.
        try {
            JSONObject params = new JSONObject();
            String url = getString(R.string.Link) + ApiEndpoints.studentNotesList;
            params.put("student_id", studentId);
            params.put("school_id", schoolId);
            fetchNotes(params,url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The add button shows only when stu_add_note is exactly "true". A missing key gives ""
        // and hides it.
        if (addNoteAccess.equals("true")) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The adapter only exists once notes have been loaded
                if (adapter != null) {
                    adapter.filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ViewStudents_Notes.this, CreateStudentNotes.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, which defers to the default back
        // handling and finishes the screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reloads with the ids that onCreate set earlier. Because a successful reply replaces the
        // list contents, coming back from CreateStudentNotes shows the current server list.
        super.onResume();
        try {
            JSONObject params = new JSONObject();
            String url = getString(R.string.Link) + ApiEndpoints.studentNotesList;
            params.put("student_id", studentId);
            params.put("school_id", schoolId);
            fetchNotes(params,url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
