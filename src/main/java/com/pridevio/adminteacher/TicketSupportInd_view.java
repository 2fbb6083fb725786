/*
 * Shows one support ticket, identified by the ticket_id intent extra, and lets the signed-in user
 * comment on it or close it. onCreate reads the user from the local SchoolUser database, then
 * loadTicketDetails posts the ticket id, and TicketDetailsResponseListener fills the
 * package-visible view fields. Adding a comment goes through a dialog whose submit handler calls
 * postComment. An optional file picked through onAttachClicked is held in selectedUri,
 * fileUriString and displayName until that call and is sent Base64-encoded. postStatusUpdate posts
 * a close request and finishes the activity on success, and openFile hands a downloaded attachment
 * to another app.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import util.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check on getColumnIndex results, which are passed straight to cursor getters
 * in onCreate and onActivityResult.
 */
@SuppressLint("Range")
public class TicketSupportInd_view extends BaseActivity2 {
    androidx.appcompat.app.ActionBar actionBar;

   

    /**
     * Rebuilt in onCreate from the app's data directory before the database is opened.
     */
    private static String databasesPath = "";
    private static String databaseName = "SchoolUser";
    File selectedFile;
    SQLiteDatabase database;
    String databaseFilePath;
    /**
     * Filled from the first SchoolUser row, and all stay null if that read fails. For user type
     * 10, userId is then replaced by teacherId.
     */
    String schoolId, userId, userType,schoolName,teacherName, teacherId;
    String extraText = "";
    String ticketId = "";
    /**
     * Name of the picked file, shown in the comment dialog and used by postComment to derive the
     * ext parameter; null until a file is picked.
     */
    String displayName = null;
    String filePath = "";
    /**
     * Empty until a file is picked. postComment checks it to decide whether a file is attached,
     * and fileToBase64 reassigns it.
     */
    String fileUriString = "";
    /**
     * Package-visible so TicketDetailsResponseListener can fill them directly.
     */
    TextView schoolNameText, statusText, titleText, priorityText, descriptionText, targetText, addCommentsButton;
    RecyclerView commentsList;
    /**
     * Belongs to the most recently opened comment dialog; it is rebound each time
     * showAddCommentDialog runs.
     */
    TextView attachmentText;
    TextView attachButton;
    /**
     * Content URI of the picked file, read again by fileToBase64 when the comment is posted.
     */
    private Uri selectedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketsupport_ind_view);

         // The back arrow shown here is handled in onOptionsItemSelected.
         actionBar = getSupportActionBar();
        ColorDrawable colorDrawable =new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("TICKET DETAILS");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Reads the signed-in user from the local SchoolUser table, using only the first row. A
        // failure here is only printed, so the fields stay null.
        Cursor userCursor = null;
        try {
            databasesPath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasesPath + databaseName;
            // openOrCreateDatabase creates an empty file if none exists. In that case the query
            // throws and the catch leaves every user field null.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);

            userCursor = database.rawQuery("select teacher_name,school_name,school_id,uid,utype,teacher_id from SchoolUser", null);
            userCursor.moveToFirst();
            teacherName = userCursor.getString(userCursor.getColumnIndex("teacher_name"));
            schoolName = userCursor.getString(userCursor.getColumnIndex("school_name"));
            schoolId = userCursor.getString(userCursor.getColumnIndex("school_id"));
            userId = userCursor.getString(userCursor.getColumnIndex("uid"));
            userType = userCursor.getString(userCursor.getColumnIndex("utype"));
            teacherId = userCursor.getString(userCursor.getColumnIndex("teacher_id"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and database are closed whether or not reading succeeded; the database handle
            // is not used again later.
            if (userCursor != null) {
                userCursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // For user type 10, teacherId replaces uid, so comments and close requests carry the
        // teacher id.
        if ("10".equals(userType))
            userId = teacherId;

        // Null if the extra is absent; it is sent unchanged in every request this screen makes.
        ticketId = getIntent().getStringExtra("ticket_id");

        schoolNameText = findViewById(R.id.class_text);
        statusText = findViewById(R.id.class_text_status);
        titleText = findViewById(R.id.title_text);
        priorityText = findViewById(R.id.class_text_priority);
        descriptionText = findViewById(R.id.desc_text);
        targetText = findViewById(R.id.target_text);
        addCommentsButton = findViewById(R.id.add_comments);
        commentsList = (RecyclerView) findViewById(R.id.listvcomments);
        attachButton = (TextView) findViewById(R.id.fab_attach);

        // Details are only requested with a connection. Without one the screen shows only the
        // toast, though the add-comment button is still wired below.
        if (new NetworkChecker(this).isConnected())
            try {
                loadTicketDetails();
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        else
            Toast.makeText(TicketSupportInd_view.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();

        addCommentsButton.setOnClickListener((View view) -> {
            showAddCommentDialog(view);
        });

    }


    /**
     * Posts the ticket id, and a fresh TicketDetailsResponseListener handles the reply
     * asynchronously. postComment calls this again after a successful comment to refresh the
     * screen.
     */
    private void loadTicketDetails() {
        try {
            JSONObject ticketParams = new JSONObject();
            ticketParams.put("ticket_id", ticketId);
            String ticketLink = getString(R.string.Link) + "get_ticket_details.php";
            Log.e("url", ticketLink);
            Log.e("sending", ticketParams.toString());
            new JsonRequestDialogTask(TicketSupportInd_view.this, ticketParams, ticketLink, new TicketDetailsResponseListener(TicketSupportInd_view.this)).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call builds a new dialog. The picked-file fields are not cleared, so a file chosen in
     * an earlier dialog stays attached to the next submitted comment.
     */
    private void showAddCommentDialog(View view) {
        Dialog dialog = new Dialog(TicketSupportInd_view.this);
        dialog.setContentView(R.layout.custom_popup_addcomments_ticketsupport);
        dialog.setCancelable(true);

        TextView actionTitle = dialog.findViewById(R.id.text);
        Button submitButton = dialog.findViewById(R.id.button);
        Button cancelButton = dialog.findViewById(R.id.button1);
        CheckBox addAttach = dialog.findViewById(R.id.checkbox);
        attachmentText = dialog.findViewById(R.id.image_attachment);

        // Only the submit button is used; the dialog is cancelable, so back or an outside touch
        // closes it without posting.
        cancelButton.setVisibility(View.GONE);
        EditText commentText = dialog.findViewById(R.id.et_comments);
        actionTitle.setText("ADD COMMENTS");
        attachmentText.setOnClickListener((View view2) -> {
            onAttachClicked(view2);
        });

        // CommentSubmitListener validates the text, calls postComment and dismisses this dialog.
        submitButton.setOnClickListener(new CommentSubmitListener(TicketSupportInd_view.this, commentText, dialog));

        dialog.show();

    }

    /**
     * With storage permission, opens a chooser for any openable local file under request code 191,
     * which onActivityResult matches. Without it, the permission is requested instead and no
     * chooser opens.
     */
    private void onAttachClicked(View view) {
        if (checkAndRequestPermissions(TicketSupportInd_view.this)) {
            Intent FileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            FileIntent.setType("*/*");
            FileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            FileIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(Intent.createChooser(FileIntent, "Select File"), 191);

        } else {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // Request code 1; the permission set comes from getStoragePermissions.
        ActivityCompat.requestPermissions(TicketSupportInd_view.this, getStoragePermissions(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick is ignored, so any earlier selection stays in place.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 191:
                    selectedUri = data.getData();
                    // Only on API level M is the raw URI path used; other levels resolve a path
                    // through UriPathResolver. The upload itself reads selectedUri, not filePath.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        filePath = selectedUri.getPath();
                    } else {
                        filePath = UriPathResolver.getPathFromUri(getApplicationContext(), selectedUri);
                    }

                    fileUriString = selectedUri.toString();
                    Log.e("FileName", fileUriString);
                    selectedFile = new File(fileUriString);
                    attachmentText.setText("");
                    if (fileUriString.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            cursor = getApplicationContext().getContentResolver().query(selectedUri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                Log.d("pdfnameeeee>>>>  ", String.valueOf(displayName));
                            }
                        } finally {
                            if (cursor != null) cursor.close();
                        }
                    } else if (fileUriString.startsWith("file://")) {
                        displayName = selectedFile.getName();
                        Log.d("pdfFilenameeeee>>>>  ", displayName);
                    }

                    // displayName may be null here if the provider returned no row.
                    attachmentText.setText(displayName);
                    break;
            }

    }

    final void openFile(File file) {
        try {

            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.pridevio.adminteacher.GenericFileProvider", file);
            }
            Log.e("URL", uri.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The MIME type is chosen by substring checks taken in order, so the first match wins.
            // .docx matches through .doc, .pptx through .ppt and .xlsx through .xls, and a name
            // containing both .doc and .pdf gets the Word type.
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (file.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                // ZIP or RAR file
                intent.setDataAndType(uri, file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (file.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (file.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (file.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: let the user pick any installed application
                intent.setDataAndType(uri, "*/*");
            }

            // Added next to the read grant; the viewer receives permission for just this URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing viewer application is caught here.
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a comment on the current ticket with the user id as both commented_by and created_by.
     * When a file was picked, its extension and Base64 content are added; otherwise both fields
     * are sent empty. On a success reply the ticket is reloaded so the new comment appears.
     */
    final void postComment(String schoolId, String commentType, String comments, String userId) {
        final JSONObject params = new JSONObject();
        String link = getResources().getString(R.string.Link) + "add_tickets_comment.php";
        try {
            params.put("school_id", schoolId);
            params.put("comments_type", commentType);
            params.put("comments", comments);
            params.put("commented_by", userId);
            params.put("created_by", userId);
            params.put("ticket_id", ticketId);
            params.put("user_type", userType);

            if (!fileUriString.isEmpty() && !fileUriString.equals("null")) {
                // A displayName without a dot gives an empty ext. For "notes.v2.pdf", ext is "pdf".
                params.put("ext", displayName.contains(".") ? displayName.substring(displayName.lastIndexOf(".")).replace(".", "") : "");
                // The whole file is read and Base64-encoded in memory; if reading fails, nothing
                // is sent.
                String commentsFile = fileToBase64(selectedUri);
                // Aborts before any request is made. The dialog still closes, because
                // CommentSubmitListener dismisses it after this call returns.
                if (commentsFile.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_SHORT).show();
                    return;
                }
                params.put("comments_file", commentsFile);
            } else {
                params.put("ext", "");
                params.put("comments_file", "");
            }


        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still sent with whichever fields
            // were already put.
            e.printStackTrace();
        }

        new JsonRequestDialogTask(this, params, link, new ResponseListener() {
            @Override
            public void onResponse(final String result) {
                Log.e("postingCommentsRes", result + "   " + params);
                // A null or empty reply is treated as a network problem and nothing is reloaded.
                if (result == null || result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Success is read from the status key here, not from the resp resource key
                        // the details reply uses.
                        if (json.getString("status").equals("success")) {
                            loadTicketDetails();
                            Toast.makeText(getApplicationContext(), "Added Successfully!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Posts the status change built by CloseTicketClickListener. On a success status, the toast
     * shows the word success and finish returns the user to the previous screen.
     */
    final void postStatusUpdate(JSONObject params, String link) {
        new JsonRequestDialogTask(this, params, link, new ResponseListener() {
            @Override
            public void onResponse(final String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("ReAssignResponse", json.toString());
                        if (json.getString("status").equals("success")) {
                            Toast.makeText(TicketSupportInd_view.this, "" + json.getString("status"), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Catches any failure, including a reply that is not JSON or lacks the
                        // status key.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar back arrow behaves like the system back button.
        if (id == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the whole URI through the content resolver into memory and returns it Base64-encoded
     * with the DEFAULT flag, which inserts line breaks. Any failure returns an empty string, and
     * so does a zero-byte file; postComment treats both as unreadable. It also overwrites
     * fileUriString with this URI.
     */
    public String fileToBase64(Uri imagedata) {
        fileUriString = imagedata.toString();
        String encodedBase64 = "";
        ContentResolver getAttachmentData = getApplicationContext().getContentResolver();
        try (InputStream iStream = getAttachmentData.openInputStream(imagedata)) {
            byte[] inputData = readStreamBytes(iStream);
            encodedBase64 = Base64.encodeToString(inputData, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedBase64;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and holds the whole content in
     * memory. The stream is not closed here; the try-with-resources in fileToBase64 closes it.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();  // collect data here

        byte[] data = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(data)) != -1) {
            byteBuffer.write(data, 0, bytesRead); // append to buffer
        }
        return byteBuffer.toByteArray();
    }

}
