/*
 * Shows one student's submission for an online exam subject and lets a teacher open the answer
 * sheets, upload or replace corrected sheets, and enter marks or remarks. onCreate reads the exam
 * and student identifiers from the launching intent and reads the school id, uid and user type
 * from the first row of a local SQLite table. It then posts these to the submission-details
 * endpoint, and the response handler fills the cards after a configured delay. A students list
 * kept in preferences drives Previous and Next, which, like a successful save, start a fresh copy
 * of this screen instead of refreshing this one. Fields hold the latest response values so the
 * dialogs and click handlers can reuse them.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import config.ApiEndpoints;

import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.PrefsHelper;
import android.graphics.Color;

/**
 * Silences the lint check on passing getColumnIndex results, which can be -1, straight to the
 * Cursor getters used in onCreate.
 */
@SuppressLint("Range")
public class StudentExamSubmissionDetails extends BaseActivity2 {

    /**
     * Both are filled from the first row of the local user table in onCreate.
     */
    String userType, uid;
    TextView tvStudentName, tvSubjectName, tvExamName, tvSyllabus, tvRemarks, tvMarksObtained;
    CardView cvAnswers, cvRemarks, cvCorrectAnswer, shimmerFrame, cvMarks;
    /**
     * Most of these are copied from the latest submission-details response and reused later by the
     * click handlers and the marks dialog. schoolId comes from the local table, and studentId
     * comes from the intent or from navigation.
     */
    String schoolId, answerFiles, subjectName, classId, maxMarks, comments, marks, correctionCategory, filesBasePath, studentId;
    Button btnUpload, btnReplace, btnPrevious, btnNext;
    ImageView ivImage, ivCorrectedSheet;
    LinearLayout viewCard, laySyllabus, btnsLayout;
    /**
     * Static, so dataDirPath is rebuilt on every onCreate; userDbName names both the database file
     * and the table that is queried.
     */
    private static String userDbName = "SchoolUser", dataDirPath = "";
    /**
     * Opened and closed inside onCreate only; no other method touches it.
     */
    SQLiteDatabase database;
    String examId, studentName, examName, subjectId, className;
    Dialog popupDialog;
    String dbFilePath, endTime;
    /**
     * Index of the current student in studentsList; whether it sits at the first or last index
     * decides which navigation buttons are shown.
     */
    int position;
    /**
     * Parsed from the students_list preference in onCreate; each entry supplies student_id and
     * first_name for navigation.
     */
    JSONArray studentsList;

    /**
     * Always opens the exam list as a new screen instead of returning, and finishes this screen.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(StudentExamSubmissionDetails.this, OnlineExamsActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_submission_details);

        // Each key read here is sent again by reloadForStudent and by saveMarksOrRemarks, so
        // renaming a key means changing it in all three places.
        Intent intent = getIntent();
        examId = intent.getStringExtra("online_exam_id");
        studentName = intent.getStringExtra("student_name");
        examName = intent.getStringExtra("online_exam_name");
        subjectId = intent.getStringExtra("subject_id");
        studentId = intent.getStringExtra("student_id");
        classId = intent.getStringExtra("class_id");
        className = intent.getStringExtra("class_name");
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, so a launcher that omits position is treated as
        // showing the first student.
        position = bundle.getInt("position");
        Log.e("stu_position", String.valueOf(position));

        shimmerFrame = findViewById(R.id.shimmerFrame);
        btnReplace = findViewById(R.id.btnReplace);
        laySyllabus = findViewById(R.id.laySylabus);
        cvMarks = findViewById(R.id.cvMarks);
        cvRemarks = findViewById(R.id.cvRemarks);
        viewCard = findViewById(R.id.viewCard);
        tvRemarks = findViewById(R.id.tvRemarks);
        ivImage = findViewById(R.id.ivImage);
        tvSyllabus = findViewById(R.id.tvSylabus);
        tvSubjectName = findViewById(R.id.tvSubjectName);
        tvStudentName = findViewById(R.id.tvStu_name);
        tvExamName = findViewById(R.id.tvExam_name);
        btnUpload = findViewById(R.id.btnUpload);
        tvMarksObtained = findViewById(R.id.tvMarksObtained);
        cvAnswers = findViewById(R.id.cvAnswersDATA);
        cvCorrectAnswer = findViewById(R.id.cvcurrectAnswer);
        ivCorrectedSheet = findViewById(R.id.ivCurrectedSheet);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        btnsLayout = findViewById(R.id.btns);

        // The loading placeholder stays visible until a successful response hides it, or until a
        // parse failure does.
        shimmerFrame.setVisibility(View.VISIBLE);
        tvStudentName.setText(studentName);
        tvExamName.setText(examName);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Exam Submission Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Cursor cursor = null;
        // Only the first row is read. If the table is empty or missing, the exception is printed
        // and schoolId, uid and userType stay null.
        try {
            // Builds the path to the app's private databases folder, so the file opened here is
            // the one the app's own database helpers create.
            dataDirPath = this.getApplicationInfo().dataDir + "/databases/";
            dbFilePath = dataDirPath + userDbName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            String query = "select school_id,uid,utype from " + userDbName;
            cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            uid = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closed right after the single read, because nothing later in this class queries it.
            if (database != null) {
                database.close();
            }
        }

        // Sent before the navigation setup below; the reply arrives asynchronously and is applied
        // later, so the order of these two blocks does not affect the UI.
        requestSubmissionDetails();

        try {
            // If the stored value does not parse, studentsList stays null and the navigation
            // buttons keep whatever visibility the layout gives them.
            studentsList = new JSONArray(PrefsHelper.getString("students_list"));
            int studentListLength = studentsList.length();

            // Worked example with 3 students: position 0 shows only Next, position 2 shows only
            // Previous, and position 1 makes the row visible with both buttons as the layout sets
            // them.
            if (studentListLength == 1) {
                btnsLayout.setVisibility(View.GONE);
            } else {
                if (position == 0) {
                    btnNext.setVisibility(View.VISIBLE);
                    btnPrevious.setVisibility(View.INVISIBLE);
                } else if (studentListLength - 1 == position) {
                    btnNext.setVisibility(View.INVISIBLE);
                    btnPrevious.setVisibility(View.VISIBLE);
                } else {
                    // Each navigation step starts a new instance, so a button hidden for an
                    // earlier student never carries over into this middle case.
                    btnsLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Next moves to the following index and starts a new instance for that student. This
        // instance is not finished and stays beneath it.
        btnNext.setOnClickListener(view -> {
            try {
                // The index is changed before the list is read, so the new instance receives the
                // incremented value. Staying in range depends on Next being hidden at the last
                // index.
                position = position + 1;
                Log.e("stu_position++", String.valueOf(position));
                JSONObject object = studentsList.getJSONObject(position);
                // Only the student id and first name change; the exam, subject and class values
                // carry over unchanged into the new instance.
                studentId = object.getString("student_id");
                studentName = object.getString("first_name");

                reloadForStudent();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Mirror of Next; going below zero is prevented only because Previous is hidden at index
        // 0.
        btnPrevious.setOnClickListener(view -> {
            try {
                position = position - 1;
                Log.e("stu_position--", String.valueOf(position));
                JSONObject object = studentsList.getJSONObject(position);
                studentId = object.getString("student_id");
                studentName = object.getString("first_name");

                reloadForStudent();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });


        // Passes the current student and subject to the upload screen. subjectName is taken from
        // the latest response, so it is set only after a successful load.
        btnUpload.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), UploadCorrectedAnswerSheets.class)
                    .putExtra("title", studentName + " - " + subjectName)
                    .putExtra("school_id", schoolId)
                    .putExtra("online_exam_id", examId)
                    .putExtra("online_exam_name", examName)
                    .putExtra("subject_id", subjectId)
                    .putExtra("subject_name", subjectName)
                    .putExtra("class_name", className)
                    .putExtra("class_id", classId)
                    .putExtra("student_id", studentId)
                    .putExtra("student_name", studentName));
        });

        // Replace reuses the Upload handler, so both buttons open the same screen with the same
        // extras. Only their visibility differs, and it is set by whether correction files exist.
        btnReplace.setOnClickListener(view -> {
            btnUpload.callOnClick();
        });

        // Both cards open the same dialog; the type string chooses numeric marks entry or
        // free-text remarks.
        cvMarks.setOnClickListener(view -> {
            showMarkDialog("marks");
        });
        cvRemarks.setOnClickListener(view -> {
            showMarkDialog("remarks");

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed, so it also opens the exam list and finishes
        // this screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning from another screen, such as the upload screen, shows the placeholder and fetches
     * the details again, so changes made there appear here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        shimmerFrame.setVisibility(View.VISIBLE);
        requestSubmissionDetails();
    }

    /**
     * Builds the request from the current fields. With Android's org.json, putting a null value
     * removes the key, so a null id is left out rather than sent as null.
     */
    private void requestSubmissionDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("student_id", studentId);
            jsonObject.put("school_id", schoolId);
            jsonObject.put("subject_id", subjectId);
            jsonObject.put("online_exam_id", examId);
            jsonObject.put("class_id", classId);

            sendSubmissionRequest(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage permission, initialises the downloader, and saves the file under an
     * app-specific external cache folder. On completion the file goes to openDocument; the
     * progress dialog is dismissed on both completion and error.
     */
    private void downloadAnswerSheet(String fileUrl, String fileName) {
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 11);
        DownloadConfig downloadConfig = DownloadConfig.builder()
                .setEnabled(true)
                .build();
        // The downloader is initialised again on every call, with a config that only enables it.
        Downloader.initialize(getApplicationContext(), downloadConfig);
        final ProgressDialog progressDialog = new ProgressDialog(StudentExamSubmissionDetails.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // fileName is used unchanged as the local file name. The start, pause, cancel and progress
        // listeners are empty, so only completion and error change the UI.
        Downloader.download(fileUrl,
                getExternalCacheDir() + "/Pridevio/downloads", fileName).build().setOnStartListener(new DownloadStartListener() {
            @Override
            public void onStart() {

            }
        }).setOnPauseListener(new DownloadPauseListener() {
            @Override
            public void onPause() {

            }
        }).setOnCancelListener(new OnCancelListener() {
        }).setOnProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(DownloadProgress progress) {

            }
        }).start(new DownloadCompleteListener() {
            @Override
            public void onDownloadComplete() {
                // Rebuilds the same folder and name that were used as the download target, so
                // openDocument receives the saved file.
                File file = new File(getExternalCacheDir() + "/Pridevio/downloads", fileName);
                progressDialog.dismiss();
                openDocument(file);
            }

            @Override
            public void onError(DownloadError error) {
                progressDialog.dismiss();
                Toast.makeText(StudentExamSubmissionDetails.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendSubmissionRequest(JSONObject jsonData) {
        Log.e("Sending", jsonData.toString());

        // The base URL comes from a string resource and the path from ApiEndpoints; a change to
        // either affects every request on this screen.
        String url = getString(R.string.Link) + ApiEndpoints.STUDENT_EXAM_SUBMISSION_DETAILS;

        new JsonRequestDialogTask(StudentExamSubmissionDetails.this, jsonData, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // The reply is applied after the loader_delay string resource, parsed as
                // milliseconds, so the placeholder shows for at least that long after the reply
                // arrives.
                new Handler().postDelayed(() -> {
                    try {
                        JSONObject info = new JSONObject(response);
                        String status;
                        Log.e("Stu_SubExam_Response", info.toString());
                        status = info.getString("status");

                        // Any status other than success changes nothing: the placeholder stays
                        // visible and no toast is shown.
                        if (status.equals("success")) {
                            viewCard.setVisibility(View.VISIBLE);
                            shimmerFrame.setVisibility(View.GONE);
                            // file_path is the base that every answer and correction file name is
                            // appended to, with a slash between them.
                            String filePath = info.getString("file_path");
                            JSONObject subjectDetails = info.getJSONObject("subject_details");
                            endTime = subjectDetails.getString("end_time");
                            correctionCategory = subjectDetails.getString("correction_category");

                            // Missing values arrive either as empty strings or as the text null,
                            // so both count as absent here and in the similar checks below.
                            if (!subjectDetails.getString("notes").equals("") && !subjectDetails.getString("notes").equals("null")) {
                                laySyllabus.setVisibility(View.VISIBLE);
                                tvSyllabus.setText(subjectDetails.getString("notes"));
                            } else {
                                laySyllabus.setVisibility(View.GONE);
                            }

                            filesBasePath = filePath;

                            // files holds one name or a comma-separated list. Category 2 treats it
                            // as a document to download, and any other category treats it as
                            // images for the gallery.
                            if (!subjectDetails.getString("files").equals("") && !subjectDetails.getString("files").equals("null")) {
                                cvAnswers.setVisibility(View.VISIBLE);
                                answerFiles = subjectDetails.getString("files");
                                if (subjectDetails.getString("category").equals("2")) {
                                    ivImage.setVisibility(View.VISIBLE);

                                    // Document answers show a fixed PDF icon instead of a preview.
                                    // A tap downloads filesBasePath/answerFiles, using the whole
                                    // files string as one file name.
                                    RequestBuilder<?> pdfRequestBuilder = Glide.with(StudentExamSubmissionDetails.this)
                                            .asBitmap()
                                            .load(R.drawable.pdf_download)
                                            .centerCrop();

                                    pdfRequestBuilder
                                            .placeholder(R.drawable.skbground)
                                            .into(ivImage);

                                    ivImage.setOnClickListener(v -> {
                                        downloadAnswerSheet(filesBasePath + "/" + answerFiles, answerFiles);
                                    });
                                } else {
                                    // Only the first comma-separated name is previewed. For
                                    // example, files "a.jpg,b.jpg" shows base/a.jpg, while the
                                    // gallery receives the whole list.
                                    RequestBuilder<?> imageRequestBuilder = Glide.with(StudentExamSubmissionDetails.this)
                                            .asBitmap()
                                            .load(filesBasePath + "/" + answerFiles.split(",")[0])
                                            .centerCrop();

                                    imageRequestBuilder
                                            .placeholder(R.drawable.skbground)
                                            .into(ivImage);

                                    // Copied into a local so the gallery receives the list from
                                    // this response, even if a later reload changes the field.
                                    String files = answerFiles;
                                    ivImage.setOnClickListener(v -> {
                                        Intent intent = new Intent(StudentExamSubmissionDetails.this, Showcase_image_gallery.class);
                                        intent.putExtra("images", files);
                                        intent.putExtra("title_head", "View Answersheet");
                                        v.getContext().startActivity(intent);
                                    });
                                }
                            } else {
                                cvAnswers.setVisibility(View.GONE);
                            }

                            // Stored in fields because the Upload intent and the marks check in
                            // showMarkDialog read them after this handler has returned.
                            subjectName = subjectDetails.getString("subject_name");
                            tvSubjectName.setText(subjectName);
                            maxMarks = subjectDetails.getString("max_marks");


                            comments = subjectDetails.getString("comments");
                            marks = subjectDetails.getString("marks");

                            // The remarks text is hidden, not emptied, when there are no comments;
                            // the remarks card itself stays clickable so remarks can be added.
                            if (!comments.equals("") && !comments.equals("null")) {
                                tvRemarks.setVisibility(View.VISIBLE);
                                tvRemarks.setText(comments);
                            } else {
                                tvRemarks.setVisibility(View.GONE);
                            }

                            // The marks card is shown in both branches. Marks 18 with maximum 25
                            // give "18/25", and no marks give " /25".
                            if (!marks.equals("") && !marks.equals("null") && marks != null) {
                                cvMarks.setVisibility(View.VISIBLE);
                                tvMarksObtained.setVisibility(View.VISIBLE);
                                tvMarksObtained.setText(marks + "/" + maxMarks);
                            } else {
                                cvMarks.setVisibility(View.VISIBLE);
                                tvMarksObtained.setVisibility(View.VISIBLE);
                                tvMarksObtained.setText(" /" + maxMarks);
                            }

                            // Read with getString, so a reply without correction_files throws and
                            // is handled by the catch below.
                            String correctionFiles = subjectDetails.getString("correction_files");

                            // Existing corrections swap Upload for Replace. With none, Upload is
                            // shown and Replace keeps its layout visibility.
                            if (!correctionFiles.equals("") && !correctionFiles.equals("null")) {
                                cvCorrectAnswer.setVisibility(View.VISIBLE);
                                btnReplace.setVisibility(View.VISIBLE);
                                btnUpload.setVisibility(View.GONE);
                                // Uses correction_category, stored in a field, which can differ
                                // from the answer sheet's category.
                                if (correctionCategory.equals("2")) {
                                    ivCorrectedSheet.setVisibility(View.VISIBLE);


                                    RequestBuilder<?> pdfRequestBuilder = Glide.with(StudentExamSubmissionDetails.this)
                                            .asBitmap()
                                            .load(R.drawable.pdf_download)
                                            .centerCrop();

                                    pdfRequestBuilder
                                            .placeholder(R.drawable.skbground)
                                            .into(ivCorrectedSheet);

                                    // Reads filesBasePath at click time but uses the correction
                                    // name captured from this response.
                                    ivCorrectedSheet.setOnClickListener(v -> {
                                        downloadAnswerSheet(filesBasePath + "/" + correctionFiles, correctionFiles);
                                    });
                                } else {
                                    RequestBuilder<?> imageRequestBuilder = Glide.with(StudentExamSubmissionDetails.this)
                                            .asBitmap()
                                            .load(filesBasePath + "/" + correctionFiles.split(",")[0])
                                            .centerCrop();

                                    imageRequestBuilder
                                            .placeholder(R.drawable.skbground)
                                            .into(ivCorrectedSheet);

                                    ivCorrectedSheet.setOnClickListener(v -> {
                                        Intent intent = new Intent(StudentExamSubmissionDetails.this, Showcase_image_gallery.class);
                                        intent.putExtra("images", correctionFiles);
                                        intent.putExtra("title_head", "View Corrected Answersheet");
                                        v.getContext().startActivity(intent);
                                    });
                                }
                            } else {
                                cvCorrectAnswer.setVisibility(View.GONE);
                                btnUpload.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        shimmerFrame.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Unable to load submission details. Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }, Long.parseLong(getString(R.string.loader_delay)));
            }
        }).execute();
    }

    /**
     * Builds a view intent for a downloaded file and guesses its MIME type from the path; the
     * download completion handler calls it.
     */
    private void openDocument(File file) {
        try {
            Uri path;
            // Before Android N a plain file URI is used. From N onward, passing a file URI to
            // another app throws, so a content URI from FileProvider is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                path = Uri.fromFile(file);
            } else {
                // The authority must match a FileProvider declared in the manifest as the package
                // name plus .GenericFileProvider.
                path = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".GenericFileProvider", file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Matching uses contains on the whole path, and the first match wins. For example,
            // report.docx hits the .doc test first, and slides.pptx is caught by the .ppt test.
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                intent.setDataAndType(path, "application/msword");
            } else if (file.toString().contains(".pdf")) {
                intent.setDataAndType(path, "application/pdf");
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                intent.setDataAndType(path, "application/vnd.ms-powerpoint");
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                intent.setDataAndType(path, "application/vnd.ms-excel");
            } else if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                intent.setDataAndType(path, file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (file.toString().contains(".rtf")) {
                intent.setDataAndType(path, "application/rtf");
            } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                intent.setDataAndType(path, "audio/x-wav");
            } else if (file.toString().contains(".gif")) {
                intent.setDataAndType(path, "image/gif");
            } else if (file.toString().contains(".jpg")
                    || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                intent.setDataAndType(path, "image/jpeg");
            } else if (file.toString().contains(".txt")) {
                intent.setDataAndType(path, "text/plain");
            } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg")
                    || file.toString().contains(".mpeg") || file.toString().contains(".mpe")
                    || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                intent.setDataAndType(path, "video/*");
            } else {
                intent.setDataAndType(path, "*/*");
            }
            // The read grant lets the receiving app open the content URI; NEW_TASK is added
            // alongside it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and edits one value. It closes only through Cancel
     * or after the save reply reports a status.
     */
    private void showMarkDialog(String type) {
        popupDialog = new Dialog(StudentExamSubmissionDetails.this);
        // A transparent window background and no title mean only the custom layout is drawn.
        popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setCancelable(false);
        popupDialog.setContentView(R.layout.custom_popup_exam);
        Button cancel = popupDialog.findViewById(R.id.cancel);
        Button complete = popupDialog.findViewById(R.id.complete);
        TextView title = popupDialog.findViewById(R.id.tv_title);
        EditText etInput = popupDialog.findViewById(R.id.comments);

        Log.e("marks_remarks", marks + " - " + comments);


        // Numeric keypad for marks. A stored mark of "0" counts as no mark, so the field starts
        // empty with a hint.
        if (type.equals("marks")) {
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            title.setText("Marks");
            etInput.setTextSize(25);

            if (marks.equals("0") || marks == null || marks.equals("") || marks.equals("null"))
                etInput.setHint("Enter Marks");
            else
                etInput.setText(marks);

        } else {
            // Remarks use the layout's default input type; an existing comment is prefilled so it
            // can be edited.
            title.setText("Remarks");

            if (comments == null || comments.equals("") || comments.equals("null"))
                etInput.setHint("Enter Remarks");
            else
                etInput.setText(comments);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();

            }
        });

        // Non-blank input is posted with the school, exam, subject and student ids plus either
        // marks or comments. Both types go to the same save endpoint.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input is rejected with a field error and the dialog stays open.
                if (etInput.getText().toString().trim().equals("")) {
                    if (type.equals("marks"))
                        etInput.setError("Please add Marks");
                    else
                        etInput.setError("Please add Remarks");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);
                        jsonObject.put("online_exam_id", examId);
                        jsonObject.put("subject_id", subjectId);
                        jsonObject.put("student_id", studentId);
                        String url;
                        if (type.equals("marks")) {
                            // A mark above maxMarks keeps the dialog open with an error: with
                            // maximum 25, an input of 30 is refused and 25 is sent. A non-numeric
                            // or out-of-range value throws NumberFormatException, which the catch
                            // below only prints.
                            if (Integer.parseInt(maxMarks) < Integer.parseInt(etInput.getText().toString())) {
                                etInput.setError("Marks Should be Less than or Equals to Maximum Marks");
                            } else {
                                jsonObject.put("marks", etInput.getText().toString());
                                url = getString(R.string.Link) + ApiEndpoints.SAVE_EXAM_MARKS_REMARKS;
                                Log.e("SubExamRemarksJson", jsonObject.toString());
                                saveMarksOrRemarks(jsonObject, url);
                            }
                        } else {
                            // Remarks are sent as typed; nothing is checked except that the
                            // trimmed text is not empty.
                            jsonObject.put("comments", etInput.getText().toString());
                            url = getString(R.string.Link) + ApiEndpoints.SAVE_EXAM_MARKS_REMARKS;
                            Log.e("SubExamRemarksJson", jsonObject.toString());
                            saveMarksOrRemarks(jsonObject, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        popupDialog.show();
    }

    /**
     * The dialog is dismissed for both success and failure statuses. Only a response that is not
     * JSON leaves it open, with a message.
     */
    private void saveMarksOrRemarks(JSONObject object, String url) {
        new JsonRequestDialogTask(StudentExamSubmissionDetails.this, object, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                try {
                    // A reply that is not JSON, or that has no status, skips everything below and
                    // shows the retry toast with the dialog still open.
                    JSONObject info = new JSONObject(response);
                    Log.e("SubExam_SaveData_Resp", info.toString());
                    String status = info.getString("status");

                    if (response == null || response.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("getAssRemarksResponse", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            status = obj.getString("status");

                            // On success a new instance opens for the same student and position,
                            // so the saved values are fetched fresh. This instance is not
                            // finished.
                            if (status.equals("success")) {
                                popupDialog.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(), StudentExamSubmissionDetails.class)
                                        .putExtra("online_exam_id", examId)
                                        .putExtra("online_exam_name", examName)
                                        .putExtra("subject_id", subjectId)
                                        .putExtra("subject_name", subjectName)
                                        .putExtra("class_name", className)
                                        .putExtra("class_id", classId)
                                        .putExtra("student_id", studentId)
                                        .putExtra("student_name", studentName)
                                        .putExtra("position", position));
                            } else {
                                popupDialog.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        "Sorry, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Sorry, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

        }).execute();
    }

    /**
     * Starts a new instance with the updated studentId, studentName and position and the same exam
     * context; this instance is not finished. onCreate does not read subject_name and takes the
     * subject name from the response instead.
     */
    private void reloadForStudent() {
        startActivity(new Intent(getApplicationContext(), StudentExamSubmissionDetails.class)
                .putExtra("online_exam_id", examId)
                .putExtra("online_exam_name", examName)
                .putExtra("subject_id", subjectId)
                .putExtra("subject_name", studentName)
                .putExtra("class_name", className)
                .putExtra("class_id", classId)
                .putExtra("student_id", studentId)
                .putExtra("student_name", studentName)
                .putExtra("position", position));
    }
}
