package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.fxn.pix.Pix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import util.NetworkChecker;
import com.fxn.pix.Options;

/**
 * Uploads a document for the student stored in the "Student_data" preferences, opened from the add
 * button of ViewStudentDocuments: a title and images chosen with the picker, sent as Base64. A
 * successful upload goes back to the (reloaded) documents list.
 */
@SuppressLint("Range")
public class UploadStudentDocuments extends AppCompatActivity {

    private static String databaseName = "SchoolUser";
    String schoolId, studentId;
    EditText titleField;
    TextView selectedView;
    ArrayList<String> encodedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_student_documents);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Upload Documents");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        titleField = findViewById(R.id.doc_title);
        selectedView = findViewById(R.id.doc_selected);
        Button chooseButton = findViewById(R.id.doc_choose);
        Button uploadButton = findViewById(R.id.doc_upload);

        SharedPreferences studentPrefs = getSharedPreferences("Student_data", MODE_PRIVATE);
        studentId = studentPrefs.getString("student_id", "");
        schoolId = studentPrefs.getString("school_id", "");
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(getApplicationInfo().dataDir + "/databases/" + databaseName, null);
            cursor = database.rawQuery("select school_id from " + databaseName, null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pix.start(UploadStudentDocuments.this,
                        Options.init().setRequestCode(100).setCount(5).setFrontfacing(false).setExcludeVideos(true).setMode(Options.Mode.Picture).setVideoDurationLimitinSeconds(30).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleField.getText().toString().trim();
                if (title.equals("")) {
                    titleField.setError("Please Enter Document Title");
                } else if (encodedImages.isEmpty()) {
                    Toast.makeText(UploadStudentDocuments.this, "Please Choose Documents", Toast.LENGTH_SHORT).show();
                } else if (!new NetworkChecker(UploadStudentDocuments.this).isConnected()) {
                    Toast.makeText(UploadStudentDocuments.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
                } else {
                    upload(title);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            encodedImages.clear();
            for (String path : data.getStringArrayListExtra(Pix.IMAGE_RESULTS)) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    encodedImages.add(BaseActivity2.bitmapToBase64(bitmap));
                }
            }
            selectedView.setText(encodedImages.size() + " selected");
        }
    }

    private void upload(String title) {
        JSONObject params = new JSONObject();
        try {
            params.put("school_id", schoolId);
            params.put("student_id", studentId);
            params.put("document_title", title);
            params.put("documents", new JSONArray(encodedImages));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JsonRequestDialogTask(this, params, getString(R.string.Link) + ApiEndpoints.uploadStudentDocument, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    if (new JSONObject(response).getString("status").equals("success")) {
                        Toast.makeText(UploadStudentDocuments.this, "Document Uploaded Successfully", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(UploadStudentDocuments.this, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /** The documents list finished when this screen opened, so going back starts it again. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ViewStudentDocuments.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
