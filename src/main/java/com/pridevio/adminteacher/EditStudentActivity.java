/*
 * Loads one student's record from the server into an editable form, lets the user change fields
 * through pickers and dialogs, and posts the whole form back. onCreate reads the student id from
 * the Student_data preferences and the user's school, type and ids from the local SchoolUser
 * table, then sends the details and occupation requests. The details reply fills the views and
 * sets dobForSubmit, dateOfJoining and accessLevel, which the submit handler and the status picker
 * rely on. A new photo passes through a camera, gallery or Pix picker, then the crop screen, and
 * lands in capturedBitmaps, from which submit encodes it to Base64. The save button checks three
 * required values and sends the form through updateStudent, whose reply opens a success or failure
 * dialog.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import config.ApiEndpoints;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Range lint suppression covers the Cursor.getColumnIndex reads in onCreate, where every
 * column name comes from the query's own select list.
 */
@SuppressLint("Range")
public class EditStudentActivity extends AppCompatActivity {

    /**
     * Starts as the preferences value and is replaced by student_id from the details reply; the
     * update request sends whichever value is current.
     */
    String studentId;
    String classId;
    TextView dobView;
    TextView admissionDateView;
    /**
     * Registered in onCreate through registerCameraResult and launched only from
     * launchCameraChooser.
     */
    ActivityResultLauncher<Intent> cameraLauncher;
    EditText studentRegIdInput;
    CircularImageView profileImageView;
    EditText rollNumberInput;
    EditText firstNameInput;
    EditText middleNameInput;
    EditText lastNameInput;
    EditText classNameInput;
    EditText genderInput;
    EditText weightInput;
    EditText heightInput;
    EditText addressInput;
    EditText residencePhoneInput;
    EditText fatherNameInput;
    EditText motherNameInput;
    EditText motherMobileInput;
    Spinner classSpinner;
    EditText houseInput;
    EditText bloodGroupInput;
    EditText identificationMark1Input;
    EditText identificationMark2Input;
    EditText religionInput;
    EditText casteInput;
    EditText aadharInput;
    EditText emailInput;
    EditText biometricIdInput;
    TextView academicYearView;
    /**
     * Shows a loaded blood group as plain text; tapping it swaps in bloodGroupInput, which opens
     * the picker and is what submit reads.
     */
    TextView employeeBloodGroupView;
    Button addStudentButton;
    EditText fatherOccupationInput, motherOccupationInput, motherTongueInput;
    EditText statusInput;
    EditText casteCategoryInput;
    EditText schoolAdmissionNumberInput;
    SharedPreferences prefs;
    Bitmap currentBitmap;
    /**
     * Cleared before each crop result is added, so it holds at most one image; an empty list means
     * no new photo was taken.
     */
    ArrayList<Bitmap> capturedBitmaps = new ArrayList<>();

    /**
     * The path is rebuilt in onCreate from the app's data directory, and the database is opened
     * only for the single query there and closed in its finally block.
     */
    SQLiteDatabase database;
    String databaseFile;
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    /**
     * dobForSubmit holds the birth date as year-month-day for the request while dobView shows
     * day/month/year; dateOfJoining holds the admission date in the server's yyyy-MM-dd form.
     * imageData holds the photo URL on load and the encoded photo text on submit.
     */
    String displayDate, dobForSubmit, dateOfJoining, imageData, bloodGroup, moduleId, editClass, statusValue, statusCode;
    /**
     * userType starts as "" so the userType comparisons in the dialogs and on submit never meet a
     * null when the SchoolUser read fails.
     */
    String schoolId, userType = "", userId, teacherId;
    /**
     * Becomes "2" only when the loaded status is "3" (TC); the status click handler then refuses
     * to open the picker.
     */
    String accessLevel = "1";
    Boolean imageChanged = false;
    private String[] bloodGroupOptions = {"A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-"};
    /**
     * The submitted caste_category is the index of the chosen label in this array, and index 0 is
     * the placeholder, sent as "". Example: "OBC" sits at index 2 and is sent as "2".
     */
    private String[] casteCategoryOptions = {"Select Caste Category", "GENERAL", "OBC", "SC", "ST", "BC", "SBC", "VJ", "NT-B", "NT-C", "NT-D"};
    /**
     * Labels only; the submit handler maps them to the codes "2", "1", "4" and "3" in that order.
     */
    private String[] statusOptions = {"Active", "InActive", "NSO", "TC"};
    /**
     * Replaced by arrays sized to the server's list once fetchOccupations succeeds; until then the
     * father and mother dialogs show this fixed-size array.
     */
    private String[] fatherOccupationOptions = new String[100];
    private String[] motherOccupationOptions = new String[100];
    ArrayList<String> houseOptions = new ArrayList<>();

    /**
     * Chooses the rotation applied to the preview and to each encoded photo: 6 turns by 90
     * degrees, 3 by 180, 8 by 270, and any other value, including the initial 0, leaves the bitmap
     * as is.
     */
    int imageRotation = 0;

    /* ================= FETCH STUDENT DETAILS ================= */

    private void fetchStudentDetails(JSONObject requestJson, String url) {
        // Posts the student and school id and, on reply, fills every form field. The request runs
        // asynchronously, so until the reply arrives the views stay empty and dobForSubmit stays
        // unset, and pressing save then stops at the date check.
        JsonRequestTask getStudentTask = new JsonRequestTask(EditStudentActivity.this, requestJson, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply is treated as a network failure and leaves the form
                // unfilled.
                if (result == null || result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getStudent_Details", result);
                    try {
                        JSONObject baseJson = new JSONObject(result);
                        String status = baseJson.getString("status");

                        // default_image is read before the status check, so a reply without that
                        // key throws, is caught by the outer handler and fills nothing.
                        String default_image = baseJson.getString("default_image");
                        if (status.equals("success")) {
                            JSONObject mainJson;
                            try {
                                // A failure in this first block returns at once, skipping the
                                // later fields and the photo; the second block catches any
                                // exception, so a missing key there stops the remaining fields but
                                // the photo still loads.
                                mainJson = baseJson.getJSONObject("student_details");
                                String studentRegId = mainJson.getString("student_reg_id");
                                studentId = mainJson.getString("student_id");
                                studentRegIdInput.setText(studentRegId);
                                // The registration id is shown but locked; studentId, not this
                                // text, identifies the record on update.
                                studentRegIdInput.setEnabled(false);
                                firstNameInput.setText(mainJson.getString("first_name"));
                                middleNameInput.setText(mainJson.getString("middle_name"));
                                lastNameInput.setText(mainJson.getString("last_name"));
                                String dob = mainJson.getString("dob");

                                // An empty value, "0" and the literal text "null" all count as no
                                // date and leave the view blank.
                                if (dob.isEmpty() || dob.equals("0") || dob.equals("null") || dob == "0" || dob.equals("")) {
                                    dobView.setText("");
                                } else {
                                    // The date is shown as received, and dobForSubmit is parsed
                                    // from it with the patterns below; if parsing fails
                                    // dobForSubmit stays unset, so submit is blocked until a date
                                    // is picked.
                                    dobView.setText(dob);
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/mm/yyyy");
                                    Date date = null;
                                    try {
                                        date = inputFormat.parse(dob);
                                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-mm-dd", Locale.US);
                                        dobForSubmit = outputFormat.format(date);
                                        Log.e("dateToSend", dobForSubmit);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // dateOfJoining keeps the server form and is sent back unchanged
                                // unless the admission picker replaces it; only the view gets the
                                // reformatted date. Example: "2020-06-15" shows as "15/06/2020".
                                dateOfJoining = mainJson.getString("doj");
                                if (dateOfJoining.isEmpty() || dateOfJoining == null || dateOfJoining.equals("0") || dateOfJoining.equals("null") || dateOfJoining == "0" || dateOfJoining.equals("")) {
                                    admissionDateView.setText("");
                                } else {
                                    Log.e("CurrentDate", dateOfJoining);
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = null;
                                    try {
                                        date = inputFormat.parse(dateOfJoining);
                                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        String dateToShow = outputFormat.format(date);
                                        admissionDateView.setText(dateToShow);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                return;
                            }

                            try {
                                academicYearView.setText(mainJson.getString("academic_year_label"));
                                emailInput.setText(mainJson.getString("parent_email"));
                                String rollNum = mainJson.getString("class_roll_num");
                                // Same blank rule as the dates: "0", "null" or an empty value
                                // leave the field empty, so these placeholders never appear as
                                // text.
                                if (rollNum.isEmpty() || rollNum.equals("0") || rollNum.equals("null") || rollNum == "0" || rollNum.equals("")) {
                                    rollNumberInput.setText("");
                                } else {
                                    rollNumberInput.setText(rollNum);
                                }
                                String biometricId = mainJson.getString("biometric_id");
                                if (biometricId.isEmpty() || biometricId.equals("0") || biometricId.equals("null") || biometricId == "0" || biometricId.equals("")) {
                                    biometricIdInput.setText("");
                                } else {
                                    biometricIdInput.setText(biometricId);
                                }
                                classNameInput.setText(mainJson.getString("class_name"));
                                // The class cannot be edited here, and its name is not part of the
                                // update request.
                                classNameInput.setEnabled(false);

                                String gender = mainJson.getString("gender");
                                // Anything other than "M", including an empty value, shows as
                                // FEMALE, and submit maps that back to "F".
                                if (gender.equals("M")) {
                                    genderInput.setText("MALE");
                                } else {
                                    genderInput.setText("FEMALE");
                                }
                                statusValue = mainJson.getString("status");

                                if (statusValue.equals("") || statusValue.isEmpty()) {
                                    statusInput.setVisibility(View.GONE);
                                } else {
                                    statusInput.setVisibility(View.VISIBLE);
                                    // For the listed school ids, users of type "2" get the status
                                    // field hidden, though its text below is still set and still
                                    // read on submit.
                                    if (schoolId.equals("SC2281") || schoolId.equals("SC2282") || schoolId.equals("SC2283") || schoolId.equals("SC2285") || schoolId.equals("SC2286") || schoolId.equals("SC2288") || schoolId.equals("SC2289")
                                            || schoolId.equals("SC2290") || schoolId.equals("SC2291") || schoolId.equals("SC2287")) {
                                        if (userType.equals("2")) {
                                            statusInput.setVisibility(View.GONE);
                                        }
                                    }
                                    // Server codes become labels: "2" ACTIVE, "1" INACTIVE, "3"
                                    // TC, "4" NSO. Any other code leaves the field text unchanged.
                                    if (statusValue.equals("2")) {
                                        statusInput.setText("ACTIVE");
                                    } else if (statusValue.equals("1")) {
                                        statusInput.setText("INACTIVE");
                                    } else if (statusValue.equals("3")) {
                                        // Marks a record loaded as TC, so the status click handler
                                        // shows the web-login message instead of the picker.
                                        accessLevel = "2";
                                        statusInput.setText("TC");
                                    } else if (statusValue.equals("4")) {
                                        statusInput.setText("NSO");
                                    }
                                }

                                bloodGroup = mainJson.getString("blood_group");
                                // When present, the loaded value is shown in the tap-to-edit
                                // TextView and also copied into bloodGroupInput, which is the view
                                // submit reads.
                                if (bloodGroup.equals("") || bloodGroup.isEmpty()) {
                                    employeeBloodGroupView.setVisibility(View.GONE);
                                } else {
                                    employeeBloodGroupView.setVisibility(View.VISIBLE);
                                    bloodGroupInput.setVisibility(View.GONE);
                                    employeeBloodGroupView.setText(bloodGroup);
                                    bloodGroupInput.setText(bloodGroup);
                                }

                                // Only a value that is exactly "null" is cleared; text that merely
                                // contains those letters is kept.
                                fatherOccupationInput.setText(mainJson.getString("father_occupation").replaceAll("^null$", ""));
                                motherOccupationInput.setText(mainJson.getString("mother_occupation").replaceAll("^null$", ""));
                                motherTongueInput.setText(mainJson.getString("mother_tongue").replaceAll("^null$", ""));
                                schoolAdmissionNumberInput.setText(mainJson.getString("school_admission_number").replaceAll("^null$", ""));
                                // Here every occurrence of "null" is removed, unlike the anchored
                                // replace above. A digit string is used as an index into
                                // casteCategoryOptions, so "2" shows "OBC", while non-numeric or
                                // empty text shows the placeholder.
                                if (TextUtils.isEmpty(mainJson.getString("caste_category").replace("null", ""))) {
                                    casteCategoryInput.setText(casteCategoryOptions[0]);
                                } else {
                                    if (TextUtils.isDigitsOnly(mainJson.getString("caste_category").replace("null", ""))) {
                                        casteCategoryInput.setText(casteCategoryOptions[Integer.parseInt(mainJson.getString("caste_category").replace("null", ""))]);
                                    } else {
                                        casteCategoryInput.setText(casteCategoryOptions[0]);
                                    }
                                }

                                // The listener is attached only after a successful load, so before
                                // then a tap on this field opens no dialog.
                                casteCategoryInput.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showCasteCategoryDialog(casteCategoryInput);
                                    }
                                });
                                addressInput.setText(mainJson.getString("residence_address"));
                                houseInput.setText(mainJson.getString("house"));
                                fatherNameInput.setText(mainJson.getString("father_name"));
                                // residence_phone fills the field that the validation messages
                                // call the father's mobile, and submit requires it to be
                                // non-empty.
                                String fatherMobile = mainJson.getString("residence_phone");

                                if (fatherMobile.isEmpty() || fatherMobile.equals("0") || fatherMobile.equals("null") || fatherMobile == "0" || fatherMobile.equals("")) {
                                    residencePhoneInput.setText("");
                                } else {
                                    residencePhoneInput.setText(fatherMobile);
                                }

                                motherNameInput.setText(mainJson.getString("mother_name"));
                                String motherMobile = mainJson.getString("mother_mobile");
                                if (motherMobile.isEmpty() || motherMobile.equals("0") || motherMobile.equals("null") || motherMobile == "0" || motherMobile.equals("")) {
                                    motherMobileInput.setText("");
                                } else {
                                    motherMobileInput.setText(motherMobile);
                                }

                                String height = mainJson.getString("height");
                                if (height.isEmpty() || height.equals("0") || height.equals("null") || height == "0" || height.equals("")) {
                                    heightInput.setText("");
                                } else {
                                    heightInput.setText(height);
                                }

                                String weight = mainJson.getString("weight");
                                if (weight.isEmpty() || weight.equals("0") || weight.equals("null") || weight == "0" || weight.equals("")) {
                                    weightInput.setText("");
                                } else {
                                    weightInput.setText(weight);
                                }

                                String aadhar = mainJson.getString("aadhar_number");
                                if (aadhar.isEmpty() || aadhar.equals("0") || aadhar.equals("null") || aadhar == "0" || aadhar.equals("")) {
                                    aadharInput.setText("");
                                } else {
                                    aadharInput.setText(aadhar);
                                }

                                String religion = mainJson.getString("religion");
                                if (religion.isEmpty() || religion.equals("0") || religion.equals("null") || religion == "0" || religion.equals("")) {
                                    religionInput.setText("");
                                } else {
                                    religionInput.setText(religion);
                                }

                                String caste = mainJson.getString("caste");
                                if (caste.isEmpty() || caste.equals("0") || caste.equals("null") || caste == "0" || caste.equals("")) {
                                    casteInput.setText("");
                                } else {
                                    casteInput.setText(caste);
                                }


                                String identificationMarks = mainJson.getString("identification_marks");
                                if (identificationMarks.isEmpty() || identificationMarks.equals("0") || identificationMarks.equals("null") || identificationMarks == "0" || identificationMarks.equals("")) {
                                    identificationMark1Input.setText("");
                                } else {
                                    identificationMark1Input.setText(identificationMarks);
                                }

                                String identificationMarks2 = mainJson.getString("identification_marks1");
                                if (identificationMarks2.isEmpty() || identificationMarks2.equals("0") || identificationMarks2.equals("null") || identificationMarks2 == "0" || identificationMarks2.equals("")) {
                                    identificationMark2Input.setText("");
                                } else {
                                    identificationMark2Input.setText(identificationMarks2);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // An empty image value falls back to the server's default_image
                                // URL, and Glide shows the placeholder while loading. The URL is
                                // only for display, since submit replaces imageData with the
                                // encoded new photo or an empty string.
                                String image = mainJson.getString("image");
                                if (image.equals("")) {
                                    imageData = default_image;
                                } else {
                                    imageData = mainJson.getString("image");
                                    Log.e("imagepath", imageData);
                                }
                                RequestBuilder<Bitmap> requestBuilder = Glide.with(EditStudentActivity.this)
                                        .asBitmap()
                                        .load(imageData)
                                        .placeholder(R.drawable.duser);
                                // The subclass only delegates to BitmapImageViewTarget, so the
                                // loaded bitmap is set on profileImageView unchanged.
                                requestBuilder.into(new BitmapImageViewTarget(profileImageView) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                    }
                                });
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        });
        getStudentTask.execute();
    }

    /**
     * Fills both occupation option arrays with the same titles, in server order. On a null reply,
     * a non-success status or a parse error the arrays stay as they were.
     */
    private void fetchOccupations(JSONObject requestJson, String url) {
        JsonRequestTask getOccupations = new JsonRequestTask(EditStudentActivity.this, requestJson, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("occResult", result);
                    try {
                        JSONObject baseJson = new JSONObject(result);
                        String status = baseJson.getString("status");
                        if (status.equals("success")) {
                            JSONArray occupationsArray = baseJson.getJSONArray("occupations");
                            // New arrays sized to the reply replace the fixed-size defaults, so
                            // each dialog lists exactly the returned titles.
                            fatherOccupationOptions = new String[occupationsArray.length()];
                            motherOccupationOptions = new String[occupationsArray.length()];
                            for (int i = 0; i < occupationsArray.length(); i++) {
                                JSONObject jsonObject = occupationsArray.getJSONObject(i);
                                fatherOccupationOptions[i] = jsonObject.getString("title");
                                motherOccupationOptions[i] = jsonObject.getString("title");
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        });
        getOccupations.execute();
    }


    /**
     * Steps run in a fixed order: the result launcher is registered, views are found, stored ids
     * are read, the local table may replace schoolId, and only then are the two requests sent, so
     * they carry the final schoolId.
     */
    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student);

        /* ---------------- TOOLBAR SETUP ---------------- */

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(
                new ColorDrawable(
                        ContextCompat.getColor(this, R.color.colorAccent)
                )
        );

        actionBar.setTitle("Edit Student Details");
        // The up arrow shown here is handled in onOptionsItemSelected as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        /* ---------------- CAMERA RESULT ---------------- */

        registerCameraResult();

        // ================= find view by id ====================
        studentRegIdInput = findViewById(R.id.stu_reg_id);
        firstNameInput = findViewById(R.id.stu_name);
        middleNameInput = findViewById(R.id.stu_mid_name);
        lastNameInput = findViewById(R.id.stu_last_name);
        classNameInput = findViewById(R.id.class_name);
        dobView = findViewById(R.id.stu_dob);
        admissionDateView = findViewById(R.id.adm_date);
        academicYearView = findViewById(R.id.academic_year);
        academicYearView.setEnabled(false);
        classSpinner = findViewById(R.id.sp_class);
        genderInput = findViewById(R.id.et_gender);
        bloodGroupInput = findViewById(R.id.bld_group);
        rollNumberInput = findViewById(R.id.stu_rollNo);
        houseInput = findViewById(R.id.tv_house);
        addressInput = findViewById(R.id.tv_address);
        residencePhoneInput = findViewById(R.id.f_num);
        fatherNameInput = findViewById(R.id.f_name);
        motherMobileInput = findViewById(R.id.m_num);
        motherNameInput = findViewById(R.id.m_name);
        religionInput = findViewById(R.id.religion);
        weightInput = findViewById(R.id.weight);
        heightInput = findViewById(R.id.height);
        rollNumberInput = findViewById(R.id.stu_rollNo);
        identificationMark1Input = findViewById(R.id.mark1);
        identificationMark2Input = findViewById(R.id.mark2);
        emailInput = findViewById(R.id.email);
        aadharInput = findViewById(R.id.Aadhar_num);
        casteInput = findViewById(R.id.caste);
        biometricIdInput = findViewById(R.id.biometric_Id);
        statusInput = findViewById(R.id.et_status);
        fatherOccupationInput = findViewById(R.id.fatherocc);
        motherOccupationInput = findViewById(R.id.motherocc);
        motherTongueInput = findViewById(R.id.mother_tongue);
        casteCategoryInput = findViewById(R.id.caste_category);
        schoolAdmissionNumberInput = findViewById(R.id.school_admission_number);
        profileImageView = findViewById(R.id.pic);
        addStudentButton = findViewById(R.id.add_stu);
        employeeBloodGroupView = findViewById(R.id.et_emp_bg);
        // Stays hidden until the details reply carries a blood group.
        employeeBloodGroupView.setVisibility(View.GONE);

        // The ids of the student to edit come from the Student_data preferences; a missing key
        // yields "".
        prefs = getSharedPreferences("Student_data", MODE_PRIVATE);
        studentId = prefs.getString("student_id", "");
        classId = prefs.getString("class_id", "");
        schoolId = prefs.getString("school_id", "");
        moduleId = prefs.getString("module_id", "");
        editClass = prefs.getString("edit_class", "");
        Log.e("student_idIntentData", studentId);

        // Reads the first row of the local SchoolUser table. When this succeeds, schoolId from
        // that row replaces the preferences value. If the table is empty or the query fails, the
        // exception is swallowed, userType stays "" and userId and teacherId stay null.
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            Cursor cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            // The database is closed on every path, including when the query throws.
            if (database != null) {
                database.close();
            }
        }
        JSONObject postData = new JSONObject();
        // The request body holds only student_id and school_id.
        String url = getResources().getString(R.string.Link) + ApiEndpoints.studentDetails;
        try {
            postData.put("student_id", studentId);
            postData.put("school_id", schoolId);
            fetchStudentDetails(postData, url);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        JSONObject data = new JSONObject();
        // The occupations request sends an empty JSON object.
        String url2 = getString(R.string.Link) + "get_occupation.php";
        fetchOccupations(data, url2);

        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDobPicker(dobView);
            }
        });

        admissionDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdmissionDatePicker(admissionDateView);
            }
        });

        // Each tap fetches the school's house list again. The dialog opens only on a success
        // reply; a failed or unparsable reply leaves the field as it is.
        houseInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject data = new JSONObject();
                try {
                    data.put("school_id", schoolId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = getResources().getString(R.string.Link) + "get-house-details.php";
                new JsonRequestTask(EditStudentActivity.this, data, url, new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // Handle result
                        if (result == null || result.equals("")) {
                            Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("UpdateStudentResult", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equals("success")) {
                                    ArrayList<String> houses = new ArrayList<>();
                                    JSONArray housesArray = jsonObject.getJSONArray("house_details");
                                    for (int i = 0; i < housesArray.length(); i++) {
                                        houses.add(housesArray.getJSONObject(i).getString("house_name"));
                                    }
                                    showHouseDialog(houseInput, houses);
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }
                }).execute();

            }
        });

        genderInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderDialog(genderInput);
            }
        });

        // Tapping the plain-text blood group reveals the EditText; a second tap, on that view,
        // opens the picker.
        employeeBloodGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                employeeBloodGroupView.setVisibility(View.GONE);
                bloodGroupInput.setVisibility(View.VISIBLE);
            }
        });

        bloodGroupInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBloodGroupDialog(bloodGroupInput);
            }
        });

        // When the field reads "TC" and the record was loaded as TC, the picker is blocked and the
        // user is sent to the web login. Otherwise any status may be chosen, including TC.
        statusInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusInput.getText().toString().equals("TC")) {
                    if (accessLevel.equals("2")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditStudentActivity.this);
                        builder.setMessage("Please process TC from web login");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        showStatusDialog(statusInput);
                    }
                } else {
                    showStatusDialog(statusInput);
                }

            }
        });
        fatherOccupationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFatherOccupationDialog(fatherOccupationInput);
            }
        });
        motherOccupationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMotherOccupationDialog(motherOccupationInput);
            }
        });

        // Permission chain on API 23 and up: without camera permission it asks for it under code
        // 100 and stops; with camera but without storage permission it asks for storage under code
        // 1, whose handler taps again; with both it opens the system chooser on API 33 and up, or
        // the Pix picker below that.
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int cameraPermissionStatus = checkSelfPermission(Manifest.permission.CAMERA);
                    if (cameraPermissionStatus != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else if (hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            launchCameraChooser();
                        } else {
                            openPixPicker();
                        }
                    } else requestCameraPermission();
                }
            }
        });

        // Builds the full update body from the current field texts, then validates; the request is
        // sent only when first name, date of birth and residence phone are all non-empty.
        addStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject postData = new JSONObject();
                String url = getResources().getString(R.string.Link) + "updateStudent.php";
                try {
                    List<String> encodedBitmaps = new ArrayList<>();
                    encodedBitmaps.clear();
                    // capturedBitmaps holds at most one image, so this encodes zero or one bitmap,
                    // first rotated according to imageRotation.
                    for (int i = 0; i < capturedBitmaps.size(); i++) {
                        if (imageRotation == 6) {
                            Bitmap b = capturedBitmaps.get(i);
                            Bitmap x = BaseActivity2.rotateBitmap(b, 90);
                            String encodedImage = encodeBitmapToBase64(x);
                            encodedBitmaps.add(encodedImage);
                        } else if (imageRotation == 3) {
                            Bitmap b = capturedBitmaps.get(i);
                            Bitmap x = BaseActivity2.rotateBitmap(b, 180);
                            String encodedImage = encodeBitmapToBase64(x);
                            encodedBitmaps.add(encodedImage);
                        } else if (imageRotation == 8) {
                            Bitmap b = capturedBitmaps.get(i);
                            Bitmap x = BaseActivity2.rotateBitmap(b, 270);
                            String encodedImage = encodeBitmapToBase64(x);
                            encodedBitmaps.add(encodedImage);
                        } else {
                            String encodedImage = encodeBitmapToBase64(capturedBitmaps.get(i));
                            encodedBitmaps.add(encodedImage);
                        }
                    }
                    // The list's toString wraps the items in brackets and separates them with ",
                    // ". Base64 text has no brackets or spaces, so stripping them leaves the
                    // encoded image intact. With no new photo the result is "", and that is what
                    // the image key carries.
                    imageData = encodedBitmaps.toString().replace("[", "").replace("]", "").replace(" ", "");
                    // The spellings in statusOptions map to a code, ignoring case, so the
                    // upper-case labels written on load match too. Any other text leaves
                    // statusCode at its previous value, which is null if never set.
                    String status = statusInput.getText().toString().trim();
                    if (status.equalsIgnoreCase("Active")) {
                        statusCode = "2";
                    } else if (status.equalsIgnoreCase("InActive")) {
                        statusCode = "1";
                    } else if (status.equalsIgnoreCase("NSO")) {
                        statusCode = "4";
                    } else if (status.equalsIgnoreCase("TC")) {
                        statusCode = "3";
                    }
                    postData.put("first_name", firstNameInput.getText().toString());
                    postData.put("middle_name", middleNameInput.getText().toString());
                    postData.put("last_name", lastNameInput.getText().toString());
                    // Null until a date is loaded or picked; the check below blocks sending in
                    // that case.
                    postData.put("dob", dobForSubmit);
                    postData.put("class_roll_num", rollNumberInput.getText().toString());
                    // Compared case-insensitively, so only text equal to "male" sends "M";
                    // everything else, including an empty field, sends "F".
                    postData.put("gender", genderInput.getText().toString().toLowerCase(Locale.getDefault()).equals("male") ? "M" : "F");
                    postData.put("blood_group", bloodGroupInput.getText().toString());
                    postData.put("father_name", fatherNameInput.getText().toString());
                    postData.put("mother_name", motherNameInput.getText().toString());
                    postData.put("house", houseInput.getText().toString());
                    postData.put("residence_address", addressInput.getText().toString());
                    postData.put("residence_phone", residencePhoneInput.getText().toString());
                    postData.put("parent_email", emailInput.getText().toString());
                    postData.put("mother_mobile", motherMobileInput.getText().toString());
                    postData.put("aadhar_number", aadharInput.getText().toString());
                    postData.put("height", heightInput.getText().toString());
                    postData.put("weight", weightInput.getText().toString());
                    postData.put("identification_marks", identificationMark1Input.getText().toString());
                    postData.put("identification_marks1", identificationMark2Input.getText().toString());
                    postData.put("religion", religionInput.getText().toString());
                    postData.put("caste", casteInput.getText().toString());
                    postData.put("biometric_id", biometricIdInput.getText().toString());
                    // Sent in yyyy-MM-dd form, either as loaded or as set by the admission picker.
                    postData.put("doj", dateOfJoining);
                    postData.put("student_id", studentId);
                    postData.put("school_id", schoolId);
                    postData.put("status", statusCode);
                    postData.put("father_occupation", fatherOccupationInput.getText().toString().trim());
                    postData.put("mother_occupation", motherOccupationInput.getText().toString().trim());
                    postData.put("mother_tongue", motherTongueInput.getText().toString().trim());
                    postData.put("school_admission_number", schoolAdmissionNumberInput.getText().toString().trim());
                    String caste_category = "";
                    // Finds the label's index; the placeholder at index 0, or text that matches no
                    // label, sends "". Example: "SC" is at index 3 and sends "3".
                    for (int i = 0; i < casteCategoryOptions.length; i++) {
                        if (casteCategoryInput.getText().toString().equals(casteCategoryOptions[i])) {
                            if (i != 0) {
                                caste_category = String.valueOf(i);
                            } else {
                                caste_category = "";
                            }
                        }
                    }
                    postData.put("caste_category", caste_category);
                    postData.put("image", imageData);
                    // Types "10" and "2" send teacherId as the acting user, and all others send
                    // userId; either can be null if the local table read failed.
                    postData.put("user_id", userType.equals("10") || userType.equals("2") ? teacherId : userId);
                    Log.e("StudentStatus", statusCode + " " + status);
                    // The checks run in order and stop at the first empty value, with one toast
                    // for each.
                    if (TextUtils.isEmpty(firstNameInput.getText().toString())) {
                        Toast.makeText(EditStudentActivity.this, "Student First Name should not be empty", Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(dobForSubmit)) {
                        Toast.makeText(EditStudentActivity.this, "Date of Birth should not be empty", Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(residencePhoneInput.getText().toString())) {
                        Toast.makeText(EditStudentActivity.this, "Father Mobile should not be empty", Toast.LENGTH_LONG).show();
                    } else {
                        updateStudent(postData, url);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });
    }

    /**
     * The action bar's up arrow behaves like back; the event is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Converts BaseActivity2's permission status into a boolean.
     */
    private boolean hasStoragePermission() {
        int readExternalStoragePermissionStatus = BaseActivity2.hasStoragePermission(this);
        if (readExternalStoragePermissionStatus != PackageManager.PERMISSION_GRANTED)
            return false;
        else return true;
    }

    /**
     * Handles the chooser's result. A gallery pick supplies its content URI; a camera shot, or a
     * result without data, uses the fixed capture file instead. Either URI goes to the crop
     * screen, and a cancelled result does nothing.
     */
    private void registerCameraResult() {
        cameraLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    try {
                        if (getPickedImageUri(result.getData()) != null) {
                            Uri selectedImage = getPickedImageUri(result.getData());
                            startImageCrop(selectedImage);
                        } else {
                            Uri selectedImage = createCaptureImageUri();
                            startImageCrop(selectedImage);
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks for the permissions listed by BaseActivity2.getStoragePermissions under request code 1;
     * onRequestPermissionsResult reruns the photo tap when all of them are granted.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }

    /**
     * Opens the Pix picker for one photo, with the rear camera, portrait orientation and no
     * videos; its result arrives in onActivityResult under request code 100 and goes on to the
     * crop screen.
     */
    private void openPixPicker() {
        Pix.start(this, Options.init()
                .setRequestCode(100)
                .setCount(1)
                .setFrontfacing(false)
                .setExcludeVideos(true)
                .setMode(Options.Mode.Picture)
                .setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images"));
    }

    /**
     * Launches the chooser only when BaseActivity2.checkAndRequestPermissions returns true;
     * otherwise nothing opens.
     */
    private void launchCameraChooser() {
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            Intent chooser = buildImageIntentChooser();
            cameraLauncher.launch(chooser);
        }
    }

    /**
     * Class List reopens the students screen with the module and edit-class values read at start
     * and closes this screen. Home picks a dashboard by user type and falls back to the splash
     * screen.
     */
    private void showUpdateSuccessDialog() {
        Dialog dialog = new Dialog(EditStudentActivity.this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button b1 = dialog.findViewById(R.id.button1);
        Button b2 = dialog.findViewById(R.id.button2);
        text.setText("Student Details Updated Successfully!");
        b1.setText("Home");
        b2.setText("Class List");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), StudentsActivity.class)
                        .putExtra("module_id", moduleId)
                        .putExtra("edit_class", editClass)
                );
                finish();
            }
        });
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userType.equals("10") || userType.equals("2")) {
                    startActivity(new Intent(getApplicationContext(), GridActivity_employee.class));
                } else if (userType.equals("1") || userType.equals("13")) {
                    startActivity(new Intent(getApplicationContext(), GridActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                }
            }
        });
        dialog.show();
    }

    /**
     * The single-choice dialogs below share a pattern: no item is preselected (-1), and a tap
     * writes the chosen label into the passed view and closes the dialog. The view must be an
     * EditText, since it is cast.
     */
    private void showGenderDialog(View editText) {
        final String[] options = {"MALE", "FEMALE"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Gender");
        builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) editText).setText(options[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showBloodGroupDialog(View editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Blood Group");
        builder.setSingleChoiceItems(bloodGroupOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) editText).setText(bloodGroupOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showCasteCategoryDialog(View editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Caste Category");
        builder.setSingleChoiceItems(casteCategoryOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) editText).setText(casteCategoryOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Uses the arrays as they are at the moment of the tap, so the server titles appear only once
     * fetchOccupations has replied; the mother dialog works the same way.
     */
    private void showFatherOccupationDialog(View editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Father Occupation");
        builder.setSingleChoiceItems(fatherOccupationOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) editText).setText(fatherOccupationOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showMotherOccupationDialog(View editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Mother Occupation");
        builder.setSingleChoiceItems(motherOccupationOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) editText).setText(motherOccupationOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The dialog shows the local array built from the freshly fetched list, not the field of the
     * same name.
     */
    private void showHouseDialog(View editText, ArrayList<String> houses) {
        final String[] houseOptions = houses.toArray(new String[houses.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("House");
        builder.setSingleChoiceItems(houseOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) editText).setText(houseOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the cropper fixed to a square with auto zoom off; its result returns to
     * onActivityResult under CropImage's request code.
     */
    private void startImageCrop(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAutoZoomEnabled(false)
                .setAspectRatio(6, 6)
                .setFixAspectRatio(true)
                .start(this);
    }

    /**
     * Opens on today's date and blocks future dates. The month arrives zero-based, so it is
     * incremented, and day and month are zero-padded. Example: 5 March 2021 arrives as month 2,
     * shows "05/03/2021" and sets dobForSubmit to "2021-03-05".
     */
    private void showDobPicker(TextView dateTv) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        month = month + 1;
                        String day = String.valueOf(dayOfMonth);
                        String m = String.valueOf(month);
                        if (month < 10) {
                            m = "0" + month;
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }
                        displayDate = "" + day + "/" + m + "/" + year;
                        dobForSubmit = year + "-" + m + "-" + day;
                        dateTv.setText(displayDate);
                    }
                }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Works like the birth date picker but writes dateOfJoining, so a picked date replaces the
     * loaded one on submit.
     */
    private void showAdmissionDatePicker(TextView dateTv) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        month = month + 1;
                        String day = String.valueOf(dayOfMonth);
                        String m = String.valueOf(month);
                        if (month < 10) {
                            m = "0" + month;
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }
                        displayDate = "" + day + "/" + m + "/" + year;
                        dateOfJoining = year + "-" + m + "-" + day;
                        dateTv.setText(displayDate);
                    }
                }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Writes the mixed-case label, which the submit handler matches ignoring case.
     */
    private void showStatusDialog(View editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Status");
        builder.setSingleChoiceItems(statusOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) editText).setText(statusOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The progress dialog cannot be cancelled and is dismissed as soon as any result arrives. A
     * non-success status or an unparsable reply shows the failure dialog.
     */
    private void updateStudent(JSONObject data, String url) {
        Log.e("UpdateStudentJson", data.toString());
        final ProgressDialog progress;
        progress = new ProgressDialog(EditStudentActivity.this);
        progress.setMessage("Updating Student Info..");
        progress.setCancelable(false);
        progress.show();
        JsonRequestTask updateStudentTask = new JsonRequestTask(this, data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                progress.dismiss();
                // Handle result
                if (result == null || result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("UpdateStudentResult", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            showUpdateSuccessDialog();
                        } else {
                            showUpdateFailedDialog();
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        showUpdateFailedDialog();
                    }
                }
            }
        });
        updateStudentTask.execute();
    }

    /**
     * RETRY only closes the dialog; the form keeps its values, so saving again resends them. HOME
     * picks the same dashboards as the success dialog.
     */
    private void showUpdateFailedDialog() {
        Dialog dialog = new Dialog(EditStudentActivity.this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button b1 = dialog.findViewById(R.id.button1);
        Button b2 = dialog.findViewById(R.id.button2);
        text.setText("Unable to Update student details. Please try again!");
        b1.setText("HOME");
        b2.setText("RETRY");
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userType.equals("10") || userType.equals("2")) {
                    startActivity(new Intent(getApplicationContext(), GridActivity_employee.class));
                } else if (userType.equals("1") || userType.equals("13")) {
                    startActivity(new Intent(getApplicationContext(), GridActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                }
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Always uses the same file name in the public Pictures directory, so each capture overwrites
     * the previous one; returns null when that directory is unavailable.
     */
    private Uri createCaptureImageUri() {
        Uri outputFileUri = null;
        File getImage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "capturedpic.png"));
        }
        return outputFileUri;
    }

    /**
     * Compresses to JPEG at quality 70 and encodes without line breaks, so the text fits on one
     * line in a JSON string and comes through the bracket stripping on submit unchanged.
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }


    /**
     * Builds one chooser intent that lists each camera app, with the capture file set as its
     * output, and each app that answers GET_CONTENT for images.
     */
    public Intent buildImageIntentChooser() {
        Uri outputFileUri = createCaptureImageUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        //add camera intents
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);
            }
            allIntents.add(intent);
        }

        //add gallery intents
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }

        // the last intent is the main one, unless the documents picker is available
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent()
                    .getClassName()
                    .equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        allIntents.remove(mainIntent);

        Intent pickIntent = Intent.createChooser(mainIntent, "Select source");
        pickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return pickIntent;
    }

    /**
     * A null intent, or one whose action is image capture, means the camera, and the fixed capture
     * URI is returned; otherwise the intent's own data URI is returned.
     */
    public Uri getPickedImageUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? createCaptureImageUri() : data.getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first returned path is used, matching the single-photo count set in
        // openPixPicker.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            File resultImage = new File(returnValue.get(0));
            Uri selectedImage = Uri.fromFile(resultImage);
            startImageCrop(selectedImage);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // Clearing first keeps at most one new photo. If decoding fails the list stays
                // empty, and submit then sends an empty image value.
                capturedBitmaps.clear();
                Bitmap bitmap = null;
                try {
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(CropImage.getActivityResult(data).getUri(), "r");
                    bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                currentBitmap = bitmap;
                if (bitmap != null) capturedBitmaps.add(bitmap);
                // The preview uses the same rotation rule as the encoding on submit, so what is
                // shown matches what is sent.
                if (imageRotation == 6) {
                    profileImageView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 90));
                } else if (imageRotation == 3) {
                    profileImageView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 180));
                } else if (imageRotation == 8) {
                    profileImageView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 270));
                } else {
                    profileImageView.setImageBitmap(currentBitmap);
                }
                imageChanged = true;
            }
        }
    }

    /**
     * Reports the camera permission outcome; the user taps the photo again to continue. Request
     * code 1 (storage) runs the photo tap again once every permission asked for is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            String permission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    ? "camera permission granted" : "camera permission denied";
            Toast.makeText(this, permission, Toast.LENGTH_LONG).show();
        } else if (requestCode == 1) {
            // An empty result array, as for a dismissed request, counts as not granted, so the
            // photo tap is not rerun.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) profileImageView.callOnClick();
        }
    }
}
