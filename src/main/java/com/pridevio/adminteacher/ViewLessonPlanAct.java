/*
 * Shows one lesson plan passed in through Intent extras and lets the user read it, comment on it
 * and, when status is 1, edit it and manage its attachment. onCreate fills the views from the
 * extras, requests the comment list and wires click handlers that build JSON bodies and post them
 * through JsonRequestSilentTask, handling each reply in a ResponseListener callback. An edit goes
 * from the update button to updateLessonPlan and then, only if a file was picked in
 * onActivityResult, to the multipart upload in uploadLessonPlan. The fields attachmentName and
 * uploadPath carry the picked file from the picker result to that upload step. Tapping an existing
 * attachment downloads it into the external cache and opens it in a viewer, asking for storage
 * permission first when it is missing.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CommentsAdapter;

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

import model.LessonPlanComment;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.UriPathResolver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off the lint Range check, which would otherwise flag the getColumnIndex result passed
 * straight to cursor.getString in onActivityResult, since that index can be -1.
 */
@SuppressLint("Range")
public class ViewLessonPlanAct extends AppCompatActivity {
    ActionBar actionBar;
    TextView classNameView,chapterView,topicView,attachText,newAttachment,submitView;
    EditText objectiveEdit,descriptionEdit,outcomeEdit,assessmentEdit,commentsEdit;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CommentsAdapter commentAdapter;
    LinearLayout attachmentLayout,commentsLayout;
    Button updateButton;
    /**
     * Filled once from Intent extras in onCreate. The ids, dateToSend and lessonId go back
     * unchanged in the update body, and file is the attachment name used both for display and to
     * build imageUrl.
     */
    String lessonId,className,classId,subjectId,chapterId,topicId,subject,chapter,topic,objective,description,outcome,assessment,file,schoolId,userType,teacherName,dateToSend;
    /**
     * Built once in onCreate from the Image_url resource, the school id and the file name. For
     * school "12" and file "plan.pdf" it ends in "12/plan.pdf". It is kept in a field so the
     * permission callback can start the same download later.
     */
    String imageUrl;
    /**
     * A value of 1 makes the plan editable. Any other value, including the default 0 used when the
     * extra is missing, makes it read-only.
     */
    int status;
    /**
     * The same list instance is handed to CommentsAdapter. loadComments clears it and refills it
     * on each response.
     */
    ArrayList<LessonPlanComment>comments=new ArrayList<>();
    LessonPlanComment comment;
    File localFile;
    /**
     * attachmentName stays empty until a file is picked, and a successful delete sets it back to
     * empty. updateLessonPlan reads that to decide whether to upload. uploadPath is the filesystem
     * path resolved from the picked URI, and displayName is the name shown for it.
     */
    String fileName,attachmentName="",displayName=null,uploadPath=" ";
    private Uri fileUri;
    /**
     * Sets up the action bar and views, copies the extras into fields, sets the edit state, starts
     * the comment request, then attaches the attachment, picker, comment and update handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_lesson_plan);
        actionBar=getSupportActionBar();
        ColorDrawable colorDrawable=new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Lesson Plan View");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        classNameView=findViewById(R.id.class_name);
        chapterView=findViewById(R.id.chapter);
        topicView=findViewById(R.id.topic);
        objectiveEdit=findViewById(R.id.obj);
        descriptionEdit=findViewById(R.id.desc);
        outcomeEdit=findViewById(R.id.OC);
        assessmentEdit=findViewById(R.id.assessment);
        attachmentLayout=findViewById(R.id.attachment);
        newAttachment =findViewById(R.id.new_attachment);
        attachText=findViewById(R.id.attach_text);
        commentsEdit=findViewById(R.id.et_comments);
        recyclerView=findViewById(R.id.recyclerView);
        commentsLayout=findViewById(R.id.layout);
        submitView=findViewById(R.id.SUBMIT);
        updateButton=findViewById(R.id.update_btn);
        // The comments section stays hidden until loadComments gets a success response with a
        // non-zero count.
        commentsLayout.setVisibility(View.GONE);
        status=getIntent().getIntExtra("status",0);
        lessonId=getIntent().getStringExtra("lesson_id");
        className=getIntent().getStringExtra("class");
        classId=getIntent().getStringExtra("class_id");
        subjectId=getIntent().getStringExtra("subject_id");
        chapterId=getIntent().getStringExtra("chapter_id");
        topicId=getIntent().getStringExtra("topic_id");
        subject=getIntent().getStringExtra("subject");
        chapter=getIntent().getStringExtra("chapter");
        topic=getIntent().getStringExtra("topic");
        objective=getIntent().getStringExtra("object");
        description=getIntent().getStringExtra("description");
        outcome=getIntent().getStringExtra("outCome");
        assessment=getIntent().getStringExtra("assessment");
        file=getIntent().getStringExtra("file");
        schoolId=getIntent().getStringExtra("school_id");
        userType=getIntent().getStringExtra("userType");
        teacherName=getIntent().getStringExtra("teacher_name");
        dateToSend=getIntent().getStringExtra("dateToSend");
        imageUrl=getString(R.string.Image_url)+schoolId+"/"+file;
        // Joins class and subject with " - ", so "Class 5" and "Science" show as "Class 5 -
        // Science".
        classNameView.setText(className+" - "+subject);
        chapterView.setText(chapter);
        topicView.setText(topic);
        objectiveEdit.setText(objective);
        descriptionEdit.setText(description);
        outcomeEdit.setText(outcome);
        assessmentEdit.setText(assessment);
        attachText.setText(file);
        // The same status value also decides what a tap on the attachment does later: an options
        // dialog when it is 1, a direct download otherwise.
        if (status==1){
            objectiveEdit.setEnabled(true);
            descriptionEdit.setEnabled(true);
            outcomeEdit.setEnabled(true);
            assessmentEdit.setEnabled(true);
            updateButton.setVisibility(View.VISIBLE);
        }else{
            objectiveEdit.setEnabled(false);
            descriptionEdit.setEnabled(false);
            outcomeEdit.setEnabled(false);
            assessmentEdit.setEnabled(false);
            updateButton.setVisibility(View.GONE);
        }
        // The comment list arrives asynchronously, and the listener inside loadComments fills the
        // RecyclerView once the response is back.
        try {
            JSONObject getComments=new JSONObject();
            getComments.put("lessonplan_id",lessonId);
            getComments.put("school_id",schoolId);
            Log.e("getcommentsJson",getComments.toString());
            loadComments(getComments,getString(R.string.Link)+ApiEndpoints.lessonplanComments);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A single space or an empty value counts as no attachment. The name label is then hidden
        // and the link for picking a new file is shown, and with an attachment the two swap.
        if (file.equals(" ")||file.isEmpty()){
            attachText.setVisibility(View.GONE);
            newAttachment.setVisibility(View.VISIBLE);
        }else {
            attachText.setVisibility(View.VISIBLE);
            newAttachment.setVisibility(View.GONE);
        }
        attachText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status==1){
                    showAttachmentOptions();
                }
                else {
                    downloadFile();
                }
            }
            // The dialog cannot be dismissed by tapping outside, so the user must pick Download or
            // Remove. Download goes through the same permission check as the read-only path.
            private void showAttachmentOptions() {
                final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ViewLessonPlanAct.this);
                alertDialogBuilder.setMessage("Do you want to Remove(or)Download this attachment ?").setCancelable(false)
                        .setPositiveButton("Download",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        downloadFile();
                                    }
                                });

                // Remove sends only the school and lesson plan ids. On success, deleteAttachment
                // swaps the label for the picker link.
                alertDialogBuilder.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JSONObject deleteAttachment=new JSONObject();
                            deleteAttachment.put("school_id",schoolId);
                            deleteAttachment.put("lessonplan_id",lessonId);
                            Log.e("deleteAttachJson",deleteAttachment.toString());
                            deleteAttachment(deleteAttachment,getString(R.string.Link)+ApiEndpoints.deleteLessonplanAttachment);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            private void downloadFile() {
                // Without storage permission this asks for it, and the download starts once it is
                // granted.
                if (hasStoragePermission()){
                    downloadAttachment(imageUrl,file);
                }
                else {
                    requestStoragePermission();
                }
            }
        });
        // The picker opens only when NetworkChecker reports a connection. clearPendingFiles passes
        // this activity to BaseActivity2.checkAndRequestPermissions, and the chooser is launched
        // straight after without waiting for that outcome.
        newAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()){
                    clearPendingFiles();
                    Intent intentLesson = new Intent(Intent.ACTION_GET_CONTENT);
                    intentLesson.setType("*/*");
                    intentLesson.addCategory(Intent.CATEGORY_OPENABLE);
                    // Request code 1 is passed, but onActivityResult checks only resultCode, so
                    // any OK result is treated as a picked file.
                    startActivityForResult(Intent.createChooser(intentLesson, "Select File"), 1);
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                }

            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject sendComments=new JSONObject();
                    sendComments.put("lessonplan_id",lessonId);
                    sendComments.put("school_id",schoolId);
                    sendComments.put("comments",commentsEdit.getText().toString());
                    // Picks the author label: userType "1" gives "admin", "2" gives the teacher's
                    // name, and anything else, null included, gives "management". The "1".equals
                    // form keeps a null userType from throwing.
                    sendComments.put("commented_by","1".equals(userType)?"admin":"2".equals(userType)?teacherName:"management" );
                    Log.e("sendcommentsJson",sendComments.toString());
                    sendComment(sendComments,getString(R.string.Link)+ApiEndpoints.addLessonplanComments);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
        // The checks run in order: connection, then objective, then description. Because they are
        // nested, only the first failing field gets an error. The raw text is compared, so only a
        // truly empty field is rejected. Outcome and assessment may be empty.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()){
                    if (objectiveEdit.getText().toString().equals("")){
                        objectiveEdit.setError("Objective Shouldn't be Empty");
                    }
                    else {
                        if (descriptionEdit.getText().toString().equals("")){
                            descriptionEdit.setError("Description Shouldn't be Empty");
                        }
                        else {
                            // The update reuses the add endpoint and identifies the existing plan
                            // by lessonplan_id. Class, subject, chapter, topic and date come
                            // unchanged from the extras, so only the four text fields can change.
                            String url=getString(R.string.Link)+ApiEndpoints.addLessonplan;
                            try {
                                JSONObject updatePlan=new JSONObject();
                                updatePlan.put("school_id",schoolId);
                                updatePlan.put("class_id",classId);
                                updatePlan.put("master_class_subject_id",subjectId);
                                updatePlan.put("chapter_id",chapterId);
                                updatePlan.put("topic_id",topicId);
                                updatePlan.put("objective",objectiveEdit.getText().toString());
                                updatePlan.put("description",descriptionEdit.getText().toString());
                                updatePlan.put("date",dateToSend);
                                updatePlan.put("outcome", outcomeEdit.getText().toString().trim());
                                updatePlan.put("assessment",assessmentEdit.getText().toString().trim());
                                updatePlan.put("lessonplan_id",lessonId);
                                Log.e("UpdateLessonplanJSON",url+" "+updatePlan.toString());
                                updateLessonPlan(updatePlan,url);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                }
                else {
                    Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Posts the update and, on a success status, either returns to the lesson plan list or moves
     * on to the attachment upload with the id the server sends back.
     */
    private void updateLessonPlan(JSONObject updatePlan, String url) {
        new JsonRequestSilentTask(ViewLessonPlanAct.this, updatePlan, url, new ResponseListener() {
            String flag = "0";

            @Override
            public void onResponse(String response) {
                // A null or empty reply is reported as a network problem without any attempt to
                // parse it.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("UpdatePlanResponse",url+" "+jsonObject.toString());
                        if (jsonObject.getString("status").equals("success")) {
                            Toast.makeText(getApplicationContext(), "LessonPlan Updated Successfully", Toast.LENGTH_SHORT).show();
                            // The server must echo lessonplan_id. If the key is missing, getString
                            // throws before the attachment step, and the catch shows a message.
                            String id=jsonObject.getString("lessonplan_id");
                            // An empty attachmentName means no file to send, so the plan update is
                            // the last step. A non-empty name, set only when a new file is picked,
                            // leads to the multipart upload.
                            if (attachmentName.equals("")){
                                Toast.makeText(getApplicationContext(), "LessonPlan Updated Successfully", Toast.LENGTH_SHORT).show();
                                // CLEAR_TOP brings back an existing LessonPlanActivity in the task
                                // and closes the screens above it, this one included, instead of
                                // stacking a new copy.
                                startActivity(new Intent(getApplicationContext(), LessonPlanActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }else {
                                uploadLessonPlan(id);
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), "Plan Not Updated", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Sorry,Unable to Update LessonPlan.. please Try Again", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }
    /**
     * Runs the multipart upload inside a local AsyncTask, so the request is built off the main
     * thread, while a progress dialog blocks the screen. The id is the lessonplan_id returned by
     * the update call.
     */
    private void uploadLessonPlan(final String id) {
        // The dialog is created here and captured by the task, so onPreExecute can show it and
        // onPostExecute can dismiss the same instance.
        final ProgressDialog pd = new ProgressDialog(this);
        class UpdateLessonPlanTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                String URLs = getString(R.string.Link) + ApiEndpoints.addLessonplanAttachment;
                // A null uploadPath means the picked URI could not be resolved to a path.
                // doInBackground runs on a worker thread, so the toast is posted through
                // runOnUiThread, and the task then returns null.
                if (uploadPath == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Sorry,Unable to Update LessonPlan.. please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    try {
                        // A fresh random id is made for each attempt, so every upload request the
                        // library tracks has its own identifier.
                        String uploadId = UUID.randomUUID().toString();
                        // Sends the file under the field name upload_file, with school_id and
                        // lessonplan_id as form parameters, using POST and up to two retries.
                        // startUpload hands the request to the library's upload service and
                        // returns a string, so a non-null result means the upload was queued, not
                        // that it finished.
                        return new net.gotev.uploadservice.MultipartUploadRequest(getApplicationContext(), uploadId, URLs)
                                .setMethod("POST")
                                .addFileToUpload(uploadPath, "upload_file")
                                .addParameter("school_id", schoolId)
                                .addParameter("lessonplan_id", id)
                                .setMaxRetries(2)

                                .startUpload();
                    } catch (final Exception exc) {
                        // The exception message is shown on the UI thread, and execution then
                        // falls through to return null.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), exc.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Please wait..Updating Plan");
                pd.setIndeterminate(false);
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                pd.dismiss();
                // A non-null result comes only from a successful startUpload call, so the success
                // toast appears only then.
                if (s != null) {
                    Log.e("UpdateLessonPlanRespone", s);
                    Toast.makeText(getApplicationContext(), "LessonPlan Updated Successfully", Toast.LENGTH_LONG).show();
                }
                // This runs whether or not the upload started. A null result only skips the
                // success toast.
                startActivity(new Intent(getApplicationContext(), LessonPlanActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        new UpdateLessonPlanTask().execute();


    }

    /**
     * Posts the delete request. On success it hides the old name, shows the picker link and clears
     * attachmentName.
     */
    private void deleteAttachment(final JSONObject deleteAttachment, String url) {
        new JsonRequestSilentTask(ViewLessonPlanAct.this, deleteAttachment, url, new ResponseListener() {

            @Override
            public void onResponse(String response) {
                if (response!=null && !response.equals("")) {
                    Log.e("DeleteattachmentRes",response);
                    try {
                        JSONObject res=new JSONObject(response);
                        if (res.getString("status").equals("success")) {
                            Toast.makeText(getApplicationContext(), "attachment Removed Successfully", Toast.LENGTH_SHORT).show();

                            attachText.setVisibility(View.GONE);
                            newAttachment.setVisibility(View.VISIBLE);
                            // Clearing this means a later update with no new file picked ends
                            // after the plan update and skips the multipart upload.
                            attachmentName="";


                        }else {
                            Toast.makeText(getApplicationContext(), "attachment is not deleted , Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "attachment is not deleted , Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }

        }).execute();
    }
    /**
     * Downloads the attachment at url into the external cache under the file's own name, then
     * opens it with openFile when the download completes.
     */
    private void downloadAttachment(String url, String file) {
        Log.e("DoenloadPath",url);
        Date now = new Date();
        new SimpleDateFormat("yyMMddhhmmssMs").format(now);

        // Configure download
        DownloadConfig config = DownloadConfig.newBuilder()
                .setEnabled(true)
                .build();

        Downloader.initialize(getApplicationContext(), config);
        // The file lands in the external cache under Pridevio/downloads, named by its file name.
        // The File built in onDownloadComplete must use the same directory and name, or openFile
        // points at a different path.
        Downloader.download(url, getApplicationContext().getExternalCacheDir()+"/Pridevio/downloads", file)
                .build()
                .setOnStartListener(new DownloadStartListener() {
                    @Override
                    public void onDownloadStarted() {

                    }
                })
                .setOnPauseListener(new DownloadPauseListener() {
                    @Override
                    public  void onDownloadPaused() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                })
                .setOnProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress downloadProgress) {

                    }
                })
                .start(new DownloadCompleteListener() {
                    @Override
                    public void onDownloadComplete() {
                        File file1 = new File(getApplicationContext().getExternalCacheDir()+"/Pridevio/downloads", file);
                        openFile(file1);

                    }

                    @Override
                    public void onError(DownloadError error) {
                        // A failed download only shows a toast. There is no retry, and nothing is
                        // opened.
                        Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Asks for the plan's comments and, when the server reports any, fills comments and attaches a
     * new adapter to the RecyclerView.
     */
    private void loadComments(JSONObject getComments, String url) {
        new JsonRequestSilentTask(ViewLessonPlanAct.this, getComments, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before every response is handled, including failures, so
                // entries from an earlier call are never added twice.
                comments.clear();
                if (response!=null && !response.equals("")) {
                    Log.e("getLessonPlanComments",response);
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String status=jsonObject.getString("status");
                        // count is read before status is checked. A response without it throws and
                        // shows a message, so no comments are shown even on success.
                        int count=jsonObject.getInt("count");
                        if (status.equals("success")){
                            // A count of 0 keeps the section hidden. Otherwise each entry in the
                            // comments array must carry id, lessonplan_id, comments, created_date
                            // and commented_by, and any missing key throws into the load-failure
                            // toast.
                            if (count==0){
                                commentsLayout.setVisibility(View.GONE);
                            }else {
                                commentsLayout.setVisibility(View.VISIBLE);
                                JSONArray commentsList=jsonObject.getJSONArray("comments");
                                for (int i=0;i<commentsList.length();i++){
                                    JSONObject obj=commentsList.getJSONObject(i);
                                    comment=new LessonPlanComment();
                                    comment.setId(obj.getString("id"));
                                    comment.setLessonplanId(obj.getString("lessonplan_id"));
                                    comment.setComments(obj.getString("comments"));
                                    comment.setCreatedDate(obj.getString("created_date"));
                                    comment.setCommentedBy(obj.getString("commented_by"));
                                    comments.add(comment);

                                }
                                // A new layout manager and adapter are created on each successful
                                // load instead of notifying an existing adapter about the changed
                                // list.
                                layoutManager=new LinearLayoutManager(ViewLessonPlanAct.this,LinearLayoutManager.VERTICAL,false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                commentAdapter=new CommentsAdapter(ViewLessonPlanAct.this,comments);
                                recyclerView.setAdapter(commentAdapter);
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Toast.makeText(ViewLessonPlanAct.this, "Unable to load comments", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(ViewLessonPlanAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    /**
     * BaseActivity2 returns a permission state as an int, and only PERMISSION_GRANTED counts as
     * having access.
     */
    private boolean hasStoragePermission() {
        return BaseActivity2.hasStoragePermission(ViewLessonPlanAct.this) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks a MIME type by substring tests on the whole path string, and the first match wins.
     * "notes.docx" matches ".doc", "a.mp3" gets the wav type, and "report.pdf.txt" is opened as
     * PDF because the pdf test comes before the txt test.
     */
    private void openFile(File url) {

        try {
            Uri path = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    ? Uri.fromFile(url)
                    : FileProvider.getUriForFile(getApplicationContext(),"com.pridevio.adminteacher.GenericFileProvider", url);

            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
//                Word document
                pdfOpenintent.setDataAndType(path, "application/msword");
            } else if (url.toString().contains(".pdf")) {
//                PDF file
                pdfOpenintent.setDataAndType(path, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
//                Powerpoint file
                pdfOpenintent.setDataAndType(path, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
//                Excel file
                pdfOpenintent.setDataAndType(path, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
//                Archive file
                pdfOpenintent.setDataAndType(path, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
//                RTF file
                pdfOpenintent.setDataAndType(path, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
//                WAV audio file
                pdfOpenintent.setDataAndType(path, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
//                GIF file
                pdfOpenintent.setDataAndType(path, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
//                JPG file
                pdfOpenintent.setDataAndType(path, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
//                Text file
                pdfOpenintent.setDataAndType(path, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
//                Video files
                pdfOpenintent.setDataAndType(path, "video/*");
            } else {
                // Unknown types fall back to a wildcard so the chooser can offer any app that
                // accepts a generic view.
                pdfOpenintent.setDataAndType(path, "*/*");
            }
            // The read grant lets the viewer app open the content URI that FileProvider produced.
            pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(pdfOpenintent);
        } catch (ActivityNotFoundException e) {
            // Thrown by startActivity when no installed app handles the chosen type.
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Despite its name, this only passes this activity to BaseActivity2.checkAndRequestPermissions
     * before the picker opens.
     */
    private void clearPendingFiles() {
        BaseActivity2.checkAndRequestPermissions(ViewLessonPlanAct.this);
    }


    private void requestStoragePermission() {
        // Request code 16 marks this request so that onRequestPermissionsResult can resume the
        // download once access is granted.
        ActivityCompat.requestPermissions(ViewLessonPlanAct.this, BaseActivity2.getStoragePermissions(), 16);
    }

    /**
     * Posts a new comment. On success it opens LessonPlanActivity without the clear flags used on
     * the update paths, so this screen stays below it in the back stack.
     */
    private void sendComment(JSONObject sendedComment, String url) {
        new JsonRequestSilentTask(ViewLessonPlanAct.this, sendedComment, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response!=null && !response.equals("")) {
                    Log.e("sentLessonPlanComments",response);
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        if (jsonObject.getString("status").equals("success")){
                            Toast.makeText(getApplicationContext(), "Lesson Plan Comments Added Successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ViewLessonPlanAct.this, LessonPlanActivity.class));
                        }else {
                            Toast.makeText(ViewLessonPlanAct.this, "Comments not added, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Toast.makeText(ViewLessonPlanAct.this, "Comments not added, Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(ViewLessonPlanAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the attachment tap, which opens the picker without waiting, so only a
        // denial needs an answer.
        if (requestCode==0||requestCode==1||requestCode==16){
            // Only the first grant result is checked. An empty array, which Android delivers when
            // the request is interrupted, counts as a denial. Codes 0 and 1 lead only to the
            // denial toast, and only code 16 has a follow-up.
            if (grantResults.length>0&& grantResults[0]==PackageManager.PERMISSION_GRANTED){
                if (requestCode==16){
                    downloadAttachment(imageUrl,file);
                }
            }else {
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Home makes LessonPlanActivity the root of a new task, because CLEAR_TASK together with
        // NEW_TASK removes every activity in the task. The item is still passed to super
        // afterwards.
        if (id==android.R.id.home){
            startActivity(new Intent(this, LessonPlanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing, so values from any earlier pick stay in place. On
        // RESULT_OK the returned Intent is expected to carry a data URI.
        if (resultCode == Activity.RESULT_OK) {
            fileUri = data.getData();
            // The URI is resolved through UriPathResolver on every version. A null result is
            // caught before upload by the null check in the background task.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                uploadPath = UriPathResolver.getPathFromUri(getApplicationContext(), fileUri);
            } else {
                uploadPath = UriPathResolver.getPathFromUri(getApplicationContext(), fileUri);
            }
            fileName = fileUri.toString();
            Log.e("FileName", fileName);
            localFile = new File(fileName);
            newAttachment.setText("");
            if (fileName.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getApplicationContext().getContentResolver().query(fileUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", String.valueOf(displayName));
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            } else if (fileName.startsWith("file://")) {
                displayName = localFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", displayName);
            }
            newAttachment.setText(displayName);
            // attachmentName is read back from the label. A null displayName makes TextView show
            // empty text, so attachmentName becomes empty and a later update skips the upload.
            attachmentName = newAttachment.getText().toString();
        }
        // The base class handler runs after this screen's own handling, for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
