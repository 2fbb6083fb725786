/*
 * Shows one student's profile to staff and lets them act on it. onCreate reads the signed-in user
 * from the local SchoolUser table and the student and module ids from preferences. It then
 * requests the student's details and, for user types 2 and 10 with a module, the features their
 * role may use. The details reply fills the header, parent contacts and photos. The features reply
 * hides tiles and controls and stores four permission flags in the Student_fun_access preferences.
 * A parent photo can be picked, cropped square, posted as Base64 and then reloaded through a fresh
 * details request.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.pridevio.adminteacher.Library.LibraryActivity;
import com.pridevio.adminteacher.New_AttendanceModule.Attendance_biometric;
import com.pridevio.adminteacher.New_AttendanceModule.NewAttendanceActivity;
import com.pridevio.adminteacher.activities.Certificate_Activity;
import com.pridevio.adminteacher.activities.CheckResults;
import com.pridevio.adminteacher.activities.Exams;
import com.pridevio.adminteacher.activities.SelfDisciplineActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;
import util.NetworkChecker;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;

/**
 * The "Range" lint check warns that Cursor.getColumnIndex can return -1 before the result is
 * passed to getString. In onCreate every column asked for is named in the select list, so each
 * lookup finds its column whenever the query itself succeeds.
 */
@SuppressLint("Range")
public class StudentFullDetails extends AppCompatActivity {

    /**
     * Father and mother views come in pairs. Each mobile text shows the number, the mask
     * 9xxxxxxxx9 or nothing. Each photo edit text opens the picker for its own parent. onCreate
     * and fetchStudentDetails set all of them up.
     */
    TextView regIdText, stdNameText, statusText, academicYearText,
            classText, fatherNameText, fatherMailText, motherNameText, motherMailText,
            motherPhotoEdit, fatherPhotoEdit,
            hostelTypeText,studentTypeText,motherMobileText,fatherMobileText;
    CircularImageView stdImageView, fatherImageView, motherImageView;
    CardView fatherCard, motherCard;
    Button fatherMessage, motherMessage, fatherWhatsapp, motherWhatsapp;
    LinearLayout motherLayout, fatherLayout;
    /**
     * Each tile opens another screen and passes no extras. The features reply shows or hides each
     * tile through the matching lay...Flag field below.
     */
    LinearLayout layPersonal, layAttendance, layDocuments, layFee, layTransport, layNotes, layProgressCard,layLibrary,layDiscipline,layCertificate;
    /**
     * Only moduleId gets the "" initialiser; the other strings here start as null. studentId comes
     * from preferences, and the details reply then replaces it, along with classId and schoolId.
     * residenceMobile is the number behind every father button, and motherMobile is the number
     * behind every mother button.
     */
    String studentId, classId, schoolId, motherMobile, residenceMobile, studentImageUrl, fatherImageUrl, motherImageUrl, moduleId = "";
    ActionBar actionBar;
    ImageButton fatherCallButton, motherCallButton, editButton, backButton;
    /**
     * Holds the feature ids of the last successful features reply. It is cleared before each fill
     * and is only checked with contains.
     */
    ArrayList<String> featureIds = new ArrayList<String>();
    /**
     * Flags are the strings "true" and "false", compared with equals. They start as "true". When
     * no features request is made (other user types, no module id or no network), no tile is
     * hidden and the permission preferences get "true".
     */
    String attendanceFeatureFlag = "true";
    String layPersonalFlag = "true";
    String layAttendanceFlag = "true";
    String layFeeFlag = "true";
    String layDocumentsFlag = "true";
    String layTransportFlag = "true";
    String layNotesFlag = "true";
    /**
     * The four access strings are not used on this screen. They are stored as stu_add_doc,
     * stu_dlt_doc, stu_trans_sub and stu_add_note in the Student_fun_access preferences, once in
     * onCreate and again when the features reply is handled.
     */
    String addDocAccess = "true";
    String deleteDocAccess = "true";
    String transportSubmitAccess = "true";
    String addNoteAccess = "true";
    private String layProgressCardFlag = "true";
    private String photoEditFlag = "true";
    /**
     * Unlike the other flags, this one starts at "false". Contacts are hidden only after a
     * successful features reply lists feature 671.
     */
    private String contactHiddenFlag ="false";
    private String layLibraryFlag ="true";
    private String layDisciplineFlag ="true";
    private String layCertificateFlag ="true";
     Boolean imageChanged = false;
     Bitmap croppedBitmap;
     /**
      * EXIF orientation code of the picked photo. Codes 6, 3 and 8 turn the bitmap by 90, 180 and
      * 270 degrees before it is shown and encoded. Any other value, including the initial 0,
      * leaves the bitmap as decoded.
      */
     int exifOrientation = 0;
     /**
      * Which parent's photo is being replaced: 1 for father, 2 for mother, set when an edit
      * control is tapped. Crop results are routed by this value rather than by a request code, so
      * while it is 0 no crop result is handled.
      */
     int pickerSource = 0;

    /**
     * Uses request code 1. The pick is not started from the permission reply. Once storage access
     * is granted, the next tap on a photo edit control passes the check and opens the picker.
     */
    private void requestStoragePermission() {
        String[] perms = BaseActivity2.getStoragePermissions();
        ActivityCompat.requestPermissions(this, perms, 1);
    }

   /**
    * postRotate turns about the origin, and createBitmap then sizes the result to the turned
    * bounds. So a 400x300 bitmap turned by 90 comes back as 300x400. The filter flag smooths the
    * resampled pixels, and the source bitmap is left as it is.
    */
   public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Static, and reassigned in onCreate to the app's data directory plus "/databases/", where
     * Android keeps an app's SQLite files. databaseName is both the file name and the table
     * queried.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databaseFile;
    String userType = "", userId, teacherId;
    SharedPreferences dataPrefs,accessPrefs;
    Context context;
    /**
     * Opens the Pix picker for one still picture: back camera, portrait, no videos. The request
     * code picks the parent, 100 for the father and 101 for the mother. The chosen path comes back
     * to onActivityResult in the Pix.IMAGE_RESULTS list.
     */
    private void startPixPicker(int reqCode) {
        Pix.start(this, Options.init().setRequestCode(reqCode).setCount(1).setFrontfacing(false).setExcludeVideos(true).setMode(Options.Mode.Picture).setVideoDurationLimitinSeconds(30).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setPath("/pix/images"));
    }

    /**
     * Used on API 33 and above. When BaseActivity2.checkAndRequestPermissions returns false,
     * nothing is launched.
     */
    private void launchCameraIntent() {
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            Intent intent = buildImageChooserIntent();
            pickImageLauncher.launch(intent);
        }
    }
    /**
     * Must be registered before the activity reaches STARTED, or registerForActivityResult throws.
     * For that reason onCreate calls registerPickerLauncher before its other work.
     */
    ActivityResultLauncher<Intent> pickImageLauncher;
    //Activity Result handling
    private void registerPickerLauncher() {
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                        // Cancelled picks are ignored. A camera app may answer with no Intent or
                        // with ACTION_IMAGE_CAPTURE, and resolveImageUri maps both cases to the
                        // fixed capture file. A gallery answer whose getData is null also falls
                        // back to that file.
                        if (result.getResultCode() == RESULT_OK) {
                            try {
                                // Both calls read the same Intent and return the same uri, so the
                                // second call only repeats the first.
                                if (resolveImageUri(result.getData()) != null) {
                                    Uri uri = resolveImageUri(result.getData());
                                    startCrop(uri);

                                } else {

                                    startCrop(createCaptureUri());

                                }
                            } catch (Exception e) {
                                // A failure to start the cropper is only logged, and the photo on
                                // screen stays as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    /**
     * The fixed 6:6 ratio is 1:1, so every crop comes back square, and auto zoom is off. The
     * cropper's result returns to onActivityResult with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE. It then goes to the father or mother branch
     * according to pickerSource.
     */
    private void startCrop(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAutoZoomEnabled(false)
                .setAspectRatio(6, 6)
                .setFixAspectRatio(true)
                .start(this);

    }

  /**
   * Cleared before each crop result is decoded, so it holds the one image that is then encoded and
   * posted.
   */
  ArrayList<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
   /**
    * Must run after setContentView. Before the layout is set, findViewById returns null, and every
    * listener setup in onCreate would fail.
    */
   private void bindViews(){
        fatherCallButton = findViewById(R.id.f_call);
        motherCallButton = findViewById(R.id.m_call);
        editButton = findViewById(R.id.btn_edit);
        backButton = findViewById(R.id.back);
        stdImageView = findViewById(R.id.stu_image);
        fatherImageView = findViewById(R.id.father_image);
        motherImageView = findViewById(R.id.mother_image);
        regIdText = findViewById(R.id.stu_reg_id);
        fatherMailText = findViewById(R.id.tv_father_name_mail);
        motherMailText = findViewById(R.id.tv_mother_name_mail);
        motherPhotoEdit = findViewById(R.id.motherphotoedit);
        fatherPhotoEdit = findViewById(R.id.fatherphotoedit);

        academicYearText = findViewById(R.id.tv_Acyear);
        classText = findViewById(R.id.tv_class);
        stdNameText = findViewById(R.id.tv_stu_name);
        statusText = findViewById(R.id.stu_status);
        fatherNameText = findViewById(R.id.tv_father_name);
        fatherMobileText = findViewById(R.id.tv_father_mblNo);
        motherNameText = findViewById(R.id.tv_mother_name);
        motherMobileText = findViewById(R.id.tv_mother_mblNo);
        fatherCard = findViewById(R.id.father_cv);
        motherCard = findViewById(R.id.mother_cv);
        fatherMessage = findViewById(R.id.f_message);
        motherMessage = findViewById(R.id.m_message);
        fatherWhatsapp = findViewById(R.id.f_whatsapp);
        motherWhatsapp = findViewById(R.id.m_whatsapp);
        layPersonal = findViewById(R.id.lay_personal);
        layAttendance = findViewById(R.id.lay_attenadance);
        layDocuments = findViewById(R.id.lay_documents);
        layTransport = findViewById(R.id.lay_transport);
        layLibrary = findViewById(R.id.lay_library);
        layDiscipline = findViewById(R.id.lay_disciplinereport);
        layCertificate = findViewById(R.id.lay_certificatereport);
        layNotes = findViewById(R.id.lay_notes);
        layFee = findViewById(R.id.lay_fee);
        layProgressCard = findViewById(R.id.lay_progresscard);
        motherLayout = findViewById(R.id.m_lay);
        fatherLayout = findViewById(R.id.f_lay);
        hostelTypeText = findViewById(R.id.hosteltype);
        studentTypeText = findViewById(R.id.stdtype);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_full_details);
        // getSupportActionBar returns null when the theme provides no action bar, so this screen
        // relies on a theme that has one.
        actionBar = getSupportActionBar();
        actionBar.hide();
        registerPickerLauncher();
        bindViews();
        context = this;
        Cursor cursor = null;
        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            databasePath = StudentFullDetails.this.getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            // openOrCreateDatabase creates an empty database when the file is missing. A missing
            // file therefore shows up as a failed query below rather than as an error here.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // Only the first row of SchoolUser is read. On an empty table or a failed query the
            // exception is ignored, and schoolId, userId and teacherId stay unset (userType "").
            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor. getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The connection is closed as soon as the row is read. Later code uses only the copied
            // strings, never the database.
            if (database != null) {
                database.close();
            }
        }
        // Absent keys give "", so studentId and moduleId are never null. When moduleId is "", no
        // features request is made.
        dataPrefs = getSharedPreferences("Student_data", MODE_PRIVATE);
        studentId = dataPrefs.getString("student_id", "");
        moduleId = dataPrefs.getString("module_id","");
        Log.e("student_idIntentData",studentId+"  "+userType);
        Log.e("EditStudentStart", attendanceFeatureFlag);
        // userType keeps its "" default when the table read fails, so these checks then fail. Only
        // types "10" and "2" with a module id ask for features.
        if((userType.equals("10")||userType.equals("2"))&&!moduleId.equals("")) {
            if (new NetworkChecker(this).isConnected()) {
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("school_id", schoolId);
                    // Example: userType "2" sends role_id "2", while userType "10" sends the uid
                    // read from SchoolUser as role_id. employee_id is always the teacher_id
                    // column.
                    if(userType.equals("2")){
                        jObj.put("role_id", "2");
                    }else{
                        jObj.put("role_id", userId);
                    }
                    jObj.put("employee_id", teacherId);
                    jObj.put("module_id",moduleId);
                    Log.e("getModuleFeaturesJson", jObj.toString());
                    String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                    fetchModuleFeatures(jObj, url);
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            } else {
                // When offline, the features request is skipped and every flag keeps its "true"
                // default.
                Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every user type, and no connectivity check guards this request.
        // fetchStudentDetails answers an empty or null reply with a network message.
        JSONObject jObj = new JSONObject();
        String url = getResources().getString(R.string.Link) + ApiEndpoints.studentDetails;

        try {
            jObj.put("student_id", studentId);
            jObj.put("school_id", schoolId);
            fetchStudentDetails(jObj, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Below API 23 the tap does nothing, because every step sits inside the version check.
        // Without camera permission, the tap only asks for it (request code 100), and the user
        // taps again once it is granted. pickerSource is set to 2 before the picker opens, so the
        // crop result updates the mother's photo.
        motherPhotoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        // Permission is granted
                        pickerSource = 2;
                        if (hasStoragePermission()) {
                            // API 33 and above use the system chooser through pickImageLauncher.
                            // Older levels use the Pix picker with request code 101, and
                            // onActivityResult passes its result on to the cropper.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                launchCameraIntent();
                            } else {
                                startPixPicker(101);
                            }

                        } else {
                            requestStoragePermission();

                        }
                    }
                }
            }
        });
        // Father counterpart: camera permission request code 101, pickerSource 1 and Pix request
        // code 100. Permission request codes are reported to onRequestPermissionsResult, not
        // onActivityResult, so reusing 100 and 101 in both places does not mix them up.
        fatherPhotoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
                        } else {
                            // Permission is granted
                            pickerSource = 1;
                            if (hasStoragePermission()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    launchCameraIntent();
                                } else {
                                    startPixPicker(100);
                                }

                            } else {
                                requestStoragePermission();

                            }
                        }
                }
            }
        });

        // The features reply shows or hides this button through attendanceFeatureFlag (feature
        // 354); it has no edit flag of its own.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudentFullDetails.this, EditStudentActivity.class);
                startActivity(intent);
            }
        });
        // Starts the student list with the module id and finishes this screen. Going back
        // therefore returns to a fresh list instead of leaving this screen underneath it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudentFullDetails.this, StudentsActivity.class).putExtra("module_id",moduleId);
                startActivity(intent);
                finish();
            }
        });
        // The father's buttons use residenceMobile, the residence_phone value of the details
        // reply, which is null until that reply arrives. The BaseActivity2 helpers declare
        // JSONException, which is only logged here.
        fatherWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BaseActivity2.openWhatsApp(residenceMobile, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        motherWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BaseActivity2.openWhatsApp(motherMobile, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        fatherMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BaseActivity2.openSms(residenceMobile, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        motherMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BaseActivity2.openSms(motherMobile, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Example: with BaseActivity2.parentNoMasking "1", user types "1" and "13" ask the
        // call-center service. Type "5" asks it with the teacher id, and any other type opens the
        // dialer. Without masking the dialer always opens. ACTION_DIAL only fills in the number,
        // so no call permission is needed.
        fatherCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (BaseActivity2.parentNoMasking.equals("1")){
                    if (userType.equals("1") || userType.equals("13")){
                        callCenterCall(schoolId,residenceMobile);
                    }else if(userType.equals("5")){
                        callCenterCallWithEmployee(schoolId,residenceMobile,teacherId);
                    }else {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",residenceMobile, null));
                        startActivity(intent);
                    }
                }else {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",residenceMobile, null));
                    startActivity(intent);
                }
            }
        });
        // Uses the same routing as the father's call button, with motherMobile as the number.
        motherCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (BaseActivity2.parentNoMasking.equals("1")){
                    if (userType.equals("1") || userType.equals("13")){
                        callCenterCall(schoolId,motherMobile);
                    }else if(userType.equals("5")){
                        callCenterCallWithEmployee(schoolId,motherMobile,teacherId);
                    }else {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",motherMobile, null));
                        startActivity(intent);
                    }
                }else {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",motherMobile, null));
                    startActivity(intent);
                }

            }
        });

        layPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(StudentFullDetails.this, StudentPersonalDetails.class);
                startActivity(intent);
            }
        });
        // attendanceMode comes from students_attendance in the details reply. "2" opens the
        // biometric screen. Anything else, including the "" it holds before the reply, opens
        // NewAttendanceActivity.
        layAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (attendanceMode.equals("2")){
                    Intent intent = new Intent(StudentFullDetails.this, Attendance_biometric.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(StudentFullDetails.this, NewAttendanceActivity.class));
                }
            }
        });
        layDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudentFullDetails.this, ViewStudentDocuments.class);
                startActivity(intent);
            }
        });
        layFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudentFullDetails.this, Fees_Act.class);
                startActivity(intent);
            }
        });
        layNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudentFullDetails.this, ViewStudents_Notes.class);
                startActivity(intent);
            }
        });
        layTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudentFullDetails.this, Student_TransportDetails.class);
                startActivity(intent);
            }
        });
        // schoolId must be set by now, from SchoolUser or from the details reply, or equals throws
        // NullPointerException. Example: "SC2115" opens Exams, "SC2119" opens CheckResults, and
        // any school not listed opens ProgressCard_report.
        layProgressCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (schoolId.equals("SC2118")||schoolId.equals("SC2119")||schoolId.equals("SC2120")||schoolId.equals("SC2121")||schoolId.equals("SC2122")||schoolId.equals("SC2115")||schoolId.equals("SC2116")||schoolId.equals("SC2117")){
                    if (schoolId.equals("SC2115")){
                        Intent intent = new Intent(StudentFullDetails.this, Exams.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(StudentFullDetails.this, CheckResults.class);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(StudentFullDetails.this, ProgressCard_report.class);
                    startActivity(intent);
                }

            }
        });

        layLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StudentFullDetails.this, LibraryActivity.class));
            }
        });
        layDiscipline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StudentFullDetails.this, SelfDisciplineActivity.class));
            }
        });
        layCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StudentFullDetails.this, Certificate_Activity.class));
            }
        });
        // Stores the access flags as they stand now, normally their "true" defaults.
        // fetchModuleFeatures writes the same keys again when its reply is handled. accessPrefs
        // has to be assigned here, because the error path of that reply edits it directly.
        accessPrefs = getSharedPreferences("Student_fun_access", MODE_PRIVATE);
        SharedPreferences.Editor editor = accessPrefs.edit();
        editor.putString("stu_add_doc",addDocAccess);
        editor.putString("stu_dlt_doc",deleteDocAccess);
        editor.putString("stu_trans_sub",transportSubmitAccess);
        editor.putString("stu_add_note",addNoteAccess);
        editor.commit();

    }
    /**
     * Asks the server to place the call through its call center for the given school and number,
     * without an employee id. The reply decides the outcome: "Call Center" means the server has
     * taken the call, and anything else opens the dialer with the number.
     */
    public void callCenterCall(String schoolId,String customerNumber) {

        JSONObject jObj1 = new JSONObject();
        String url1 = getString(R.string.Link) + ApiEndpoints.adminCallcenterService;

        try {
            jObj1.put("school_id", schoolId);
            jObj1.put("customernumber", customerNumber);
            Log.e("Callcenterservic_Params", url1 + jObj1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request uses the application context, but the alert below is built on
        // StudentFullDetails.this, because a dialog needs an activity window.
        JsonRequestTask jsonRequestTask = new JsonRequestTask(getApplicationContext(), jObj1, url1, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        JSONObject jObj = new JSONObject(response);
                        // getString throws when "status" is missing, so a reply without it ends up
                        // in the catch, which shows a message.
                        jObj.getString("status");
                        String message = jObj.getString("msg");
                        // The status value is read but never compared. Only msg chooses between
                        // the alert and the dialer, so any msg other than "Call Center", whatever
                        // the status, opens the dialer with customerNumber.
                        if (message.equals("Call Center")) {
                            AlertDialog alertDialog = new AlertDialog.Builder(StudentFullDetails.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Call is in Progress..");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }else{
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",customerNumber, null));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonRequestTask.execute();
    }
    /**
     * Works like callCenterCall, but posts to the employee service and adds employee_id. The call
     * buttons fill that with teacherId for user type 5.
     */
    public void callCenterCallWithEmployee(String schoolId,String customerNumber, String employeeId) {

        JSONObject jObj1 = new JSONObject();
        String url1 = getString(R.string.Link) + ApiEndpoints.employeeCallcenterService;

        try {
            jObj1.put("school_id", schoolId);
            jObj1.put("employee_id", employeeId);
            jObj1.put("customernumber", customerNumber);
            Log.e("Callcenterservic_Params", url1 + jObj1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonRequestTask jsonRequestTask = new JsonRequestTask(getApplicationContext(), jObj1, url1, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        JSONObject jObj = new JSONObject(response);
                        jObj.getString("status");
                        String message = jObj.getString("msg");
                        if (message.equals("Call Center")) {
                            AlertDialog alertDialog = new AlertDialog.Builder(StudentFullDetails.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Call is in Progress..");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }else{
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",customerNumber, null));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonRequestTask.execute();
    }
    /**
     * Set from the details reply and read when the attendance tile is tapped. It stays "" until
     * then.
     */
    String attendanceMode="";
    /**
     * Posts student_id and school_id and fills the screen from the reply. It runs from onCreate
     * and again after a successful photo update. Each run sets every field and listener again from
     * the new reply.
     */
    private void fetchStudentDetails(JSONObject jObj, String url) {
        JsonRequestTask jsonRequestTask = new JsonRequestTask((Context) StudentFullDetails.this,jObj,url,new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    // At this point jObj is still the request body, so the log pairs request and
                    // reply. The declaration below shadows it for the rest of the block.
                    Log.e("getStudent_Details",jObj.toString() +"   "+response);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String status = jObj.getString("status");
                        String defaultImage = "";
                        // Any other status leaves the screen as it was and shows no message.
                        if (status.equals("success")) {

                            defaultImage = jObj.getString("default_image");
                            JSONObject studentJson = jObj.getJSONObject("student_details");
                            String admno = studentJson.getString("student_reg_id");
                            // These replace the ids read from preferences and SchoolUser. Later
                            // photo posts, the progress card tile and the parent image addresses
                            // all use the replaced values.
                            studentId = studentJson.getString("student_id");
                            classId = studentJson.getString("class_id");
                            schoolId = studentJson.getString("school_id");
                            regIdText.setText(admno);
                            stdNameText.setText(studentJson.getString("first_name"));
                                // When the key is missing, attendanceMode keeps its previous
                                // value.
                                if (studentJson.has("students_attendance")) {
                                    attendanceMode = studentJson.getString("students_attendance");
                                }
                            // A missing key here stops the rest of this text block with a message,
                            // but the images below are still loaded by their own try.
                            try {
                                String house = studentJson.getString("house");

                                // getString gives the text "null" for a JSON null, hence the
                                // "null" test. Example: an empty house shows only the academic
                                // year label.
                                if (house.isEmpty() || house.equals(null) || house.equals("") || house.equals("null")) {

                                    academicYearText.setText(studentJson.getString("academic_year_label"));

                                } else {
                                    if (schoolId.equals("SC2118")||schoolId.equals("SC2119")||schoolId.equals("SC2120")||
                                            schoolId.equals("SC2121")||schoolId.equals("SC2122")||schoolId.equals("SC2115")||
                                            schoolId.equals("SC2116")||schoolId.equals("SC2117")){
                                        // Only the eight listed schools show the house; other
                                        // schools show the label alone. Example: label "Y" and
                                        // house "Blue" show "    Y" and "(HOUSE : Blue)" on two
                                        // lines, with the first line starting with four spaces.
                                        academicYearText.setText("    "+studentJson.getString("academic_year_label")+"\n(HOUSE : "+studentJson.getString("house")+")");
                                    }else {
                                        academicYearText.setText(studentJson.getString("academic_year_label"));
                                    }

                                }
                                String stdclass = studentJson.getString("class_name");

                                classText.setText(stdclass);

                                // Without a student_type key, the badge keeps whatever the layout
                                // or an earlier reply gave it.
                                if (studentJson.has("student_type")) {
                                        String studentType = studentJson.getString("student_type");
                                        if (studentType.equals("New Student")) {
                                            studentTypeText.setText("NEW");
                                            studentTypeText.setVisibility(View.VISIBLE);
                                        } else {
                                            studentTypeText.setVisibility(View.GONE);
                                        }


                                }

                                // Codes 1, 2 and 3 show DS, H and DB, and any other value hides
                                // the badge. Tooltips exist only from API 26, hence the version
                                // checks. A missing key leaves the badge as it was.
                                if (studentJson.has("hostel")) {
                                    String hostel = studentJson.getString("hostel");

                                        if (hostel.equals("1")) {

                                            hostelTypeText.setVisibility(View.VISIBLE);
                                            hostelTypeText.setText("DS");
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                hostelTypeText.setTooltipText("day scholar");
                                            }
                                        } else if (hostel.equals("2")) {

                                            hostelTypeText.setVisibility(View.VISIBLE);
                                            hostelTypeText.setText("H");
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                hostelTypeText.setTooltipText("hostel");
                                            }
                                        }else if (hostel.equals("3")) {

                                            hostelTypeText.setVisibility(View.VISIBLE);
                                            hostelTypeText.setText("DB");
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                hostelTypeText.setTooltipText("day boarder");
                                            }
                                        } else {
                                            hostelTypeText.setVisibility(View.GONE);

                                        }
                                }

                                // Codes 2, 1, 3 and 4 show ACTIVE in green and INACTIVE, TC or NSO
                                // in orange. Any other code leaves the text and colour from the
                                // layout or an earlier reply.
                                String stdstatus = studentJson.getString("status");
                                if (stdstatus.equals("2")){
                                    statusText.setText("ACTIVE");
                                    statusText.setBackgroundColor(Color.parseColor("#0c903e"));
                                }else if(stdstatus.equals("1")){
                                    statusText.setText("INACTIVE");
                                    statusText.setBackgroundColor(Color.parseColor("#FF5722"));
                                }else if(stdstatus.equals("3")){
                                    statusText.setText("TC");
                                    statusText.setBackgroundColor(Color.parseColor("#FF5722"));
                                }else if(stdstatus.equals("4")){
                                    statusText.setText("NSO");
                                    statusText.setBackgroundColor(Color.parseColor("#FF5722"));
                                }
                                fatherMailText.setText(studentJson.getString("parent_email"));
                                motherMailText.setText(studentJson.getString("mother_email"));
                                fatherNameText.setText(studentJson.getString("father_name"));
                                // The father's number is the residence_phone field. It is shown
                                // only when it is not "", "0" or "null". With
                                // BaseActivity2.parentNoMasking "1", the mask 9xxxxxxxx9 is shown
                                // in its place, and in the other cases the text is cleared.
                                residenceMobile = studentJson.getString("residence_phone");
                                if (!residenceMobile.isEmpty()){

                                    if (residenceMobile !=null && !residenceMobile.equals("0") && !residenceMobile.equals("null")){
                                        if (residenceMobile !="0" && !residenceMobile.equals("")) {
                                            if (BaseActivity2.parentNoMasking.equals("1")){
                                                fatherMobileText.setText("9xxxxxxxx9");
                                            }else {
                                                fatherMobileText.setText(residenceMobile);
                                            }

                                        }else {
                                            fatherMobileText.setText("");
                                        }

                                    }else {
                                        fatherMobileText.setText("");
                                    }

                                }else {
                                    fatherMobileText.setText("");
                                }

                                motherNameText.setText(studentJson.getString("mother_name"));
                                // Uses the same display rules as the father's number, applied to
                                // mother_mobile.
                                motherMobile = studentJson.getString("mother_mobile");
                                if (!motherMobile.isEmpty()){

                                    if (motherMobile !=null && !motherMobile.equals("0") && !motherMobile.equals("null")){
                                        if (motherMobile !="0" && !motherMobile.equals("")) {
                                            if (BaseActivity2.parentNoMasking.equals("1")){
                                                motherMobileText.setText("9xxxxxxxx9");
                                            }else {
                                                motherMobileText.setText(motherMobile);
                                            }

                                        }else {
                                            motherMobileText.setText("");
                                        }

                                    }else {
                                        motherMobileText.setText("");
                                    }

                                }else {
                                    motherMobileText.setText("");
                                }

                                // There are three cases per parent. No usable number hides all
                                // actions and disables the call button. A number without masking
                                // shows and enables everything. A masked number keeps only the
                                // call button, whose handler then goes through the call-center
                                // service for user types 1, 13 and 5.
                                if (residenceMobile==null || residenceMobile.isEmpty()||residenceMobile.equals("null")||residenceMobile.equals("0")){
                                    fatherCard.setEnabled(false);
                                    fatherCallButton.setEnabled(false);
                                    fatherLayout.setVisibility(View.INVISIBLE);
                                    fatherCallButton.setVisibility(View.GONE);
                                    fatherMessage.setVisibility(View.INVISIBLE);
                                    fatherWhatsapp.setVisibility(View.INVISIBLE);
                                }else {
                                    if (!BaseActivity2.parentNoMasking.equals("1")) {
                                        fatherCard.setEnabled(true);
                                        fatherCallButton.setEnabled(true);
                                        fatherLayout.setVisibility(View.VISIBLE);
                                        fatherCallButton.setVisibility(View.VISIBLE);
                                        fatherMessage.setVisibility(View.VISIBLE);
                                        fatherWhatsapp.setVisibility(View.VISIBLE);
                                    } else {
                                        fatherCard.setEnabled(false);
                                        fatherCallButton.setEnabled(true);
                                        fatherLayout.setVisibility(View.INVISIBLE);
                                        fatherCallButton.setVisibility(View.VISIBLE);
                                        fatherMessage.setVisibility(View.INVISIBLE);
                                        fatherWhatsapp.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (motherMobile==null||motherMobile.isEmpty()||motherMobile.equals("null")||motherMobile.equals("0")){
                                    motherCard.setEnabled(false);
                                    motherCallButton.setEnabled(false);
                                    motherLayout.setVisibility(View.INVISIBLE);
                                    motherCallButton.setVisibility(View.GONE);
                                    motherMessage.setVisibility(View.INVISIBLE);
                                    motherWhatsapp.setVisibility(View.INVISIBLE);
                                }else {
                                    if (!BaseActivity2.parentNoMasking.equals("1")) {
                                        motherCard.setEnabled(true);
                                        motherCallButton.setEnabled(true);
                                        motherLayout.setVisibility(View.VISIBLE);
                                        motherCallButton.setVisibility(View.VISIBLE);
                                        motherMessage.setVisibility(View.VISIBLE);
                                        motherWhatsapp.setVisibility(View.VISIBLE);
                                    } else {
                                        motherCard.setEnabled(false);
                                        motherCallButton.setEnabled(true);
                                        motherLayout.setVisibility(View.INVISIBLE);
                                        motherCallButton.setVisibility(View.VISIBLE);
                                        motherMessage.setVisibility(View.INVISIBLE);
                                        motherWhatsapp.setVisibility(View.INVISIBLE);
                                    }
                                }
                                // Applied last, so it overrides both parents' settings above.
                                // fetchModuleFeatures applies the same hiding, so contacts end up
                                // hidden whichever of the two replies is handled second.
                                if(contactHiddenFlag.equals("true")){
                                    fatherMobileText.setText("9xxxxxxxx9");
                                    motherMobileText.setText("9xxxxxxxx9");
                                    fatherCard.setEnabled(false);
                                    fatherCallButton.setEnabled(false);
                                    fatherLayout.setVisibility(View.INVISIBLE);
                                    fatherCallButton.setVisibility(View.GONE);
                                    fatherMessage.setVisibility(View.INVISIBLE);
                                    fatherWhatsapp.setVisibility(View.INVISIBLE);
                                    motherCard.setEnabled(false);
                                    motherCallButton.setEnabled(false);
                                    motherLayout.setVisibility(View.INVISIBLE);
                                    motherCallButton.setVisibility(View.GONE);
                                    motherMessage.setVisibility(View.INVISIBLE);
                                    motherWhatsapp.setVisibility(View.INVISIBLE);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Unable to load student details", Toast.LENGTH_SHORT).show();
                            }
                            try {
                                // An empty image value falls back to default_image. The student's
                                // image value is used as a full address, while the parent image
                                // values are file names placed under R.string.Image_url and the
                                // school id.
                                if (studentJson.getString("image").equals("")) {
                                    studentImageUrl = defaultImage;
                                } else {
                                    studentImageUrl = studentJson.getString("image");
                                }
                                if (studentJson.getString("father_image").equals("")) {
                                    fatherImageUrl = defaultImage;
                                } else {
                                    // Example: schoolId "S1" and father_image "f.jpg" give the
                                    // Image_url text followed by "S1/f.jpg".
                                    fatherImageUrl = getResources().getString(R.string.Image_url) + schoolId+"/"+ studentJson.getString("father_image");
                                }

                                if (studentJson.getString("mother_image").equals("")) {
                                    motherImageUrl = defaultImage;
                                } else {
                                    motherImageUrl = getResources().getString(R.string.Image_url) + schoolId+"/"+  studentJson.getString("mother_image");
                                }
                                Log.e("imagepath",studentImageUrl);
                                // Each view shows R.drawable.duser while its image loads. Glide
                                // ties the request to this activity's lifecycle, so loads still
                                // running are cleared when the screen is destroyed.
                                Glide.with(StudentFullDetails.this)
                                        .asBitmap()
                                        .load(studentImageUrl)
                                        .placeholder(R.drawable.duser)
                                        .into(new BitmapImageViewTarget(stdImageView) {

                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                            }
                                        });

                                Glide.with(StudentFullDetails.this)
                                        .asBitmap()
                                        .load(fatherImageUrl)
                                        .placeholder(R.drawable.duser)
                                        .into(new BitmapImageViewTarget(fatherImageView) {

                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                            }
                                        });

                                Glide.with(StudentFullDetails.this)
                                        .asBitmap()
                                        .load(motherImageUrl)
                                        .placeholder(R.drawable.duser)
                                        .into(new BitmapImageViewTarget(motherImageView) {

                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                            }
                                        });

                                // These listeners are set only after a successful reply, so before
                                // that this class gives the photos no tap action. Each tap
                                // downloads the image at the address held at tap time and shows it
                                // full size, so after a refetch the newer address is used.
                                stdImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                                        imageDownloadTask.execute(studentImageUrl);

                                    }
                                });
                                fatherImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                                        imageDownloadTask.execute(fatherImageUrl);
                                    }
                                });
                                motherImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                                        imageDownloadTask.execute(motherImageUrl);
                                    }
                                });
                            }catch (JSONException e){
                                // A missing image key skips the rest of the image setup, including
                                // the tap listeners, and is only logged.
                                e.printStackTrace();
                            }

                        }

                    } catch (JSONException e) {
                        // This outer catch covers an unreadable reply, a missing status,
                        // default_image or student_details, and the identity keys read before the
                        // inner tries.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load student details", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null or empty reply changes nothing on screen apart from this message.
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonRequestTask.execute();
    }

    /**
     * BaseActivity2.hasStoragePermission returns a PackageManager result code, so only
     * PERMISSION_GRANTED counts as granted.
     */
    private boolean hasStoragePermission() {
        int perm = BaseActivity2.hasStoragePermission(this);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Handles Pix results (request codes 100 and 101) and cropper results. The API 33 chooser
     * result goes to pickImageLauncher's callback instead. Each branch is a separate if that
     * checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Father's Pix result: the first selected path is sent to the cropper. The extra must hold
        // at least one path, which count 1 in startPixPicker asks for.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            selectedBitmaps.clear();
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            Log.e("SelectedImages", returnValue.toString());
            Uri pixImageUri = Uri.fromFile(new File(returnValue.get(0)));
          startCrop(pixImageUri);

        }
        // 203: cropped father photo
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && pickerSource == 1) {
            // A cancelled crop changes nothing and posts nothing.
            if (resultCode == RESULT_OK && data != null) {
                selectedBitmaps.clear();
                // The cropped file is decoded through the content resolver. On an IOException,
                // image stays null.
                Uri resultUri = CropImage.getActivityResult(data).getUri();
                ParcelFileDescriptor parcelFileDescriptor = null;
                Bitmap image = null;
                try {
                    parcelFileDescriptor = getContentResolver().openFileDescriptor(resultUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectedBitmaps.add(image);
                croppedBitmap = image;

                // Turns the displayed photo by EXIF code; for example, code 6 shows the photo
                // turned by 90 degrees. The encoded copy below is turned the same way, so the
                // server and the screen agree.
                if (exifOrientation == 6) {
                    Bitmap rotatedBitmap = rotateBitmap(image, 90);
                    fatherImageView.setImageBitmap(rotatedBitmap);
                } else if (exifOrientation == 3) {
                    Bitmap rotatedBitmap = rotateBitmap(image, 180);
                    fatherImageView.setImageBitmap(rotatedBitmap);
                } else if (exifOrientation == 8) {
                    Bitmap rotatedBitmap = rotateBitmap(image, 270);
                    fatherImageView.setImageBitmap(rotatedBitmap);
                } else {
                    fatherImageView.setImageBitmap(image);
                }

                imageChanged = true;

                // The endpoint name is written here directly instead of coming from ApiEndpoints.
                JSONObject jObj = new JSONObject();
                String url = getString(R.string.Link) + "parentEditProfile.php";

                try {
                    ArrayList<String> encodedbitmaps = new ArrayList<String>();
                    encodedbitmaps.clear();

                    // selectedBitmaps holds one bitmap here, so the loop runs once. Each rotation
                    // makes a new bitmap, separate from the one shown above.
                    for (int i = 0; i < selectedBitmaps.size(); i++) {
                        if (exifOrientation == 6) {
                            encodedbitmaps.add(encodeBitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 90)));
                        } else if (exifOrientation == 3) {
                            encodedbitmaps.add(encodeBitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 180)));
                        } else if (exifOrientation == 8) {
                            encodedbitmaps.add(encodeBitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 270)));
                        } else {
                            encodedbitmaps.add(encodeBitmapToBase64(selectedBitmaps.get(i)));
                        }

                    }
                    // A List's toString gives "[a, b]". Stripping brackets and spaces leaves the
                    // Base64 strings joined by commas, for example "[aaa, bbb]" becomes "aaa,bbb".
                    // Base64 text has no brackets or spaces, so the image data itself is never
                    // altered. Here the list always holds exactly one image, so the value is that
                    // single string. The payload is kept in a local, so studentImageUrl keeps the
                    // student's image address.
                    String imagePayload = encodedbitmaps.toString();
                    imagePayload = imagePayload.replace("[", "");
                    imagePayload = imagePayload.replace("]", "");
                    imagePayload = imagePayload.replace(" ", "");
                    jObj.put("student_id", studentId);
                    jObj.put("school_id", schoolId);

                    jObj.put("father_image", imagePayload);
                    // Example: a type "2" or "10" user is recorded by teacher_id, and any other
                    // type by the school id.
                    if (userType.equals("2")||userType.equals("10")){
                        jObj.put("updated_by", teacherId);
                    }else {
                        jObj.put("updated_by", schoolId);
                    }
                    // A successful update triggers a new details request, which reloads the photos
                    // from the server.
                    updateStudent(jObj, url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Mother's Pix result, handled as the father's is. The crop is then routed by
        // pickerSource, which the mother's edit control set to 2.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            selectedBitmaps.clear();
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            Log.e("SelectedImages", returnValue.toString());
            Uri picImageUri = Uri.fromFile(new File(returnValue.get(0)));
           startCrop(picImageUri);


        }
        // 203: cropped mother photo
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && pickerSource == 2) {
            // Mirrors the father's branch, using the mother's image view and key.
            if (resultCode == RESULT_OK && data != null) {
                selectedBitmaps.clear();
                Uri resultUri = CropImage.getActivityResult(data).getUri();
                ParcelFileDescriptor parcelFileDescriptor = null;
                Bitmap image = null;
                try {
                    parcelFileDescriptor = getContentResolver().openFileDescriptor(resultUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectedBitmaps.add(image);
                croppedBitmap = image;
                if (exifOrientation == 6) {
                    Bitmap rotatedBitmap = rotateBitmap(image, 90);
                    motherImageView.setImageBitmap(rotatedBitmap);
                } else if (exifOrientation == 3) {
                    Bitmap rotatedBitmap = rotateBitmap(image, 180);
                    motherImageView.setImageBitmap(rotatedBitmap);
                } else if (exifOrientation == 8) {
                    Bitmap rotatedBitmap = rotateBitmap(image, 270);
                    motherImageView.setImageBitmap(rotatedBitmap);
                } else {
                    motherImageView.setImageBitmap(image);
                }


                imageChanged = true;

                JSONObject jObj = new JSONObject();
                String url = getString(R.string.Link) + "parentEditProfile.php";

                try {
                    ArrayList<String> encodedbitmaps = new ArrayList<String>();
                    encodedbitmaps.clear();

                    for (int i = 0; i < selectedBitmaps.size(); i++) {

                        if (exifOrientation == 6) {
                            encodedbitmaps.add(encodeBitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 90)));
                        } else if (exifOrientation == 3) {
                            encodedbitmaps.add(encodeBitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 180)));
                        } else if (exifOrientation == 8) {
                            encodedbitmaps.add(encodeBitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 270)));
                        } else {
                            encodedbitmaps.add(encodeBitmapToBase64(selectedBitmaps.get(i)));
                        }

                    }

                    // Joins the images as the father's branch does. There is one image, so the
                    // payload is that one Base64 string.
                    String imagePayload = encodedbitmaps.toString();
                    imagePayload = imagePayload.replace("[", "");
                    imagePayload = imagePayload.replace("]", "");
                    imagePayload = imagePayload.replace(" ", "");
                    jObj.put("student_id", studentId);
                    jObj.put("school_id", schoolId);

                    // Each post carries only one of father_image and mother_image.
                    jObj.put("mother_image", imagePayload);
                    if (userType.equals("2")||userType.equals("10")){
                        jObj.put("updated_by", teacherId);
                    }else {
                        jObj.put("updated_by", schoolId);
                    }
                    updateStudent(jObj, url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled until the reply arrives, and dismisses it first
     * whatever the reply is. On a success status it requests the details again with the current
     * studentId and schoolId, so the screen shows the server's copy. Other statuses, unreadable
     * replies and empty replies only show a message.
     */
    private void updateStudent(JSONObject jObj, String url) {


        Log.e("UpdateStudentJson",jObj.toString());

        ProgressDialog progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Updatind Student Info..");
        progressdialog.setCancelable(false);
        progressdialog.show();
        JsonRequestTask jsonRequestTask = new JsonRequestTask((Context) StudentFullDetails.this,jObj,url,new ResponseListener() {
            @Override
            public void onResponse(String response) {
                progressdialog.dismiss();
                if (response != null && !response.equals("")) {
                    Log.e("UpdateStudentResult", response);

                    try {
                        JSONObject jObj = new JSONObject(response);
                        String status = jObj.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(getApplicationContext(), "Submitted", Toast.LENGTH_SHORT).show();
                            JSONObject jObj1 = new JSONObject();
                            String url = getResources().getString(R.string.Link) + ApiEndpoints.studentDetails;

                            try {
                                jObj1.put("student_id", studentId);
                                jObj1.put("school_id", schoolId);
                                fetchStudentDetails(jObj1, url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Failed to submit try again later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to submit try again later", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonRequestTask.execute();
    }

    /**
     * Compresses to JPEG at quality 70, then Base64 with NO_WRAP, so the text has no line breaks.
     * The text has 4 characters per 3 bytes, rounded up, so 3000 bytes of JPEG give 4000
     * characters.
     */
    public String encodeBitmapToBase64(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);

        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
        return encodedImage;
    }


    /**
     * Builds a chooser that lists every camera app, each given the fixed capture file when one
     * exists, next to every app that answers an image GET_CONTENT request.
     */
    public Intent buildImageChooserIntent() {
        Uri outputFileUri = createCaptureUri();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An explicit copy per camera app makes each one its own entry in the chooser.
        List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                // When the Pictures directory is null, the camera intents go out without a capture
                // file.
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);
            }
            intents.add(intent);
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        List<ResolveInfo> listGall = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo res : listGall) {
            Intent intentx = new Intent(intent);
            intentx.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intentx.setPackage(res.activityInfo.packageName);
            intents.add(intentx);
        }

        // The list must not be empty: with no camera or gallery app, get(size - 1) throws
        // IndexOutOfBoundsException. Example: with [camera A, gallery B, DocumentsActivity C], C
        // becomes the main intent and A and B are listed beside it. With no DocumentsActivity, the
        // last gallery entry is used, or the last camera entry when no gallery app answers.
        Intent mainIntent = intents.get(intents.size() - 1);
        for (Intent intent2 : intents) {
            if (intent2.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent2;
                break;
            }
        }
        // Intent does not override equals, so remove takes out exactly the chosen object, and that
        // entry is not listed twice.
        intents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        // EXTRA_INITIAL_INTENTS puts the remaining camera and gallery entries ahead of the apps
        // the chooser finds for mainIntent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        return chooserIntent;
    }

    /**
     * Always returns the same file, capturedpic.png in the public Pictures directory, so each
     * capture replaces the last one. It returns null only when that directory is null.
     */
    private Uri createCaptureUri() {
        Uri outputFileUri = null;
        final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (root != null) {
            File sdImageMainDirectory = new File(root.getPath(), "capturedpic.png");
            outputFileUri = Uri.fromFile(sdImageMainDirectory);
        }
        return outputFileUri;
    }

    /**
     * With no Intent, or one whose action is ACTION_IMAGE_CAPTURE, the photo is taken to be in the
     * capture file. Otherwise the gallery's uri is returned, which may be null.
     */
    public Uri resolveImageUri(Intent data) {

        boolean isCamera = (data == null ||
                (data.getAction() != null &&
                        data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)));
        Uri selectedImageUri = null;
        if (isCamera) {                                         // image from camera
            selectedImageUri = createCaptureUri();
        } else {                                                  // image from gallery
            selectedImageUri = data.getData();
        }
        return selectedImageUri;
    }

    /**
     * Shows the bitmap in a borderless, transparent dialog filling the window, with a close icon
     * at the top right. A null bitmap, such as one from a failed download, still opens the dialog
     * with only the close icon.
     */
    public void showFullImage(Bitmap bitmap) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {

                dialog.dismiss();

            }
        });

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        dialog.addContentView(imageView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView closeButton = new ImageView(context);
        closeButton.setBackgroundResource(R.drawable.ic_baseline_cancel_red);
        // The 100 by 100 size is in pixels, not dp, so the icon looks smaller on denser screens.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        dialog.addContentView(closeButton, params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Downloads one image on a background thread and shows it through showFullImage. A bad
     * address, a read error or data that is not an image all give a null bitmap.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap image = null;
            try {
                URL url = new URL(strings[0]);
                // try-with-resources closes the stream even when decoding fails. decodeStream
                // returns null for data it cannot read.
                try (InputStream in = url.openStream()) {
                    image = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // onPostExecute runs on the main thread, where a dialog may be shown.
            showFullImage(image);

        }
    }
    /**
     * Reads the features granted to this role in this module and applies them to the tile
     * visibility, the permission preferences and contact hiding. A response that is empty leaves
     * every flag unchanged; one that cannot be read hides the tiles, as a failed status does.
     */
    private void fetchModuleFeatures(JSONObject jObj1, String url1) {
        JsonRequestSilentTask jsonRequestTask = new JsonRequestSilentTask(this, jObj1, url1, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    Log.e("getFeaturesResult_std", response);
                    try {
                        JSONObject jObj = new JSONObject(response);

                        String status = jObj.getString("status");

                        if (status.equals("success")) {

                            // Cleared so that ids from an earlier reply cannot linger.
                            featureIds.clear();
                            JSONArray features = jObj.getJSONArray("Features");
                            for (int i = 0; i < features.length(); ++i) {
                                JSONObject feature = features.getJSONObject(i);
                                featureIds.add(feature.getString("id"));

                            }

                            // Each id switches one flag, and a missing id turns that flag off.
                            // Example: Features [{"id":"429"},{"id":"512"}] leaves only the
                            // personal and progress card tiles shown, hides the edit button, sets
                            // the four access flags to "false" and leaves contacts visible.
                            if (featureIds.contains("354")){
                                attendanceFeatureFlag = "true";
                            }else {
                                attendanceFeatureFlag = "false";
                                Log.e("EditStudent_inmethod", "false");


                            }
                            if (featureIds.contains("429")){
                                layPersonalFlag = "true";
                            }else {
                                layPersonalFlag = "false";
                            }
                            if (featureIds.contains("430")){
                                layAttendanceFlag = "true";
                            }else {
                                layAttendanceFlag = "false";
                            }
                            if (featureIds.contains("431")){
                                layFeeFlag = "true";
                            }else {
                                layFeeFlag = "false";
                            }
                            if (featureIds.contains("432")){
                                layDocumentsFlag = "true";
                            }else {
                                layDocumentsFlag = "false";
                            }
                            if (featureIds.contains("433")){
                                layTransportFlag = "true";
                            }else {
                                layTransportFlag = "false";
                            }
                            if (featureIds.contains("434")){
                                layNotesFlag = "true";
                            }else {
                                layNotesFlag = "false";
                            }

                            if (featureIds.contains("435")){
                                addDocAccess = "true";
                            }else {
                                addDocAccess = "false";
                            }
                            if (featureIds.contains("436")){
                                deleteDocAccess = "true";
                            }else {
                                deleteDocAccess = "false";
                            }
                            if (featureIds.contains("437")){
                                transportSubmitAccess = "true";
                            }else {
                                transportSubmitAccess = "false";
                            }
                            if (featureIds.contains("438")){
                                addNoteAccess = "true";
                            }else {
                                addNoteAccess = "false";
                            }

                            if (featureIds.contains("512")){
                                layProgressCardFlag = "true";
                            }else {
                                layProgressCardFlag = "false";
                            }
                            if (featureIds.contains("675")){
                                layLibraryFlag = "true";
                            }else {
                                layLibraryFlag = "false";
                            }
                            if (featureIds.contains("698")){
                                layDisciplineFlag = "true";
                            }else {
                                layDisciplineFlag = "false";
                            }
                            if (featureIds.contains("721")){
                                layCertificateFlag = "true";
                            }else {
                                layCertificateFlag = "false";
                            }
                            if (featureIds.contains("652")){
                                photoEditFlag = "true";
                            }else {
                                photoEditFlag = "false";
                            }
                            if (featureIds.contains("671")){
                                contactHiddenFlag = "true";
                            }else {
                                contactHiddenFlag = "false";
                            }
                        } else {
                            // Any other status denies everything, but contactHiddenFlag becomes
                            // "false", so contacts are not hidden on this path.
                            attendanceFeatureFlag = "false";
                            layPersonalFlag = "false";
                            layAttendanceFlag = "false";
                            layFeeFlag = "false";
                            layDocumentsFlag = "false";
                            layTransportFlag = "false";
                            layNotesFlag = "false";
                            addNoteAccess = "false";
                            addDocAccess = "false";
                            deleteDocAccess = "false";
                            transportSubmitAccess = "false";
                            layProgressCardFlag = "false";
                            layLibraryFlag = "false";
                            layDisciplineFlag = "false";
                            layCertificateFlag = "false";
                            photoEditFlag = "false";
                            contactHiddenFlag = "false";

                        }

                        // Overwrites the values stored at the end of onCreate.
                        accessPrefs = getSharedPreferences("Student_fun_access", MODE_PRIVATE);
                        SharedPreferences.Editor editor = accessPrefs.edit();
                        editor.putString("stu_add_doc",addDocAccess);
                        editor.putString("stu_dlt_doc",deleteDocAccess);
                        editor.putString("stu_trans_sub",transportSubmitAccess);
                        editor.putString("stu_add_note",addNoteAccess);
                        editor.commit();

                        // Each tile follows its own flag. These checks run on both the success
                        // path and the failed-status path.
                        if (layPersonalFlag.equals("true")){
                            layPersonal.setVisibility(View.VISIBLE);
                        }else {
                            layPersonal.setVisibility(View.GONE);
                        }
                        if (layAttendanceFlag.equals("true")){
                            layAttendance.setVisibility(View.VISIBLE);
                        }else {
                            layAttendance.setVisibility(View.GONE);
                        }
                        if (layFeeFlag.equals("true")){
                            layFee.setVisibility(View.VISIBLE);
                        }else {
                            layFee.setVisibility(View.GONE);
                        }
                        if (layDocumentsFlag.equals("true")){
                            layDocuments.setVisibility(View.VISIBLE);
                        }else {
                            layDocuments.setVisibility(View.GONE);
                        }
                        if (layTransportFlag.equals("true")){
                            layTransport.setVisibility(View.VISIBLE);
                        }else {
                            layTransport.setVisibility(View.GONE);
                        }
                        if (layNotesFlag.equals("true")){
                            layNotes.setVisibility(View.VISIBLE);
                        }else {
                            layNotes.setVisibility(View.GONE);
                        }
                        // The edit button follows attendanceFeatureFlag (feature 354), while the
                        // attendance tile follows layAttendanceFlag (feature 430).
                        if (attendanceFeatureFlag.equals("true")){
                            editButton.setVisibility(View.VISIBLE);
                        }else {
                            editButton.setVisibility(View.GONE);
                        }
                        if (layProgressCardFlag.equals("true")){
                            layProgressCard.setVisibility(View.VISIBLE);
                        }else{
                            layProgressCard.setVisibility(View.GONE);
                        }
                        if (layLibraryFlag.equals("true")){
                            layLibrary.setVisibility(View.VISIBLE);
                        }else{
                            layLibrary.setVisibility(View.GONE);
                        }
                        if (layDisciplineFlag.equals("true")){
                            layDiscipline.setVisibility(View.VISIBLE);
                        }else{
                            layDiscipline.setVisibility(View.GONE);
                        }
                        if (layCertificateFlag.equals("true")){
                            layCertificate.setVisibility(View.VISIBLE);
                        }else{
                            layCertificate.setVisibility(View.GONE);
                        }
                        // Both photo edit controls share feature 652.
                        if (photoEditFlag.equals("true")){
                            motherPhotoEdit.setVisibility(View.VISIBLE);
                            fatherPhotoEdit.setVisibility(View.VISIBLE);
                        }else{
                            motherPhotoEdit.setVisibility(View.GONE);
                            fatherPhotoEdit.setVisibility(View.GONE);
                        }

                        // A "false" here does not undo any hiding. Contacts already shown by the
                        // details reply stay as they are.
                        if (contactHiddenFlag.equals("true")) {
                            fatherMobileText.setText("9xxxxxxxx9");
                            motherMobileText.setText("9xxxxxxxx9");
                            fatherCard.setEnabled(false);
                            fatherCallButton.setEnabled(false);
                            fatherLayout.setVisibility(View.INVISIBLE);
                            fatherCallButton.setVisibility(View.GONE);
                            fatherMessage.setVisibility(View.INVISIBLE);
                            fatherWhatsapp.setVisibility(View.INVISIBLE);
                            motherCard.setEnabled(false);
                            motherCallButton.setEnabled(false);
                            motherLayout.setVisibility(View.INVISIBLE);
                            motherCallButton.setVisibility(View.GONE);
                            motherMessage.setVisibility(View.INVISIBLE);
                            motherWhatsapp.setVisibility(View.INVISIBLE);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read hides the tiles and denies the actions, as a
                        // failed status does.
                        SharedPreferences.Editor editor = accessPrefs.edit();
                        // accessPrefs was assigned at the end of onCreate, so it is set by the
                        // time a reply arrives. Only views and preferences change here; the flag
                        // fields keep their previous values.
                        editor.putString("stu_add_doc","false");
                        editor.putString("stu_dlt_doc","false");
                        editor.putString("stu_trans_sub","false");
                        editor.putString("stu_add_note","false");
                        editor.commit();
                        layPersonal.setVisibility(View.GONE);
                        layAttendance.setVisibility(View.GONE);
                        layFee.setVisibility(View.GONE);
                        layDocuments.setVisibility(View.GONE);
                        layTransport.setVisibility(View.GONE);
                        layNotes.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        layProgressCard.setVisibility(View.GONE);
                        layLibrary.setVisibility(View.GONE);
                        layDiscipline.setVisibility(View.GONE);
                        layCertificate.setVisibility(View.GONE);
                        motherPhotoEdit.setVisibility(View.GONE);
                        fatherPhotoEdit.setVisibility(View.GONE);
                        Toast.makeText(StudentFullDetails.this,"Something went wrong, Please try again",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty reply changes no view, and the preferences keep what onCreate
                    // stored.
                    Toast.makeText(StudentFullDetails.this,"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonRequestTask.execute();
    }
}
