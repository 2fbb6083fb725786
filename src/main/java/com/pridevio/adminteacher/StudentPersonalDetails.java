/*
 * Shows one student's profile. onCreate reads the student and school ids from the "Student_data"
 * preferences, posts them as JSON to the student-details endpoint, and the reply listener fills
 * the header, parent, contact and physical-detail views. Empty or "null" values blank or hide
 * their rows. It then reads the first row of the local SchoolUser database into fields. The dial
 * and email click handlers read phone and email fields that only the reply handler sets, so they
 * act on real values only once a successful reply has arrived. When BaseActivity2.parentNoMasking
 * is "1", parent numbers are shown as a fixed mask and their dial actions are turned off.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import config.ApiEndpoints;
import imageloading.BitmapImageTarget;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cursor column lookups in onCreate pass getColumnIndex results straight to getString. If a column
 * is absent, the index is -1, getString throws, and the broad catch there ends the read.
 */
@SuppressLint("Range")
public class StudentPersonalDetails extends AppCompatActivity {
    /**
     * Set in onCreate to the app's data directory plus "/databases/". With databaseName appended,
     * it gives the path that is opened.
     */
    private static String databasePath = "";
    LinearLayout profileLayout;
    TextView statusView;
    String databaseFilePath;
    /**
     * Used both as the database file name and as the table name in the query in onCreate.
     */
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    /**
     * Read from the first row of the local database. Nothing in this class reads them afterwards.
     */
    String userType, userId;
    LinearLayout mailSection, line1Layout;
    ImageButton closeButton, fatherCallButton, motherCallButton;
    CircularImageView profileImage;
    TextView nameView, classNameView, fatherNumView, fatherNameView, fatherQualifView, fatherOccupView, fatherMailView, motherNameView, motherQualifView, motherOccupView, motherMailView, emailView,
            addressView, genderView, houseGroupView, houseHeadView, bloodGroupView, heightView, weightView, mark1View, mark2View, motherMobileView, dobView;
    /**
     * The "Student_data" preferences. onCreate reads the student, class and school ids from it
     * before building the request.
     */
    SharedPreferences prefs;
    /**
     * motherMobile, parentEmail and residencePhone are written by the reply handler and read later
     * by the click listeners. Until a successful reply arrives, they hold no value.
     */
    String studentId, classId, schoolId, motherMobile, parentEmail, residencePhone;
    LinearLayout markLayout;

    /**
     * Binds every view field to the layout. It must run after setContentView and before any reply
     * can arrive, because the reply handler writes into these fields.
     */
    private void initViews() {
        profileLayout = findViewById(R.id.lyt_profile);
        statusView = findViewById(R.id.stu_status);/// status
        mailSection = findViewById(R.id.mail_section);// mail section
        line1Layout = findViewById(R.id.line1);
        closeButton = findViewById(R.id.bt_close);///  close
        profileImage = findViewById(R.id.profile);///  profile_image
        nameView = findViewById(R.id.stu_name);///  student_name
        classNameView = findViewById(R.id.class_name);///  class_name
        fatherNumView = findViewById(R.id.f_num);///  father_num
        fatherCallButton = findViewById(R.id.f_call);/// call_for_father
        motherMobileView = findViewById(R.id.m_num);///  mother_num
        fatherNameView = findViewById(R.id.f_name);///  father_name
        fatherQualifView = findViewById(R.id.f_name_qualif);///  father_name_qualif
        fatherOccupView = findViewById(R.id.f_name_occup);///  father_name_occup
        fatherMailView = findViewById(R.id.f_name_mail);///  father_name_mail
        motherNameView = findViewById(R.id.m_name);///  mother_name
        motherQualifView = findViewById(R.id.m_name_qualif);///  mother_name_qualif
        motherOccupView = findViewById(R.id.m_name_occup);///  mother_name_occup
        motherMailView = findViewById(R.id.m_name_mail);///  mother_name_mail
        motherCallButton = findViewById(R.id.m_call);///  call_for_mother
        emailView = findViewById(R.id.e_mail);///  mail
        addressView = findViewById(R.id.tv_address);///  address
        genderView = findViewById(R.id.gender);///  gender
        bloodGroupView = findViewById(R.id.blood_grp);///  blood_grp
        houseGroupView = findViewById(R.id.house_grp);///  house_grp
        houseHeadView = findViewById(R.id.housegrphead);///  house_grp_head
        heightView = findViewById(R.id.height);///  h
        weightView = findViewById(R.id.weight);///  w
        markLayout = findViewById(R.id.mark_layout);///  markLayout
        mark1View = findViewById(R.id.mark1);///  m1
        mark2View = findViewById(R.id.mark2);///  m2
        dobView = findViewById(R.id.stu_dob);///  dob
    }


    /**
     * Sends the payload to the url and renders the reply. A null or empty reply gives a network
     * toast. If "status" is anything other than "success", the views are left as they are and no
     * message is shown. With "success", the fields of the "student_details" object are written to
     * the views in order.
     */
    private void loadStudentDetails(final JSONObject load, String url) {

        // The anonymous listener captures this activity, so every view and field it touches
        // belongs to this screen instance.
        JsonRequestTask task = new JsonRequestTask(StudentPersonalDetails.this, load, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // An empty string counts the same as no reply at all: it gets the network message
                // and no parsing is tried.
                if (response != null && !response.equals("")) {
                    Log.e("getStudent_Details", response);
                    try {
                        JSONObject reader = new JSONObject(response);

                        // getString throws JSONException on a missing key. The outer catch then
                        // ends handling with a message and leaves every view as laid out.
                        String status = reader.getString("status");

                        if (status.equals("success")) {
                            try {
                                // From here on, any missing key jumps to the inner catch, which shows
                                // a message. Views after that point keep their previous text and
                                // visibility.
                                JSONObject stuDetailObj = reader.getJSONObject("student_details");
                                // The image value goes to Glide as-is. The duser drawable shows
                                // while it loads.
                                String img_res = stuDetailObj.getString("image");
                                Glide.with(StudentPersonalDetails.this)
                                        .asBitmap()
                                        .load(img_res)
                                        .placeholder(R.drawable.duser)
                                        .into(new BitmapImageTarget(profileImage) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // Only delegates to the superclass; this override
                                                // adds no behaviour of its own.
                                                super.setResource(resource);
                                            }

                                        });

                                // Maps the numeric status to a label and a colour: "2" gives green
                                // ACTIVE; "1", "3" and "4" give INACTIVE, TC and NSO on orange.
                                // Any other value leaves the status view unchanged.
                                String statusVal = stuDetailObj.getString("status");

                                if (statusVal.equals("2")) {

                                    statusView.setText("ACTIVE");
                                    statusView.setBackgroundColor(Color.parseColor("#0c903e"));
                                } else if (statusVal.equals("1")) {
                                    statusView.setText("INACTIVE");
                                    statusView.setBackgroundColor(Color.parseColor("#FF5722"));
                                } else if (statusVal.equals("3")) {
                                    statusView.setText("TC");
                                    statusView.setBackgroundColor(Color.parseColor("#FF5722"));
                                } else if (statusVal.equals("4")) {
                                    statusView.setText("NSO");
                                    statusView.setBackgroundColor(Color.parseColor("#FF5722"));
                                }
                                String name_data = stuDetailObj.getString("first_name");
                                // The value is discarded, but the lookup still runs. A reply
                                // without "last_name" throws here and skips every view update
                                // below.
                                stuDetailObj.getString("last_name");
                                String classname_data = stuDetailObj.getString("class_name");

                                nameView.setText(name_data);
                                classNameView.setText(classname_data);
                                // Kept in a field rather than a local, because the mother's dial
                                // listeners read it when clicked.
                                motherMobile = stuDetailObj.getString("mother_mobile");
                                String motherName = stuDetailObj.getString("mother_name");
                                String motherOccup = stuDetailObj.getString("mother_occupation");
                                String motherQualifica = stuDetailObj.getString("mother_qualification");
                                String motherMailval = stuDetailObj.getString("mother_email");

                                // A JSON null comes back from Android's getString as the text
                                // "null", so that text counts as missing. For the name, the view
                                // is only emptied and stays visible. The occupation, qualification
                                // and mail rows are emptied and hidden.
                                if (motherName.isEmpty() || motherName.equals("null") || motherName.equals("") || motherName.equals("null")) {
                                    motherNameView.setText("");
                                } else {
                                    motherNameView.setText("Mother Name : " + motherName);
                                }
                                if (motherOccup.isEmpty() || motherOccup.equals("null") || motherOccup.equals("") || motherOccup.equals("null")) {
                                    motherOccupView.setText("");
                                    motherOccupView.setVisibility(View.GONE);
                                } else {
                                    motherOccupView.setText("Occupation : " + motherOccup);
                                    motherOccupView.setVisibility(View.VISIBLE);
                                }
                                if (motherQualifica.isEmpty() || motherQualifica.equals("null") || motherQualifica.equals("") || motherQualifica.equals("null")) {
                                    motherQualifView.setText("");
                                    motherQualifView.setVisibility(View.GONE);
                                } else {
                                    motherQualifView.setText("Qualification : " + motherQualifica);
                                    motherQualifView.setVisibility(View.VISIBLE);
                                }
                                if (motherMailval.isEmpty() || motherMailval.equals("null") || motherMailval.equals("") || motherMailval.equals("null")) {
                                    motherMailView.setText("");
                                    motherMailView.setVisibility(View.GONE);
                                } else {
                                    motherMailView.setText("Mail : " + motherMailval);
                                    motherMailView.setVisibility(View.VISIBLE);
                                }
                                // For the mobile number, "0" also counts as missing. In that case
                                // the number is blanked and the call button hidden, whatever the
                                // masking flag.
                                if (motherMobile.isEmpty() || motherMobile.equals("null") || motherMobile.equals("0") || motherMobile.equals("null")) {
                                    motherCallButton.setVisibility(View.GONE);
                                    motherMobileView.setText("");

                                } else {
                                    // Masking replaces a real number with the fixed placeholder
                                    // and hides the call button. The click listener on the number
                                    // text checks the same flag, so neither path can dial.
                                    if (BaseActivity2.parentNoMasking.equals("1")) {
                                        motherCallButton.setVisibility(View.GONE);
                                        motherMobileView.setText("9xxxxxxxx9");
                                    } else {
                                        motherMobileView.setText(motherMobile);
                                        motherCallButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The house value and its heading view are hidden or shown
                                // together, so the heading never appears without a value.
                                String house = stuDetailObj.getString("house");
                                if (house.isEmpty() || house.equals(null) || house.equals("") || house.equals("null")) {
                                    houseGroupView.setText("");
                                    houseGroupView.setVisibility(View.GONE);
                                    houseHeadView.setVisibility(View.GONE);

                                } else {

                                    houseGroupView.setText(house);
                                    houseGroupView.setVisibility(View.VISIBLE);
                                    houseHeadView.setVisibility(View.VISIBLE);
                                }
                                // Stored in a field for the father's dial listeners. It is the
                                // number shown on the father's row.
                                residencePhone = stuDetailObj.getString("residence_phone");
                                String father_name = stuDetailObj.getString("father_name");
                                String fatherOccup = stuDetailObj.getString("father_occupation");
                                String fatherQualifica = stuDetailObj.getString("father_qualification");
                                // The father's mail row and the parent email section below both
                                // use the same "parent_email" key.
                                String fatherMail = stuDetailObj.getString("parent_email");

                                if (fatherOccup.isEmpty() || fatherOccup.equals("null") || fatherOccup.equals("") || fatherOccup.equals("null")) {
                                    fatherOccupView.setText("");
                                    fatherOccupView.setVisibility(View.GONE);
                                } else {
                                    fatherOccupView.setText("Occupation : " + fatherOccup);
                                    fatherOccupView.setVisibility(View.VISIBLE);
                                }
                                if (fatherQualifica.isEmpty() || fatherQualifica.equals("null") || fatherQualifica.equals("") || fatherQualifica.equals("null")) {
                                    fatherQualifView.setText("");
                                    fatherQualifView.setVisibility(View.GONE);
                                } else {
                                    fatherQualifView.setText("Qualification : " + fatherQualifica);
                                    fatherQualifView.setVisibility(View.VISIBLE);
                                }
                                if (fatherMail.isEmpty() || fatherMail.equals("null") || fatherMail.equals("") || fatherMail.equals("null")) {
                                    fatherMailView.setText("");
                                    fatherMailView.setVisibility(View.GONE);
                                } else {
                                    fatherMailView.setText("Mail : " + fatherMail);
                                    fatherMailView.setVisibility(View.VISIBLE);
                                }
                                if (father_name.isEmpty() || father_name.equals("null") || father_name.equals("") || father_name.equals("null")) {
                                    fatherNameView.setText("");
                                } else {
                                    fatherNameView.setText("Father Name : " + father_name);
                                }

                                // Same rules as the mother's number: empty, "0" or "null" hides
                                // the call button. Masking shows the placeholder instead of the
                                // number.
                                if (residencePhone.isEmpty() || residencePhone == null || residencePhone.equals("0") || residencePhone.equals("null")) {
                                    fatherCallButton.setVisibility(View.GONE);
                                    fatherNumView.setText("");
                                } else {
                                    if (BaseActivity2.parentNoMasking.equals("1")) {
                                        fatherCallButton.setVisibility(View.GONE);
                                        fatherNumView.setText("9xxxxxxxx9");
                                    } else {

                                        fatherNumView.setText(residencePhone);
                                        fatherCallButton.setVisibility(View.VISIBLE);
                                    }
                                }

                                String address = stuDetailObj.getString("residence_address");
                                // Kept in a field because the email view's click listener builds
                                // its recipient list from it.
                                parentEmail = stuDetailObj.getString("parent_email");
                                String stugender = stuDetailObj.getString("gender");
                                String blood = stuDetailObj.getString("blood_group");
                                String dobdob = stuDetailObj.getString("dob");
                                String hewight = stuDetailObj.getString("height");
                                String weith = stuDetailObj.getString("weight");
                                String identification_marks = stuDetailObj.getString("identification_marks");
                                String identification_marks1 = stuDetailObj.getString("identification_marks1");

                                // When the email is missing, both the mail section and the line1
                                // divider are hidden. The else branch only sets the text and does
                                // not change visibility.
                                if (parentEmail.isEmpty() || parentEmail.equals("null") || parentEmail.equals("")) {
                                    mailSection.setVisibility(View.GONE);
                                    line1Layout.setVisibility(View.GONE);
                                } else {
                                    emailView.setText(parentEmail);
                                }
                                // Address, gender and blood group are written as received, with no
                                // empty or "null" check, so a JSON null shows as the text "null".
                                addressView.setText(address);
                                genderView.setText(stugender);
                                bloodGroupView.setText(blood);
                                // A date of birth is reformatted from day/month/year with slashes
                                // to the same order with dashes. For example, "05/03/2010" becomes
                                // "05-03-2010".
                                if (dobdob == "" || dobdob == null || dobdob.isEmpty()) {

                                    dobView.setText("");
                                } else {
                                    String inputPattern = "dd/MM/yyyy";
                                    String outputPattern = "dd-MM-yyyy";
                                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                                    Date date = null;
                                    String str = null;

                                    try {
                                        // A ParseException is caught here, so a malformed date
                                        // does not reach the inner catch or stop the remaining
                                        // updates.
                                        date = inputFormat.parse(dobdob);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // an unparsable date of birth is shown empty
                                    str = date != null ? outputFormat.format(date) : "";

                                    dobView.setText(str);

                                }
                                // Height and weight are blanked when empty, "0" or "null". Any
                                // other text, such as "0.0", is shown unchanged.
                                if (hewight.isEmpty() || hewight.equals("0") || hewight.equals("null") || hewight == "0") {
                                    heightView.setText("");
                                } else {
                                    heightView.setText(hewight);
                                }
                                if (weith.isEmpty() || weith.equals("0") || weith.equals("null") || weith == "0") {
                                    weightView.setText("");
                                } else {
                                    weightView.setText(weith);
                                }
                                // Only the first mark decides whether the marks layout is hidden.
                                // When it is present, the second mark is shown as received, even
                                // if that is empty or "null".
                                if (identification_marks.isEmpty() || identification_marks.equals("null")) {
                                    markLayout.setVisibility(View.GONE);
                                } else {
                                    mark1View.setText(identification_marks);
                                    mark2View.setText(identification_marks1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Unable to load student details", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load student details", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Starts the request. The views are filled only inside the listener, once the reply is
        // delivered.
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every findViewById there would return null.
        setContentView(R.layout.activity_student_personal_details);

        initViews();
        ActionBar actionBar = getSupportActionBar();
        // Styles the action bar and turns on the up arrow. onOptionsItemSelected handles the arrow
        // as a back press.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Profile");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Missing preference keys default to empty strings, which are then sent in the payload as
        // they are.
        prefs = getSharedPreferences("Student_data", MODE_PRIVATE);
        studentId = prefs.getString("student_id", "");
        classId = prefs.getString("class_id", "");
        schoolId = prefs.getString("school_id", "");
        final JSONObject load = new JSONObject();
        // The endpoint URL is the base Link string resource with the student-details path
        // appended.
        String url = getResources().getString(R.string.Link) + ApiEndpoints.studentDetails;
        try {
            // Only the student and school ids are sent. classId is read but not included in the
            // payload.
            load.put("student_id",studentId);
            load.put("school_id",schoolId);
            // If building the payload throws, loadStudentDetails is never called and the screen
            // keeps its layout defaults.
            loadStudentDetails(load,url);
            }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The local database is read after the request has been built, so the payload always
        // carries the school id from preferences. The value read below replaces schoolId only for
        // later use.
        Cursor cursor = null;
        try {
            int version =Build.VERSION.SDK_INT;
            Log.e("TheVesion","68     "+version);
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + databaseName;
            // openOrCreateDatabase creates an empty file if none exists. The query then fails, and
            // the empty catch leaves the fields as they were.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            cursor = database.rawQuery("select school_id,utype,uid from " + databaseName, null);
            // Only the first row is read. On an empty table, moveToFirst is false and the
            // getString calls throw into the empty catch.
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception e) {

        } finally {
            // The cursor and the database are closed on every path, including when the query or
            // reading fails.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // The listeners are attached here but read the phone and email fields only when clicked.
        // They therefore use whatever the latest reply stored.
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_EMAIL takes an array of recipients, here only the parent email. The
                // message/rfc822 type limits the chooser to apps that handle email messages.
                Intent it = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_EMAIL, new String[]{parentEmail}).setType("message/rfc822");
                startActivity(Intent.createChooser(it, "Choose an email client"));
            }
        });
        fatherCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Uri.fromParts encodes the number as the tel scheme part.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", residencePhone, null));
                startActivity(intent);
            }
        });
        fatherNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless masked, the number text and the call button both dial the same residence
                // phone.
                if (BaseActivity2.parentNoMasking.equals("1")) return;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", residencePhone, null));
                startActivity(intent);
            }
        });
        motherCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mother's call button, and her number text unless masked, dial the value
                // stored from the last reply.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", motherMobile, null));
                startActivity(intent);
            }
        });
        motherMobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While masking is on, a tap on the placeholder text does nothing, matching the
                // hidden call button.
                if (BaseActivity2.parentNoMasking.equals("1")) return;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", motherMobile, null));
                startActivity(intent);
            }
        });
    }


    /**
     * The toolbar's up arrow arrives as android.R.id.home and is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // The superclass result is returned even after the home case is handled, so this method
        // never reports on its own that it consumed the item.
        return super.onOptionsItemSelected(item);
    }
}
