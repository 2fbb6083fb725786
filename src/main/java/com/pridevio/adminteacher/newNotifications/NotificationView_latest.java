/*
 * Shows one notification message and lets the user reply to it, download its attachment and delete
 * it. onCreate reads the school and user ids from the local SQLite table, then picks a path by the
 * "fromAct" extra: inbox items are fetched from the server by id, and sent items are filled
 * straight from intent extras. Server calls go through JsonRequestDialogTask with a
 * ResponseListener callback. loadNotification stores senderId, receiverId and subject for the
 * reply button, then marks the notification through updateNotificationStatus. For user types "10"
 * and "2" viewing an inbox item, a module-features reply sets deleteVisibility, and
 * onPrepareOptionsMenu reads it to show or hide the delete action.
 */
package com.pridevio.adminteacher.newNotifications;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.NotifTabsActivity;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestDialogTask;
import util.NetworkChecker;
import app.net.json.ResponseListener;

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
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint range check on the getColumnIndex results, which can be -1, that onCreate
 * passes to the cursor getters.
 */
@SuppressLint("Range")
public class NotificationView_latest extends AppCompatActivity {
    /**
     * Set in onCreate to the app's data directory plus "/databases/". databasePath is this value
     * followed by databaseName.
     */
    String databaseDir = "";
    String databasePath;
    /**
     * Used both as the database file name and as the table name in the onCreate query.
     */
    String databaseName = "SchoolUser";
    SQLiteDatabase database;
    /**
     * Filled from the first row of the local table in onCreate. These ids go into every request
     * body this screen sends.
     */
    String schoolId,userType,userId,teacherId;

    CardView replyCard;
    TextView fromView,subjectView,messageView,submitView,dateView;
    CircularImageView senderImage;

    SharedPreferences preferences;

    LinearLayout viewCardLayout;
    Button downloadButton,replyButton;
    EditText replyMessage;

    /**
     * senderId, receiverId and subject are set only after loadNotification succeeds. The reply
     * swaps the two ids. notificationId comes from the "notification_id" extra.
     */
    String senderId,receiverId,subject,notificationId;

    LinearLayout deleteAction;
    /** The module-features reply's verdict on the delete action, for a menu prepared after it. */
    int deleteVisibility = View.VISIBLE;
    /**
     * Taken from the "originalnotifid" extra when present and left empty otherwise. It is the
     * notification_id the delete request sends.
     */
    String originalNotificationId="";
    /**
     * Holds the "fromAct" extra and is null when that extra is missing. It chooses the load path
     * in onCreate and the delete endpoint in the menu.
     */
    String fromActivity = "";

    /**
     * Feature ids from the last successful module-features reply. The list is cleared before each
     * refill, so a second reply replaces the first rather than adding to it.
     */
    ArrayList<String> features=new ArrayList<>();

    /**
     * Posts the JSON body to url and reports only a non-success status as a toast. A success reply
     * shows nothing. updateNotificationStatus relies on it.
     */
    private void sendRequest(JSONObject object, String url) {

        JsonRequestDialogTask task = new JsonRequestDialogTask(this, object, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is treated as a network problem rather than a server
                // status.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (!status.equals("success")) {
                            Toast.makeText(NotificationView_latest.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON or lacks "status" is only logged, and the
                        // user sees no message.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NotificationView_latest.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Sends the delete body. On "success" it shows a toast and finishes the activity, so the user
     * returns to the previous screen. Any other status is shown as it came from the server.
     */
    private void deleteNotification(JSONObject object, String url) {
        JsonRequestDialogTask task = new JsonRequestDialogTask(this, object, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")){
                            Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, "Deleted Successfully",Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, ""+status,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, "Something went wrong, Please try again",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, "Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Fetches the feature ids for this role and module and turns them into deleteVisibility. For
     * example, Features [{"id":"650"}] with admininboxval "yes" gives VISIBLE, and [{"id":"12"}]
     * gives GONE. An empty reply leaves deleteVisibility unchanged.
     */
    private void loadModuleFeatures(JSONObject object, String url) {
        JsonRequestDialogTask requestTask = new JsonRequestDialogTask(this, object, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("success")) {
                            features.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("Features");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject feature = jsonArray.getJSONObject(i);
                                String featureId = feature.getString("id");
                                features.add(featureId);
                            }
                            // Delete is offered only with feature 650 and the admin inbox preference set
                            if (features.contains("650")) {
                                SharedPreferences prefs=getSharedPreferences("admininbox", Context.MODE_PRIVATE);
                                String inboxval=prefs.getString("admininboxval","");
                                if (inboxval.equals("yes")){
                                    deleteVisibility = View.VISIBLE;
                                }else{
                                    deleteVisibility = View.GONE;
                                }
                            }else{
                                deleteVisibility = View.GONE;
                            }
                        } else{
                            // A non-success status also hides delete, the same as a reply without
                            // feature 650.
                            deleteVisibility = View.GONE;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply hides delete before the error toast is shown.
                        deleteVisibility = View.GONE;
                        Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // deleteAction is assigned only in onPrepareOptionsMenu. A reply that comes
                    // first leaves the verdict to that method.
                    if (deleteAction != null) {
                        deleteAction.setVisibility(deleteVisibility);
                    }
                } else {
                    Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestTask.execute();
    }

    /**
     * Requests the details for notificationId and, on success, fills the card, stores the reply
     * fields, wires the download button and then reports the notification to
     * update-notification-status-json.php.
     */
    private void loadNotification(String notificationId) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("notification_id", notificationId);
            Log.e("getNotification_details", requestObject.toString());
            // Created here but shown only when the download button is clicked. The click listener
            // and the completion callbacks share this one dialog.
            ProgressDialog progressDialog=new ProgressDialog(this);
            JsonRequestDialogTask jsonRequestDialogTask = new JsonRequestDialogTask(this, requestObject, getString(R.string.Link) + "getNotification.php", new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // The card is made visible as soon as any reply arrives, before its status is
                    // checked.
                    viewCardLayout.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            JSONObject notification = jsonObject.getJSONObject("notification");
                            String from = "<b>From :</b> " + notification.getString("sender_name");

                            fromView.setText(Html.fromHtml(from));
                            subjectView.setText(Html.fromHtml("<b>Subject :</b> ") + notification.getString("subject"));
                            Linkify.addLinks(subjectView, Linkify.WEB_URLS);

                            // When the body holds HTML, the label and the body are rendered
                            // together so the tags take effect. Otherwise the body is appended as
                            // plain text after the label.
                            if (BaseActivity2.containsHtml(notification.getString("message_body"))) {
                                messageView.setText(Html.fromHtml("<b>Description :</b> " + notification.getString("message_body")));
                            } else {
                                messageView.setText(Html.fromHtml("<b>Description :</b> ") + notification.getString("message_body"));
                            }
                            Linkify.addLinks(messageView, Linkify.WEB_URLS);

                            senderId = notification.getString("sender_id");
                            receiverId = notification.getString("receiver_id");
                            subject = notification.getString("subject");

                            // The created_date string is parsed, and the same formatter is
                            // switched with applyPattern to print the month abbreviation and the
                            // day. If parsing fails, dateView keeps its layout text.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                            try {
                                Date parseDate = format.parse(notification.getString("created_date"));
                                format.applyPattern("MMM dd ");
                                String newFormat = format.format(parseDate);

                                dateView.setText(newFormat + " ");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The profile picture URL is images_path followed by
                            // sender_profile_pic. Glide shows the duser drawable while it loads
                            // and uses the application context, so the load is not tied to this
                            // activity.
                            String imagePath = jsonObject.getString("images_path") + notification.getString("sender_profile_pic");

                            Glide.with(getApplicationContext()).asBitmap().placeholder(R.drawable.duser).load(imagePath).centerCrop().into(senderImage);

                            // The attachment URL is built the same way, from images_path and
                            // upload_file.
                            String fileUrl = jsonObject.getString("images_path") + notification.getString("upload_file");
                            Log.e("uploaded_file", fileUrl);

                            // An empty upload_file or the literal string "null" means there is no
                            // attachment, so the button is hidden.
                            if (notification.getString("upload_file").equals("") || (notification.getString("upload_file").equals("null"))) {
                                downloadButton.setVisibility(View.GONE);
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }

                            // The listener is attached even when the button is hidden, so it runs
                            // only once the button is visible.
                            downloadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Log.e("CLickingOnInboxFile", fileUrl);
                                    // Attachments go under the app's external cache directory in a
                                    // CampusFiles folder.
                                    File downloadDir = new File(getApplicationContext().getExternalCacheDir() + "/CampusFiles");
                                    // fileUrl is the full string of images_path plus upload_file.
                                    // It is the download URL, and its last segment is the file
                                    // name under CampusFiles, so the download is refused unless
                                    // that name resolves to a path within the folder. On refusal
                                    // nothing is shown and the progress dialog is never opened.
                                    final String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
                                    if (!isInsideDirectory(downloadDir, new File(downloadDir, fileName))) {
                                        Log.e("CLickingOnInboxFile", "Invalid file name: " + fileUrl);
                                        return;
                                    }
                                    progressDialog.setMessage("Downloading...");
                                    progressDialog.show();
                                    // The downloader is initialized again on every click, with a
                                    // config built with setEnabled(true).
                                    DownloadConfig config = DownloadConfig.builder().setEnabled(true).build();
                                    Downloader.initialize(NotificationView_latest.this.getApplicationContext(), config);
                                    // The start, pause, cancel and progress listeners do nothing.
                                    // Only completion and error change the UI.
                                    Downloader.download(fileUrl, getApplicationContext().getExternalCacheDir() + "/CampusFiles", fileName).build().setOnStartListener(new DownloadStartListener() {
                                        @Override
                                        public void onStart() {
                                        }
                                    }).setOnPauseListener(new DownloadPauseListener() {
                                        @Override
                                        public void onPause() {
                                        }
                                    }).setOnCancelListener(new OnCancelListener() {}).setOnProgressListener(new DownloadProgressListener() {
                                        @Override
                                        public void onProgress(DownloadProgress download) {

                                        }
                                    }).start(new DownloadCompleteListener() {
                                        @Override
                                        public void onComplete() {
                                            // Rebuilds the same folder-and-name path the download
                                            // wrote to, so openFile gets the downloaded file.
                                            File file = new File(getApplicationContext().getExternalCacheDir() + "/CampusFiles", fileName);
                                            progressDialog.dismiss();
                                            openFile(file);

                                            Toast.makeText(getApplicationContext(), "File Downloaded to " + Environment.getExternalStorageDirectory() + "/CampusFiles", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(DownloadError downloadError) {
                                            // On failure the dialog is closed so it does not stay
                                            // on screen, and a generic message is shown.
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });

                            // Uses the id from the reply, not the one requested, together with
                            // schoolId from the local table.
                            updateNotificationStatus(notification.getString("id"), schoolId);
                        } else {
                            // Any non-success status is reported as the notification having been
                            // removed on the server.
                            Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, "Notification Deleted from Server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(com.pridevio.adminteacher.newNotifications.NotificationView_latest.this, "Unable to load notification details", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            jsonRequestDialogTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Requiring the base plus a
     * separator as prefix rejects the folder itself and sibling folders. With base /c/CampusFiles,
     * "a.pdf" passes, "../x" resolves to /c/x and fails, an empty name resolves to the base and
     * fails, and /c/CampusFilesX/a fails. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile(File file) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                // do this for N and above versions
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".GenericFileProvider", file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = null;
            // The MIME type is chosen by substring tests on the whole path, and the first test
            // that matches wins. For example, ".../notes.txt" gets text/plain and ".../report.pdf"
            // gets application/pdf.
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                // Word document
                type = "application/msword";
            } else if (file.toString().contains(".pdf")) {
                // PDF file
                type = "application/pdf";
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                // Powerpoint file
                type = "application/vnd.ms-powerpoint";
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                // Excel file
                type = "application/vnd.ms-excel";
            } else if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                // ZIP or RAR archive
                type = file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            } else if (file.toString().contains(".rtf")) {
                // RTF file
                type = "application/rtf";
            } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                // WAV audio file
                type = "audio/x-wav";
            } else if (file.toString().contains(".gif")) {
                // GIF file
                type = "image/gif";
            } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                // JPG file
                type = "image/jpeg";
            } else if (file.toString().contains(".txt")) {
                // Text file
                type = "text/plain";
            } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                // Video files
                type = "video/*";
            } else {
                // No known extension gives a wildcard type, which lets the system list every app
                // that handles ACTION_VIEW.
                type = "*/*";
            }
            intent.setDataAndType(uri, type);
            // The read-permission grant lets the receiving app open the content Uri, and NEW_TASK
            // lets it start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the Uri and type.
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the notification on the server for this school. If building the JSON fails, the
     * request is still sent with whatever fields were added.
     */
    private void updateNotificationStatus(String notificationId, String schoolId) {
        JSONObject object = new JSONObject();
        try {
            object.put("school_id", schoolId);
            object.put("notification_id", notificationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Json_dta_Id", object.toString());
        sendRequest(object, getString(R.string.Link) + "update-notification-status-json.php");
    }
    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationview_latest);
        // The "notification" preferences supply the id to load when the activity is opened without
        // a "fromAct" extra.
        preferences = getSharedPreferences("notification", Context.MODE_PRIVATE);

        senderImage = findViewById(R.id.ciImageView);
        dateView = findViewById(R.id.tvDate);
        viewCardLayout = findViewById(R.id.viewCard);

        fromView = findViewById(R.id.tvViewfrom);
        subjectView = findViewById(R.id.tvViewforsub);
        messageView = findViewById(R.id.tvViewforMes);
        submitView = findViewById(R.id.btnsubmitView);
        replyMessage = findViewById(R.id.reply_msg);
        replyCard = findViewById(R.id.replyCard);
        // The reply box and its card stay hidden until a reply is asked for.
        replyMessage.setVisibility(View.GONE);
        replyCard.setVisibility(View.GONE);
        downloadButton = findViewById(R.id.download_file);

        replyButton = findViewById(R.id.btnReply);
        // Reveals the reply box and sets the submit label to "Send Reply", the label the submit
        // listener checks before it sends.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyButton.setVisibility(View.GONE);
                replyMessage.setVisibility(View.VISIBLE);
                submitView.setText("Send Reply");
                replyCard.setVisibility(View.VISIBLE);
            }
        });

        messageView.setLinkTextColor(Color.BLUE);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        supportActionBar.setTitle("View Notifications");
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);

        // Opens the SchoolUser database file under the app's databases folder, creating it if it
        // does not exist.
        databaseDir = getApplicationInfo().dataDir + "/databases/";
        databasePath = databaseDir + databaseName;

        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        // Only the first row is read. The finally block closes the cursor and the database even if
        // a getter throws.
        Cursor cursor = database.rawQuery("select " + "school_id,utype,uid,teacher_id" + " from " + databaseName, null);
        try {
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } finally {
            cursor.close();
            database.close();
        }

        Intent i = getIntent();
        if (i.hasExtra("originalnotifid")) {
            originalNotificationId=i.getStringExtra("originalnotifid");
        }

        // The extra is read twice. The field keeps it for the menu and the features check, and the
        // local copy drives the branch below.
        fromActivity = i.getStringExtra("fromAct");
        String fromClass = i.getStringExtra("fromAct");
        notificationId = i.getStringExtra("notification_id");

        // With no fromAct, the id comes from preferences. "inbox" loads the notification_id extra
        // from the server, "sent" fills the card from extras with no server call, and any other
        // value leaves the layout as inflated.
        if (fromClass==null) {
            viewCardLayout.setVisibility(View.GONE);
            loadNotification(preferences.getString("notification_id",""));
        } else {
            if (!fromClass.equals("inbox")) {
                if (fromClass.equals("sent")) {
                    // Sent items cannot be replied to, so both reply controls are hidden.
                    replyButton.setVisibility(View.GONE);
                    submitView.setVisibility(View.GONE);
                    viewCardLayout.setVisibility(View.VISIBLE);

                    String toNumber = i.getStringExtra("to");
                    String subject = i.getStringExtra("subject");
                    String data = i.getStringExtra("body");
                    String date = i.getStringExtra("time");
                    String uploadedImageOfPdf = i.getStringExtra("upload_image");
                    dateView.setText(date);

                    Log.e("UploadImage_data",uploadedImageOfPdf+"  "+subject+"  "+data);

                    // Like the inbox path, an empty string or "null" means there is no attachment.
                    if (uploadedImageOfPdf.equals("") || uploadedImageOfPdf.equals("null")) {
                        downloadButton.setVisibility(View.GONE);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                        new ProgressDialog(this);
                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sent attachments use the shared BaseActivity2 download with the
                                // raw extra value, not the CampusFiles flow.
                                BaseActivity2.downloadFile(uploadedImageOfPdf,com.pridevio.adminteacher.newNotifications.NotificationView_latest.this);
                            }
                        });
                    }

                    // Sent items show the recipient under a "To :" label in place of the sender.
                    String to = "<b>To :</b> " + toNumber;
                    fromView.setText(Html.fromHtml(to));
                    subjectView.setText(Html.fromHtml("<b>Subject :</b>") + subject);
                    Linkify.addLinks(subjectView, Linkify.WEB_URLS);

                    if (BaseActivity2.containsHtml(data)) {
                        messageView.setText(Html.fromHtml("<b>Description :</b>" + data));
                    } else {
                        messageView.setText(Html.fromHtml("<b>Description :</b>") + data);
                    }
                    Linkify.addLinks(messageView, Linkify.WEB_URLS);
                }
            } else {
                viewCardLayout.setVisibility(View.GONE);
                loadNotification(notificationId);
            }
        }

        // Only user types "10" and "2" ask for features. Other types keep the default
        // deleteVisibility of VISIBLE.
        if (userType.equals("10") || userType.equals("2")){
            NetworkChecker networkChecker = new NetworkChecker(this);
            if (networkChecker.isConnected()) {
                try {
                    // The module id for the features request is stored under "inbxmodule" in the
                    // "moduleinboxid" preferences.
                    SharedPreferences prefs = getSharedPreferences("moduleinboxid", MODE_PRIVATE);
                    String inboxmodule = prefs.getString("inbxmodule", "");

                    JSONObject getModuleFeaturesJson = new JSONObject();
                    getModuleFeaturesJson.put("school_id", schoolId);
                    // Type "2" sends role_id "2", and type "10" sends its userId as role_id.
                    getModuleFeaturesJson.put("role_id", !userType.equals("2") ? userId:"2");
                    getModuleFeaturesJson.put("employee_id", teacherId);
                    getModuleFeaturesJson.put("module_id", inboxmodule);

                    Log.e("getModuleFeaturesJson", getModuleFeaturesJson.toString());
                    // Features are requested only for inbox views. Sent views keep whatever
                    // deleteVisibility already holds.
                    if (fromActivity.equals("inbox")) {
                        loadModuleFeatures(getModuleFeaturesJson, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    }
                } catch (Exception e) {
                    // Any failure while building or sending the request is only logged, and the
                    // delete action keeps its current visibility.
                    Log.e("Exception", e.toString());
                }
            } else {
                Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }
        }

        // Works on two label states. "Reply" reveals the box and relabels the button, and "Send
        // Reply" validates the text and sends it.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitView.getText().toString().equals("Reply")) {
                    replyMessage.setVisibility(View.VISIBLE);
                    submitView.setText("Send Reply");
                } else if (submitView.getText().toString().equals("Send Reply")) {
                    if (replyMessage.getText().toString().isEmpty()) {
                        replyMessage.setError("Cannot be Empty");
                    } else {
                        ProgressDialog progressDialog=new ProgressDialog(NotificationView_latest.this);
                        progressDialog.setMessage("Sending Your Reply");
                        progressDialog.show();
                        JSONObject replyObject = new JSONObject();
                        try {
                            // The ids are swapped, so the reply goes to the original sender from
                            // the original receiver, under the same subject.
                            replyObject.put("receiver_id", senderId);
                            replyObject.put("school_id", schoolId);
                            replyObject.put("sender_id", receiverId);
                            replyObject.put("subject", subject);
                            replyObject.put("message_body", replyMessage.getText().toString().trim());
                            Log.e("replySent", replyObject.toString());

                            JsonRequestDialogTask jsonRequestTask = new JsonRequestDialogTask(NotificationView_latest.this, replyObject, getString(R.string.Link) + "replyNotificationNew.php", new ResponseListener() {
                                @Override
                                public void onResponse(String result) {
                                    try {
                                        JSONObject jsonObject=new JSONObject(result);
                                        // The dialog is dismissed here once the result parses as
                                        // JSON, or in the catch.
                                        progressDialog.dismiss();
                                        Log.e("replySent", jsonObject.toString());
                                        if (jsonObject.getString("status").equals("success")) {
                                            Toast.makeText(getApplicationContext(), "Reply Sent Successfully", Toast.LENGTH_SHORT).show();
                                            // After a successful send the tabs screen is opened on
                                            // top. This activity is not finished.
                                            Intent intent=new Intent(getApplicationContext(),NotifTabsActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Reply not sent, Please try again", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Reply not sent, Please try again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            jsonRequestTask.execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back and finishes the activity. The item is still
        // passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating stops a repeated prepare from adding the menu items a second
        // time.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        // A menu prepared again keeps the delete action hidden when the features reply said so.
        menu.findItem(R.id.closed).setVisible(deleteVisibility == View.VISIBLE);
        // This action view is stored so that a later module-features reply can change its
        // visibility directly.
        deleteAction =(LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView tv = (TextView) deleteAction.findViewById(R.id.vab_textView1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        tv.setText("Delete");
        deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object=new JSONObject();
                try {
                    object.put("school_id",schoolId);
                    // Types "2" and "5" send teacherId as user_id. Every other type, for example
                    // "10", sends schoolId.
                    object.put("user_id",!(userType.equals("2") || userType.equals("5"))?schoolId:teacherId);
                    object.put("user_type",userType);
                    // Sends originalNotificationId, which is empty when the "originalnotifid"
                    // extra was absent.
                    object.put("notification_id",originalNotificationId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("Json_dta_Id",object.toString());
                // Inbox items and sent items are deleted through different endpoints. A missing
                // fromAct counts as inbox; any other fromAct uses the sent one.
                if (fromActivity == null || fromActivity.equals("inbox")) {
                    deleteNotification(object, getString(R.string.Link)+"delete-notification.php");
                }else{
                    deleteNotification(object, getString(R.string.Link) +"delete-send-notification.php");
                }
            }
        });
        // Returning true keeps the prepared menu displayed.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 counts as denied when there are no results or the first result is not 0,
        // the value of PERMISSION_GRANTED.
        if (requestCode == 0 && (grantResults.length <= 0 || grantResults[0] != 0)) {
            Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        }
    }
}
