/*
 * Lets a user pick a PDF with the system document picker, shows its name, and posts the file
 * Base64-encoded with the exam, subject and school ids and the max marks as one JSON request.
 * onCreate reads the ids from the launching intent and wires the pick and upload clicks. The pick
 * result arrives in onActivityResult, which stores pdfUri and sets the shown name that the upload
 * click later checks for ".pdf". uploadQuestionPaper reads the whole file through
 * encodeUriToBase64 and readStreamToBytes, then sends it with JsonRequestSilentTask, whose
 * listener picks the success or failure dialog.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class UploadSubjectiveQuestionpaper extends AppCompatActivity {

    TextView titleView, pdfNameView;
    ImageView choosePdfView;
    Button uploadButton;
    EditText maxMarksInput;
    /**
     * Set only in onActivityResult. The file is not read until upload time, so the picked content
     * must still be readable when the user taps upload.
     */
    Uri pdfUri;

    ActionBar actionBar;


    Boolean pdfSelected = false;
    /**
     * Display name of the last pick. If a later pick has neither a content nor a file scheme, this
     * keeps the previous name and shows it again.
     */
    String pdfName = null;
    String onlineExamId, subjectId, schoolId;
    String pdfUriString, pdfPath;
    File pdfFile;

    /**
     * Shows a popup that back cannot close. button1 closes it and finishes the activity. button2
     * only closes it, so the user can try again on this screen.
     */
    private void showFailedDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button btn = (Button) dialog.findViewById(R.id.button1);
        Button dBtn = (Button) dialog.findViewById(R.id.button2);

        text.setText(message);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });
        dBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Builds the body, reads and encodes the picked file, then starts the request. An exception
     * before the task starts is only printed, so nothing is sent and no dialog appears.
     */
    private void uploadQuestionPaper() {
        try {

            JSONObject popup = new JSONObject();
            popup.put("school_id", schoolId);
            popup.put("online_exam_id", onlineExamId);
            popup.put("subject_id", subjectId);
            // The field's raw text is sent unchecked, so an empty field sends an empty string.
            popup.put("max_marks", maxMarksInput.getText().toString());
            // If the file cannot be read, this yields an empty string, and no request is sent.
            String questionPaper = encodeUriToBase64(pdfUri);
            if (questionPaper.isEmpty()) {
                showFailedDialog("Question Paper could not be read. Please try again");
                return;
            }
            popup.put("question_paper", questionPaper);
             // The full URL is the base link from string resources followed by the endpoint path.
             String upQuestionPaper = getString(R.string.Link) + ApiEndpoints.uploadOnlineExamQuestionPaper ;
            Log.e("questionPaperPDFJson", upQuestionPaper+"  "+popup);
            JsonRequestSilentTask jwiTask = new JsonRequestSilentTask(this, popup,
                    upQuestionPaper, new ResponseListener() {
                @Override
                public void onResponse(String result) {

                    // An empty reply counts as a network failure. It gets only a short toast, no
                    // dialog, and the user stays on the screen.
                    if (result.equals("")) {
                        Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        Log.e("QuestionPaperPDFresult", upQuestionPaper+"  "+result);

                        // Only a "status" of "success" counts as uploaded. A reply without
                        // "status", or one that is not JSON, throws here and shows the failed
                        // dialog.
                        if (object.getString("status").equals("success")){
                            showSuccessDialog("Question Paper has been uploaded successfully");
                        }else {
                            showFailedDialog("Question Paper failed to upload. Please try again");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailedDialog("Question Paper failed to upload. Please try again");
                    }

                }
            });
            jwiTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestStoragePermission() {
    }


    /**
     * Reuses the shared popup layout. It hides the two-button row and shows only button3. That
     * button opens OnlineExamsActivity without dismissing this dialog or finishing this activity,
     * and back cannot close the dialog.
     */
    private void showSuccessDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button btn = (Button) dialog.findViewById(R.id.button1);
        Button dBtn = (Button) dialog.findViewById(R.id.button2);
        Button done_btn = (Button) dialog.findViewById(R.id.button3);
        LinearLayout layout = dialog.findViewById(R.id.layout);

        layout.setVisibility(View.GONE);
        done_btn.setVisibility(View.VISIBLE);

        text.setText(message);
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UploadSubjectiveQuestionpaper.this, OnlineExamsActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }



    /**
     * Opens the URI through the content resolver, so content and file URIs both work. It reads
     * every byte into memory and encodes with Base64.DEFAULT, which wraps lines. A 3000-byte file
     * becomes 4000 Base64 characters plus line breaks. Any failure returns the empty string, and
     * uploadQuestionPaper treats that as unreadable. Failures include a null stream, which throws
     * inside readStreamToBytes. The method also overwrites pdfUriString.
     */
    public String encodeUriToBase64(Uri Uri) {
        String base64 = "";
        pdfUriString=Uri.toString();
        try (InputStream in = getApplicationContext().getContentResolver().openInputStream(Uri)) {
            byte[] bytes = readStreamToBytes(in);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return base64;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count each read returned.
     * A short last read therefore adds no stale buffer bytes: a 2500-byte file might arrive as
     * 1024, 1024 and 452. The caller owns and closes the stream.
     */
    public byte[] readStreamToBytes(InputStream is) throws IOException {
        //ByteArrayOutputStream object will help us to write to a byte array,
        //so that we can get our input/output stream as a byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int line = 0;
        //read bytes from stream, and store them in buffer
        while ((line = is.read(buffer)) != -1) {
            // Writes bytes from byte array (buffer) into output stream.
            baos.write(buffer, 0, line);
        }
        //call toByteArray() method, so that we can get our stream as a byte array
        return baos.toByteArray();
    }


    /**
     * The Range suppression covers getColumnIndex, which returns -1 when a column is absent. Any
     * OK result is handled whatever the request code, and the picked URI is taken from data.
     */
    @SuppressLint("Range")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (resultCode == RESULT_OK) {
            pdfUri = data.getData();
            pdfPath = pdfUri.getPath();
            pdfUriString = pdfUri.toString();
            Log.e("FileName", pdfUriString);
            pdfFile = new File(pdfUriString);
            pdfNameView.setText("");
            if (pdfUriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getApplicationContext().getContentResolver().query(pdfUri, null, null, null, null);
                    // Only the first row is read. A null or empty cursor leaves pdfName unchanged.
                    if (cursor != null && cursor.moveToFirst()) {
                        pdfName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", String.valueOf(pdfName));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (pdfUriString.startsWith("file://")) {
                pdfName = pdfFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", pdfName);
            }
            // This text is what the upload click tests, so it decides whether an upload is
            // allowed.
            pdfNameView.setText(pdfName);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Finishes without calling super. The toolbar home arrow also routes here through
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The ids are read only when the intent carries subject_id. Otherwise they stay null, and
     * JSONObject.put drops a key whose value is null, so the request then lacks those keys.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_sujective_questionpaper);

        titleView = (TextView) findViewById(R.id.tv_title);
        pdfNameView = (TextView) findViewById(R.id.pdf_name);
        choosePdfView = (ImageView) findViewById(R.id.choosePdf);
        uploadButton = (Button) findViewById(R.id.btnupPdf);
        maxMarksInput = (EditText) findViewById(R.id.et_maxmarks);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Upload Question Paper");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        Intent di = getIntent();
        if (di.hasExtra("subject_id")) {
            titleView.setText(di.getStringExtra("title"));

            onlineExamId = di.getStringExtra("online_exam_id");
            subjectId = di.getStringExtra("subject_id");
            schoolId = di.getStringExtra("school_id");
            Log.e("questionpaper_id",onlineExamId+" "+subjectId);
        }
        // Picking needs a connection and a passing BaseActivity2 permission check. The chooser
        // asks for openable PDF documents with request code 1.
        choosePdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    if (BaseActivity2.checkAndRequestPermissions(UploadSubjectiveQuestionpaper.this)) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("application/pdf");
                        startActivityForResult(Intent.createChooser(intent, "Select PDF"), 1);
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });




        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                // Sends only when the shown name ends in ".pdf", ignoring case. A pick with any
                // other name, or no pick, is refused with a toast.
                if (pdfNameView.getText().toString().trim().equals(" ") || !pdfNameView.getText().toString().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                    Toast.makeText(getApplicationContext(), "Please Select .pdf file", Toast.LENGTH_LONG).show();
                } else {
                    uploadQuestionPaper();
                }
            } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Super is called first, so the default permission handling still runs before the check
        // below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the storage request's, is handled here. It shows a toast and does not
        // reopen the picker.
        if (requestCode == 1) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The home arrow goes to onBackPressed, which finishes. Every item, including home, then falls
     * through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
