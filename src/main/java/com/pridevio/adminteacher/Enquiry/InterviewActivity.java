/*
 * Loads the organization's interview list from a web API, keeps only the enquiries whose
 * interview_status is "4", and fills a detail panel, three photos and a subject-mark table from
 * the first of them. onCreate reads the teacher id and uid from a local SQLite table and the
 * school id, user id, user type and name from shared preferences before the first load, because
 * every request and response handler reads those fields. Once the list arrives, the existing
 * ratings for that enquiry are fetched into a second list. Tapping the status text posts a rating
 * and review for that enquiry, and a successful reply closes the screen.
 */
package com.pridevio.adminteacher.Enquiry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.InterviewAdapter;
import app.adapters.MarksAdapter;

import model.ContactRecord;

import target.BitmapImageTarget;

/**
 * Range lint is suppressed because getColumnIndex results go straight into getString. A missing
 * column gives -1, getString then throws, and the catch in onCreate swallows the error.
 */
@SuppressLint("Range")
public class InterviewActivity extends AppCompatActivity {
    /**
     * Holds the uid column of the first SchoolUser row. It stays null when the database read in
     * onCreate fails.
     */
    String userUid;
    /**
     * Starts empty and is replaced in onCreate by the app's data directory plus "/databases/".
     * Because the field is static, the value is shared by every instance of the activity.
     */
    private static String dataDir = "";
    private static String userDbFileName = "SchoolUser";
    /**
     * The database is opened and closed inside onCreate only, so userDb is closed for the rest of
     * the activity's life.
     */
    String userDbPath;
    SQLiteDatabase userDb;
    /**
     * Holds the first row's teacher_id. It is sent as employee_id on submit for user types other
     * than "1" and "13", and loadRatings compares it with each rating's author.
     */
    String teacherId;
    String schoolId;
    String userId;
    /**
     * Read from preferences with an empty default, so the equals checks below never see null. "1"
     * and "13" get the status spinner, the probability code and the full detail fields; "2", "10"
     * and "5" are checked against existing ratings.
     */
    String userType;
    String teacherName;
    EditText commentInput;
    RatingBar ratingBar;
    LinearLayout detailsLayout, totalDetailsLayout;

    CircularImageView studentImage, fatherImage, motherImage;
    /**
     * Each URL is built as image_path plus the file name, for the first status-4 enquiry only. The
     * photo click handlers read these fields at tap time, so after a reload a tap downloads the
     * newest URL.
     */
    String studentImageUrl, fatherImageUrl, motherImageUrl;

    /**
     * apiDate starts as today's date in yyyy-MM-dd form, and the date picker replaces both fields.
     * apiDate is handed to the mark and rating adapters when they are built.
     */
    String displayDate, apiDate;
    String defaultTextA = "";
    String defaultTextB = "";
    String defaultTextC = "";
    String defaultTextD = "";
    String defaultTextE = "";
    /**
     * Holds the spinner's current text, "Selected" by default. On submit it is matched literally
     * to choose probability "11" or "12".
     */
    String selectedStatus = "";

    TextView enquiryIdText, nameText, fatherNameText, motherNameText, genderText, classText, statusText,
            motherTongueText, languageText, religionText, nationalityText, ageText, dobText,
            fatherAgeText, fatherDobText, fatherAddressText, fatherEmailText, fatherProfText, fatherQualifText,
            motherAgeText, motherDobText, motherAddressText, motherEmailText, motherProfText, motherQualifText,
            sibling1NameText, sibling1ClassText, sibling2NameText, sibling2ClassText,dateText;

    Button refreshButton;
    RecyclerView studentRecycler, markRecycler, ratingRecycler;
    TextView emptyText;
    LinearLayoutManager layoutManager;
    /**
     * A single field that both parsing loops reuse. After a load it points to the last record
     * parsed, not to the enquiry on screen.
     */
    ContactRecord currentEnquiry;
    Spinner statusSpinner;
    /**
     * Holds only the enquiries whose interview_status is "4". Index 0 drives the header text, the
     * rating fetch and the enquiry_id sent on submit.
     */
    ArrayList<ContactRecord> selectedEnquiries = new ArrayList<>();
    ArrayList<String> unusedNameList = new ArrayList<>();
    /**
     * Rebuilt for the first status-4 enquiry on each load. It has one row per subject, plus a
     * Total row when there are two or more subjects.
     */
    ArrayList<ContactRecord> markList = new ArrayList<>();
    /**
     * Cleared and refilled by loadRatings on each reply, then handed to a new InterviewAdapter.
     */
    ArrayList<ContactRecord> ratingList = new ArrayList<>();

    String today;

    ActionBar actionBar;
    SimpleDateFormat displayDateFormat, apiDateFormat;



    /**
     * Shared by loadTodayInterviewList and both rating fetches, each of which replaces it before
     * use. The submit handler builds its own local object instead.
     */
    JSONObject requestJson;
    /**
     * Replaced with a new adapter on every rating reply that has at least one entry.
     */
    InterviewAdapter ratingAdapter;

    /**
     * Static, so a module_id from one launch stays visible to later instances until another launch
     * that carries the extra overwrites it.
     */
    public static String moduleId;
    /**
     * Binds the views, sets the date formats, reads user identity and attaches the handlers, then
     * starts the first list load near the end. The load comes after the identity reads because its
     * response handler branches on userType and calls methods that use schoolId and teacherId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        // Set BackgroundDrawable
        actionBar.setBackgroundDrawable(colorDrawable);
        // The title stays fixed even after the date picker shows a different day in dateText.
        actionBar.setTitle("Today Interview");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);


        dateText = (TextView) findViewById(R.id.tv_date);
        emptyText = (TextView) findViewById(R.id.data);
        // Hidden until a load finds no usable enquiry or an existing rating blocks rating again.
        emptyText.setVisibility(View.GONE);

        studentRecycler = (RecyclerView) findViewById(R.id.rv_lessonPlans);
        ratingRecycler = (RecyclerView) findViewById(R.id.rv_lessonPlans_emps);
        markRecycler = (RecyclerView) findViewById(R.id.rv_lessonPlans_submarks);

        detailsLayout = (LinearLayout) findViewById(R.id.lldetmain);
        totalDetailsLayout = (LinearLayout) findViewById(R.id.stdtotaldet);
        nameText = (TextView) findViewById(R.id.stdname);
        fatherNameText = (TextView) findViewById(R.id.fathername);
        genderText = (TextView) findViewById(R.id.gender);
        motherNameText = (TextView) findViewById(R.id.mothername);
        commentInput = (EditText) findViewById(R.id.inputcmt);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        enquiryIdText = (TextView) findViewById(R.id.stdnameid);
        classText = (TextView) findViewById(R.id.classname);
        statusText = (TextView) findViewById(R.id.statusval);
        // These two texts are matched literally in the submit handler, so renaming either one
        // changes which probability code is sent, or leaves it out.
        ArrayList<String> monthList = new ArrayList<>();
        monthList.clear();
        monthList.add("Selected");
        monthList.add("Not Selected");


        statusSpinner = (Spinner)findViewById(R.id.selectdaytype);
        // Hidden by default. It is shown later in onCreate only for user types "1" and "13", once
        // preferences are read.
        statusSpinner.setVisibility(View.GONE);
        // Matches the first list entry, so a submit made without touching the spinner sends
        // probability "11".
        selectedStatus ="Selected";
        // The override sets only the closed view's text to black and centered. Dropdown rows keep
        // the default look from simple_spinner_dropdown_item.
        ArrayAdapter connectionAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, monthList){
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) v.findViewById(android.R.id.text1)).setGravity(Gravity.CENTER);
                return v;
            }
        };
        connectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(connectionAdapter);
        statusSpinner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        statusSpinner.setGravity(Gravity.CENTER);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the item's text rather than its position, which ties the status to the
                // literal strings in monthList.
                String item = statusSpinner.getSelectedItem().toString();
                selectedStatus = item;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        motherTongueText = (TextView) findViewById(R.id.stdmothertongue);
        languageText = (TextView) findViewById(R.id.stdlgspoke);
        religionText = (TextView) findViewById(R.id.stdreligion);
        nationalityText = (TextView) findViewById(R.id.stdnationality);
        ageText = (TextView) findViewById(R.id.stdage);
        dobText = (TextView) findViewById(R.id.stddob);
        fatherAgeText = (TextView) findViewById(R.id.fatherage);
        fatherDobText = (TextView) findViewById(R.id.fatherdob);
        fatherAddressText = (TextView) findViewById(R.id.fatheraddr);
        fatherEmailText = (TextView) findViewById(R.id.fatheremail);
        fatherProfText = (TextView) findViewById(R.id.fatherprof);
        fatherQualifText = (TextView) findViewById(R.id.fatherqualif);
        motherAgeText = (TextView) findViewById(R.id.motherage);
        motherDobText = (TextView) findViewById(R.id.motherdob);
        motherAddressText = (TextView) findViewById(R.id.motheraddr);
        motherEmailText = (TextView) findViewById(R.id.motheremail);
        motherProfText = (TextView) findViewById(R.id.motherprof);
        motherQualifText = (TextView) findViewById(R.id.motherqualif);
        sibling1NameText = (TextView) findViewById(R.id.sibling1name);
        sibling1ClassText = (TextView) findViewById(R.id.sibling1class);
        sibling2NameText = (TextView) findViewById(R.id.sibling2name);
        sibling2ClassText = (TextView) findViewById(R.id.sibling2class);
        motherImage = (CircularImageView) findViewById(R.id.mother_image);
        fatherImage = (CircularImageView) findViewById(R.id.father_image);
        studentImage = (CircularImageView) findViewById(R.id.stu_image);
        refreshButton = (Button) findViewById(R.id.refreshbtn);

        // dd/MM/yyyy is for display and yyyy-MM-dd for requests and adapters. Both formats use the
        // default locale.
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both values come from the same current date. apiDate is later overwritten by the date
        // picker, while today is not.
        today = displayDateFormat.format(new Date());
        apiDate = apiDateFormat.format(new Date());

        // Any failure here, including a missing database table, is swallowed, so teacherId and
        // userUid can stay null.
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            dataDir = getApplicationInfo().dataDir + "/databases/";
            userDbPath = dataDir + userDbFileName;
            userDb = SQLiteDatabase.openOrCreateDatabase(userDbPath, null);
            // Only the first row is read. An empty table makes moveToFirst return false, getString
            // then throws, and the outer catch leaves both fields null.
            Cursor teacherCursor = userDb.rawQuery("select teacher_id,uid from SchoolUser", null);
            try {
                teacherCursor.moveToFirst();
                teacherId = teacherCursor.getString(teacherCursor.getColumnIndex("teacher_id"));
                userUid = teacherCursor.getString(teacherCursor.getColumnIndex("uid"));
            } finally {
                teacherCursor.close();
            }
        } catch (Exception exception) {

        } finally {
            // The null check covers the case where openOrCreateDatabase itself threw.
            if (userDb != null)
                userDb.close();
        }
        // Every key defaults to an empty string, so later string comparisons are safe from null.
        SharedPreferences pref = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = pref.getString("school_id", "");
        userId = pref.getString("User_id", "");
        userType = pref.getString("userType", "");
        teacherName = pref.getString("teacher_name", "");
        if(userType.equals("1") || userType.equals("13")){
            statusSpinner.setVisibility(View.VISIBLE);}

        // The refresh button reruns the same list request as the startup load.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadTodayInterviewList();
            }
        });
        // Tapping the status text is what submits the rating.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("school_id", schoolId);
                    // If no status-4 enquiry is loaded, get(0) throws, and the catch below only
                    // prints the trace, so nothing is sent.
                    requestJson.put("enquiry_id", selectedEnquiries.get(0).getEnquiryId());
                    // Only the admin types send probability, "11" for Selected and "12" for Not
                    // Selected. Any other spinner text sends no probability.
                    if(userType.equals("1") || userType.equals("13")) {
                        if (selectedStatus.equals("Selected")) {
                            requestJson.put("probability", "11");
                        } else if (selectedStatus.equals("Not Selected")) {
                            requestJson.put("probability", "12");
                        }

                        // For these types, employee_id carries the school id. Other types send
                        // teacherId.
                        requestJson.put("employee_id", schoolId);
                    }else{
                        requestJson.put("employee_id", teacherId);
                    }
                    requestJson.put("user_type", userType);
                    // The float rating becomes text: three and a half stars give "3.5", and four
                    // stars give "4.0".
                    requestJson.put("rating", String.valueOf( ratingBar.getRating()));
                    requestJson.put("review", commentInput.getText().toString().trim());
                    Log.e("PlanJson", requestJson.toString());
                    // The blank check runs after the object is built. A review that is empty or
                    // only spaces shows a toast and sends nothing.
                    if(TextUtils.isEmpty( commentInput.getText().toString().trim())){
                        Toast.makeText(InterviewActivity.this,"Please enter the comments",Toast.LENGTH_SHORT).show();
                    }else {
                        submitRating(requestJson, "https://campus-api.example/enquiry_ang_api/insert_enquiry_ratings.php");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                moduleId = intent.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(this);
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            jsonData.put("role_id", "2");
                        } else {
                            jsonData.put("role_id", userUid);
                        }
                        jsonData.put("employee_id", teacherId);
                        jsonData.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", jsonData.toString());

                    } catch (Exception exception) {
                        Log.e("Exception", exception.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The first load runs once every handler it may trigger has its fields ready.
        loadTodayInterviewList();

        // Tapping the date label opens the picker, and each picked date triggers a reload.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }
    /**
     * Opens a picker preset to the current day, not the last picked date. A chosen date updates
     * dateText, displayDate and apiDate, then reloads the list.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based. The fifth day of the third month arrives as
                // month 2, becomes 3, and is padded to "03" with the day "05", giving 05/03/year
                // and year-03-05.
                month += 1;
                String currentDay = String.valueOf(dayOfMonth);
                String currentMonth = String.valueOf(month);
                String currentYear = String.valueOf(year);

                // Padding to two digits keeps both strings in the fixed-width forms that
                // displayDateFormat and apiDateFormat produce.
                if (month < 10) {
                    currentMonth = "0" + month;
                }

                if (dayOfMonth < 10) {
                    currentDay = "0" + dayOfMonth;
                }

                displayDate = currentDay + "/" + currentMonth + "/" + currentYear;

                apiDate = year + "-" + currentMonth + "-" + currentDay;

                dateText.setText(displayDate);

                // The reload builds a fresh request, so the picked date reaches the new adapters
                // only through apiDate.
                loadTodayInterviewList();
            }
        }, year, month, day);

        datePickerDialog.show();
    }
    /**
     * Shows a bitmap full screen in a borderless dialog, with a red cancel icon that dismisses it.
     * ImageDownloadTask calls it once a photo download finishes.
     */
    public void showImageDialog(final Bitmap bitmap) {
        final Dialog dialog = new Dialog(this);
        // The window must have no title and a transparent background, so only the image and the
        // cancel icon are visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });

        // Create an ImageView to display the image
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        // The image is added first and fills the content area. The cancel icon added next is drawn
        // above it.
        dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageView cancelImageView = new ImageView(this);
        cancelImageView.setBackgroundResource(R.drawable.ic_baseline_cancel_red);
        // The icon is 100 by 100 pixels, since LayoutParams sizes are pixels, so its size on
        // screen varies with display density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(100, 100);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        dialog.addContentView(cancelImageView, layoutParams);

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Downloads one image URL off the main thread and opens it with showImageDialog. Each photo
     * tap creates a new task, because an AsyncTask instance can run only once.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used, and the click handlers always pass exactly one.
            String imageUrl = urls[0];
            Bitmap bitmap = null;

            try {
                URL url = new URL(imageUrl);
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream inputStream = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showImageDialog(result);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The home arrow is routed through onBackPressed, which finishes the activity, and the
     * superclass still receives the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a request that carries only organization_id, read from the static field in
     * BaseActivity2. With no connection, it shows a toast and sends nothing.
     */
    private void loadTodayInterviewList() {
        NetworkChecker checker = new NetworkChecker(getApplicationContext());
        if (checker.isConnected()) {
            try {

                requestJson = new JSONObject();
                requestJson.put("organization_id", com.pridevio.adminteacher.BaseActivity2.organizationId);
                Log.e("Classes_jsonData", requestJson.toString());
                loadTodayInterviews(requestJson, "https://campus-api.example/enquiry_ang_api/getTodayInterviewList.php");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the interview list reply. The first status-4 enquiry fills the detail views, photos
     * and marks, and the header comes from selectedEnquiries index 0. The rating fetch then starts
     * for that enquiry, or an empty message appears when none match.
     */
    private void loadTodayInterviews(JSONObject jsonNotify, String s) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String Response) {
                // A null or empty reply counts as a network problem and changes no view.
                if (Response != null && !Response.equals("")) {
                    Log.e("getPlansResponse", Response);
                    try {
                        // The list is cleared before parsing, so a reply that fails to parse
                        // leaves it empty, and a later submit tap sends nothing.
                        selectedEnquiries.clear();

                        JSONObject dailyNoticeObject = new JSONObject(Response);
                        String status = dailyNoticeObject.getString("status");
                        if (status.equals("success")) {
                            // An empty student_list returns early. The detail panel and header
                            // keep whatever the previous load showed.
                            if (dailyNoticeObject.getJSONArray("student_list").length() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                                studentRecycler.setVisibility(View.GONE);
                                return;
                            } else {
                                emptyText.setVisibility(View.GONE);
                                // studentRecycler is hidden in both branches, and nothing in this
                                // method gives it an adapter.
                                studentRecycler.setVisibility(View.GONE);
                                JSONArray dailyNoticeArray = dailyNoticeObject.getJSONArray("student_list");

                                for (int l = 0; l < dailyNoticeArray.length(); l++) {
                                    JSONObject noticeObject = dailyNoticeArray.getJSONObject(l);
                                    currentEnquiry = new ContactRecord();
                                    currentEnquiry.setTitle(noticeObject.getString("id"));
                                    currentEnquiry.setName(noticeObject.getString("ward_name"));
                                    currentEnquiry.setFatherName(noticeObject.getString("father_name"));
                                    currentEnquiry.setMotherName(noticeObject.getString("mother_name"));
                                    currentEnquiry.setMobile(noticeObject.getString("mobile"));
                                    currentEnquiry.setEmail(noticeObject.getString("email"));
                                    currentEnquiry.setEnquiryDate(noticeObject.getString("enquiry_date"));
                                    currentEnquiry.setSchoolId(noticeObject.getString("school_id"));
                                    // Each getString throws JSONException when its key is absent.
                                    // One missing field in any entry aborts the whole parse and
                                    // shows "Data Not Found".
                                    currentEnquiry.setEnquiryNumber(noticeObject.getString("enquiry_number"));
                                    // getString turns a JSON null into the text "null", so
                                    // replaceAll maps exactly that text to a dash; a value that
                                    // merely contains "null" inside a longer word is kept.
                                    currentEnquiry.setGender(noticeObject.getString("gender").replaceAll("^null$","-"));
                                    currentEnquiry.setClassName(noticeObject.getString("master_class_name"));

                                    currentEnquiry.setInterviewStatus(noticeObject.getString("interview_status"));
                                    currentEnquiry.setToken(noticeObject.getString("enquiry_token").replaceAll("^null$",""));
                                    // getInt accepts a numeric string such as "4", but a
                                    // non-numeric status throws and aborts the parse.
                                    currentEnquiry.setStatusCode(noticeObject.getInt("interview_status"));

                                    // The status is compared as text, so only exactly "4"
                                    // qualifies; for example, "04" would be skipped.
                                    if(noticeObject.getString("interview_status").equals("4") ){
                                        selectedEnquiries.add(currentEnquiry);
                                        // Only the first match fills the detail views, photos and
                                        // marks. Later matches are just added to the list.
                                        if(selectedEnquiries.size() == 1){
                                            motherTongueText.setText("Mother Tongue : "+noticeObject.getString("mother_tongue").replaceAll("^null$","-"));
                                            languageText.setText("Language Spoken at Home : "+noticeObject.getString("languages_spoken_home").replaceAll("^null$","-"));
                                            religionText.setText("Religion : "+noticeObject.getString("religion").replaceAll("^null$","-"));
                                            nationalityText.setText("Nationality : "+noticeObject.getString("nationality").replaceAll("^null$","-"));
                                            ageText.setText("Age : "+noticeObject.getString("age").replaceAll("^null$","-"));
                                            dobText.setText("Student DOB : "+noticeObject.getString("dob").replaceAll("^null$","-"));
                                            fatherAgeText.setText("Father Age : "+noticeObject.getString("father_age").replaceAll("^null$","-"));
                                            fatherDobText.setText("Father DOB : "+noticeObject.getString("father_dob").replaceAll("^null$","-"));
                                            fatherAddressText.setText("Residential Address : "+noticeObject.getString("father_residential_address").replaceAll("^null$","-"));
                                            fatherEmailText.setText("Father Email ID : "+noticeObject.getString("email").replaceAll("^null$","-"));
                                            fatherProfText.setText("Father Profession : "+noticeObject.getString("father_occupation").replaceAll("^null$","-"));
                                            fatherQualifText.setText("Father Qualification : "+noticeObject.getString("father_qualification").replaceAll("^null$","-"));
                                            motherAgeText.setText("Mother Age : "+noticeObject.getString("mother_age").replaceAll("^null$","-"));
                                            motherDobText.setText("Mother DOB : "+noticeObject.getString("mother_dob").replaceAll("^null$","-"));
                                            motherAddressText.setText("Residential Address : "+noticeObject.getString("mother_residential_address").replaceAll("^null$","-"));
                                            motherEmailText.setText("Mother Email ID : "+noticeObject.getString("mother_email").replaceAll("^null$","-"));
                                            motherProfText.setText("Mother Profession : "+noticeObject.getString("mother_occupation").replaceAll("^null$","-"));
                                            motherQualifText.setText("Qualification : "+noticeObject.getString("mother_qualification").replaceAll("^null$","-"));
                                            sibling1NameText.setText("Sibling 1 Name : "+noticeObject.getString("sibling1_name").replaceAll("^null$","-"));
                                            sibling1ClassText.setText("Sibling 1 Class : "+noticeObject.getString("sibling1_grade").replaceAll("^null$","-"));
                                            sibling2NameText.setText("Sibling 2 Name : "+noticeObject.getString("sibling2_name").replaceAll("^null$","-"));
                                            sibling2ClassText.setText("Sibling 2 Class : "+noticeObject.getString("sibling2_grade").replaceAll("^null$","-"));
                                            // A photo is shown only when its file name is neither
                                            // "null" nor empty. Otherwise the view is hidden, so a
                                            // photo from an earlier load does not linger.
                                            if(!noticeObject.getString("student_image").equals("null") && !TextUtils.isEmpty(noticeObject.getString("student_image"))){
                                                // The two parts are joined with no separator: "dir/"
                                                // plus "a.jpg" gives "dir/a.jpg", while "dir" plus
                                                // "a.jpg" gives "dira.jpg".
                                                studentImageUrl = noticeObject.getString("image_path") + noticeObject.getString("student_image");
                                                // Glide shows the duser placeholder while loading
                                                // and delivers the bitmap to the target wrapping the
                                                // circular view.
                                                Glide.with(InterviewActivity.this)
                                                        .asBitmap() // Ensure Bitmap type
                                                        .load(studentImageUrl)
                                                        .placeholder(R.drawable.duser) // Placeholder image
                                                        .into(new BitmapImageTarget(studentImage) {
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                super.setResource(resource);

                                                            }
                                                        });
                                                studentImage.setVisibility(View.VISIBLE);
                                                // A tap downloads the full image again through
                                                // ImageDownloadTask rather than reusing the bitmap
                                                // Glide already loaded.
                                                studentImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        ImageDownloadTask downloadTask = new ImageDownloadTask();
                                                        downloadTask.execute(studentImageUrl);

                                                    }
                                                });
                                            }else{
                                                studentImage.setVisibility(View.GONE);
                                            }
                                            if(!noticeObject.getString("father_image").equals("null") && !TextUtils.isEmpty(noticeObject.getString("father_image"))){
                                                fatherImageUrl = noticeObject.getString("image_path") + noticeObject.getString("father_image");
                                                Glide.with(InterviewActivity.this)
                                                        .asBitmap() // Ensure Bitmap type
                                                        .load(fatherImageUrl)
                                                        .placeholder(R.drawable.duser) // Placeholder image
                                                        .into(new BitmapImageTarget(fatherImage) {
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                super.setResource(resource);

                                                            }
                                                        });
                                                fatherImage.setVisibility(View.VISIBLE);
                                                fatherImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        ImageDownloadTask downloadTask = new ImageDownloadTask();
                                                        downloadTask.execute(fatherImageUrl);

                                                    }
                                                });
                                            }else{
                                                fatherImage.setVisibility(View.GONE);
                                            }
                                            if(!noticeObject.getString("mother_image").equals("null") && !TextUtils.isEmpty(noticeObject.getString("mother_image"))){
                                                motherImageUrl = noticeObject.getString("image_path") + noticeObject.getString("mother_image");
                                                Glide.with(InterviewActivity.this)
                                                        .asBitmap() // Ensure Bitmap type
                                                        .load(motherImageUrl)
                                                        .placeholder(R.drawable.duser) // Placeholder image
                                                        .into(new BitmapImageTarget(motherImage) {
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                super.setResource(resource);

                                                            }
                                                        });
                                                motherImage.setVisibility(View.VISIBLE);
                                                motherImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        ImageDownloadTask downloadTask = new ImageDownloadTask();
                                                        downloadTask.execute(motherImageUrl);

                                                    }
                                                });
                                            }else{
                                                motherImage.setVisibility(View.GONE);
                                            }
                                            // result_marks is required; a missing key throws and
                                            // aborts the whole list parse.
                                            JSONArray markArray = noticeObject.getJSONArray("result_marks");
                                            Log.e("result_marks", markArray.toString());
                                            // Totals start at zero for each load, so marks never
                                            // carry over from an earlier reply.
                                            int s1marks = 0;
                                            int s1max = 0;
                                            markList.clear();
                                            if (markArray.length() > 0) {
                                                for (int l1 = 0; l1 < markArray.length(); l1++) {
                                                    JSONObject markObject = markArray.getJSONObject(l1);
                                                    ContactRecord markRecord = new ContactRecord();
                                                    markRecord.setName(markObject.getString("subject_name"));
                                                    markRecord.setFatherName(markObject.getString("mark_obtain") + "/" + markObject.getString("max_mark"));
                                                    // A mark_obtain of "null" counts as 0 in the total,
                                                    // while its row still shows "null/" and the maximum.
                                                    // Worked example: 18/20 and 7/10 give a Total row of
                                                    // 25/30. A mark that is not a whole number (empty, or
                                                    // with a fraction) is left out of the total.
                                                    try {
                                                        int markObtained = Integer.parseInt(markObject.getString("mark_obtain").replace("null", "0"));
                                                        // The maximum is added before the obtained mark. If
                                                        // max_mark is not a whole number, neither value is
                                                        // added, which keeps the two totals in step.
                                                        s1max = s1max + Integer.parseInt(markObject.getString("max_mark"));
                                                        s1marks = s1marks + markObtained;
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                    markList.add(markRecord);
                                                }
                                                // This branch runs only when at least one subject
                                                // exists. A single subject gets no Total row, while
                                                // two or more get one.
                                                if(markList.size() !=1) {
                                                    ContactRecord TotalRecord = new ContactRecord();
                                                    TotalRecord.setName("Total");
                                                    TotalRecord.setFatherName(String.valueOf(s1marks) + "/" + String.valueOf(s1max));
                                                    markList.add(TotalRecord);
                                                }
                                                // A new layout manager and adapter are built on each
                                                // load, replacing the previous ones.
                                                layoutManager = new LinearLayoutManager(InterviewActivity.this, LinearLayoutManager.VERTICAL, false);
                                                markRecycler.setLayoutManager(layoutManager);
                                                markRecycler.setHasFixedSize(true);
                                                MarksAdapter subAdapter = new MarksAdapter(InterviewActivity.this, markList, schoolId, userType, userId, teacherName, apiDate);
                                                markRecycler.setAdapter(subAdapter);
                                            }
                                            // Hidden when there are no marks, so an earlier
                                            // enquiry's table does not stay visible.
                                            markRecycler.setVisibility(markArray.length() > 0 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                }


                            }
                            // The header always comes from index 0, the same enquiry whose details
                            // were filled above.
                            if (!selectedEnquiries.isEmpty()) {
                                // The token's literal "null" was already mapped to an empty
                                // string, so an absent token shows nothing after "Token No:".
                                enquiryIdText.setText("Enquiry Id no : " + selectedEnquiries.get(0).getEnquiryNumber()+ "               Token No: " +  selectedEnquiries.get(0).getToken());
                                nameText.setText("Name : " + selectedEnquiries.get(0).getName());
                                fatherNameText.setText("Father Name : " + selectedEnquiries.get(0).getFatherName());
                                motherNameText.setText("Mother Name : " + selectedEnquiries.get(0).getMotherName());
                                genderText.setText("Gender : " + selectedEnquiries.get(0).getGender());
                                classText.setText("Class : " + selectedEnquiries.get(0).getClassName());

                                detailsLayout.setVisibility(View.VISIBLE);
                                nameText.setVisibility(View.VISIBLE);
                                fatherNameText.setVisibility(View.VISIBLE);
                                motherNameText.setVisibility(View.VISIBLE);
                                genderText.setVisibility(View.VISIBLE);
                                classText.setVisibility(View.VISIBLE);
                                totalDetailsLayout.setVisibility(View.VISIBLE);
                                // Types "1" and "13" keep the name, parent, gender and class
                                // fields visible. Other types hide them and the full detail block,
                                // and only the rating area and input stay.
                                if (userType.equals("1") || userType.equals("13")) {
                                    fetchRatings(selectedEnquiries.get(0).getEnquiryId());
                                } else {
                                    nameText.setVisibility(View.GONE);
                                    fatherNameText.setVisibility(View.GONE);
                                    motherNameText.setVisibility(View.GONE);
                                    genderText.setVisibility(View.GONE);
                                    classText.setVisibility(View.GONE);
                                    totalDetailsLayout.setVisibility(View.GONE);
                                    // This fetch sends the same request to the same endpoint as
                                    // fetchRatings.
                                    fetchRatingsRetry(selectedEnquiries.get(0).getEnquiryId());
                                }
                            } else {
                                // No status-4 enquiry was found, so the panel is hidden and the
                                // empty message shown.
                                detailsLayout.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Any status other than "success" is handled like an empty result.
                            detailsLayout.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }  catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                }
                } else {
                    Toast.makeText(InterviewActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        };


        // The request object, URL and listener go to JsonRequestSilentTask, which returns the
        // reply through onResponse.
        AsyncTask ruleTask = new JsonRequestSilentTask(InterviewActivity.this, jsonNotify, s, responseListener);
        ruleTask.execute(new String[0]);
    }

    /**
     * Requests the existing ratings for one enquiry. It is used for user types "1" and "13", and
     * with no connection it only shows a toast.
     */
    private void fetchRatings(String enquiry_id) {
        NetworkChecker checker = new NetworkChecker(getApplicationContext());
        if (checker.isConnected()) {
            try {

                requestJson = new JSONObject();
                requestJson.put("enquiry_id",enquiry_id );
                Log.e("Classes_jsonData", requestJson.toString());
                loadRatings(requestJson, "https://campus-api.example/enquiry_ang_api/getInterviewRating.php",enquiry_id);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds the same enquiry_id request to the same endpoint as fetchRatings. It is used for user
     * types other than "1" and "13".
     */
    private void fetchRatingsRetry(String enquiry_id) {
        NetworkChecker checker = new NetworkChecker(getApplicationContext());
        if (checker.isConnected()) {
            try {

                requestJson = new JSONObject();
                requestJson.put("enquiry_id",enquiry_id );
                Log.e("Classes_jsonData", requestJson.toString());
                loadRatings(requestJson, "https://campus-api.example/enquiry_ang_api/getInterviewRating.php",enquiry_id);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the rating list into ratingList and shows it in ratingRecycler. For staff types "2",
     * "10" and "5", it also hides the input panel when one of the ratings is by the current
     * teacher.
     */
    private void loadRatings(JSONObject jsonNotify, String s, String enquiry_id) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String Response) {
                if (Response != null && !Response.equals("")) {
                    Log.e("getLsResponse", Response);
                    try {
                        // Cleared before parsing, so a failed parse leaves the list empty while
                        // the previous adapter stays attached.
                        ratingList.clear();

                        JSONObject dailyNoticeObject = new JSONObject(Response);

                        String status = dailyNoticeObject.getString("status");

                        if (status.equals("success")) {
                            // An empty list hides the recycler but keeps the old adapter in place.
                            if (dailyNoticeObject.getJSONArray("rating_list").length() == 0) {
                                ratingRecycler.setVisibility(View.GONE);
                            } else {

                                ratingRecycler.setVisibility(View.VISIBLE);
                                JSONArray dailyNoticeArray = dailyNoticeObject.getJSONArray("rating_list");

                                for (int l = 0; l < dailyNoticeArray.length(); l++) {
                                    JSONObject noticeObject = dailyNoticeArray.getJSONObject(l);
                                    // The record's setters serve as slots: the employee name goes
                                    // to setName, the rating to setFatherName, the review to
                                    // setMotherName and employee_id to setEmail.
                                    currentEnquiry = new ContactRecord();
                                    currentEnquiry.setTitle(noticeObject.getString("id"));
                                    currentEnquiry.setName(noticeObject.getString("employee_name"));
                                    currentEnquiry.setFatherName(noticeObject.getString("rating"));
                                    currentEnquiry.setMotherName(noticeObject.getString("review"));
                                    currentEnquiry.setMobile(noticeObject.getString("enquiry_id"));
                                    currentEnquiry.setEmail(noticeObject.getString("employee_id"));
                                    currentEnquiry.setEnquiryDate(noticeObject.getString("created_date"));
                                    currentEnquiry.setSchoolId(noticeObject.getString("school_id"));
                                    currentEnquiry.setEnquiryNumber(noticeObject.getString("enquiry_id"));
                                    currentEnquiry.setGender(noticeObject.getString("enquiry_id"));
                                    currentEnquiry.setClassName(noticeObject.getString("enquiry_id"));
                                    currentEnquiry.setInterviewStatus(noticeObject.getString("enquiry_id"));
                                    // getInt on enquiry_id throws when the value is not numeric,
                                    // and that aborts the whole list.
                                    currentEnquiry.setStatusCode(noticeObject.getInt("enquiry_id"));
                                    ratingList.add(currentEnquiry);
                                }
                                // staff who already rated this enquiry cannot rate it again
                                if(!ratingList.isEmpty() && (userType.equals("2") || userType.equals("10") || userType.equals("5"))) {
                                    // The loop does not stop at the first match. Any number of
                                    // matches leaves the same hidden panel and message.
                                    for (int i = 0; i < ratingList.size(); i++) {
                                        if (ratingList.get(i).getEmployeeId().equals(teacherId)) {
                                            detailsLayout.setVisibility(View.GONE);
                                            emptyText.setVisibility(View.VISIBLE);
                                            emptyText.setText("No Active Enquiry to rate");
                                        }
                                    }
                                }
                                layoutManager = new LinearLayoutManager(InterviewActivity.this, LinearLayoutManager.VERTICAL, false);
                                ratingRecycler.setLayoutManager(layoutManager);
                                ratingRecycler.setHasFixedSize(true);
                                // The adapter also gets the identity fields and apiDate current at
                                // the moment of this reply.
                                ratingAdapter = new InterviewAdapter(InterviewActivity.this, ratingList, schoolId, userType, userId, teacherName, apiDate);
                                ratingRecycler.setAdapter(ratingAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(InterviewActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        };
        AsyncTask ruleTask = new JsonRequestSilentTask(InterviewActivity.this, jsonNotify, s, responseListener);
        ruleTask.execute(new String[0]);
    }
    /**
     * Posts the rating and review. Success shows a dialog that closes the activity, failure shows
     * the server status in a toast, and a parse error shows a generic toast.
     */
    private void submitRating(JSONObject jsonNotify, String s) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String Response) {
                if (Response != null && !Response.equals("")) {
                    Log.e("PlanResponse", Response);
                    try {

                        // The enquiry list is emptied before the reply is read. After any reply, a
                        // further submit tap finds no enquiry until the list is reloaded.
                        selectedEnquiries.clear();

                        JSONObject dailyNoticeObject = new JSONObject(Response);
                        String status = dailyNoticeObject.getString("status");
                        if (status.equals("success")) {
                            // The dialog cannot be cancelled, so Ok is the only way out, and it
                            // finishes the activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(InterviewActivity.this);
                            builder.setMessage("Submitted Successfully!")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                                            dialog.dismiss();
                                            InterviewActivity.this.finish();

                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // The server's status text is shown as it is, for example "failed,
                            // Please try again".
                            Toast.makeText(InterviewActivity.this, status + ", Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }  catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(InterviewActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InterviewActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Uses the same task and listener pattern as the two loaders.
        AsyncTask ruleTask = new JsonRequestSilentTask(InterviewActivity.this, jsonNotify, s, responseListener);
        ruleTask.execute(new String[0]);
    }
}
