/*
 * Lists one student's documents. Student ids and the add and delete permissions come from two
 * preference files, and school id and user type come from the local SchoolUser table. The add
 * button is shown only when the add permission is "true". The school and student ids are posted to
 * the student documents endpoint, and each returned entry becomes a ShowcaseItem whose type and
 * image path depend on whether its name contains ".pdf". The adapter receives the items, names,
 * base path, delete permission and school id, and the search box filters through it on every edit.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.StudentDocumentAdapter;
import app.net.json.JsonRequestTask;
import util.NetworkChecker;
import app.net.json.ResponseListener;
import app.net.json.ShowcaseItem;
import config.ApiEndpoints;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's Range check is off because getColumnIndex results feed Cursor getters directly.
 */
@SuppressLint("Range")
public class ViewStudentDocuments extends AppCompatActivity {
    RecyclerView documentList;

    /**
     * Rebuilt on each successful response: cleared first, then one item per array entry.
     */
    ArrayList<ShowcaseItem> documents;
    LinearLayoutManager layoutManager;
    FloatingActionButton addButton;
    EditText searchBox;
    ActionBar actionBar;
    StudentDocumentAdapter documentAdapter;
    /**
     * studentPrefs holds the student's ids, accessPrefs the per-function permissions as text.
     */
    SharedPreferences studentPrefs,accessPrefs;
    /**
     * schoolId is read from the student preferences first and then replaced by the SQLite value
     * whenever the query succeeds.
     */
    String studentId,classId,schoolId,userType,editClass,deletePermission,addPermission,moduleId;
    ArrayList<String> documentNames = new ArrayList<String>();
    SQLiteDatabase database;
    String databaseFile;
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_documents_new);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Student Documents");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        documentList = (RecyclerView) findViewById(R.id.documents_list);
        searchBox = (EditText) findViewById(R.id.search_box);
        addButton = (FloatingActionButton) findViewById(R.id.fab);
        documents = new ArrayList<>();
        studentPrefs = getSharedPreferences("Student_data", MODE_PRIVATE);
        accessPrefs  = getSharedPreferences("Student_fun_access", MODE_PRIVATE);
        // Missing permission keys default to "", which hides the add button because only the exact
        // text "true" shows it.
        addPermission=accessPrefs.getString("stu_add_doc","");
        deletePermission=accessPrefs.getString("stu_dlt_doc","");
        Log.e("pref_dataDoc",addPermission+"  "+deletePermission);
        studentId = studentPrefs.getString("student_id", "");
        classId = studentPrefs.getString("class_id", "");
        schoolId = studentPrefs.getString("school_id", "");
        moduleId = studentPrefs.getString("module_id", "");
        editClass = studentPrefs.getString("edit_class", "");
        // If the query throws, the empty catch keeps schoolId from the preferences and leaves
        // userType null; both cursor and database are closed in finally either way.
        Cursor cursor = null;
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType=  cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        if (addPermission.equals("true") ){
            addButton.setVisibility(View.VISIBLE);
        }
        else {
            addButton.setVisibility(View.GONE);
        }

        // Finishing after starting the upload screen removes this one from the back stack, so the
        // list is seen again only through a new instance that reloads it.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(ViewStudentDocuments.this, UploadStudentDocuments.class));
                finish();
            }
        });

        // Only onTextChanged does work; the other two callbacks are required by TextWatcher and
        // are left empty.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every edit once a list has loaded.
                if (documentAdapter != null) {
                    documentAdapter.filterDocuments(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Without a connection only a toast is shown and no adapter is ever set, so the search box
        // never filters.
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("student_id", studentId);
                Log.e("getDocumentsjson", jsonData.toString());
                String link = getResources().getString(R.string.Link);
                // The endpoint constant from ApiEndpoints is appended directly to the base address
                // in R.string.Link.
                loadDocuments(jsonData, link + ApiEndpoints.studentDocumentsList);

            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the request through JsonRequestTask and, on "success", builds the items and binds a
     * new layout manager and adapter. Every response, including an empty one, ends in a toast or a
     * rebuilt list.
     */
    private void loadDocuments(JSONObject jsonData, String link) {
        new JsonRequestTask(this, jsonData, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("Showcaselist", response);
                    JSONObject jsonObject;
                    ShowcaseItem item;
                    try {
                        jsonObject = new JSONObject(response);

                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            // "count" decides whether the array is read at all, while the loop
                            // bound is the array's own length. A non-zero count with no
                            // "student_documents" array throws and shows "Unable to load
                            // documents".
                            int statusCount = jsonObject.getInt("count");
                            documents.clear();
                            if (statusCount == 0) {
                                // With no documents the search box is hidden, and no new adapter
                                // is bound.
                                searchBox.setVisibility(View.GONE);
                            } else {
                                JSONArray documentsArray = jsonObject.getJSONArray("student_documents");
                                // "file_path" is required only when the count is non-zero.
                                String documentsPath = jsonObject.getString("file_path");
                                searchBox.setVisibility(View.VISIBLE);
                                for (int jindex = 0; jindex <  documentsArray.length(); jindex++) {
                                    JSONObject fUser = documentsArray.getJSONObject(jindex);
                                    item = new ShowcaseItem();
                                String imagePath = "";
                                // PDFs show a placeholder icon, images their first file
                                if (fUser.getString("document_name").contains(".pdf")) {
                                    item.setType("2");
                                    // The path holds the drawable's resource id as decimal text
                                    // rather than a file location.
                                    imagePath = String.valueOf(R.drawable.pdf_view);

                                } else {
                                    item.setType("1");
                                    // "document_name" may list several files separated by commas;
                                    // only the first is shown. For example, "a.jpg,b.jpg" with
                                    // file_path "docs" gives "docs/a.jpg".
                                    imagePath = documentsPath + "/" + fUser.getString("document_name").split(",")[0];
                                }
                                item.setImagePath(imagePath);
                                item.setTitle(fUser.getString("document_title"));
                                item.setId(fUser.getString("id"));
                                item.setDocumentName(fUser.getString("document_name"));
                                // documentNames is filled in the same order as documents and keeps
                                // the full comma-separated name.
                                documentNames.add(fUser.getString("document_name"));
                                documents.add(item);
                            }
                            // A fresh layout manager and adapter are created for each successful
                            // response, replacing any earlier ones.
                            layoutManager = new LinearLayoutManager(ViewStudentDocuments.this, RecyclerView.VERTICAL, false);
                            documentList.setLayoutManager(layoutManager);
                            documentList.setHasFixedSize(true);
                            documentAdapter = new StudentDocumentAdapter(ViewStudentDocuments.this, documents, documentNames, documentsPath, deletePermission, schoolId);
                            documentList.setAdapter(documentAdapter);
                            // The same list that went to the constructor is passed again.
                            documentAdapter.setDocuments(documents);
                            }
                        } else {
                            // A status other than "success" is shown to the user verbatim.
                            Toast.makeText(ViewStudentDocuments.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(ViewStudentDocuments.this, "Unable to load documents", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewStudentDocuments.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }

        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // The up arrow is routed to onBackPressed, which finishes this screen; super is still
        // called.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing directly replaces the default back handling; super.onBackPressed is not
        // called.
        finish();
    }
}
