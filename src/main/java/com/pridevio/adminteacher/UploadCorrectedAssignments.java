package com.pridevio.adminteacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import util.NetworkChecker;

/**
 * Lets a teacher pick one PDF and post it, base64-encoded inside JSON, as the corrected copy of a
 * student's assignment submission (started from AssignmentAdapter's upload button), as
 * UploadCorrectedAnswerSheets does for online exam answer sheets.
 */
public class UploadCorrectedAssignments extends AppCompatActivity {
    TextView titleView, pdfNameView;
    ImageView choosePdf;
    Button uploadButton;
    String schoolId, assignmentId, assignmentSubmissionId;
    Uri filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_corrected_assignments);
        titleView = findViewById(R.id.tv_title);
        pdfNameView = findViewById(R.id.pdf_name);
        choosePdf = findViewById(R.id.choosePdf);
        uploadButton = findViewById(R.id.btnupPdf);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        actionBar.setTitle("Upload Corrections");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        Intent intent = getIntent();
        titleView.setText(intent.getStringExtra("title"));
        schoolId = intent.getStringExtra("school_id");
        assignmentId = intent.getStringExtra("assignment_id");
        assignmentSubmissionId = intent.getStringExtra("assignment_submission_id");

        choosePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new NetworkChecker(getApplicationContext()).isConnected()) {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                } else if (BaseActivity2.checkAndRequestPermissions(UploadCorrectedAssignments.this)) {
                    Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    pick.setType("application/pdf");
                    startActivityForResult(Intent.createChooser(pick, "Select PDF"), 1);
                }
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new NetworkChecker(getApplicationContext()).isConnected()) {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                } else if (filePath == null || !pdfNameView.getText().toString().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                    Toast.makeText(getApplicationContext(), "Please Select .pdf file", Toast.LENGTH_LONG).show();
                } else {
                    uploadCorrection();
                }
            }
        });
    }

    private void uploadCorrection() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("assignment_id", assignmentId);
            jsonObject.put("assignment_submission_id", assignmentSubmissionId);
            String encodedFile = encodeFileToBase64(filePath);
            if (encodedFile.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_LONG).show();
                return;
            }
            jsonObject.put("correction_files", encodedFile);
            String url = getString(R.string.Link) + ApiEndpoints.uploadCorrectedAssignment;
            new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (response.equals("")) {
                        Toast.makeText(UploadCorrectedAssignments.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        if (new JSONObject(response).getString("status").equals("success")) {
                            showResultDialog(R.layout.custom_popup, "Corrected Assignment has been uploaded successfully");
                        } else {
                            showResultDialog(R.layout.custom_popup_failed, "Corrected Assignment failed to upload. Please try again");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showResultDialog(R.layout.custom_popup_failed, "Corrected Assignment failed to upload. Please try again");
                    }
                }
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The success popup's OKAY closes this screen; the failure popup's button1 closes it and button2
     * keeps the picked file for another try.
     */
    private void showResultDialog(int layout, String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.text)).setText(msg);
        View.OnClickListener close = v -> {
            dialog.dismiss();
            finish();
        };
        if (layout == R.layout.custom_popup) {
            ((LinearLayout) dialog.findViewById(R.id.layout)).setVisibility(View.GONE);
            Button okay = dialog.findViewById(R.id.button3);
            okay.setText("OKAY");
            okay.setVisibility(View.VISIBLE);
            okay.setOnClickListener(close);
        } else {
            dialog.findViewById(R.id.button1).setOnClickListener(close);
            dialog.findViewById(R.id.button2).setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    /* Encodes the content behind the given Uri as base64; returns an empty string on failure. */
    private String encodeFileToBase64(Uri fileUri) {
        try (InputStream inputStream = getContentResolver().openInputStream(fileUri)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int readLen;
            while ((readLen = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, readLen);
            }
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && resultData != null) {
            filePath = resultData.getData();
            String name = filePath.getLastPathSegment();
            try (Cursor cursor = getContentResolver().query(filePath, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pdfNameView.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
