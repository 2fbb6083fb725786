/*
 * Lets the user pick one PDF of corrected answers for a student and sends it to the server as
 * base64 inside a JSON body. The exam, school, subject and student ids come from the launching
 * intent. The pick button opens the system document picker, and onActivityResult keeps the chosen
 * Uri in filePath and shows its display name in pdfNameView. The upload button checks that name,
 * then uploadAnswerSheet reads the whole file, encodes it and posts it. The reply opens either a
 * success dialog, which closes the screen, or a failure dialog, which lets the user close or stay
 * and retry.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class UploadCorrectedAnswerSheets extends AppCompatActivity {
    TextView titleView, pdfNameView;
    ImageView chooseImage;
    Button uploadButton;
    String schoolId, subjectId, classId, studentId, studentName, className;
    /**
     * Uri of the latest successful pick; null until one happens. uploadAnswerSheet reads the file
     * from here.
     */
    private Uri filePath;
    Boolean isUploading = false;
    /**
     * String form of the picked Uri, written by both onActivityResult and encodeFileToBase64.
     */
    String fileUri;
    File yourFile;

    /**
     * Display name of the latest pick. It starts as null and is not reset between picks.
     */
    String onlineExamId, onlineExamName, pdfFileName = null;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //inflate layout

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_corrected_assignments);

        //initialize views
        titleView = findViewById(R.id.tv_title);
        pdfNameView = findViewById(R.id.pdf_name);
        chooseImage = findViewById(R.id.choosePdf);
        uploadButton = findViewById(R.id.btnupPdf);
        //set actionbar
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Upload Corrections");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        //get data from Intent
        Intent intent = getIntent();
        // The ids are read only when the school_id extra is present; otherwise they stay null, and
        // org.json's put then omits those keys from the upload.
        if (intent.hasExtra("school_id")) {
            titleView.setText(intent.getStringExtra("title"));
            onlineExamId = intent.getStringExtra("online_exam_id");
            schoolId = intent.getStringExtra("school_id");
            subjectId = intent.getStringExtra("subject_id");
            studentId = intent.getStringExtra("student_id");
            studentName = intent.getStringExtra("student_name");
            onlineExamName = intent.getStringExtra("online_exam_name");
            classId = intent.getStringExtra("class_id");
            className = intent.getStringExtra("class_name");
        }
        chooseImage.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                                               // Picking is refused while offline, just as
                                               // uploading is.
                                               if (networkChecker.isConnected()) {

                                                   // Select file

                                                   if (BaseActivity2.checkAndRequestPermissions(UploadCorrectedAnswerSheets.this)) {
                                                       Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                                                       // Filter to only show results that can be "opened", such as a
                                                       // file (as opposed to a list of contacts or timezones)
                                                       intent.addCategory(Intent.CATEGORY_OPENABLE);

                                                       // Show only PDF documents.
                                                       intent.setType("application/pdf");

                                                       // Uses request code 1, but onActivityResult accepts
                                                       // any RESULT_OK result without checking the code.
                                                       startActivityForResult(Intent.createChooser(intent,"Select PDF"),1);
                                                   }else{
                                                       onStoragePermissionMissing();
                                                   }

                                               } else {
                                                   Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                                               }
                                           }
                                       }
        );

        uploadButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                                                if (networkChecker.isConnected()) {
                                                    // The name must end in ".pdf" in any letter
                                                    // case. The name is set only
                                                    // after a pick, and that pick also sets filePath.
                                                    if (pdfNameView.getText().toString().trim().equals(" ") || !pdfNameView.getText().toString().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                                                        Toast.makeText(getApplicationContext(), "Please Select .pdf file", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        uploadAnswerSheet();
                                                    }

                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        }
        );

    }

    private void onStoragePermissionMissing() {
    }

    //method to upload file to server
    private void uploadAnswerSheet() {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null id makes put remove the key, so the request carries only the ids that are
            // set.
            jsonObject.put("school_id", schoolId);
            jsonObject.put("subject_id", subjectId);
            jsonObject.put("student_id", studentId);
            jsonObject.put("online_exam_id", onlineExamId);
            // The whole file travels inside the JSON body. If the file cannot be read, nothing is
            // sent.
            String correctionFiles = encodeFileToBase64(filePath);
            // A zero-byte file also encodes to "" and is refused the same way as an unreadable
            // one.
            if (correctionFiles.isEmpty()) {
                showFailureDialog("Corrected Answer Sheet could not be read. Please try again");
                return;
            }
            jsonObject.put("correction_files", correctionFiles);
            String url = getString(R.string.Link) + ApiEndpoints.addCorrectionAnswersheetPdfBase64;
            Log.e("AnsSheetPDFJson", url + "  " + jsonObject);
            JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(UploadCorrectedAnswerSheets.this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    // An empty reply shows only a toast, with no dialog, so the user stays on the
                    // screen and can tap upload again.
                    if (result.equals("")) {
                        Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        Log.e("AnsSheetPDFresult", url + "  " + result);
                        //if uploaded successfully
                        if (obj.getString("status").equals("success")) {
                            showSuccessDialog("Corrected Answer Sheet has been uploaded successfully");
                        } else {
                            showFailureDialog("Corrected Answer Sheet failed to upload. Please try again");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailureDialog("Corrected Answer Sheet failed to upload. Please try again");
                    }
                }
            });
            jsonPostTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to show success dialog
    private void showSuccessDialog(String msg) {
        final Dialog dialog = new Dialog(UploadCorrectedAnswerSheets.this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button button1 = (Button) dialog.findViewById(R.id.button1);
        Button button2 = (Button) dialog.findViewById(R.id.button2);
        Button button3 = (Button) dialog.findViewById(R.id.button3);
        button3.setText("OKAY");
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        // Hiding this container leaves button3 as the dialog's only action.
        layout.setVisibility(View.GONE);
        button3.setVisibility(View.VISIBLE);
        text.setText(msg);
        button3.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           dialog.dismiss();
                                           finish();
                                       }
                                   }
        );
        dialog.show();
    }

    //method to show failure dialog
    private void showFailureDialog(String msg) {
        final Dialog dialog = new Dialog(UploadCorrectedAnswerSheets.this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button button1 = (Button) dialog.findViewById(R.id.button1);
        Button button2 = (Button) dialog.findViewById(R.id.button2);
        text.setText(msg);
        button1.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           dialog.dismiss();
                                           finish();
                                       }
                                   }
        );
        button2.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           dialog.dismiss();
                                       }
                                   }
        );
        dialog.show();
    }

    /*  Encodes the content behind the given Uri as base64; returns an empty string on failure. */
    public String encodeFileToBase64(Uri fileUri) {
        String encodedFile = "";
        this.fileUri = fileUri.toString();
        try {
            Context applicationContext = getApplicationContext();
            Objects.requireNonNull(applicationContext);
            // try-with-resources closes the stream even when reading throws, and the outer catch
            // then returns "".
            try (InputStream inputStream = applicationContext.getContentResolver().openInputStream(fileUri)) {
                encodedFile = Base64.encodeToString(readAllBytes(inputStream), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedFile;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns every byte read. For example,
     * 2,500 bytes arrive as reads of 1024, 1024 and 452, then -1 ends the loop.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int readLen;
        while ((readLen = inputStream.read(buf)) != -1) {
            // Only readLen bytes are written, because the last read usually fills just part of
            // buf.
            outputStream.write(buf, 0, readLen);
        }
        return outputStream.toByteArray();
    }

    @SuppressLint("Range")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the previous pick and name in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            filePath = resultData.getData();
            fileUri = filePath.toString();
            Log.e("FileName", fileUri);
            yourFile = new File(fileUri);
            pdfNameView.setText("");

            if(fileUri.startsWith("content://")){
                Cursor cursor = null;
                try {
                    cursor = getApplicationContext().getContentResolver().query(filePath, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        pdfFileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                        Log.d("pdfnameeeee>>>>  ", String.valueOf(pdfFileName));
                    }

                }
                finally{
                    // The cursor is closed even if reading the name throws.
                    if (cursor != null) cursor.close();
                }
            }
            else if(fileUri.startsWith("file://")){
                pdfFileName = yourFile.getName();

                Log.d("pdfFilenameeeee>>>>  ", pdfFileName);

            }
            // A Uri with another scheme keeps the name from an earlier pick. A null name, before
            // any pick, shows as empty text.
            pdfNameView.setText(pdfFileName);
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen without calling super, returning to whatever launched it.
        finish();
    }

    @Override
    //method to handle storage permission requests
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1, the storage request's, is handled. An empty grantResults counts as
        // denied.
        if (requestCode == 1) {
            // Only the first entry of grantResults is checked; any further permissions in the same
            // request do not affect the message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
