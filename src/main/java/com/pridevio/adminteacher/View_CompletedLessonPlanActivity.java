/*
 * Shows one completed lesson plan read-only and lets the user add comments to it. onCreate reads
 * the teacher ids from the local SQLite table, the user details from shared preferences and the
 * lesson fields from the launching Intent, then fills the disabled spinners and asks the server
 * for the plan. loadLessonPlan parses that reply into the comments and custom-field lists and
 * builds the RecyclerView from them. The comment button posts through sendComment, which on
 * success runs loadComments to refresh the shared comments list that the menu's comments dialog
 * displays. Tapping the uploaded-file text downloads the file, using the server's file_path, into
 * a cache folder and opens it with a viewer chosen by its extension.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CompletedLessonAdapter;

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

import model.ReportSheet;
import model.SerialTrioPlainRecord;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.UriPathResolver;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("Range")
public class View_CompletedLessonPlanActivity extends AppCompatActivity
{
    TextView dateTextView, startDateTextView, endDateTextView, attachmentTextView, uploadedFileTextView;
    EditText objectiveEditText, descriptionEditText, expectedOutputEditText, assessmentEditText;
    String uploadedFileName;
    /**
     * Taken from the Intent extra "status"; 0 when the extra is absent.
     */
    int lessonStatus;
    Spinner classSpinner, subjectSpinner, chapterSpinner, topicSpinner;
    String todayDisplay, isoDateNow, isoDateNowStart, isoDateNowEnd, schoolId, userId, userType;
    SimpleDateFormat displayDateFormat, isoDateFormat;
    String selectedUriString;
    private Uri selectedUri;
    File attachmentFile;
    Button submitButton;
    /**
     * filePath is the server prefix that the uploaded file name is appended to for the download
     * URL; it stays null until a lesson-plan reply has been parsed.
     */
    String filePath,emptyText = "";
    String startDate,endDate;
    String className ;
    String classId = "";
    String subjectName ;
    String chapterName ;
    String topicName ;
    String defaultText = "";
    String masterClassSubjectId = "";
    String chapterId = "";
    String topicId = "";
    HashMap<String, String> lookupValues = new HashMap<String, String>();
    HashMap<String, String> mappedValuesK = new HashMap<String, String>();
    HashMap<String, String> mappedValuesL = new HashMap<String, String>();
    HashMap<String, String> mappedValuesM = new HashMap<String, String>();
    HashMap<String, String> mappedValuesN = new HashMap<String, String>();
    HashMap<String, String> mappedValuesO = new HashMap<String, String>();
    HashMap<String, String> pendingValues = new HashMap<String, String>();
    ArrayList<String> classNames = new ArrayList<>();
    /**
     * Collects the options of every custom field in one list, in the order the fields arrive;
     * loadLessonPlan clears it before each parse.
     */
    ArrayList<String> dropdownOptions = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<String> chapterNames = new ArrayList<>();
    ArrayList<String> topicNames = new ArrayList<>();
    /**
     * Items handed to CompletedLessonAdapter; rebuilt on each successful lesson-plan load.
     */
    ArrayList<ReportSheet> customFields = new ArrayList<>();
    /**
     * Filled by both loadLessonPlan and loadComments and read directly by the comments dialog's
     * adapter, so a reload shows up the next time that dialog opens.
     */
    ArrayList<SerialTrioPlainRecord> comments = new ArrayList<>();
    /**
     * Set from the picked document's display name in onActivityResult; it keeps its previous value
     * when neither URI branch sets it.
     */
    String displayFileName = null;
    String filePathDisplay = " ";
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CompletedLessonAdapter lessonPlanAdapter;
    ReportSheet customFieldItem;
    private int customListCount;
    String lessonPlanId;
    SerialTrioPlainRecord commentItem;
    /**
     * Count of comments in the latest parsed reply; the comments dialog shows its "No Comments
     * added" message when this is 0.
     */
    private int commentCount;
    ActionBar supportActionBar;
    String teacherId,userUid;
    SQLiteDatabase database;
    String databasePath;
    /**
     * Used both as the database file name and as the table name in the query in onCreate.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Static, but onCreate overwrites it on every start with the current app's data directory.
     */
    private static String databaseDirectory = "";
    String subjectId;

    /**
     * Posts a new comment as JSON and reports the outcome. Only a reply whose "status" is
     * "success" counts as added. In that case a dialog that cannot be dismissed by tapping outside
     * waits for OK, and OK then reloads the plan's comments through loadComments.
     */
    private void sendComment(JSONObject jsonPostArticles, String link)
    {
        JsonRequestSilentTask initTask = new JsonRequestSilentTask(View_CompletedLessonPlanActivity.this, jsonPostArticles, link, new ResponseListener()
        {
            String defaultStatus = "0";

            @Override
            public void onResponse(String result)
            {
                // A null or empty reply is treated as a network problem, and no JSON parse is
                // attempted.
                if (!(result == null) && !result.equals(""))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("LessonPlanResponse", jsonObject.toString());
                        String les = jsonObject.getString("status");
                        // Any status other than "success", including "failed", shows the same
                        // retry message.
                        if (les.equals("success"))
                        {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(View_CompletedLessonPlanActivity.this);
                            // With cancelable off, only the OK button closes the dialog, so the
                            // comment reload always runs when it is dismissed.
                            builder1.setMessage("Comment added successfully")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            dialog.dismiss();
                                            try
                                            {

                                                JSONObject jsonClasses = new JSONObject();
                                                jsonClasses.put("school_id", schoolId);
                                                jsonClasses.put("lessonplan_id", lessonPlanId);
                                                Log.e("Classes_jsonData", jsonClasses.toString());
                                                // Calls the same endpoint and payload shape as
                                                // fetchLessonPlan, but loadComments refreshes only
                                                // the comment data and leaves the RecyclerView as it
                                                // is.
                                                loadComments(jsonClasses, getString(R.string.Link) + ApiEndpoints.singleLessonplan);
                                            }
                                            catch (Exception jex)
                                            {
                                                jex.printStackTrace();
                                            }
                                        }
                                    });

                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Comment Not added,try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Comment Not added,try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initTask.execute();
    }

    /**
     * Loads the full plan. On "success" it replaces the comments and custom fields, sizes the
     * RecyclerView to the number of custom fields and attaches a new adapter. On "failed" it shows
     * a message. Any parse error, including a missing key or a non-numeric id, drops the whole
     * reply with a message.
     */
    private void loadLessonPlan(JSONObject jsonpostarticlelessonplan, String link)
    {
        JsonRequestSilentTask initTask = new JsonRequestSilentTask(View_CompletedLessonPlanActivity.this, jsonpostarticlelessonplan, link, new ResponseListener()
        {
            @Override
            public void onResponse(String result)
            {
                Log.e("getLessonplanresponse", result.toString());
                if ((result.equals("")))
                {
                    Toast.makeText(View_CompletedLessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        // The lists are cleared before parsing so that a repeated load does not
                        // duplicate entries; if parsing then fails, they stay empty.
                        customFields.clear();
                        comments.clear();
                        dropdownOptions.clear();
                        JSONObject jsonObject = new JSONObject(result);
                        String les = jsonObject.getString("status");
                        // file_path is read before the status is checked. If the key is absent,
                        // getString throws and the whole response is dropped by the catch below,
                        // with a message, even on "success".
                        filePath = jsonObject.getString("file_path");

                        Log.e("getTopicresponse", jsonObject.toString());
                        if (les.equals("success"))
                        {
                            JSONObject lessonJson = jsonObject.getJSONObject("lessonplan_details");

                            JSONArray commentsJson = lessonJson.getJSONArray("comments_details");
                            // Recorded before the loop, so it matches the number of entries the
                            // loop then adds unless a bad entry throws partway through.
                            commentCount = commentsJson.length();
                            for(int m=0;m<commentsJson.length();m++)
                            {
                                JSONObject commentsObject = commentsJson.getJSONObject(m);
                                commentItem = new SerialTrioPlainRecord();
                                commentItem.setComments(commentsObject.getString("comments"));
                                commentItem.setCommentedBy(commentsObject.getString("commented_by"));
                                commentItem.setCreatedDate(commentsObject.getString("created_date"));
                                comments.add(commentItem);

                            }

                            JSONArray customListJson = lessonJson.getJSONArray("custom_list");
                            customListCount =  customListJson.length();
                            int customCount = customListJson.length();
                            // Starts with length 3. When custom_list is empty this length 3
                            // reaches the adapter; otherwise the array ends up holding the last
                            // field's options.
                            String[] dropDowns = new String[3];
                            for (int m = 0; m < customListJson.length(); m++) {
                                JSONObject customObject = customListJson.getJSONObject(m);
                                customFieldItem = new ReportSheet();
                                // id and field_type arrive as strings and are parsed as ints; a
                                // non-numeric value throws NumberFormatException, which the outer
                                // catch turns into the load-failure message.
                                customFieldItem.setRowCount(Integer.parseInt(customObject.getString("id")));
                                customFieldItem.setReference(customObject.getString("description"));
                                customFieldItem.setSheetName(customObject.getString("title"));
                                customFieldItem.setSortOrder(Integer.parseInt(customObject.getString("field_type")));
                                // The header title keeps the raw comma-joined option string, while
                                // the split values go to the shared list below.
                                customFieldItem.setHeaderTitle(customObject.getString("dropdown_options"));
                                // Pattern.quote makes the comma a literal separator. For "Yes,No"
                                // the result is ["Yes","No"], length 2. String.split also drops
                                // trailing empty strings, so "Yes,No," still gives 2 items.
                                dropDowns = customObject.getString("dropdown_options").split(Pattern.quote(","));

                                for(int n=0;n<dropDowns.length;n++)
                                {
                                    dropdownOptions.add(dropDowns[n]);
                                }
                                // Every item gets the same shared list, which by the end holds the
                                // options of all custom fields in order.
                                customFieldItem.setTags(dropdownOptions);
                                customFields.add(customFieldItem);
                            }

                            int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                            layoutManager = new LinearLayoutManager(View_CompletedLessonPlanActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(false);
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // One row unit is a sixth of the screen height in pixels.
                            int recyclerViewHeight = (metrics.heightPixels) / 6;
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = 30;
                            layoutParams.rightMargin = 30;
                            // With a 1920 px screen the unit is 320; for 6 fields recyclerFix = 32
                            // * 6 = 192 and the height = 320*6 + (6/3)*320 - 192 = 2368. The n/3
                            // term uses integer division, so 4 fields add one extra unit, not
                            // 1.33. With no fields the height is 0.
                            int recyclerFix = (recyclerViewHeight / 10) * customListJson.length();
                            layoutParams.height = (recyclerViewHeight * customListJson.length()) + ((customListJson.length()/3)*recyclerViewHeight) - recyclerFix;
                            recyclerView.setLayoutParams(layoutParams);
                            // The adapter gets the full item list, the shared options list, the
                            // options count of the last field (or 3 when there are none) and the
                            // field count.
                            lessonPlanAdapter = new CompletedLessonAdapter(View_CompletedLessonPlanActivity.this, customFields,dropdownOptions,dropDowns.length,customCount);
                            recyclerView.setAdapter(lessonPlanAdapter);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(View_CompletedLessonPlanActivity.this, R.drawable.divider));
                            recyclerView.addItemDecoration(dividerItemDecoration);
                        }
                        else if (les.equals("failed"))
                        {
                            Toast.makeText(getApplicationContext(), "Lessons Not Found", Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load the lesson plan", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        initTask.execute();
    }

    /**
     * Refreshes only the comment data after a comment is added. It rebuilds comments and
     * commentCount and stores master_class_subject_id. It also overwrites uploadedFileName with
     * the reply's upload_file, which the download tap then uses.
     */
    private void loadComments(JSONObject jsonpostarticleteacher, String link)
    {
        JsonRequestSilentTask initTask = new JsonRequestSilentTask(View_CompletedLessonPlanActivity.this, jsonpostarticleteacher, link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("getLessonplanresponse", result.toString());
                if ((result.equals(""))) {
                    Toast.makeText(View_CompletedLessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Cleared before parsing, as in loadLessonPlan, so the new reply replaces
                        // the old comments rather than adding to them.
                        comments.clear();
                        JSONObject jsonObject = new JSONObject(result);
                        String les = jsonObject.getString("status");
                        Log.e("getTopicresponse", jsonObject.toString());
                        if (les.equals("success")) {
                            JSONObject lessonJson = jsonObject.getJSONObject("lessonplan_details");
                            masterClassSubjectId = lessonJson.getString("master_class_subject_id");
                            JSONArray commentsJson = lessonJson.getJSONArray("comments_details");
                            uploadedFileName = lessonJson.getString("upload_file");
                            commentCount = commentsJson.length();
                            for (int m = 0; m < commentsJson.length(); m++) {
                                JSONObject commentsObject = commentsJson.getJSONObject(m);
                                commentItem = new SerialTrioPlainRecord();
                                commentItem.setComments(commentsObject.getString("comments"));
                                commentItem.setCommentedBy(commentsObject.getString("commented_by"));
                                commentItem.setCreatedDate(commentsObject.getString("created_date"));
                                comments.add(commentItem);

                            }

                        }
                        else if (les.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Lessons Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load the comments", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        initTask.execute();
    }

    /**
     * Sends the plan request only when the device reports a connection. Offline, only a message is
     * shown, and filePath stays null, so the download tap keeps reporting that the file is not
     * available.
     */
    private void fetchLessonPlan(String lessonPlanId)
    {
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected())
        {

            try {
                JSONObject jsonClasses = new JSONObject();
                jsonClasses.put("school_id", schoolId);
                jsonClasses.put("lessonplan_id", lessonPlanId);
                Log.e("Classes_jsonData", jsonClasses.toString());
                loadLessonPlan(jsonClasses, getString(R.string.Link) + ApiEndpoints.singleLessonplan);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes "." and ".." parts and follows
     * symlinks, and then checks the prefix. For example, a file name of "../x.pdf" resolves
     * outside the folder and returns false. The separator is appended so that a sibling such as
     * ".../Invoices2/x" does not match ".../Invoices". An IOException also returns false.
     */
    private static boolean isInsideFolder(File folder, File file)
    {
        try
        {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Opens a downloaded file in an external viewer. It builds a URI for the file, picks a MIME
     * type from the path and starts an ACTION_VIEW Intent; when no app can handle it, a message is
     * shown instead.
     */
    private void openFile(File url)
    {
        try
        {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                uri = Uri.fromFile(url);
            } else
            {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.pridevio.adminteacher.GenericFileProvider", url);
            }

            Log.e("URL", uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The checks are substring tests made in this order, and the first hit wins. For
            // example, "notes.pdf.txt" matches ".pdf" before ".txt" is tested.
            if (url.toString().contains(".doc") || url.toString().contains(".docx"))
            {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            }
            else if (url.toString().contains(".pdf"))
            {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            }
            else if (url.toString().contains(".ppt") || url.toString().contains(".pptx"))
            {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            }
            else if (url.toString().contains(".xls") || url.toString().contains(".xlsx"))
            {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            }
            else if (url.toString().contains(".zip") || url.toString().contains(".rar"))
            {
                // ZIP or RAR archive
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            }
            else if (url.toString().contains(".rtf"))
            {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            }
            else if (url.toString().contains(".wav") || url.toString().contains(".mp3"))
            {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            }
            else if (url.toString().contains(".gif"))
            {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            }
            else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png"))
            {
                // JPG or PNG file
                intent.setDataAndType(uri, "image/jpeg");
            }
            else if (url.toString().contains(".txt"))
            {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            }
            else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi"))
            {
                // Video files
                intent.setDataAndType(uri, "video/*");
            }
            else
            {
                // An extension that none of the checks recognise is offered to any app with a
                // wildcard type.
                intent.setDataAndType(uri, "*/*");
            }

            // Needed because the Intent is started from the application context, not from this
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Handles a document picked by the user for any request code, as long as the result is
     * RESULT_OK. It works out a display path and shows the document's name in attachmentTextView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            selectedUri = data.getData();
            // Only API level 23 exactly uses the URI's raw path; every other level goes through
            // UriPathResolver.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
            {
                filePathDisplay = selectedUri.getPath();
            }
            else
            {
                filePathDisplay = UriPathResolver.getPathFromUri(getApplicationContext(), selectedUri);
            }
            selectedUriString = selectedUri.toString();
            Log.e("FileName", selectedUriString);
            attachmentFile = new File(selectedUriString);
            attachmentTextView.setText("");
            if (selectedUriString.startsWith("content://")) {
                Cursor cursor = null;
                try
                {
                    cursor = getApplicationContext().getContentResolver().query(selectedUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayFileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", String.valueOf(displayFileName));

                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
            else if (selectedUriString.startsWith("file://")) {
                displayFileName = attachmentFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", displayFileName);

            }
            // If neither branch set a name, the previous displayFileName (initially null) is
            // shown.
            attachmentTextView.setText(displayFileName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes this screen directly with finish(); the Up button in onOptionsItemSelected also lands
     * here.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Sets up the screen in a fixed order. It reads the local user row, binds views, reads
     * preferences and Intent extras, fills and hides the spinners, requests the plan, and then
     * attaches the download and comment click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewcompleted_lesson_plan);

        supportActionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        supportActionBar.setBackgroundDrawable(colorDrawable);
        supportActionBar.setTitle("Lesson Plan");
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        Cursor c = null;
        try
        {
            Log.e("TheVesion", "68     " + android.os.Build.VERSION.SDK_INT);
            // The database file sits in the app's own data directory under databases/.
            databaseDirectory=this.getApplicationInfo().dataDir + "/databases/";
            databasePath=databaseDirectory + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read. On an empty table, getString throws and the catch below
            // swallows it, leaving teacherId and userUid null.
            String checkUser = "select teacher_id,uid from SchoolUser";
            c = database.rawQuery(checkUser, null);
            c.moveToFirst();
            teacherId = c.getString(c.getColumnIndex("teacher_id"));
            userUid = c.getString(c.getColumnIndex("uid"));
        }
        catch (Exception e)
        {
            // Missing local user data is ignored
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
            // The database is closed as soon as the two ids are read; no other code here reopens
            // it.
            if (database != null)
            {
                database.close();
            }
        }
        dateTextView = (TextView)findViewById(R.id.tv_date);
        startDateTextView = (TextView)findViewById(R.id.start_tv_date);
        endDateTextView = (TextView)findViewById(R.id.end_tv_date);
        classSpinner = (Spinner) findViewById(R.id.sp_class);
        // The spinners are disabled and not clickable because this screen only displays a
        // completed plan.
        classSpinner.setEnabled(false);
        classSpinner.setClickable(false);
        subjectSpinner = (Spinner)findViewById(R.id.sp_subject);
        subjectSpinner.setEnabled(false);
        subjectSpinner.setClickable(false);
        chapterSpinner = (Spinner)findViewById(R.id.sp_chapter);
        chapterSpinner.setEnabled(false);
        chapterSpinner.setClickable(false);
        topicSpinner = (Spinner)findViewById(R.id.sp_topic);
        topicSpinner.setEnabled(false);
        topicSpinner.setClickable(false);
        objectiveEditText = (EditText)findViewById(R.id.obj);
        descriptionEditText = (EditText)findViewById(R.id.desc);
        expectedOutputEditText = (EditText)findViewById(R.id.exp_output);
        assessmentEditText = (EditText)findViewById(R.id.assessment);
        recyclerView = (RecyclerView)findViewById(R.id.recycle_createlesson);
        attachmentTextView = (TextView)findViewById(R.id.attachment);
        uploadedFileTextView = (TextView)findViewById(R.id.uploadedfile);
        submitButton = (Button)findViewById(R.id.submit);
        submitButton.setText("Comment");
        // Missing preference keys fall back to "", which then goes into the request payloads as it
        // is.
        SharedPreferences userDetails = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = userDetails.getString("school_id", "");
        userId = userDetails.getString("User_id","");
        userType = userDetails.getString("userType", "");
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDisplay = displayDateFormat.format(new Date());
        isoDateNow = isoDateFormat.format(new Date());
        isoDateNowStart = isoDateFormat.format(new Date());
        isoDateNowEnd = isoDateFormat.format(new Date());
        dateTextView.setText(todayDisplay);
        // Every lesson field comes from the launching Intent; a missing string extra yields null.
        lessonStatus = getIntent().getIntExtra("status",0);
        lessonPlanId = getIntent().getStringExtra("lesson_id");
        className = getIntent().getStringExtra("class");
        classId = getIntent().getStringExtra("class_id");
        subjectId = getIntent().getStringExtra("subject_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        topicId = getIntent().getStringExtra("topic_id");
        subjectName = getIntent().getStringExtra("subject");
        chapterName = getIntent().getStringExtra("chapter");
        topicName = getIntent().getStringExtra("topic");
        uploadedFileName = getIntent().getStringExtra("file");
        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");
        // The Intent carries dates as yyyy-MM-dd, and they are shown as dd/MM/yyyy. If parsing
        // fails, the text views keep their layout text.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            startDateTextView.setText(inputDateFormat.format(outputDateFormat.parse(startDate)));
            endDateTextView.setText(inputDateFormat.format(outputDateFormat.parse(endDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each spinner gets a one-item list holding the value passed in; the class adapter itself
        // is attached further down.
        classNames.add(className);
        classSpinner.setSelection(0);
        subjectNames.add(subjectName);
        ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, subjectNames);
        subjectsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectsAdapter);
        subjectSpinner.setSelection(0);
        chapterNames.add(chapterName);
        ArrayAdapter<String> chapterAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, chapterNames);
        chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chapterSpinner.setAdapter(chapterAdapter);
        chapterSpinner.setSelection(0);
        // The literal text "null" is treated the same as a missing chapter, and the spinner is
        // hidden.
        if(chapterName == null || chapterName.equals("null"))
        {
            chapterSpinner.setVisibility(View.GONE);
        }
        topicNames.add(topicName);
        ArrayAdapter<String> topicAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, topicNames);
        topicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topicSpinner.setAdapter(topicAdapter);
        topicSpinner.setSelection(0);
        if(topicName == null || topicName.equals("null"))
        {
            topicSpinner.setVisibility(View.GONE);
        }
        // No file name, an empty one or the text "null" hides the uploaded-file link; otherwise
        // the name is shown in both text views.
        if(uploadedFileName == null || uploadedFileName.equals("") || uploadedFileName.equals("null"))
        {
            uploadedFileTextView.setVisibility(View.GONE);

        }
        else
        {
            attachmentTextView.setText(uploadedFileName);
            uploadedFileTextView.setText("View Uploaded file here : "+uploadedFileName);
            uploadedFileTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Starts the asynchronous plan load. filePath and the custom fields are only available
        // after its reply arrives.
        fetchLessonPlan(lessonPlanId);
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected())
        {
            try {
                JSONObject jsonCreatePayload = new JSONObject();
                jsonCreatePayload.put("school_id", schoolId);
                jsonCreatePayload.put("user_type", userType);
                jsonCreatePayload.put("user_id", userId);

                Log.e("Classes_jsonData", jsonCreatePayload.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();

        }
        NetworkChecker networkCheckerSubjects = new NetworkChecker(getApplicationContext());
        if (networkCheckerSubjects.isConnected())
        {
            try {
                JSONObject jsonCreatePayload = new JSONObject();
                jsonCreatePayload.put("school_id", schoolId);
                Log.e("Lessonplan_jsonData", jsonCreatePayload.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();

        }

        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classAdapter);
        // Downloads the uploaded file and opens it. The name is checked first so that it cannot
        // escape the Invoices folder, and filePath must already be set by a lesson-plan reply.
        uploadedFileTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The target folder is <external cache>/<app name>/Invoices; the completion
                // handler below rebuilds the same path to find the file.
                File downloadFolder = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices");
                if (uploadedFileName == null || !isInsideFolder(downloadFolder, new File(downloadFolder, uploadedFileName)))
                {
                    Toast.makeText(getApplicationContext(), "Invalid file name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (filePath == null)
                {
                    Toast.makeText(getApplicationContext(), "File not available yet, please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog cannot be cancelled, so it only closes through the completion or
                // error callbacks.
                final ProgressDialog progressDialog = new ProgressDialog(View_CompletedLessonPlanActivity.this);
                progressDialog.setMessage("Downloading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddhhmmssMs");
                String uniqueString = simpleDateFormat.format(date);
                // The downloader is set up with its database turned on and is initialised again on
                // every tap before the download starts.
                DownloadConfig config = DownloadConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .build();

                Downloader.initialize(getApplicationContext(), config);
                // The URL is the server's file_path plus the uploaded file name. filePath is only
                // set once loadLessonPlan has parsed a response; until then the tap only shows a
                // message above.
                Downloader.download
                        (filePath+uploadedFileName,
                                getExternalCacheDir()+"/"+getResources().getString(R.string.app_name)+"/Invoices", uploadedFileName)
                        .build()
                        .setOnStartListener(new DownloadStartListener()
                        {
                            @Override
                            public void onStart()
                            {
                                // Download Started
                            }
                        })
                        .setOnPauseListener(new DownloadPauseListener()
                        {
                            @Override
                            public void onPause()
                            {
                                // Download Paused
                            }
                        })
                        .setOnCancelListener(new OnCancelListener()
                        {
                        })
                        .setOnProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(DownloadProgress progress) {
                            }
                        })

                        .start(new DownloadCompleteListener()
                        {
                            @Override
                            public void onDownloadComplete()
                            {
                                File attachmentFile = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices", uploadedFileName);
                                // The progress dialog cannot be cancelled by the user, so it
                                // closes here once the download completes, or below if it fails.
                                progressDialog.dismiss();
                                // The file is opened only after the download finishes, so openFile
                                // always receives a complete file.
                                openFile(attachmentFile);
                            }

                            // Any download failure closes the progress dialog and shows a message;
                            // the file is not opened.
                            @Override
                            public void onError(DownloadError error) {
                                Log.e("error", error.toString());
                                progressDialog.dismiss();
                                Toast.makeText(View_CompletedLessonPlanActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        // Checks connectivity before opening the comment dialog. The dialog holds one EditText,
        // and Submit sends its text through sendComment.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(View_CompletedLessonPlanActivity.this);
                    builder.setTitle("Enter your comment");
                    final EditText input = new EditText(View_CompletedLessonPlanActivity.this);
               input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    builder.setView(input);


                    // Submit button sends the comment
                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comments = input.getText().toString();

                            // Text that is empty or whitespace only is rejected with a message,
                            // and nothing is sent.
                            if (!(comments.trim().equals("")) && !(comments.equals(null))) {
                                try {

                                    final JSONObject jsonLeaveDetails = new JSONObject();
                                    jsonLeaveDetails.put("school_id",schoolId);
                                    jsonLeaveDetails.put("user_type",userType);
                                    jsonLeaveDetails.put("user_id",userId);
                                    jsonLeaveDetails.put("lessonplan_id",lessonPlanId);
                                    // The comment is trimmed for the emptiness check above and
                                    // when it is sent.
                                    jsonLeaveDetails.put("comments",comments.trim());
                                    Log.e("Comments_jsonData", jsonLeaveDetails.toString());
                                    sendComment(jsonLeaveDetails,getString(R.string.Link) + ApiEndpoints.addLessonplanComments);
                                    // The dialog closes once the request is handed off; the
                                    // outcome is reported later by sendComment's callback.
                                    dialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Comments should not be empty", Toast.LENGTH_SHORT).show();

                            }

                        }


                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
        }
        });
    }


    /**
     * Inflates the menu and wires the action view of view_button, a LinearLayout, to open a dialog
     * listing the current comments.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.view3, menu);

        LinearLayout notifications = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        notifications.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(View_CompletedLessonPlanActivity.this);


                TextView title = new TextView(View_CompletedLessonPlanActivity.this);
                // You Can Customise your Title here
                title.setText("COMMENTS");
                title.setBackgroundColor(Color.WHITE);
                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.BLACK);
                title.setTextSize(14);

                alertDialog.setCustomTitle(title);
                ListView lv = new ListView(View_CompletedLessonPlanActivity.this);
                // The adapter wraps the activity's comments list itself. getView fills all three
                // text fields from the record, because the base adapter would only put the
                // record's toString() into text1.
                ArrayAdapter<SerialTrioPlainRecord> adapter = new ArrayAdapter<SerialTrioPlainRecord>(View_CompletedLessonPlanActivity.this, R.layout.simple_listitem_3, R.id.text1, comments) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView text1 = (TextView) view.findViewById(R.id.text1);
                        TextView text2 = (TextView) view.findViewById(R.id.text2);
                        TextView text3 = (TextView) view.findViewById(R.id.text3);
                        text1.setText(comments.get(position).getCommentedBy());
                        text2.setText(comments.get(position).getComments());
                        // created_date is parsed as yyyy-MM-dd and shown as dd/MM/yyyy in
                        // parentheses. DateFormat.parse reads from the start of the text and
                        // ignores anything after the date, so a value that also carries a time
                        // still parses; on failure text3 keeps whatever the row view already held.
                        DateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            text3.setText("(" + inputDateFormat.format(outputDateFormat.parse(comments.get(position).getCreatedDate())) + ")");
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return view;
                    }
                };
                lv.setAdapter(adapter);
                // commentCount comes from the most recent reply, so the message reflects the last
                // load; the list view is attached either way.
                if(commentCount == 0)
                {
                    alertDialog.setMessage(" No Comments added");
                }
                alertDialog.setNegativeButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                );

                alertDialog.setView(lv);
                alertDialog.show();
            }
        });

        // Returning true makes the menu visible.
        return true;
    }
    /**
     * The home/Up item goes through onBackPressed, which finishes the activity; super is still
     * called for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Only request code 0 is handled; an empty result or a denial shows a message, and a grant
     * does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 0)
        {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            {

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
