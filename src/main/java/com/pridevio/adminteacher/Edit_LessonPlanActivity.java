/*
 * Shows one existing lesson plan so it can be edited, reviewed and moved on. onCreate fills the
 * screen from the launching intent's extras, a local SQLite user row and the userDetails
 * preferences, then asks the server for the full plan; loadLessonPlan's reply fills the
 * custom-field list, the comments and the file base path. The submit button gathers the dates, the
 * custom field values held in LessonPlanAdapter's static arrays and an optional picked file, and
 * posts them through editLessonPlan to one of three endpoints chosen by the attachment's
 * extension. Approve, complete and comment each confirm in a dialog and post a small JSON body,
 * and loadModuleFeatures decides which of those buttons are visible. The listeners, the activity
 * result and the network callbacks share fields such as the picked date parts, fileSelectedFlag,
 * uploadFileName and the comments list. Until loadLessonPlan has answered, a submit sends no
 * custom fields and an empty master subject id.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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

import app.adapters.LessonPlanAdapter;
import config.ApiEndpoints;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import model.LessonPlanItem;
import app.net.json.JsonRequestSilentTask;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import util.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;

@SuppressLint("Range")
public class  Edit_LessonPlanActivity extends AppCompatActivity {
    /**
     * teacherId and userUid come from the first row of the local SchoolUser table. startDateIso
     * and endDateIso hold the yyyy-MM-dd strings that submit sends, and todayDbDate follows the
     * top date view.
     */
    String teacherId,userUid,startDateIso,endDateIso,todayDbDate;
    String fileUriString,userType;
    private Calendar calendar;
    RecyclerView recyclerView ;
    private int pickedYear, pickedMonth, pickedDay;
    ActionBar actionBar;
    String pickedDateText;
    /**
     * Set by loadLessonPlan to one sixth of the display height in pixels, and used there to size
     * the list; being public and static, it keeps the value of the last load.
     */
    public static int itemHeight;
    String todayDisplayDate,displayFileName;
    File selectedFile;
    private Uri selectedUri;
    /**
     * Filesystem path of the picked attachment, resolved in onActivityResult; of the two upload
     * routes, only the image route reads it, through loadBitmapFromPath.
     */
    String selectedFilePath = " ";
    /**
     * Base location returned as file_path by the plan request. The download puts it in front of
     * uploadFileName, so it stays null until loadLessonPlan has parsed a reply.
     */
    private String filePath;
    /**
     * Number of custom fields in the last plan reply. Submit walks indexes 0 to fieldCount-1 of
     * customFields and of the adapter's static value arrays, so all three must line up.
     */
    private int fieldCount;
    private LinearLayoutManager layoutManager;
    private LessonPlanAdapter fieldAdapter;
    LessonPlanItem currentField;
    LessonPlanItem currentComment;
    TextView dateView;
    TextView attachmentView;
    TextView startDateView;
    TextView endDateView;
    TextView uploadedView;
    Spinner classSpinner;
    Spinner subjectSpinner;
    Spinner chapterSpinner;
    Spinner topicSpinner;
    SQLiteDatabase database;
    String databasePath;
    private static String databasesPath = "";
    private static String userDbName = "SchoolUser";
    EditText objectiveInput;
    EditText descriptionInput;
    EditText expectedOutputInput;
    EditText assessmentInput;
    Button submitButton;
    SimpleDateFormat displayDateFormat;
    SimpleDateFormat isoDateFormat;
    String schoolId, userId;
    private String className, subjectName, chapterName, topicName, lessonId ,uploadFileName;
    /**
     * Ids posted with the edit. masterSubjectId starts empty and is filled only from a plan reply
     * or a comments reply.
     */
    String classId = "", extraValueC = "", masterSubjectId = "", chapterId = "", topicId = "";
    private String subjectId;
    Date startDate,endDate;
    private String startDateRaw;
    private String endDateRaw;
    private int classCount;
    /**
     * Length of comments_details in the last reply; zero makes the comments dialog add its empty
     * message.
     */
    private int commentCount;
    private String teacherName;
    HashMap<String,String> stringMapN = new HashMap<>();
    HashMap<String,String> stringMapO = new HashMap<>();
    HashMap<String,String> stringMapP = new HashMap<>();
    HashMap<String,String> stringMapQ = new HashMap<>();
    HashMap<String,String> stringMapR = new HashMap<>();
    HashMap<String,String> stringMapS = new HashMap<>();
    HashMap<String,String> stringMapT = new HashMap<>();
    ArrayList<String > classNames = new ArrayList<>();
    ArrayList<String > dropdownOptions = new ArrayList<>();
    ArrayList<String > subjectNames = new ArrayList<>();
    ArrayList<String > chapterNames = new ArrayList<>();
    ArrayList<String > topicNames = new ArrayList<>();
    ArrayList<String> featureIds = new ArrayList<>();
    /**
     * Custom field definitions in server order; the index of each item is also its index into
     * LessonPlanAdapter's static value arrays.
     */
    ArrayList<LessonPlanItem> customFields= new ArrayList<>();
    /**
     * Comments of the plan, refilled by loadLessonPlan and loadComments. The comments dialog
     * adapter reads this same list object, so each refill changes what a newly opened dialog
     * shows.
     */
    ArrayList<LessonPlanItem> comments= new ArrayList<>();
    /**
     * 1 once onActivityResult has taken a picked file and 0 otherwise; submit uses it to choose
     * between the plain update and the two upload routes.
     */
    private int fileSelectedFlag = 0;
    /**
     * Set by loadModuleFeatures to 0 when feature id 524 is granted and to 1 otherwise. Because it
     * is static, it keeps its earlier value whenever that request is skipped or fails.
     */
    public static int customFieldsMode;
    private Button commentButton;
    private Button approveButton;
    private Button completeButton;


    /**
     * Back never simply returns to the previous screen: it opens a fresh LessonPlanActivity and
     * then finishes this one.
     */
    @Override
    public void onBackPressed(){
        // One setFlags carries all three flags; CLEAR_TASK needs NEW_TASK.
        startActivity(new Intent(getApplicationContext(),LessonPlanActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Builds the screen in one pass: bind views, read identity from SQLite and preferences, read
     * the plan from the intent, fetch role features and the full plan, then attach every listener.
     * The network requests answer later, after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_lesson_plan);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Edit Lesson Plan");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        dateView = (TextView) findViewById(R.id.tv_date);
        startDateView = (TextView) findViewById(R.id.start_tv_date);
        endDateView = (TextView) findViewById(R.id.end_tv_date);
        classSpinner = (Spinner) findViewById(R.id.sp_class);
        // All four spinners are disabled and not clickable, so the class, subject, chapter and
        // topic of an existing plan are shown but cannot be changed here.
        classSpinner.setEnabled(false);
        classSpinner.setClickable(false);
        subjectSpinner = (Spinner) findViewById(R.id.sp_subject);
        subjectSpinner.setEnabled(false);
        subjectSpinner.setClickable(false);
        chapterSpinner = (Spinner) findViewById(R.id.sp_chapter);
        chapterSpinner.setEnabled(false);
        chapterSpinner.setClickable(false);
        topicSpinner = (Spinner) findViewById(R.id.sp_topic);
        topicSpinner.setEnabled(false);
        topicSpinner.setClickable(false);
        objectiveInput = (EditText) findViewById(R.id.obj);
        descriptionInput = (EditText) findViewById(R.id.desc);
        expectedOutputInput = (EditText) findViewById(R.id.exp_output);
        assessmentInput = (EditText) findViewById(R.id.assessment);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_createlesson);
        attachmentView = (TextView) findViewById(R.id.attachment);
        submitButton = (Button) findViewById(R.id.submit);
        commentButton = (Button) findViewById(R.id.comment);
        approveButton = (Button) findViewById(R.id.approve);
        completeButton = (Button) findViewById(R.id.completell);
        uploadedView = (TextView) findViewById(R.id.uploadedfile);
        submitButton.setText("SUBMIT");
        // Reads the first SchoolUser row. Any failure, including an empty table, is swallowed and
        // leaves teacherId and userUid null, and those values later go into the feature request.
        Cursor cur = null;
        try {
            int currentapiVersion = Build.VERSION.SDK_INT;
            Log.e("TheVesion", "68     " + currentapiVersion);
                databasesPath = getApplicationInfo().dataDir + "/databases/";
                databasePath = databasesPath + userDbName;
                database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                cur = database.rawQuery("select teacher_id,uid from SchoolUser", null);
                cur.moveToFirst();
                teacherId= cur.getString(cur.getColumnIndex("teacher_id"));
                userUid = cur.getString(cur.getColumnIndex("uid"));
                cur.close();
        }catch (Exception e){
        } finally {
            // The finally block closes the cursor and the database whether the query worked or
            // not, so the database is not held open past this block.
            if (cur != null) cur.close();
            if (database != null) database.close();
        }
        // Identity values from the userDetails preferences default to empty strings. userType
        // decides below whether role features are fetched, and in editLessonPlan which grid screen
        // follows a save.
        SharedPreferences shared = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = shared.getString("school_id", "");
        userId = shared.getString("User_id", "");
        userType = shared.getString("userType", "");
        teacherName = shared.getString("teacher_name","");
        Intent intent = getIntent();
        // status is effectively final and is captured by the approve listener; a value of 4 gives
        // the approve button its approved look right away.
        int status =  intent.getIntExtra("status",0);
        if (status == 4){
            approveButton.setBackgroundResource(R.drawable.border2_gray);
            approveButton.setText("Approved");
            approveButton.setClickable(false);
            approveButton.setFocusable(false);
            approveButton.setTextColor(Color.BLACK);
        }
        // The plan's id, names, stored file name and dates all come from the launching intent. The
        // later equals calls on chapterName, topicName and uploadFileName expect those extras to
        // be present.
        lessonId =  intent.getStringExtra("lesson_id");
        className =  intent.getStringExtra("class");
        classId = intent.getStringExtra("class_id");
        subjectId = intent.getStringExtra("subject_id");
        chapterId = intent.getStringExtra("chapter_id");
        topicId = intent.getStringExtra("topic_id");
        subjectName =  intent.getStringExtra("subject");
        chapterName =  intent.getStringExtra("chapter");
        topicName =  intent.getStringExtra("topic");
        uploadFileName = intent.getStringExtra("file");
        startDateRaw = intent.getStringExtra("start_date");
        endDateRaw = intent.getStringExtra("end_date");
        // dd/MM/yyyy is the display format and yyyy-MM-dd the format exchanged with the server;
        // both use the default locale and time zone.
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDisplayDate = displayDateFormat.format(new Date());
        todayDbDate = isoDateFormat.format(new Date());
        dateView.setText(todayDisplayDate);
        // The shared picker fields start at today's date with a 1-based month, which each picker
        // turns back into Calendar's 0-based month.
        pickedYear = Calendar.getInstance().get(Calendar.YEAR);
        pickedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        pickedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // start_date and end_date are expected in yyyy-MM-dd. Each is parsed, rewritten as
        // dd/MM/yyyy for the views and parsed again, so startDate and endDate hold local midnight
        // of that day for the submit comparison. A malformed value skips every step after the
        // failed parse.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            startDate = sdf.parse(displayDateFormat.format(isoDateFormat.parse(startDateRaw)));
            endDate = sdf.parse(displayDateFormat.format(isoDateFormat.parse(endDateRaw)));
            startDateView.setText(displayDateFormat.format(isoDateFormat.parse(startDateRaw)));
            endDateView.setText(displayDateFormat.format(isoDateFormat.parse(endDateRaw)));
            this.startDateIso = startDateRaw;
            this.endDateIso = endDateRaw;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each spinner holds only the single name passed in the intent, so selecting position 0
        // always shows that name.
        classNames.add(className);
        classSpinner.setSelection(0);
        subjectNames.add(subjectName);
        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(getApplicationContext(),android.R.layout.simple_spinner_item, subjectNames);
        subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectAdapter);
        subjectSpinner.setSelection(0);
        chapterNames.add(chapterName);
        ArrayAdapter<String> chapterAdapter = new ArrayAdapter<>(getApplicationContext(),android.R.layout.simple_spinner_item, chapterNames);
        chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chapterSpinner.setAdapter(chapterAdapter);
        chapterSpinner.setSelection(0);
        // A chapter or topic that arrives as the text "null" hides its spinner instead of showing
        // that word.
        if (chapterName.equals("null") || chapterName == null){
            chapterSpinner.setVisibility(View.GONE);
        }
        topicNames.add(topicName);
        ArrayAdapter<String> topicAdapter = new ArrayAdapter<>(getApplicationContext(),android.R.layout.simple_spinner_item, topicNames);
        topicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topicSpinner.setAdapter(topicAdapter);
        topicSpinner.setSelection(0);
        if (topicName.equals("null") || topicName == null){
            topicSpinner.setVisibility(View.GONE);
        }
        // Only userType "10" or "2" fetches role features. For other types the approve, comment
        // and complete buttons keep their layout visibility, and customFieldsMode keeps its last
        // value.
        if (userType.equals("10") || userType.equals("2")){
            if (new NetworkChecker(this).isConnected()) {
                try {
                    JSONObject Json = new JSONObject();
                    Json.put("school_id", schoolId);
                    // role_id is the literal "2" for type 2 and the SQLite uid for type 10.
                    Json.put("role_id", (userType.equals("2") ? "2" : userUid));
                    Json.put("employee_id", teacherId);
                    Json.put("module_id",LessonPlanActivity.moduleId);
                    // moduleId is read from a static field of LessonPlanActivity, so it holds
                    // whatever value that class last stored there.
                    loadModuleFeatures(Json, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole,status);
                } catch (Exception error) {
                    Log.e("Exception",error.toString());
                }
            }
            else{
                Toast.makeText(this,"Your not connected to internet",Toast.LENGTH_SHORT).show();
            }
        }
        // setOnClickListener makes the view clickable again, even after the status-4 block above
        // turned that off. So for a plan that arrived approved, only the status check inside this
        // listener keeps the dialog from opening.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status !=4){
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Edit_LessonPlanActivity.this);
                    builder1.setMessage("Do you want to Approve this Lesson Plan ?");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Approve",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        JSONObject Json = new JSONObject();
                                        Json.put("school_id",schoolId);
                                        Json.put("lessonplan_id",lessonId);
                                        // Approval sends only school_id and lessonplan_id;
                                        // approveLessonPlan restyles the button when the server
                                        // confirms.
                                        approveLessonPlan(Json, getResources().getString(R.string.Link) + ApiEndpoints.approveLessonplan);
                                    }
                                    catch (Exception error){
                                        error.printStackTrace();

                                    }
                                }
                            });

                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }
        });
        uploadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // getName drops any directory part of the stored name, for example uploads/plan.pdf
            // gives plan.pdf, so the file is saved directly in the target folder. An empty, "." or
            // ".." name does not name a file, so the tap ends there.
            final String localFileName = new File(uploadFileName).getName();
            if (localFileName.isEmpty() || localFileName.equals(".") || localFileName.equals("..")) {
                Log.e("error", "Invalid file name");
                return;
            }
            // The non-cancelable dialog stays up until the download finishes or fails; both
            // outcomes dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(Edit_LessonPlanActivity.this);
            progressDialog.setMessage("Downloading..");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Date currentTime = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyMMddhhmmssMs");
            String time = format.format(currentTime);
            // The downloader is initialized again on every tap, with its database enabled, and
            // then fetches filePath plus the stored name into the Invoices folder under the
            // external cache directory.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .build();
            PRDownloader.initialize(getApplicationContext(), config);
            PRDownloader.download(filePath+uploadFileName, getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices", localFileName)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress downloadProgress) {

                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The target File is rebuilt from the same folder and name that were
                            // passed to download, so the two expressions must change together.
                            File shareFile = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices", localFileName);
                            progressDialog.dismiss();
                            openFile(shareFile);
                        }

                        @Override
                        public void onError(Error downloadError) {
                            // On failure the dialog is dismissed and a toast shown, and nothing is
                            // opened.
                            Log.e("error", downloadError.toString());
                            progressDialog.dismiss();
                            Toast.makeText(Edit_LessonPlanActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        });
        // Complete asks for confirmation only while a connection is reported; the confirmed
        // request goes to completeLessonPlan, which leaves this screen on success.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Edit_LessonPlanActivity.this);
                    builder.setTitle("Do you want to Complete this Lesson Plan ?");
                    builder.setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            try {
                                JSONObject Json = new JSONObject();
                                Json.put("school_id", schoolId);
                                Json.put("lessonplan_id", lessonId);
                                completeLessonPlan(Json, getString(R.string.Link) + ApiEndpoints.completeLessonplan);
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection" ,Toast.LENGTH_LONG).show();
                }
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(Edit_LessonPlanActivity.this);
                    alert.setTitle("Enter your comment");
                    final EditText text = new EditText(Edit_LessonPlanActivity.this);
                    text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    alert.setView(text);
                    alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int whichButton) {
                            String value = text.getText().toString();
                            // An empty entry is refused with a toast. The text is trimmed only
                            // when it is put into the JSON, after this check.
                            if (!value.equals("")&&(!value.equals(null))){
                                try {
                                    JSONObject Json = new JSONObject();
                                    Json.put("school_id", schoolId);
                                    Json.put("user_type", userType);
                                    Json.put("user_id", userId);
                                    Json.put("lessonplan_id",lessonId);
                                    Json.put("comments", value.trim());
                                    Log.e("Comments_jsonData", Json.toString());
                                    // addComment posts the comment and, once the server confirms
                                    // it, reloads the comments list.
                                    addComment(Json, getString(R.string.Link) + ApiEndpoints.addLessonplanComments);
                                    dialog.dismiss();
                                } catch (Exception error) {
                                    error.printStackTrace();
                                }
                            }
                            else{
                                Toast.makeText(getApplicationContext(), "Comments should not be empty" ,Toast.LENGTH_SHORT).show();

                            }

                        }
                    });

                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
                }

                else{
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection" ,Toast.LENGTH_LONG).show();

                }
            }
        });
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                // The three pickers share pickedYear, pickedMonth and pickedDay, so each one opens
                // on the date last picked in any of them. sDay carries the year into the
                // constructor's year slot, and sYear carries the day into its day slot. Before any
                // pick, all three fields hold today's date, set in onCreate.
                int sDay = pickedYear;
                int sMonth = pickedMonth-1;
                int sYear = pickedDay;
                // The start picker's result is stored twice: startDate is parsed from the
                // displayed text for the submit comparison, and startDateIso is built from the
                // padded parts for the request body.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Edit_LessonPlanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pickedMonth = 0+(monthOfYear+1);
                        pickedYear = year;
                        pickedDay = dayOfMonth;
                        String sDay1 = String.valueOf(pickedDay);
                        String sMonth1 = String.valueOf(pickedMonth);
                        // Zero-padding makes the display text match dd/MM/yyyy and the Iso text
                        // match yyyy-MM-dd; day 5 and month 3 become "05" and "03".
                        if (pickedMonth < 10) {
                            sMonth1 = "0" + pickedMonth;
                        }
                        if (pickedDay < 10) {
                            sDay1 = "0" + pickedDay;
                        }
                        pickedDateText = sDay1 + "/" + sMonth1 + "/" + pickedYear;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            startDate = sdf.parse(pickedDateText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        startDateIso = pickedYear + "-" + sMonth1 + "-" + sDay1;
                        startDateView.setText(pickedDateText);
                    }
                }, sDay, sMonth, sYear);

                // setMinDate with the current time keeps past days out of the picker, even when
                // the plan's stored start date is earlier.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        // Works like the start picker but writes endDate and endDateIso. Because the three pickers
        // share the same fields, picking an end date also moves the date where the next start
        // picker opens.
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                int eDay = pickedYear;
                int eMonth = pickedMonth-1;
                int eYear = pickedDay;

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(Edit_LessonPlanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pickedMonth = 0+(monthOfYear+1);
                        pickedYear = year;
                        pickedDay = dayOfMonth;
                        String sDay1 = String.valueOf(pickedDay);
                        String sMonth1 = String.valueOf(pickedMonth);
                        if (pickedMonth < 10) {
                            sMonth1 = "0" + pickedMonth;
                        }
                        if (pickedDay < 10) {
                            sDay1 = "0" + pickedDay;
                        }
                        pickedDateText = sDay1 + "/" + sMonth1 + "/" + pickedYear;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            endDate = sdf.parse(pickedDateText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        endDateIso = pickedYear + "-" + sMonth1 + "-" + sDay1;
                        endDateView.setText(pickedDateText);
                    }
                }, eDay, eMonth, eYear);
                // Past days are blocked here too. An end day equal to the start day still passes
                // submit, which accepts a compareTo result of zero.
                datePickerDialog2.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog2.show();
            }
        });
        // The top date picker changes only dateView and todayDbDate; it does not touch startDate,
        // endDate or their Iso strings.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                int sDay = pickedYear;
                int sMonth = pickedMonth-1;
                int sYear = pickedDay;
                DatePickerDialog datePickerDialog = new DatePickerDialog(Edit_LessonPlanActivity.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pickedMonth = 0+(monthOfYear+1);
                        pickedYear = year;
                        pickedDay = dayOfMonth;
                        String sDay1 = String.valueOf(pickedDay);
                        String sMonth1 = String.valueOf(pickedMonth);
                        if (pickedMonth < 10) {
                            sMonth1 = "0" + pickedMonth;
                        }
                        if (pickedDay < 10) {
                            sDay1 = "0" + pickedDay;
                        }
                        pickedDateText = sDay1 + "/" + sMonth1 + "/" + pickedYear;
                        todayDbDate = pickedYear + "-" + sMonth1 + "-" + sDay1;
                        dateView.setText(pickedDateText);
                    }
                }, sDay, sMonth, sYear);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        if(new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject Json = new JSONObject();
                Json.put("school_id", schoolId);
                Json.put("user_type", userType);
                Json.put("user_id", userId);
                Log.e("Classes_jsonData", Json.toString());
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();

        }
        // The full plan is fetched once here. Its reply fills the custom fields, comments,
        // masterSubjectId and filePath, and replaces uploadFileName with the server's value.
        if(new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject Json = new JSONObject();
                Json.put("school_id", schoolId);
                Json.put("lessonplan_id",lessonId);
                Log.e("Lessonplan_jsonData", Json.toString());
                loadLessonPlan(Json,getString(R.string.Link) + ApiEndpoints.singleLessonplan);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();

        }
        // The link is hidden for an empty name or the text "null"; otherwise the name appears on
        // both the attachment view and the link. This test uses the intent value, before
        // loadLessonPlan may replace it.
        if (uploadFileName.equals("")||(uploadFileName.equals(null))||uploadFileName.equals("null")||(uploadFileName == "null")||uploadFileName.equals(null)){
            uploadedView.setVisibility(View.GONE);
        }else {
            attachmentView.setText( uploadFileName);
            uploadedView.setText("View Uploaded file here : "+uploadFileName);
            uploadedView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //Creating the ArrayAdapter instance having the class name list
        ArrayAdapter<String> aa = new ArrayAdapter<>(getApplicationContext(),android.R.layout.simple_spinner_item, classNames);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(aa);
        for (int i=0;i<classCount;i++){
            if (className.equals(classNames.get(i))){
                classSpinner.setSelection(i);
            }
        }

        // The chooser is started with request code 1. onActivityResult does not check the code,
        // and it takes any OK result as the picked file.
        attachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    if (BaseActivity2.checkAndRequestPermissions(Edit_LessonPlanActivity.this)) {
                        Intent pdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        pdfIntent.setType("*/*");
                        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(Intent.createChooser(pdfIntent, "Select File"), 1);
                    } else {
                        requestStoragePermission();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection" ,Toast.LENGTH_LONG).show();

                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a reported connection, a shown start date, a shown end
                // date, then an end date not before the start date. Only after all of them is the
                // body built.
                if(new NetworkChecker(getApplicationContext()).isConnected()) {
                if(startDateView.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Please Select Start Date",Toast.LENGTH_SHORT).show();
                }
                else if(endDateView.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Please Select End Date",Toast.LENGTH_SHORT).show();
                }
                else {
                    // compareTo gives zero for the same day, so a one-day plan passes. startDate
                    // and endDate are the values parsed in onCreate unless a picker has replaced
                    // them.
                    if (endDate.compareTo(startDate) >= 0) {
                        try {
                            JSONObject Json = new JSONObject();
                            Json.put("lessonplan_id", lessonId);
                            Json.put("school_id", schoolId);
                            Json.put("class_id", classId);
                            Json.put("master_class_subject_id", masterSubjectId);
                            Json.put("chapter_id", chapterId);
                            Json.put("topic_id", topicId);
                            Json.put("academic_year", "8");
                            Json.put("start_date", startDateIso);
                            Json.put("end_date", endDateIso);
                            JSONObject cusValues = new JSONObject();
                            Log.e("fieldtypecount", String.valueOf(fieldCount));
                            // Each custom field is sent under its id as a string key, using the
                            // adapter array that matches its type at the same index. For example,
                            // field id 17 of type 1 with text "Group work" adds "17":"Group work".
                            // Types other than 1, 2 and 3 add nothing.
                            for (int j = 0; j < fieldCount; j++) {
                                int fieldType = customFields.get(j).getFieldType();
                                int fieldId = customFields.get(j).getId();
                                if (fieldType == 1) {
                                    if (LessonPlanAdapter.textValues[j] != " ") {
                                        cusValues.put(String.valueOf(fieldId), LessonPlanAdapter.textValues[j]);
                                    }
                                } else if (fieldType == 2) {
                                    if (LessonPlanAdapter.spinnerValues[j] != " " && LessonPlanAdapter.spinnerValues[j] != "Select slot") {
                                        cusValues.put(String.valueOf(fieldId), LessonPlanAdapter.spinnerValues[j]);
                                    }
                                } else if (fieldType == 3) {
                                    if (LessonPlanAdapter.dateValues[j] != " ") {
                                        cusValues.put(String.valueOf(fieldId), LessonPlanAdapter.dateValues[j]);
                                    }
                                }
                            }
                            Json.put("custom_description", cusValues);
                            // With a picked file, the lowercased display name chooses the route.
                            // Image extensions go to the image endpoint as JPEG data read from the
                            // local path. The listed document and archive extensions go to the pdf
                            // endpoint as raw bytes read through the content URI. Anything else
                            // only shows an error toast. Because contains is used, a name like
                            // notes.jpg.pdf counts as an image.
                            if (fileSelectedFlag == 1) {
                                String attachmentName = attachmentView.getText().toString().toLowerCase(Locale.ROOT);
                                if (attachmentName.contains(".jpg") || attachmentName.contains(".jpeg") || attachmentName.contains(".png") || attachmentName.contains(".gif")) {
                                    // If the path cannot be decoded, loadBitmapFromPath returns
                                    // null and encodeBitmapBase64 throws. The outer catch then
                                    // logs the error, and no request is sent.
                                    Json.put("file", encodeBitmapBase64(loadBitmapFromPath(selectedFilePath)));
                                    String assignUrl = getString(R.string.Link) + ApiEndpoints.updateLessonplanImage;
                                    Log.e("createLessonplanJSON", assignUrl+" "+Json.toString());
                                    editLessonPlan(Json, assignUrl);
                                } else if (attachmentName.contains(".doc") || attachmentName.contains(".docx") || attachmentName.contains(".pdf") || attachmentName.contains(".ppt") || attachmentName.contains(".pptx") || attachmentName.contains(".xls") || attachmentName.contains(".xlsx") || attachmentName.contains(".zip") || attachmentName.contains(".rar") || attachmentName.contains(".txt")) {
                                    try {
                                        File yourFile = new File(selectedFilePath);
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        new ObjectOutputStream(bos);
                                        java.io.ObjectOutput out = null;
                                        out = new ObjectOutputStream(bos);
                                        out.writeObject(yourFile);
                                        byte[] yourBytes = bos.toByteArray();
                                        String encodedFile = Base64.encodeToString(yourBytes, Base64.NO_WRAP);
                                        bos.close();
                                        out.close();

                                    } catch (Exception ex) {
                                    }
                                    // These bytes come from selectedUri, not from
                                    // selectedFilePath. An empty result stops the submit with a
                                    // toast and nothing is posted.
                                    String file = encodeFileBase64(selectedUri);
                                    if (file.isEmpty()) {
                                        Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Json.put("file", file);
                                    String assignUrl = getString(R.string.Link) + ApiEndpoints.updateLessonplanPdf;
                                    Log.e("createLessonplanJSON", assignUrl+" "+Json.toString());
                                    editLessonPlan(Json, assignUrl);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Error in File Upload", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                // Without a picked file, the plain update endpoint gets the same
                                // body with no file key.
                                Json.put("custom_description", cusValues);
                                String assignUrl = getString(R.string.Link) + ApiEndpoints.updateLessonplan;
                                Log.e("createLessonplanJSON", assignUrl + " " + Json.toString());
                                editLessonPlan(Json, assignUrl);
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "End Date must be greater than Start Date", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else{
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection" ,Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        // Only a RESULT_OK reply is handled; a cancelled chooser leaves the earlier selection and
        // fileSelectedFlag as they were.
        if (resultCode == RESULT_OK) {
            selectedUri=resultIntent.getData();
            // The path goes through UriPathResolver on every level. The image route depends on
            // this path; the file route does not.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M){
                String dstr = UriPathResolver.getPathFromUri(getApplicationContext(), selectedUri);
                selectedFilePath = dstr;
            }
            else {
                selectedFilePath=UriPathResolver.getPathFromUri(getApplicationContext(), selectedUri);
            }
            fileUriString=selectedUri.toString();
            Log.e("FileName",fileUriString);
            selectedFile=new File(fileUriString);
            attachmentView.setText("");
            fileSelectedFlag = 0 ;
            if (fileUriString.startsWith("content://")) {
                Cursor myCursor = null;
                try {
                    myCursor = getApplicationContext().getContentResolver().query(selectedUri, null, null,null,null);
                    if (myCursor != null && myCursor.moveToFirst()) {
                        displayFileName = myCursor.getString(myCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", displayFileName);


                    }
                } finally {
                    if (myCursor != null) myCursor.close();
                }
            } else if (fileUriString.startsWith("file://")) {
                displayFileName = selectedFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", displayFileName);
            }
            // Once the name is shown, fileSelectedFlag becomes 1, which tells submit to send a
            // file.
            attachmentView.setText(displayFileName);
            fileSelectedFlag = 1 ;
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    /**
     * Decodes the file at the given path into an ARGB_8888 bitmap. Any failure, such as a missing
     * file or data that cannot be decoded, yields null, and exceptions are logged.
     */
    private Bitmap loadBitmapFromPath(String bitmapPat) {

        Bitmap bitmap = null;

        try {

            File f = new File(bitmapPat);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Copies the whole stream into memory in reads of up to 1024 bytes until read returns -1. It
     * does not close the stream; encodeFileBase64 closes it with try-with-resources.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Always re-encodes as JPEG at quality 70, so PNG and GIF uploads arrive as JPEG data, and
     * NO_WRAP keeps the Base64 text on one line. A null bitmap throws here.
     */
    public String encodeBitmapBase64(Bitmap b){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        byte[] data = bos.toByteArray();
        String encodedFile = Base64.encodeToString(data, Base64.NO_WRAP);
        return encodedFile;
    }
    /**
     * Besides encoding, this overwrites fileUriString. Any failure returns an empty string, and
     * the caller then sends nothing.
     */
    public String encodeFileBase64 (Uri uri){
        fileUriString=uri.toString();
        String  base64 = "";
        try (InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(uri)){
            byte[]      bytes       = readStreamBytes(inputStream);
            // Base64.DEFAULT inserts line breaks, unlike the NO_WRAP used for images, so the two
            // upload routes send text with different line breaks.
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

        }
        catch(Exception e){
            e.printStackTrace();
        }

        return base64;
    }

    private void requestStoragePermission() {
    }
    /**
     * The menu's action view opens a dialog that lists the current comments, each row showing the
     * author, the text and the date.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.view3, menu);
        LinearLayout view = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Edit_LessonPlanActivity.this);
                TextView title = new TextView(Edit_LessonPlanActivity.this);
                title.setText("COMMENTS");
                title.setBackgroundColor(Color.WHITE);
                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.BLACK);
                title.setTextSize(14);
                builder.setCustomTitle(title);
                final ListView modeList = new ListView(Edit_LessonPlanActivity.this);
                modeList.setAdapter(new ArrayAdapter<LessonPlanItem>(Edit_LessonPlanActivity.this, R.layout.simple_listitem_3, R.id.text1, comments) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView text1 = (TextView) view.findViewById(R.id.text1);
                        TextView text2 = (TextView) view.findViewById(R.id.text2);
                        TextView text3 = (TextView) view.findViewById(R.id.text3);
                        text1.setText(comments.get(position).getCommentedBy());
                        text2.setText(comments.get(position).getComments());
                        // destFormat parses created_date as yyyy-MM-dd, and sourceFormat shows it
                        // as dd/MM/yyyy in parentheses. If parsing fails, text3 keeps whatever the
                        // reused row view held.
                        DateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = destFormat.parse(comments.get(position).getCreatedDate());
                            text3.setText("("+sourceFormat.format(date)+")");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return view;
                    }
                });
                // The empty message depends on commentCount from the last reply, not on the size
                // of the list.
                if (commentCount == 0){
                    builder.setMessage(" No Comments added");
                }
                builder.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.setView(modeList).show();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same route as back and opens a fresh plan list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Checking the request code of our request
        if (requestCode == 1) {

            //If permission is granted, the attachment tap runs again once every permission asked
            //for is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean granted = true;
                // A single denied entry makes granted false, so a partial grant neither reruns the
                // tap nor shows the denial toast.
                for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
                if (granted) attachmentView.callOnClick();
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Posts the plan request without a dialog. A success reply rebuilds the comments, the custom
     * fields, the shared dropdown list and the RecyclerView with a new LessonPlanAdapter. An empty
     * reply shows a network toast and "failed" shows a not-found toast. Any other status leaves
     * the screen as it was.
     */
    private void loadLessonPlan(JSONObject json,String lessonPlanUrl ) {
        new JsonRequestSilentTask(this, json, lessonPlanUrl, new ResponseListener() {
            @Override
            public void onResponse(String onResponse) {
                Log.e("getLessonplanresponse", onResponse.toString());
                // The objective and description inputs are emptied on every reply, even an empty
                // one, and nothing in the reply refills them.
                objectiveInput.setText("");
                descriptionInput.setText("");
                if (onResponse.equals("")) {
                    Toast.makeText(Edit_LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        comments.clear();
                        customFields.clear();
                        dropdownOptions.clear();
                        JSONObject jsonObj = new JSONObject(onResponse);
                        String status = jsonObj.getString("status");
                        // file_path is read before the status check. A reply without it drops into
                        // the catch, and by then comments, customFields and dropdownOptions have
                        // already been cleared.
                        filePath = jsonObj.getString("file_path");
                        Log.e("getTopicresponse", jsonObj.toString());
                        if (status.equals("success")) {
                            String[] result = new String[3];
                            JSONObject lesson_plan = jsonObj.getJSONObject("lessonplan_details");
                            masterSubjectId = lesson_plan.getString("master_class_subject_id");
                            JSONArray comments = lesson_plan.getJSONArray("comments_details");
                            uploadFileName = lesson_plan.getString("upload_file");
                            commentCount = comments.length();
                            for (int i = 0; i < comments.length(); i++) {
                                JSONObject jsonfield = comments.getJSONObject(i);
                                currentComment = new LessonPlanItem();
                                currentComment.setComments(jsonfield.getString("comments"));
                                currentComment.setCommentedBy(jsonfield.getString("commented_by"));
                                currentComment.setCreatedDate(jsonfield.getString("created_date"));
                                Edit_LessonPlanActivity.this.comments.add(currentComment);
                            }
                            JSONArray customFieldArray = lesson_plan.getJSONArray("custom_list");
                            fieldCount = customFieldArray.length();
                            int prevCount = customFieldArray.length();
                            for (int i = 0; i < customFieldArray.length(); i++) {
                                JSONObject jsonfield = customFieldArray.getJSONObject(i);
                                currentField = new LessonPlanItem();
                                currentField.setId(Integer.parseInt(jsonfield.getString("id")));
                                currentField.setDescription(jsonfield.getString("description"));
                                currentField.setTitle(jsonfield.getString("title"));
                                currentField.setFieldType(Integer.parseInt(jsonfield.getString("field_type")));
                                currentField.setDropdownOptions(jsonfield.getString("dropdown_options"));
                                // dropdownOptions is one list shared by every field: each field's
                                // options are appended to it, and each field is given that same
                                // list. Options "a,b" then "c" leave [a, b, c] on both fields.
                                // result keeps the last field's split, whose length goes to the
                                // adapter; with no fields it stays the initial array of length 3.
                                result = jsonfield.getString("dropdown_options").split(Pattern.quote(","));
                                for (int j = 0; j < result.length; j++) {
                                    dropdownOptions.add(result[j]);
                                }
                                currentField.setDropdownList(dropdownOptions);
                                customFields.add(currentField);
                            }

                            Log.d("height", String.valueOf(Resources.getSystem().getDisplayMetrics().heightPixels));
                            layoutManager = new LinearLayoutManager(Edit_LessonPlanActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(false);
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int height = displayMetrics.heightPixels;
                            itemHeight = height / 6;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = 30;
                            params.rightMargin = 30;
                            // Size the list from the number of custom fields
                            int decre率 =(itemHeight/10)*customFieldArray.length();
                            // For n fields the height is itemHeight*(n/3), using integer division,
                            // plus itemHeight*n minus decre率, which is a tenth of itemHeight per
                            // field. At 1200 pixels and 4 fields this gives 200*1 + 200*4 - 20*4 =
                            // 920 pixels.
                            int heightCal1 = (itemHeight*(customFieldArray.length()/3))+(itemHeight*customFieldArray.length());
                            int heightCal = heightCal1 -decre率;
                            params.height = heightCal;
                            recyclerView.setLayoutParams(params);
                            // The adapter receives the field list, the shared options list, the
                            // last field's option count and the field count. A new adapter
                            // replaces the old one on each successful load.
                            fieldAdapter = new LessonPlanAdapter(Edit_LessonPlanActivity.this, customFields,dropdownOptions,result.length,prevCount);
                            recyclerView.setAdapter(fieldAdapter);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
                            Drawable verticalDivider = ContextCompat.getDrawable(Edit_LessonPlanActivity.this, R.drawable.divider);
                            dividerItemDecoration.setDrawable(verticalDivider);
                            recyclerView.addItemDecoration(dividerItemDecoration);

                        }
                       else if (status.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Lessons Not Found", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(new String[0]);
    }
    /**
     * Calls the same single-plan endpoint as loadLessonPlan but rebuilds only comments,
     * commentCount, uploadFileName and masterSubjectId. The custom fields and filePath stay as
     * loadLessonPlan set them.
     */
    private void loadComments (JSONObject json,String lessonPlanUrl ) {
        new JsonRequestSilentTask(this, json, lessonPlanUrl, new ResponseListener() {
            @Override
            public void onResponse(String onResponse) {
                Log.e("getLessonplanresponse", onResponse.toString());
                if (onResponse.equals("")) {
                    Toast.makeText(Edit_LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // comments is cleared before parsing, so a reply that fails to parse
                        // leaves the dialog list empty.
                        comments.clear();
                        JSONObject jsonObj = new JSONObject(onResponse);
                        String status = jsonObj.getString("status");
                        Log.e("getTopicresponse", jsonObj.toString());
                        if (status.equals("success")) {
                            JSONObject lesson_plan = jsonObj.getJSONObject("lessonplan_details");
                            uploadFileName = lesson_plan.getString("upload_file");
                            masterSubjectId = lesson_plan.getString("master_class_subject_id");

                            JSONArray comments = lesson_plan.getJSONArray("comments_details");
                            uploadFileName = lesson_plan.getString("upload_file");
                            commentCount = comments.length();
                            for (int i = 0; i < comments.length(); i++) {
                                JSONObject jsonfield = comments.getJSONObject(i);
                                currentComment = new LessonPlanItem();
                                currentComment.setComments(jsonfield.getString("comments"));
                                currentComment.setCommentedBy(jsonfield.getString("commented_by"));
                                currentComment.setCreatedDate(jsonfield.getString("created_date"));
                                Edit_LessonPlanActivity.this.comments.add(currentComment);
                            }
                        }
                        else if (status.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Lessons Not Found", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(new String[0]);
    }


    /**
     * Posts the edit body to whichever update endpoint submit chose. On success it shows a toast
     * and opens GridActivity_employee for userType "10" or "2", or GridActivity for other types,
     * without finishing this screen. A non-success status or an unparsable reply only shows a
     * toast.
     */
    private void editLessonPlan(JSONObject json,String url ) {
        new JsonRequestSilentTask(Edit_LessonPlanActivity.this, json, url, new ResponseListener() {
            String defaultValue="0";
            @Override
            public void onResponse (String onResponse){
                if (onResponse == null || onResponse.equals("")||(onResponse.equals(null))){
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        JSONObject jsonObj = new JSONObject(onResponse);
                        Log.e("LessonPlanResponse", jsonObj.toString());
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(getApplicationContext(), "LessonPlan Edited Successfully", Toast.LENGTH_SHORT).show();
                            if (userType.equals("10") || userType.equals("2")) {
                                startActivity(new Intent(getApplicationContext(), GridActivity_employee.class));
                            }else {
                                startActivity(new Intent(getApplicationContext(), GridActivity.class));
                            }
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "Plan Not Edited", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Plan Not Edited", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute(new String[0]);
    }
    /**
     * Posts a new comment. On success a non-cancelable dialog waits for OK, then loadComments
     * fetches the plan again so the list and commentCount include the new entry.
     */
    private void addComment(JSONObject json,String planUrl ) {
        new JsonRequestSilentTask(Edit_LessonPlanActivity.this, json, planUrl, new ResponseListener() {
            String defaultValue="0";
            @Override
            public void onResponse (String onResponse){
                if (onResponse == null || onResponse.equals("")||(onResponse.equals(null))){
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        JSONObject jsonObj = new JSONObject(onResponse);
                        Log.e("LessonPlanResponse", jsonObj.toString());
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Edit_LessonPlanActivity.this);
                            builder.setMessage("Comment added successfully")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            try {
                                                JSONObject Json = new JSONObject();
                                                Json.put("school_id", schoolId);
                                                Json.put("lessonplan_id",lessonId);
                                                Log.e("Lessonplan_jsonData", Json.toString());
                                                loadComments(Json,getString(R.string.Link) + ApiEndpoints.singleLessonplan);
                                            } catch (Exception error) {
                                                error.printStackTrace();
                                            }
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "Comment Not added,try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Comment Not added,try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute(new String[0]);
    }
    /**
     * Uses the request task that shows a dialog, collects every granted feature id, and maps four
     * of them onto the screen: 521 shows approve, 522 shows comment, 523 shows complete, and 524
     * sets customFieldsMode to 0.
     */
    private void loadModuleFeatures(JSONObject json,String url, int status) {
        Log.e("ModuleFeaturesJson", json.toString()+url);
        new JsonRequestDialogTask(Edit_LessonPlanActivity.this, json, url, new ResponseListener() {
            @Override
            public void onResponse (String onResponse){
                if (onResponse == null|| onResponse.equals("")||(onResponse.equals(null))){
                    Toast.makeText(Edit_LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        Log.e("ModuleFeaturesResult", onResponse);
                        JSONObject jsonObj = new JSONObject(onResponse);
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            // featureIds is cleared only on success, so a non-success reply keeps
                            // the earlier ids and leaves the buttons' visibility unchanged.
                            featureIds.clear();
                            JSONArray resonseArray = jsonObj.getJSONArray("Features");
                            for (int i=0; i<resonseArray.length();i++){
                                JSONObject object = resonseArray.getJSONObject(i);
                                featureIds.add(object.getString("id"));
                            }
                            if (featureIds.contains("521")){
                                approveButton.setVisibility(View.VISIBLE);
                            }
                            else {
                                approveButton.setVisibility(View.GONE);
                            }
                            if (featureIds.contains("522")){
                                commentButton.setVisibility(View.VISIBLE);
                            }
                            else {
                                commentButton.setVisibility(View.GONE);
                            }
                            if (featureIds.contains("523")){
                                completeButton.setVisibility(View.VISIBLE);
                            }
                            else {
                                completeButton.setVisibility(View.GONE);
                            }
                            if (featureIds.contains("524")){
                                customFieldsMode = 0;
                            }
                            else {
                                customFieldsMode =1;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();

    }
    /**
     * Posts the approval. On success the button gets the same approved look onCreate gives to
     * status 4, and since the listener is already attached, setClickable(false) here does stop
     * further taps. Any other status or a parse failure shows a retry toast.
     */
    private void approveLessonPlan(JSONObject json, String url) {
        new JsonRequestSilentTask(Edit_LessonPlanActivity.this, json, url, new ResponseListener() {
            @Override
            public void onResponse (String onResponse){
                if (onResponse != null && !(onResponse.equals(""))){
                    Log.e("ApprovePlanResponse", onResponse);
                    try {
                        JSONObject jsonObj = new JSONObject(onResponse);
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            approveButton.setBackgroundResource(R.drawable.border2_gray);
                            approveButton.setText("Approved");
                            Toast.makeText(getApplicationContext(), "Lesson Plan Approved Successfully", Toast.LENGTH_SHORT).show();
                            approveButton.setClickable(false);
                            approveButton.setFocusable(false);
                            approveButton.setTextColor(Color.BLACK);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Lesson plan is not Approved , Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Lesson plan is not Approved , Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Posts the completion. On success it opens a fresh plan list through the flags below;
     * otherwise it shows a retry toast.
     */
    private void completeLessonPlan(JSONObject json, String url) {
        new JsonRequestSilentTask(Edit_LessonPlanActivity.this, json, url, new ResponseListener() {
            @Override
            public void onResponse (String onResponse){
                if (onResponse != null && !(onResponse.equals(""))){
                    Log.e("getCompletePlanResponse", onResponse);
                    try {
                        JSONObject jsonObj = new JSONObject(onResponse);
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(Edit_LessonPlanActivity.this, "Lesson Plan Completed Successfully", Toast.LENGTH_SHORT).show();
                            // One setFlags carries all three flags, so the task is cleared and
                            // this screen does not stay behind the list.
                            startActivity(new Intent(Edit_LessonPlanActivity.this, LessonPlanActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        else {
                            Toast.makeText(Edit_LessonPlanActivity.this, "Lesson plan is not Completed , Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Edit_LessonPlanActivity.this, "Lesson plan is not Completed , Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(Edit_LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Hands a downloaded file to an outside viewer. Android N and later get a FileProvider content
     * URI, whose authority must match a provider declared in the app manifest; older versions get
     * a plain file URI.
     */
    private void openFile(File url) {
        // Create URI
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                uri = Uri.fromFile(url);
            }
            else
            {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.pridevio.adminteacher.GenericFileProvider", url);
            }
            Log.e("URL",uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the chosen viewer open the content URI without a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Check what kind of file you are trying to open, by comparing the url with extensions.
            // When the if condition is matched, the intent (mime) type is set,
            // so Android knew what application to use to open the file
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // Zip and rar share this branch, and the ternary picks the type. Each test uses
                // contains and runs in order, so a name like notes.pdf.zip never reaches this
                // branch and opens as a PDF.
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                intent.setDataAndType(uri, "*/*");
            }

            // NEW_TASK is needed because the viewer is started from the application context rather
            // than from this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }
}
