/*
 * Lets a logged-in teacher or employee view and edit their own profile and picture. onCreate reads
 * the stored user row from the local SQLite database and binds the views. It shows or hides each
 * field group from preference flags, then calls loadProfile to fill the fields from the server. A
 * tap on the picture checks permissions and opens either the chooser launcher or the Pix picker.
 * Both routes feed startCrop, and onActivityResult decodes the square crop into selectedBitmaps.
 * The submit handler encodes that bitmap and posts every field through updateProfile; userType "2"
 * picks the teacher endpoints and keys, and any other value picks the employee ones.
 */
package com.pridevio.adminteacher.activities;

import android.content.pm.ActivityInfo;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fxn.pix.Pix;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.CircularImageView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;
import config.ApiEndpoints;
import util.NetworkChecker;
import imagetarget.BitmapImageTarget;
import app.net.json.JsonRequestSilentTask;
import util.PrefsHelper;
import com.fxn.pix.Options;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Range lint is suppressed for the whole class because getColumnIndex in onCreate can return -1,
 * which lint flags when the result is passed straight to getString.
 */
@SuppressLint("Range")
public class StaffProfileEdit extends BaseActivity2 {

    /**
     * loadProfile fills these inputs from the server response, and the submit handler reads them
     * back, whether or not their layouts are visible.
     */
    EditText spouseNameInput, fatherNameInput, emailInput, addressInput, alternatePhoneInput, phoneInput;
    CircularImageView profileImageView;
    TextView dobText;
    /**
     * Registered in onCreate through registerImagePicker, before the activity starts, as AndroidX
     * requires for registerForActivityResult.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * Holds the last decoded crop, or null when decoding failed; the preview is drawn from it.
     */
    Bitmap selectedBitmap;
    LinearLayout spouseLayout, fatherLayout, emailLayout, addressLayout, emergencyLayout, phoneLayout, dobLayout;
    Button submitButton;
    /**
     * Filled from the single SchoolUser row in onCreate. userEmail is sent as the registration id,
     * and teacherId is sent as teacher_id or employee_id depending on userType.
     */
    String schoolName ="", teacherName, userType = "", userUid = "", schoolId = "", teacherId, userEmail, userPassword;
    /**
     * Rebuilt from the app's data directory in every onCreate, so the static default is only a
     * placeholder until then.
     */
    private static String databaseDirPath = "";
    private static String databaseName = "SchoolUser";
    String databaseFilePath, extraText = "";
    /**
     * Opened and closed inside onCreate; no other method in this class uses it.
     */
    SQLiteDatabase database;
    /**
     * Comma-joined Base64 of the selected images, rebuilt on each submit; it stays empty when
     * nothing was cropped.
     */
    String imageBase64 = "";
    /**
     * Cleared on every crop result and given at most one bitmap, so it holds zero or one image.
     */
    ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();
    /**
     * EXIF codes 6, 3 and 8 map to 90, 180 and 270 degree rotations in both preview and upload;
     * nothing in this class assigns a value other than the initial 0.
     */
    int exifOrientation = 0;

    /**
     * Builds a file URI for the fixed name capturedpic.png in the public Pictures directory.
     * Camera intents write there, and the picker callback reads the same path back, so both sides
     * must agree on this name. Returns null when the directory is unavailable.
     */
    private Uri createCaptureUri() {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (root != null) {
            return Uri.fromFile(new File(root.getPath(), "capturedpic.png"));
        }
        return null;
    }

    /**
     * Only a return value of 0 from the shared helper counts as granted; any other value means the
     * permission is missing.
     */
    private boolean hasStoragePermission() {
        return BaseActivity2.hasStoragePermission(this) == 0;
    }

    /**
     * On RESULT_OK the callback resolves the picked or captured image URI and hands it to
     * startCrop. It falls back to the capture file when no URI comes back. Any exception is only
     * logged, so a failed pick leaves the current picture unchanged. Cancelled results are
     * ignored.
     */
    private void registerImagePicker() {
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            try {
                                // getImageUri returns the capture file for camera results and the
                                // returned data URI for gallery results.
                                Uri imageUri = getImageUri(result.getData());
                                if (imageUri != null) {
                                    imageUri = getImageUri(result.getData());
                                } else {
                                    imageUri = createCaptureUri();
                                }
                                startCrop(imageUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the storage permissions with request code 1, a code that this class never checks
     * afterwards.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(
                this,
                BaseActivity2.getStoragePermissions(),
                1
        );
    }

    /**
     * Request code 100 routes the Pix result to the first branch of onActivityResult. A count of 1
     * means exactly one path comes back in Pix.IMAGE_RESULTS. Code 100 is also the camera
     * permission code in the click handler, but permission results arrive through a different
     * callback, so the two do not mix.
     */
    private void launchPixPicker() {
        Pix.start(
                this,
                Options.init()
                        .setRequestCode(100)
                        .setCount(1)
                        .setFrontfacing(false)
                        .setExcludeVideos(true)
                        .setMode(Options.Mode.Picture)
                        .setVideoDurationLimitinSeconds(30)
                        .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .setPath("/pix/images")
        );
    }

    /**
     * Returns without opening anything when the shared permission check reports false; otherwise
     * it opens the camera-and-gallery chooser through the registered launcher.
     */
    private void launchCameraCapture() {
        if (!BaseActivity2.checkAndRequestPermissions(this)) {
            return;
        }
        imagePickerLauncher.launch(buildImageChooserIntent());
    }

    /**
     * An aspect ratio of 6 by 6 with the ratio fixed forces a square crop. Auto-zoom is off, and
     * the result returns to onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri sourceUri) {
        CropImage.activity(sourceUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAutoZoomEnabled(false)
                .setAspectRatio(6, 6)
                .setFixAspectRatio(true)
                .start(this);
    }

    /**
     * Opens the picker on today's date and caps it at today, so no future birth date can be
     * chosen. The chosen date is written into the given TextView in the dd/MM/yyyy text that the
     * submit handler later parses.
     */
    private void showDatePicker(final TextView dateText) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // Example: 5 March 2001 arrives as day 5 and month 2, which becomes month 3
                    // and is written as 05/03/2001.
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Note: Month is zero-indexed, so we add 1 to get the correct month
                        month = month + 1;

                        // Format date in DD/MM/YYYY format
                        String formattedDate = (day < 10 ? "0" + day : String.valueOf(day)) + "/" +
                                (month < 10 ? "0" + month : month) + "/" + year;

                        // Set date to TextView
                        dateText.setText(formattedDate);
                    }
                }, year, month, day);

        // Set the maximum date to today's date
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog, which blocks input until the response arrives, then
     * posts the JSON to the given URL. A success status shows a toast and finishes the screen. Any
     * other status is shown as a toast and the screen stays open for another try.
     */
    private void updateProfile(JSONObject params, String url) {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Updating Info..");
        pDialog.setCancelable(false);
        pDialog.show();
        new JsonRequestTask(this, params, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        pDialog.dismiss();
                        // A null or empty result means no usable reply came back, and it is
                        // reported as a network problem.
                        if(result!=null && !result.equals("")) {
                            Log.e("UpdateStudentResult", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException when status is missing, and that
                                // lands in the generic error toast below.
                                String status = jsonObject.getString("status");
                                if (status.equals("success")) {
                                    Toast.makeText(StaffProfileEdit.this, "" + status, Toast.LENGTH_SHORT).show();
                                    // The screen closes only on success, so a failed update keeps
                                    // the edited values on screen.
                                    finish();
                                } else {
                                    Toast.makeText(StaffProfileEdit.this, "" + status, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(StaffProfileEdit.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
    }

    /**
     * Fetches the current profile by re-sending the login request with the stored credentials. The
     * registration-id key and the endpoint depend on userType. The reply is handled on a Handler
     * after the loader_delay resource, in milliseconds, and it fills the inputs, loads the picture
     * and enables tapping the picture to change it.
     */
    public void loadProfile() {
        try{
            showProgress("Loading info...");
            // The push token is read from the Notif preferences and is an empty string if none was
            // ever stored.
            String token = getSharedPreferences("Notif", MODE_PRIVATE).getString("Notification", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("password", userPassword);
            jsonObject.put("gcm_id", token);
            jsonObject.put("notification_status", "2");
            final String url;
            // Teachers log in with reg_id and employees with emp_reg_id; both use userEmail as the
            // value.
            if (userType.equals("2")) {
                jsonObject.put("reg_id", userEmail);
                url = getString(R.string.Link) + ApiEndpoints.teachersLogin;
            } else {
                jsonObject.put("emp_reg_id", userEmail);
                url = getString(R.string.Link) + ApiEndpoints.employeesLogin;
            }
            JsonRequestSilentTask jsonTask = new JsonRequestSilentTask(this, jsonObject, url,
                    new ResponseListener() {
                        @Override
                        public void onResponse(final String result) {
                            // The reply is processed loader_delay milliseconds later. That
                            // resource must hold a plain integer, or Long.parseLong throws inside
                            // onResponse.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // The loader is dismissed before any check, so every outcome
                                    // closes it.
                                    dismissDialog();
                                    try {
                                        if (result == null || TextUtils.isEmpty(result)) {
                                            Toast.makeText(StaffProfileEdit.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                                        } else {
                                            Log.e("responsprofilee", url + result);
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                // The JSON key for the status comes from the resp
                                                // string resource, not a literal.
                                                String status = json.getString(getString(R.string.resp));
                                                if (status.equals("success")) {
                                                    JSONObject staffDetails;
                                                    // Only the first element of the details array is
                                                    // used. An empty or missing array throws, which the
                                                    // catch below turns into a log entry with the fields
                                                    // left empty.
                                                    if (userType.equals("2")) {
                                                        staffDetails = json.getJSONArray("student_details").getJSONObject(0);
                                                    } else {
                                                        staffDetails = json.getJSONArray("employee_details").getJSONObject(0);
                                                    }
                                                    // Each getString throws when its key is missing.
                                                    // Fields already set keep their values, and every
                                                    // later field and the click listener are skipped.
                                                    String firstName = staffDetails.getString("first_name");
                                                    String middleName = staffDetails.getString("middle_name");
                                                    String lastName = staffDetails.getString("last_name");
                                                    String dob = staffDetails.getString("dob");
                                                    String mobile = "";
                                                    if (userType.equals("2")) {
                                                        mobile = staffDetails.getString("residence_phone");
                                                    } else {
                                                        mobile = staffDetails.getString("mobile");
                                                    }
                                                    String image_url = staffDetails.getString("image");
                                                    // Example: Image_url followed by school 12 and image
                                                    // a.png gives Image_url + "12/a.png".
                                                    String StrImgURL = getString(R.string.Image_url) + schoolId + "/" + image_url;
                                                    // Placeholder values are shown after removing
                                                    // "null". A dob of "null" shows as empty, while "0"
                                                    // still shows as 0.
                                                    if (dob.isEmpty() || dob.equals("0") || dob.equals("null") || dob == "0" || dob.equals("")) {
                                                        dobText.setText(dob.replace("null", ""));
                                                    } else {
                                                        // A value without a slash is parsed with the first
                                                        // pattern and rendered with the second. A
                                                        // ParseException leaves the date field unchanged.
                                                        if (!dob.contains("/")) {
                                                            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-mm-dd");
                                                            try {
                                                                Date date = df.parse(dob);
                                                                @SuppressLint("SimpleDateFormat") DateFormat dozz = new SimpleDateFormat("dd/mm/yyyy");
                                                                String doszz = dozz.format(date);
                                                                dobText.setText(doszz);
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // A value that already contains a slash is shown as
                                                            // stored, apart from removing "null".
                                                            dobText.setText(dob.replace("null", ""));
                                                        }
                                                    }
                                                    // replace removes "null" anywhere in the text, while
                                                    // the replaceAll calls below blank only a value that
                                                    // is exactly "null". For example, "nullah" becomes
                                                    // "ah" here but would stay "nullah" below.
                                                    phoneInput.setText(mobile.replace("null", ""));
                                                    alternatePhoneInput.setText(staffDetails.getString("alternate_phone").replace("null", ""));
                                                    addressInput.setText(staffDetails.getString("residence_address").replaceAll("^null$", ""));
                                                    emailInput.setText(staffDetails.getString("email").replaceAll("^null$", ""));
                                                    fatherNameInput.setText(staffDetails.getString("father_name").replaceAll("^null$", ""));
                                                    spouseNameInput.setText(staffDetails.getString("spouse_name").replaceAll("^null$", ""));
                                                    Log.e("StrImgURL", StrImgURL);
                                                    // The placeholder image is shown until Glide
                                                    // delivers the bitmap to the circular view through
                                                    // BitmapImageTarget.
                                                    Glide.with(StaffProfileEdit.this)
                                                            .asBitmap()
                                                            .dontAnimate()
                                                            .load(StrImgURL)
                                                            .placeholder(R.drawable.duser)
                                                            .into(new BitmapImageTarget(profileImageView));
                                                    // The listener is attached only after a successful
                                                    // load, so the picture cannot be changed when
                                                    // loading failed. Below API 23 the handler does
                                                    // nothing.
                                                    profileImageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                // Each tap advances at most one step. The first tap
                                                                // asks for the camera permission, the next for
                                                                // storage if it is missing, and only then does a tap
                                                                // open a picker. API 33 and above use the chooser
                                                                // launcher; older versions use Pix.
                                                                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                                                    requestPermissions(new String[]{
                                                                            Manifest.permission.CAMERA
                                                                    }, 100);
                                                                } else {
                                                                    if (!hasStoragePermission()) {
                                                                        requestStoragePermission();
                                                                    } else {
                                                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                                            launchCameraCapture();
                                                                        } else {
                                                                            launchPixPicker();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // A non-success status is only logged, and the
                                                    // inputs stay empty.
                                                    Log.e("else", status);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, Long.parseLong(getString(R.string.loader_delay)));
                        }
                    });
            jsonTask.execute();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one explicit intent for each camera activity, pointed at the capture file when one
     * exists, and one for each image content activity. The system documents UI is used as the main
     * intent when present, otherwise the last intent found, and the rest become initial intents.
     * At least one activity must resolve, because the main intent is taken from the list.
     */
    public Intent buildImageChooserIntent() {
        Uri captureUri = createCaptureUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            // With no capture URI, camera intents are added without an output target, and
            // getImageUri later falls back to the same null URI.
            if (captureUri != null) {
                BaseActivity2.putCaptureOutput(this, intent, captureUri);
            }
            allIntents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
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

        // Defaults to the last resolved intent, which is a gallery intent whenever any gallery
        // activity exists.
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // Removed from the list so the main choice is not shown twice in the chooser.
        allIntents.remove(mainIntent);

        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }
    /**
     * A null result intent, or one whose action is ACTION_IMAGE_CAPTURE, counts as a camera result
     * and yields the capture file URI. A non-null intent with any other action, including none,
     * yields its data URI.
     */
    public Uri getImageUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? createCaptureUri() : data.getData();
    }
    /**
     * Handles two results. A Pix result passes its first path to startCrop, and the crop result
     * then comes back to this same method. A crop result is decoded into a bitmap, stored as the
     * only selected image and shown, rotated according to exifOrientation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ArrayList<String> returnValue2;
        super.onActivityResult(requestCode, resultCode, intent);
        // The intent must be non-null because the Pix paths are read from its extras.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            returnValue2 = intent.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            // Only the first path is used, matching the count of 1 set in launchPixPicker.
            startCrop(Uri.fromFile(new File(returnValue2.get(0))));
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && intent != null) {
                // Clearing first means only the newest crop is uploaded on submit.
                selectedBitmaps.clear();
                Uri resultUri = CropImage.getActivityResult(intent).getUri();
                Bitmap bitmap = null;
                try {
                    // If opening the file throws IOException, the bitmap stays null, the list
                    // stays empty and no image key is sent on submit.
                    ParcelFileDescriptor parcelFileDescriptor =
                            getContentResolver().openFileDescriptor(resultUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectedBitmap = bitmap;
                if (bitmap != null) {
                    selectedBitmaps.add(bitmap);
                }
                Bitmap bitmap1;
                // The same EXIF-to-angle mapping is used at submit, so the preview matches what is
                // uploaded.
                if (exifOrientation == 6) {
                    bitmap1 = BaseActivity2.rotateBitmap(selectedBitmap, 90);
                    profileImageView.setImageBitmap(bitmap1);
                } else if (exifOrientation == 3) {
                    bitmap1 = BaseActivity2.rotateBitmap(selectedBitmap, 180);
                    profileImageView.setImageBitmap(bitmap1);
                } else if (exifOrientation == 8) {
                    bitmap1 = BaseActivity2.rotateBitmap(selectedBitmap, 270);
                    profileImageView.setImageBitmap(bitmap1);
                } else {
                    profileImageView.setImageBitmap(selectedBitmap);
                }
            }
        }
    }
    @Override
    protected void onCreate(android.os.Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_staffprofileedit);
        registerImagePicker();
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        supportActionBar.setTitle("Edit");
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setStackedBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        try {
            // Resolves to the app's data directory followed by databases/SchoolUser, the file the
            // SchoolUser row is read from.
            databaseDirPath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databaseDirPath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            // Only the first row is read. If the table is empty, moveToFirst fails and getString
            // throws, which is caught below, leaving userType and schoolId as empty strings.
            Cursor query = database.rawQuery("select uid,teacher_name,school_id, school_name, utype,logo,teacher_id,uemail,upwd from SchoolUser", null);
            try {
                query.moveToFirst();

                schoolName = query.getString(query.getColumnIndex("school_name"));
                teacherName = query.getString(query.getColumnIndex("teacher_name"));
                userUid = query.getString(query.getColumnIndex("uid"));
                userType = query.getString(query.getColumnIndex("utype"));
                schoolId = query.getString(query.getColumnIndex("school_id"));
                teacherId = query.getString(query.getColumnIndex("teacher_id"));
                userEmail = query.getString(query.getColumnIndex("uemail"));
                userPassword = query.getString(query.getColumnIndex("upwd"));
            } finally {
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every needed value has been copied into fields, so the database is closed even when
            // the read failed.
            if (database != null) {
                database.close();
            }
        }

        //Initialize EditTexts
        spouseNameInput = (EditText) findViewById(R.id.spousename);
        fatherNameInput = (EditText) findViewById(R.id.fathername);
        emailInput = (EditText) findViewById(R.id.personalmail);
        addressInput = (EditText) findViewById(R.id.resid_address);
        alternatePhoneInput = (EditText) findViewById(R.id.alternatephone);
        phoneInput = (EditText) findViewById(R.id.res_phone);
        dobText = (TextView) findViewById(R.id.dob);
        profileImageView = (CircularImageView) findViewById(R.id.circularImageView);

        //Initialize LinearLayouts
        spouseLayout = findViewById(R.id.spousell);
        fatherLayout = findViewById(R.id.fatherll);
        emailLayout = findViewById(R.id.emailll);
        addressLayout = findViewById(R.id.addressll);
        emergencyLayout = findViewById(R.id.emergencyll);
        phoneLayout = findViewById(R.id.phonell);
        dobLayout = findViewById(R.id.dobll);

        //Initialize Buttons
        submitButton = (Button) findViewById(R.id.submitdat);
        // Tapping the date opens the picker and writes the chosen date back into this same
        // TextView.
        dobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dobText);
            }
        });

        //Check visibility and show or hide accordingly
        boolean AtLeastVisible = false;

        // A flag value of "2" shows the section, and any other value hides it. AtLeastVisible
        // records whether any section is shown.
        if (PrefsHelper.getValue("st_profile_image").equals("2")) {
            profileImageView.setVisibility(View.VISIBLE);
            AtLeastVisible = true;
        } else {
            profileImageView.setVisibility(View.GONE);
        }

        if (PrefsHelper.getValue("st_mobile_no").equals("2")) {
            phoneLayout.setVisibility(View.VISIBLE);
            AtLeastVisible = true;
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        if (PrefsHelper.getValue("st_emergency_contact_no").equals("2")) {
            emergencyLayout.setVisibility(View.VISIBLE);
            AtLeastVisible = true;
        } else {
            emergencyLayout.setVisibility(View.GONE);
        }

        if (PrefsHelper.getValue("st_email").equals("2")) {
            emailLayout.setVisibility(View.VISIBLE);
            AtLeastVisible = true;
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        if (PrefsHelper.getValue("st_address").equals("2")) {
            addressLayout.setVisibility(View.VISIBLE);
            AtLeastVisible = true;
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        if (PrefsHelper.getValue("st_dob").equals("2")) {
            dobLayout.setVisibility(View.VISIBLE);
            AtLeastVisible = true;
        } else {
            dobLayout.setVisibility(View.GONE);
        }

        // One flag controls both the father-name and spouse-name sections.
        if (PrefsHelper.getValue("st_father_spouse_name").equals("2")) {
            fatherLayout.setVisibility(View.VISIBLE);
            spouseLayout.setVisibility(View.VISIBLE);
            AtLeastVisible = true;
        } else {
            fatherLayout.setVisibility(View.GONE);
            spouseLayout.setVisibility(View.GONE);
        }

        // With every section hidden, the submit button is removed, but the profile is still loaded
        // below.
        if (!AtLeastVisible) {
            Toast.makeText(this, "No edit fields assigned", Toast.LENGTH_SHORT).show();
            submitButton.setVisibility(View.GONE);
        }

        // Connectivity is checked once at creation. When offline, the inputs stay empty while the
        // submit button remains available.
        NetworkChecker network = new NetworkChecker(this);
        if (network.isConnected()) {
            loadProfile();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        }
        // Builds the update request from every input, including hidden ones, plus the stored ids.
        // The registration-id and phone keys depend on userType, and the request is then passed to
        // updateProfile.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                String url;
                // Teachers post to update_teacher_profile.php and employees to
                // update_employee_profile.php, both under the Link base URL.
                if (userType.equals("2")) {
                    url = getResources().getString(R.string.Link) + "update_teacher_profile.php";
                } else {
                    url = getResources().getString(R.string.Link) + "update_employee_profile.php";
                }
                try {
                    ArrayList<String> base64Array = new ArrayList<>();
                    base64Array.clear();
                    for (int j = 0; j < selectedBitmaps.size(); j++) {
                        // Each selected bitmap is rotated by the angle for exifOrientation, or
                        // left as is for any other code, before being Base64-encoded.
                        base64Array.add(exifOrientation == 6 ? bitmapToBase64(rotateBitmap(selectedBitmaps.get(j), 90)) : exifOrientation == 3 ? bitmapToBase64(rotateBitmap(selectedBitmaps.get(j), 180)) : exifOrientation == 8 ? bitmapToBase64(rotateBitmap(selectedBitmaps.get(j), 270)) : bitmapToBase64(selectedBitmaps.get(j)));
                    }
                    // ArrayList.toString gives "[a, b]", and stripping the brackets and spaces
                    // leaves "a,b". One image gives its plain Base64 string, and no image gives
                    // "".
                    imageBase64 = base64Array.toString().replace("[", "").replace("]", "").replace(" ", "");
                    jsonObject.put("father_name", fatherNameInput.getText().toString().trim());
                    // The address is sent untrimmed, unlike the other text fields.
                    jsonObject.put("residence_address", addressInput.getText().toString());
                    if (userType.equals("2")) {
                        jsonObject.put("residence_phone", phoneInput.getText().toString().trim());
                        // userEmail travels as the registration id and teacherId as the record id
                        // for both user types, under different key names.
                        jsonObject.put("teacher_reg_id", userEmail);
                        jsonObject.put("teacher_id", teacherId);
                    } else {
                        jsonObject.put("mobile",  phoneInput.getText().toString().trim());
                        jsonObject.put("employee_id", teacherId);
                        jsonObject.put("emp_reg_id",  userEmail);
                    }
                    try {
                        // Converts the displayed date to the server format, so 05/03/2001 becomes
                        // 2001-03-05. An empty or unparseable date throws ParseException, which
                        // omits the dob key while the rest is still sent.
                        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String inputDateStr=dobText.getText().toString().trim();
                        Date date = inputFormat.parse(inputDateStr);
                        String outputDateStr = outputFormat.format(date);
                        jsonObject.put("dob",outputDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    jsonObject.put("school_id", schoolId);
                    jsonObject.put("spouse_name", spouseNameInput.getText().toString().trim());
                    jsonObject.put("alternate_phone",  alternatePhoneInput.getText().toString().trim());
                    jsonObject.put("email",  emailInput.getText().toString().trim());
                    // The image key is added only when a crop produced a bitmap.
                    if (!TextUtils.isEmpty(imageBase64)) {
                        jsonObject.put("image", imageBase64);
                    }
                    Log.e("UpdateStudentJson", jsonObject.toString());
                    updateProfile(jsonObject, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The toolbar home arrow acts like Back and still falls through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
