/*
 * Shows the signed-in staff member's profile as read-only text and offers an edit screen. onCreate
 * reads the first user row from the local SchoolUser SQLite database into fields and copies some
 * of them into the "userDetails" preferences. It then binds the text views and, when a connection
 * is reported, calls loadProfile; onResume calls loadProfile again. loadProfile posts the stored
 * credentials to a login endpoint chosen by userType and, on a success reply, fills the views from
 * element 0 of the returned array and loads the photo with Glide. Tapping the photo downloads it
 * again on a background task and shows it full size in a dialog, while editShown keeps the edit
 * menu item in step between the reply handler and onPrepareOptionsMenu.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import image.BitmapImageTarget;

/**
 * Silences lint's Range check for the class, which otherwise flags passing Cursor.getColumnIndex
 * results, possibly -1, straight to getString.
 */
@SuppressLint("Range")
public class MyProfile extends BaseActivity2 {
    /**
     * Rebuilt in onCreate from the app's data directory before any use, so the empty start value
     * is only a placeholder.
     */
    private static String databasePath = "";
    /**
     * Serves both as the database file name and as the table name in the query below.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Each TextView shows one profile value; all are bound by id in onCreate and written only by
     * the reply handler in loadProfile.
     */
    CircularImageView profileImage;
    TextView firstName, middleName, lastName, dob, gender, bloodGroup, nationality, caste, religion, subCaste, eduQualification, residencePhone, alternatePhone, residenceAddress, officialMail, personalMail,
            bankName, bankAccount, panNumber, fatherName, motherName, maritalStatus, marriageAnniversary, spouseName, dateOfJoining, biometricId, selfAttendance,
            aadharNumber, pfNumber, esiNumber, licNumber, licValidity, designation, experience, employmentType, departmentId, policeVerification;

    LinearLayout editButton;
    /**
     * Read from the local user row and sent as login credentials on every loadProfile call.
     */
    String password, email;
    String schoolName = "";
    String teacherName;
    /**
     * Defaults to "" so the equals("2") checks in loadProfile still work when the row read fails;
     * "" then takes the employee branch.
     */
    String userType = "";
    String userId = "";
    String schoolId = "";
    String teacherId;
    String extraText = "";
    /** Whether the edit action is offered, kept for a menu prepared again. */
    boolean editShown = true;
    SQLiteDatabase database;
    String databaseFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);

        // The Up indicator and home button make the arrow arrive as android.R.id.home in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("My Profile");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowCustomEnabled(true);

        // Declared outside the try so the finally block can close it whatever step failed.
        Cursor c = null;
        try {
            // Builds "<dataDir>/databases/SchoolUser", the app's usual database folder plus the
            // file name.
            databasePath = this.getApplicationInfo().dataDir
                    + "/databases/";
            databaseFilePath = databasePath + databaseName;
            // openOrCreateDatabase makes an empty file if none exists; the query then fails on the
            // missing table and the catch keeps the field defaults.
            database = SQLiteDatabase.openOrCreateDatabase(
                    databaseFilePath, null);
            c = database
                    .rawQuery(
                            "select uid,teacher_name,school_id, school_name, utype,logo,teacher_id,uemail,upwd from SchoolUser",
                            null);
            // Only the first row is read. With no rows moveToFirst returns false, the next
            // getString throws, and the catch leaves that field and all later ones at their
            // defaults.
            c.moveToFirst();

            schoolName = c.getString(c.getColumnIndex("school_name"));
            teacherName = c.getString(c.getColumnIndex("teacher_name"));
            userId = c.getString(c.getColumnIndex("uid"));
            userType = c.getString(c.getColumnIndex("utype"));
            schoolId = c.getString(c.getColumnIndex("school_id"));
            teacherId = c.getString(c.getColumnIndex("teacher_id"));
            email = c.getString(c.getColumnIndex("uemail"));
            password = c.getString(c.getColumnIndex("upwd"));

            // Copies four values into the private "userDetails" preferences; apply writes them
            // asynchronously, so nothing here waits for the disk.
            SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("User_id", userId);
            editor.putString("school_id", schoolId);
            editor.putString("userType", userType);
            editor.putString("teacher_name", teacherName);
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database that produced it; the database stays closed
            // for the rest of the activity.
            if (c != null) {
                c.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // Views are bound before loadProfile is called, because its reply handler writes to every
        // one of them.
        profileImage = findViewById(R.id.circularImageView);
        firstName = findViewById(R.id.fname);
        middleName = findViewById(R.id.mname);
        lastName = findViewById(R.id.lname);
        dob = findViewById(R.id.dob);
        gender = findViewById(R.id.gendername);
        bloodGroup = findViewById(R.id.bldgrp);
        nationality = findViewById(R.id.nationality);
        caste = findViewById(R.id.caste);
        religion = findViewById(R.id.religion);
        subCaste = findViewById(R.id.subcaste);
        eduQualification = findViewById(R.id.eduqualif);
        residencePhone = findViewById(R.id.res_phone);
        alternatePhone = findViewById(R.id.alternatephone);
        residenceAddress = findViewById(R.id.resid_address);
        officialMail = findViewById(R.id.off_mail);
        personalMail = findViewById(R.id.personalmail);
        bankName = findViewById(R.id.bankname);
        bankAccount = findViewById(R.id.bankacc);
        panNumber = findViewById(R.id.pannumber);
        fatherName = findViewById(R.id.fathername);
        motherName = findViewById(R.id.mothername);
        maritalStatus = findViewById(R.id.maritalstatus);
        marriageAnniversary = findViewById(R.id.marriageanniv);
        spouseName = findViewById(R.id.spousename);
        dateOfJoining = findViewById(R.id.doj);
        biometricId = findViewById(R.id.biometricid);
        selfAttendance = findViewById(R.id.selfatten);
        aadharNumber = findViewById(R.id.aadharnum);
        pfNumber = findViewById(R.id.pfnum);
        esiNumber = findViewById(R.id.esinum);
        licNumber = findViewById(R.id.licno);
        licValidity = findViewById(R.id.licvalidity);
        designation = findViewById(R.id.designation);
        experience = findViewById(R.id.experince);
        employmentType = findViewById(R.id.emptype);
        departmentId = findViewById(R.id.depid);
        policeVerification = findViewById(R.id.policevr);

        NetworkChecker networkChecker = new NetworkChecker(this);

        // When no connection is reported, only a toast shows and the views keep their layout text.
        if (networkChecker.isConnected()) {
            loadProfile();

        } else {
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no break, so after onBackPressed control still reaches the super call, whose
        // result is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * editButton is assigned only here, when the menu is prepared. Code that changes its
     * visibility checks that this has run first; the item follows editShown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops each new prepare pass from adding the menu's items a second time.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);

        MenuItem menuItem = menu.findItem(R.id.closed);
        // The "closed" item's action view serves as the edit button; it is replaced on each pass,
        // so it always refers to the view currently on screen.
        editButton = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        menuItem.setVisible(editShown);

        // The layout's own label text view is reused and relabelled " Edit  ".
        TextView textviewleft = (TextView) editButton.findViewById(R.id.vab_textView1);
        textviewleft.setText(" Edit  ");

        // Taps on a custom action view do not reach onOptionsItemSelected, so the listener is set
        // on the view itself.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user comes back from StaffProfileEdit, onResume runs and reloads the
                // profile, so saved changes appear.
                startActivity(new Intent(MyProfile.this, StaffProfileEdit.class));
            }
        });
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    protected void onResume() {
        // Runs each time the activity returns to the foreground, including right after onCreate on
        // first start.
        super.onResume();
        NetworkChecker networkChecker = new NetworkChecker(this);

        if (networkChecker.isConnected()) {
            loadProfile();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void loadProfile() {

        try {
            // Reads the "Notification" value from the "Notif" preferences, "" if it was never
            // stored, and sends it as gcm_id.
            SharedPreferences pref = getSharedPreferences("Notif", MODE_PRIVATE);
            String Notification = pref.getString("Notification", ""); // getting String

            JSONObject params = new JSONObject();
            params.put("school_id", schoolId);
            params.put("password", password);
            params.put("gcm_id", Notification);
            // The same notification_status value, "2", is sent on every request.
            params.put("notification_status", "2");
            final String Endpoint, url;
            // userType "2" sends reg_id to the teachers login; every other value, including ""
            // after a failed row read, sends emp_reg_id to the employees login. Either endpoint is
            // appended to the Link string resource.
            if (userType.equals("2")) {
                params.put("reg_id", email);
                Endpoint = ApiEndpoints.teachersLogin;
                url = getString(R.string.Link) + Endpoint;
            } else {
                params.put("emp_reg_id", email);
                Endpoint = ApiEndpoints.employeesLogin;
                url = getString(R.string.Link) + Endpoint;
            }

            // Shown before the request starts; dismissed as the first step of the reply handler.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();
            // Posts params to url; the listener below receives the reply text.
            new JsonRequestSilentTask(this, params, url, new ResponseListener() {

                @Override
                public void onResponse(final String response) {

                    // Dismissing first closes the dialog on every reply path, including an empty
                    // reply.
                    progressDialog.dismiss();

                    // The edit button is shown only when at least one profile field is editable.
                    // editButton is null until the menu has been prepared.
                    editShown = helper.getValue("st_profile_image").equals("2") || helper.getValue("st_mobile_no").equals("2") || helper.getValue("st_emergency_contact_no").equals("2") || helper.getValue("st_email").equals("2") || helper.getValue("st_address").equals("2") || helper.getValue("st_dob").equals("2") || helper.getValue("st_father_spouse_name").equals("2");
                    if (editButton != null) {
                        editButton.setVisibility(editShown ? View.VISIBLE : View.GONE);
                    }

                    try {
                        // A null or empty reply shows the "Unable to contact server" toast and
                        // changes no field.
                        if (response != null && !TextUtils.isEmpty(response)) {
                            // Logs the request URL joined with the raw reply text.
                            Log.e("responsprofilee", url + response);
                            try {
                                JSONObject jsonResp = new JSONObject(response);
                                // The status key comes from the resp string resource. A missing
                                // key throws into the catch below; a status other than "success"
                                // is only logged, and the views keep their text.
                                String status = jsonResp.getString(getString(R.string.resp));

                                if (status.equals("success")) {
                                    JSONArray jsonArray;
                                    // The array key follows the same userType split as the
                                    // request: "2" reads student_details, anything else
                                    // employee_details. Only element 0 is used. An empty or
                                    // missing array throws, the catch below shows a message, and
                                    // all fields keep their previous text.
                                    if (userType.equals("2")) {
                                        jsonArray = jsonResp.getJSONArray("student_details");
                                    } else {
                                        jsonArray = jsonResp.getJSONArray("employee_details");
                                    }

                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                    String Firstname = jsonObject.getString("first_name");
                                    String MiddleName = jsonObject.getString("middle_name");
                                    String LastName = jsonObject.getString("last_name");
                                    String DOB = jsonObject.getString("dob");
                                    // The phone number key follows the same userType split:
                                    // residence_phone for "2", mobile otherwise. Either value
                                    // lands in residencePhone.
                                    String Mobile;
                                    if (userType.equals("2")) {
                                        Mobile = jsonObject.getString("residence_phone");
                                    } else {
                                        Mobile = jsonObject.getString("mobile");
                                    }

                                    // Joins the Image_url resource, schoolId, "/" and the image
                                    // value; for school 12 and image "a.jpg" that gives
                                    // "<Image_url>12/a.jpg". A JSON null image yields the file
                                    // name "null".
                                    final String StrImgURL = getString(R.string.Image_url) + schoolId + "/" + jsonObject.getString("image");

                                    // getString returns JSON null as the text "null". replaceAll
                                    // clears a value that is exactly that text; a value that only
                                    // contains "null" stays whole.
                                    firstName.setText(Firstname.replaceAll("^null$", ""));
                                    middleName.setText(MiddleName.replaceAll("^null$", ""));
                                    lastName.setText(LastName.replaceAll("^null$", ""));

                                    // Empty, "0" and "null" values are shown with "null" cleared,
                                    // so "0" still displays as "0". A value containing "/" is
                                    // treated as already formatted and shown unchanged. Only a
                                    // value without "/" is parsed and reformatted.
                                    if (DOB.isEmpty() || DOB.equals("0") || DOB.equals("null") || DOB == "0" || DOB.equals("")) {
                                        dob.setText(DOB.replaceAll("^null$", ""));
                                    } else if (!DOB.contains("/")) {
                                        DateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd");
                                        // The two SimpleDateFormat patterns reformat only values
                                        // without "/". On a ParseException the trace is printed
                                        // and dob keeps its previous text.
                                        try {
                                            Date date = inputFormat.parse(DOB);
                                            DateFormat outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                                            String formattedDate = outputFormat.format(date);
                                            dob.setText(formattedDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        dob.setText(DOB.replaceAll("^null$", ""));
                                    }

                                    // From here on each getString throws when its key is missing.
                                    // Views already written keep their new text, later views keep
                                    // their old text, and the outer catch shows the load-failed
                                    // toast.
                                    residencePhone.setText(Mobile.replaceAll("^null$", ""));
                                    bloodGroup.setText(jsonObject.getString("blood_group").replaceAll("^null$", ""));
                                    nationality.setText(jsonObject.getString("nationality").replaceAll("^null$", ""));
                                    caste.setText(jsonObject.getString("caste").replaceAll("^null$", ""));
                                    religion.setText(jsonObject.getString("religion").replaceAll("^null$", ""));
                                    subCaste.setText(jsonObject.getString("sub_caste").replaceAll("^null$", ""));
                                    eduQualification.setText(jsonObject.getString("education_qualification").replaceAll("^null$", ""));
                                    gender.setText(jsonObject.getString("gender").replaceAll("^null$", ""));
                                    alternatePhone.setText(jsonObject.getString("alternate_phone").replaceAll("^null$", ""));
                                    residenceAddress.setText(jsonObject.getString("residence_address").replaceAll("^null$", ""));
                                    officialMail.setText(jsonObject.getString("official_email_id").replaceAll("^null$", ""));
                                    personalMail.setText(jsonObject.getString("email").replaceAll("^null$", ""));
                                    bankName.setText(jsonObject.getString("bank_name").replaceAll("^null$", ""));
                                    bankAccount.setText(jsonObject.getString("bank_account").replaceAll("^null$", ""));
                                    panNumber.setText(jsonObject.getString("pan_number").replaceAll("^null$", ""));
                                    fatherName.setText(jsonObject.getString("father_name").replaceAll("^null$", ""));
                                    motherName.setText(jsonObject.getString("mother_name").replaceAll("^null$", ""));

                                    // Only "1" maps to "Married"; any other value, such as "0", an
                                    // empty value or JSON null, shows "Un-Married".
                                    if (jsonObject.getString("marital_status").replaceAll("^null$", "").equals("1")) {
                                        maritalStatus.setText("Married");
                                    } else {
                                        maritalStatus.setText("Un-Married");
                                    }

                                    marriageAnniversary.setText(jsonObject.getString("marriage_anniversary").replaceAll("^null$", ""));
                                    spouseName.setText(jsonObject.getString("spouse_name").replaceAll("^null$", ""));

                                    // Uses the same three-way rule as dob, applied to
                                    // date_of_joining, which is read from jsonObject again for
                                    // each check.
                                    if (jsonObject.getString("date_of_joining").isEmpty() || jsonObject.getString("date_of_joining") == null || jsonObject.getString("date_of_joining").equals("0") || jsonObject.getString("date_of_joining").equals("null") || jsonObject.getString("date_of_joining") == "0" || jsonObject.getString("date_of_joining").equals("")) {
                                        dateOfJoining.setText(jsonObject.getString("date_of_joining").replaceAll("^null$", ""));
                                    } else if (!jsonObject.getString("date_of_joining").contains("/")) {
                                        DateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd");
                                        try {
                                            Date date = inputFormat.parse(jsonObject.getString("date_of_joining"));
                                            DateFormat outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                                            String formattedDate = outputFormat.format(date);
                                            dateOfJoining.setText(formattedDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        dateOfJoining.setText(jsonObject.getString("date_of_joining").replaceAll("^null$", ""));
                                    }

                                    biometricId.setText(jsonObject.getString("biometric_id").replaceAll("^null$", ""));

                                    // Here "2" means yes: "2" shows "Yes" and anything else, "1"
                                    // included, shows "No". Police verification below uses "1" for
                                    // yes instead.
                                    if (jsonObject.getString("self_attendance").replaceAll("^null$", "").equals("2")) {
                                        selfAttendance.setText("Yes");
                                    } else {
                                        selfAttendance.setText("No");
                                    }

                                    aadharNumber.setText(jsonObject.getString("aadhar_number").replaceAll("^null$", ""));
                                    pfNumber.setText(jsonObject.getString("pf_no").replaceAll("^null$", ""));
                                    esiNumber.setText(jsonObject.getString("esi_number").replaceAll("^null$", ""));
                                    licNumber.setText(jsonObject.getString("lic_number").replaceAll("^null$", ""));
                                    licValidity.setText(jsonObject.getString("lic_validity").replaceAll("^null$", ""));
                                    designation.setText(jsonObject.getString("designation").replaceAll("^null$", ""));
                                    experience.setText(jsonObject.getString("experience").replaceAll("^null$", ""));

                                    // Codes 1 to 4 map to labels. Any other value is shown as
                                    // received, with a "null" value cleared.
                                    if (jsonObject.getString("employment_type").replaceAll("^null$", "").equals("1")) {
                                        employmentType.setText("Permanent");
                                    } else if (jsonObject.getString("employment_type").replaceAll("^null$", "").equals("2")) {
                                        employmentType.setText("Probation");
                                    } else if (jsonObject.getString("employment_type").replaceAll("^null$", "").equals("3")) {
                                        employmentType.setText("Contract");
                                    } else if (jsonObject.getString("employment_type").replaceAll("^null$", "").equals("4")) {
                                        employmentType.setText("Part-Time");
                                    } else {
                                        employmentType.setText(jsonObject.getString("employment_type").replaceAll("^null$", ""));
                                    }

                                    // Codes 1 to 3 map to "Pre", "Junior" and "High". Any other
                                    // value is shown as received, so "5" shows "5" and JSON null
                                    // shows empty.
                                    if (jsonObject.getString("department_id").replaceAll("^null$", "").equals("1")) {
                                        departmentId.setText("Pre");
                                    } else if (jsonObject.getString("department_id").replaceAll("^null$", "").equals("2")) {
                                        departmentId.setText("Junior");
                                    } else if (jsonObject.getString("department_id").replaceAll("^null$", "").equals("3")) {
                                        departmentId.setText("High");
                                    } else {
                                        departmentId.setText(jsonObject.getString("department_id").replaceAll("^null$", ""));
                                    }

                                    // Only "1" shows "Yes"; every other value, null included,
                                    // shows "No".
                                    if (jsonObject.getString("police_verification_receipt").replaceAll("^null$", "").equals("1")) {
                                        policeVerification.setText("Yes");
                                    } else {
                                        policeVerification.setText("No");
                                    }

                                    Log.e("StrImgURL", StrImgURL);
                                    // Loads the photo as a bitmap without animation into a
                                    // BitmapImageTarget wrapping profileImage; the duser drawable
                                    // shows until the load completes.
                                    Glide.with(MyProfile.this)
                                            .asBitmap()
                                            .dontAnimate()
                                            .load(StrImgURL)
                                            .placeholder(R.drawable.duser).into(new BitmapImageTarget(profileImage));

                                    // Each successful load replaces the listener, so a tap always
                                    // uses the latest URL. A tap downloads the image again rather
                                    // than reusing Glide's copy.
                                    profileImage.setOnClickListener(view -> onImageClick(StrImgURL, view));

                                } else {
                                    Log.e("else", status);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached on any JSON error in the success path, such as a missing
                                // array, an empty array or a missing key.
                                Toast.makeText(MyProfile.this, "Unable to load profile. Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MyProfile.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Errors thrown while showing the reply toasts are only printed.
                        e.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            // Errors while building params or starting the request are only printed; no toast is
            // shown and the progress dialog stays up if it was already shown.
            e.printStackTrace();
        }
    }

    /**
     * Each tap starts a new task, so quick repeated taps run separate downloads, and each one
     * opens its own dialog.
     */
    private void onImageClick(String StrImgUrl, View view) {

        new BitmapLoadTask().execute(StrImgUrl);

    }

    /**
     * onPreExecute runs on the UI thread and shows progress, doInBackground downloads and decodes
     * off that thread, and onPostExecute returns to the UI thread to close the progress and open
     * the image dialog.
     */
    private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap bitmap = null;
            try {
                // A malformed URL throws MalformedURLException, a kind of IOException, so it lands
                // in the same catch as a failed download.
                URL url = new URL(strings[0]);
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream inputStream = url.openStream()) {
                    // decodeStream returns null for data it cannot decode, so a bad file also ends
                    // in a null bitmap.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }

            } catch (IOException e) {
                dismissDialog();
                e.printStackTrace();
            }
            // Null after a download or decode failure; onPostExecute passes it on unchanged.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            dismissDialog();
            // A null bitmap still opens the dialog, showing only the close icon over an empty
            // image view.
            showFullImage(bitmap);
        }

        @Override
        protected void onPreExecute() {
            // Progress is shown before the background download begins.
            showProgress("");
            super.onPreExecute();
        }
    }

    /**
     * Builds a title-less dialog with a transparent window. Both views are added with
     * addContentView, so the close icon is layered over the image rather than laid out beside it.
     */
    public void showFullImage(Bitmap imageBitmap) {
        Dialog d;
        d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws if the dialog has no window, instead of failing later on a null
        // window.
        Objects.requireNonNull(d.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                d.dismiss();
            }
        });

        ImageView NormalImageView = new ImageView(this);
        NormalImageView.setImageBitmap(imageBitmap);

        // The image keeps its own size through WRAP_CONTENT in both directions.
        d.addContentView(NormalImageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView CloseImageView = new ImageView(this);
        CloseImageView.setBackgroundResource(R.drawable.ic_baseline_cancel_red);

        // Layout params sizes are in pixels, so the close icon is 100 by 100 px whatever the
        // screen density, pinned to the top right corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.gravity = Gravity.RIGHT | Gravity.TOP;

        d.addContentView(CloseImageView, params);
        CloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the close icon is the view-level way to dismiss the dialog; the dismiss
                // listener above then runs.
                d.dismiss();
            }
        });
        // Nothing appears until show is called, after both views are in place.
        d.show();
    }
}
