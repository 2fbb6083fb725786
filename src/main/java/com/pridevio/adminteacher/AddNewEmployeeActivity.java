/*
 * Collects a new employee's details on one form and registers them with the school server in two
 * requests: a registration-ID check, then the add call. onCreate reads school_id, utype and uid
 * from the first row of the local SchoolUser database. It also defaults the joining date to today,
 * loads the role list into a spinner and wires the views. Pressing add checks connectivity and a
 * non-empty registration ID, then asks the server whether the ID is free; only after that does it
 * run the local field checks and post the form, with the profile image as Base64. The profile
 * image comes from a system chooser on API 33 and above or from the Pix picker below it, and both
 * paths leave the bitmap in selectedImages for the upload; the outcome opens a non-cancelable
 * dialog whose buttons route by the stored user type.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fxn.pix.Pix;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;
import util.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fxn.pix.Options;

/**
 * Lint's Range check is silenced because the cursor reads in onCreate and fixBitmapOrientation
 * pass getColumnIndex results straight into the getters, and getColumnIndex returns -1 for an
 * absent column.
 */
@SuppressLint("Range")
public class AddNewEmployeeActivity extends AppCompatActivity {

    EditText registrationIdField;
    EditText firstNameField;
    EditText middleNameField;
    EditText lastNameField;
    EditText genderField;
    EditText mobileField;
    EditText houseField;
    EditText addressField;
    EditText fatherNameField;
    EditText motherNameField;
    EditText biometricIdField;
    EditText emailField;

    TextView regIdMessageView;
    TextView dobView;
    TextView joiningDateView;
    Button addButton;
    CircularImageView profileImageView;

    SimpleDateFormat dateFormatter;
    /**
     * Bitmap shown in profileImageView; both pick paths set it to the first entry of
     * selectedImages.
     */
    Bitmap selectedBitmap;
    String currentDateDisplay;
    /**
     * API-form dates (yyyy-MM-dd) sent as dob and date_of_joining; dobApiDate stays null until a
     * birth date is picked, while joiningDateApi starts as today from onCreate.
     */
    String dobApiDate;
    String joiningDateApi;
    /**
     * Written by both date pickers, so it holds whichever date was set last; only the two views
     * keep each display date separately.
     */
    String displayDate;
    String schoolId;
    /**
     * Starts empty so the dialog routing can call equals even when the database read in onCreate
     * fails; an empty or unmatched value routes to SplashActivity.
     */
    String userType = "";
    String userId;
    String classId;
    String bloodGroup;
    String academicYear;
    /**
     * Null means no role is chosen; the role spinner listener sets it, and validateRegistrationId
     * refuses to submit while it is null.
     */
    String selectedRoleId;

    Boolean imageSelected = Boolean.FALSE;

    Spinner roleSpinner;
    Spinner bloodGroupSpinner;

    /**
     * Registered in onCreate through registerImagePicker; the activity result API requires
     * registration before the activity is started, so the call cannot move into a click handler.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * Bitmaps to upload; each pick clears the list first. Pix-path bitmaps are stored unrotated
     * and turned at upload by exifOrientation, while chooser-path bitmaps are already rotated by
     * fixBitmapOrientation.
     */
    ArrayList<Bitmap> selectedImages = new ArrayList<>();

    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    String databaseFilePath;
    String extraText = "";
    String spareText="";
    String blankText="";
    SQLiteDatabase database;


    /**
     * Parallel lists: index 0 holds the "Select Role" prompt and an empty id, so spinner position
     * n maps to roleIds.get(n).
     */
    ArrayList<String> roleIds = new ArrayList<>();
    ArrayList<String> roleNames = new ArrayList<>();

    /**
     * EXIF orientation code of the last Pix pick, set only in onActivityResult; the upload loop
     * rotates for 6, 3 and 8, the ExifInterface values for 90, 180 and 270 degrees, and leaves any
     * other value unrotated.
     */
    int exifOrientation = 0;


    /**
     * Index 0 is a prompt; the blood group listener maps it to a null bloodGroup.
     */
    private String[] bloodGroupOptions = {"Select Blood Group", "A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-"};


    /**
     * Opens a date picker that starts at today and is capped at today, then writes the chosen date
     * to the view as dd/MM/yyyy and to dobApiDate as yyyy-MM-dd.
     */
    private void pickDobDate(final TextView myDateView) {


        final Calendar myCalendar = Calendar.getInstance();

        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(AddNewEmployeeActivity.this, new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added before formatting. For
                // example, 5 March 2001 arrives as monthOfYear 2 and day 5, becomes "03" and "05"
                // after padding, and yields "05/03/2001" for display and "2001-03-05" for the API.
                int month = monthOfYear + 1;
                String day_string = String.valueOf(dayOfMonth);
                String month_string = String.valueOf(month);
                if (month < 10) {

                    month_string = "0" + month;
                }
                if (dayOfMonth < 10) {

                    day_string = "0" + dayOfMonth;
                }

                displayDate = day_string + "/" + month_string + "/" + year;
                dobApiDate = year + "-" + month_string + "-" + day_string;
                myDateView.setText(displayDate);

            }

        }, mYear, mMonth, mDay);

        // The maximum is the current time, so future dates cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


    /**
     * Same flow as pickDobDate but stores the API form in joiningDateApi, replacing the today
     * default set in onCreate; joining dates are also capped at today.
     */
    private void pickJoiningDate(final TextView myDateView) {


        final Calendar myCalendar = Calendar.getInstance();

        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(AddNewEmployeeActivity.this, new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int month = monthOfYear + 1;
                String day_string = String.valueOf(dayOfMonth);
                String month_string = String.valueOf(month);
                if (month < 10) {

                    month_string = "0" + month;
                }
                if (dayOfMonth < 10) {

                    day_string = "0" + dayOfMonth;
                }

                displayDate = day_string + "/" + month_string + "/" + year;
                joiningDateApi = year + "-" + month_string + "-" + day_string;
                myDateView.setText(displayDate);

            }

        }, mYear, mMonth, mDay);

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


    /**
     * Asks the server whether the registration ID is free. Only a reply status of success leads to
     * the local field checks and the add request; any other status shows the already-existed
     * message instead of submitting.
     */
    private void validateRegistrationId(String registrationId) {

        JSONObject params = new JSONObject();

        String url = getResources().getString(R.string.Link) + ApiEndpoints.validateEmployeeRegistrationId;

        try {
            params.put("school_id", schoolId);
            params.put("emp_reg_id", registrationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        new JsonRequestTask(AddNewEmployeeActivity.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("validateRegIdResult", params + "   " + result.toString());


                // An empty reply is treated as a network problem, and nothing is submitted.
                if (result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {


                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String operationStatus = jsonObject.getString("status");
                        if (operationStatus.equals("success")) {

                            // The ID is free, so any earlier duplicate message is hidden before
                            // the form checks run.
                            regIdMessageView.setVisibility(View.GONE);

                            // Checks run in this order and stop at the first failure, so one field
                            // is flagged per press; pressing add again repeats the server ID check
                            // before re-checking.
                            if (firstNameField.getText().toString().equals("")) {

                                firstNameField.setError("Please Enter Employee Name");

                            } else if (joiningDateView.getText().toString().equals("")) {

                                joiningDateView.setError("Please Select Employee Joining Date");


                            } else if (selectedRoleId == null) {

                                Toast.makeText(getApplicationContext(), "Please Select Role", Toast.LENGTH_LONG).show();

                            } else if (mobileField.getText().toString().equals("") || mobileField.getText().length() != 10) {

                                // Reached when the mobile text is empty or not exactly 10
                                // characters long; only the length is checked here.
                                mobileField.setError("Please Enter Valid Mobile Number");

                            } else {

                                try {

                                    // Each non-null bitmap is rotated by exifOrientation if
                                    // needed, compressed and Base64-encoded; null entries come
                                    // from files decodeFileBitmap could not read and are skipped.
                                    ArrayList<String> imageArrays = new ArrayList<String>();
                                    imageArrays.clear();

                                    for (int i = 0; i < selectedImages.size(); i++) {
                                        if (selectedImages.get(i) == null) continue;

                                        // 6, 3 and 8 match the ExifInterface rotation constants
                                        // that onActivityResult uses for the preview, so the
                                        // uploaded image is turned the same way as the preview.
                                        if (exifOrientation == 6) {

                                            imageArrays.add(encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedImages.get(i), 90)));

                                        } else if (exifOrientation == 3) {
                                            imageArrays.add(encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedImages.get(i), 180)));

                                        } else if (exifOrientation == 8) {

                                            imageArrays.add(encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedImages.get(i), 270)));

                                        } else {
                                            imageArrays.add(encodeBitmapToBase64(selectedImages.get(i)));

                                        }


                                    }


                                    // JSONObject.put with a null value drops the key, so an
                                    // unpicked dob or an unselected blood group is left out of the
                                    // request rather than sent as null.
                                    JSONObject pdocVideoParams = new JSONObject();

                                    pdocVideoParams.put("school_id", schoolId);
                                    pdocVideoParams.put("emp_reg_id", registrationIdField.getText().toString());
                                    pdocVideoParams.put("first_name", firstNameField.getText().toString());
                                    pdocVideoParams.put("middle_name", middleNameField.getText().toString());
                                    pdocVideoParams.put("last_name", lastNameField.getText().toString());
                                    pdocVideoParams.put("dob", dobApiDate);
                                    pdocVideoParams.put("date_of_joining", joiningDateApi);
                                    pdocVideoParams.put("class_id", classId);
                                    pdocVideoParams.put("academic_year", academicYear);
                                    pdocVideoParams.put("blood_group", bloodGroup);
                                    pdocVideoParams.put("father_name", fatherNameField.getText().toString());
                                    pdocVideoParams.put("mother_name", motherNameField.getText().toString());
                                    pdocVideoParams.put("email", emailField.getText().toString());
                                    pdocVideoParams.put("house", houseField.getText().toString());
                                    pdocVideoParams.put("residence_address", addressField.getText().toString());
                                    pdocVideoParams.put("mobile", mobileField.getText().toString());
                                    pdocVideoParams.put("biometric_id", biometricIdField.getText().toString());
                                    pdocVideoParams.put("role_id", selectedRoleId);
                                    // The gender dialog fills this field with MALE or FEMALE,
                                    // which is sent as male or female.
                                    pdocVideoParams.put("gender", genderField.getText().toString().toLowerCase(Locale.getDefault()));
                                    // ArrayList.toString yields "[a, b]", and stripping brackets
                                    // and spaces leaves "a,b"; one image becomes its bare Base64
                                    // string and no image becomes an empty string. NO_WRAP Base64
                                    // contains none of these characters, so only the list
                                    // punctuation is removed.
                                    pdocVideoParams.put("image", imageArrays.toString().replace("[", "").replace("]", "").replace(" ", ""));


                                    String URL = getResources().getString(R.string.Link) + ApiEndpoints.addEmployee;
                                    submitEmployee(pdocVideoParams, URL);


                                } catch (JSONException e) {

                                    e.printStackTrace();

                                }


                            }


                        } else {

                            // A non-success status is read as a taken ID, and the form is not
                            // submitted.
                            regIdMessageView.setVisibility(View.VISIBLE);
                            regIdMessageView.setText("RegistrationID already existed");


                        }


                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks a status key lands here and shows the
                        // failure dialog.
                        e.printStackTrace();
                        showFailedDialog();
                    }
                }

            }
        }).execute();
    }

    /**
     * Posts the built employee JSON with the silent request variant and turns the reply into the
     * success or failure dialog.
     */
    private void submitEmployee(JSONObject object, String url) {

        new JsonRequestSilentTask(AddNewEmployeeActivity.this, object, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("addEmployee_result", result + "  " + object.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String operationStatus = jsonObject.getString("status");

                    // Any other status, or a body that is not JSON, shows the failure dialog.
                    if (operationStatus.equals("success")) {

                        showSuccessDialog();

                    } else {
                        showFailedDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailedDialog();
                }
            }
        }).execute();


    }

    /**
     * The dialog is non-cancelable, so the user leaves through one of its two buttons; both start
     * another activity instead of returning to the form.
     */
    private void showFailedDialog() {

        final Dialog dialog = new Dialog(AddNewEmployeeActivity.this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView popupText = (TextView) dialog.findViewById(R.id.text);
        final Button bNegative = (Button) dialog.findViewById(R.id.button1);
        Button bPositive = (Button) dialog.findViewById(R.id.button2);
        popupText.setText("Unable to add Employee.Please try again.");
        bNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // button1 routes by userType. "10" or "2" opens GridActivity_employee, "1" or "13"
                // opens GridActivity, and anything else opens SplashActivity, including the empty
                // default left when the database read failed.
                if (userType.equals("10") || userType.equals("2")) {

                    startActivity(new Intent(AddNewEmployeeActivity.this, GridActivity_employee.class));

                } else if (userType.equals("1") || userType.equals("13")) {

                    startActivity(new Intent(getApplicationContext(), GridActivity.class));

                } else {

                    startActivity(new Intent(AddNewEmployeeActivity.this, SplashActivity.class));

                }


            }

        });
        bPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddNewEmployeeActivity.this, Employees_Act.class);
                // CLEAR_TASK with NEW_TASK empties the current task before Employees_Act starts,
                // so back does not return to this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        dialog.show();

    }


    /**
     * Decodes a Pix file path into a full-size ARGB_8888 bitmap. Any failure, including a missing
     * file, is logged and yields null, which the upload loop skips; try-with-resources closes the
     * stream in both cases.
     */
    private Bitmap decodeFileBitmap(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inPreferredConfig = Bitmap.Config.ARGB_8888;

            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }


    private Uri getCaptureUri() {
        // Uri in the public Pictures directory where camera captures are stored.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Every call returns the same file name, so each camera capture overwrites the previous
        // one and the result can be read back from this fixed Uri; null when the Pictures
        // directory is unavailable.
        if (dir != null) {


            return Uri.fromFile(new File(dir.getPath(), "capturedpic.png"));

        }

        return null;

    }

    /**
     * Fetches roles with an empty JSON body and rebuilds both spinner lists. The prompt and its
     * empty id are re-added first, so positions stay aligned whatever the reply.
     */
    private void loadEmployeeRoles() {

        JSONObject params = new JSONObject();

        String url = getResources().getString(R.string.Link) + ApiEndpoints.employeeRoles;

        new JsonRequestTask(AddNewEmployeeActivity.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("getEmployeeRoles", params + "   " + result.toString());

                roleNames.clear();

                roleNames.add("Select Role");
                roleIds.clear();
                roleIds.add("");


                if (result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {

                    JSONObject jsonObject;


                    try {

                        jsonObject = new JSONObject(result);
                        String responseStatus = jsonObject.getString("status");

                        if (responseStatus.equals("success")) {

                            // Each entry in targets needs role_name and id; a missing key throws,
                            // ends the loop and skips the adapter update below.
                            JSONArray jsonArray = jsonObject.getJSONArray("targets");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String roleName = object.getString("role_name");
                                String roleId = object.getString("id");

                                // Kept by position beside roleNames, so roles sharing a name
                                // keep their own ids.
                                roleIds.add(roleId);

                                roleNames.add(roleName);

                            }

                            // The adapter is set only on a success reply, so on failure the
                            // spinner does not receive the rebuilt lists.
                            ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, roleNames);

                            roleSpinner.setAdapter(aa);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }).execute();


    }


    /**
     * True when BaseActivity2.hasStoragePermission reports PERMISSION_GRANTED; this gates both
     * picker paths.
     */
    private boolean hasStoragePermission() {
        return BaseActivity2.hasStoragePermission(this) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Handles results from the chooser built by createImageSourceIntent. A gallery or camera Uri
     * is decoded, rotated by fixBitmapOrientation and made the single selected image and preview;
     * a result other than RESULT_OK changes nothing.
     */
    private void registerImagePicker() {

        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {

                    try {


                        // getImageUriFromResult is called twice on the same intent and gives the
                        // same Uri both times.
                        if (getImageUriFromResult(result.getData()) != null) {


                            Uri originalUri = getImageUriFromResult(result.getData());


                            try {
                                Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
                                Bitmap fixedBitmap = fixBitmapOrientation(originalBitmap, originalUri);
                                selectedImages.clear();
                                selectedImages.add(fixedBitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Each pick replaces the list, so the preview and the upload carry
                            // the latest pick only.
                            selectedBitmap = selectedImages.get(0);
                            profileImageView.setImageBitmap(selectedBitmap);


                        } else {

                            // Reached when no Uri came back. It retries the fixed capture file,
                            // and the preview changes only if that file decodes; exceptions fall
                            // through to the outer catch.
                            Bitmap originalBitmap = null;
                            try {
                                originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getCaptureUri());
                                originalBitmap = fixBitmapOrientation(originalBitmap, getCaptureUri());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (originalBitmap != null) {
                                selectedImages.clear();
                                selectedImages.add(originalBitmap);
                                selectedBitmap = selectedImages.get(0);
                                profileImageView.setImageBitmap(selectedBitmap);
                            }


                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Requests the storage permissions from BaseActivity2 with request code 1. No picker is
     * launched here, so the user taps the image again once permission is granted.
     */
    private void requestPermission() {


        ActivityCompat.requestPermissions(
                this,
                BaseActivity2.getStoragePermissions(),
                1
        );

    }


    /**
     * Starts Pix for a single still photo. Request code 100 is what onActivityResult matches, so
     * the two values must change together.
     */
    private void launchPixPicker() {


        Pix.start(AddNewEmployeeActivity.this,
                Options.init().setRequestCode(100)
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
     * Launches the chooser only when BaseActivity2.checkAndRequestPermissions returns true;
     * otherwise nothing opens on this tap.
     */
    private void launchCameraCapture() {

        // Check for required permissions
        if (BaseActivity2.checkAndRequestPermissions(this)) {

            imagePickerLauncher.launch(createImageSourceIntent());

        }

    }


    /**
     * Shows a single-choice list with nothing preselected (-1). Picking an option writes MALE or
     * FEMALE into the tapped view, which must be an EditText, and closes the dialog.
     */
    private void showGenderDialog(final View v) {

        final String[] genderOptions = {"MALE", "FEMALE"};


        AlertDialog.Builder builder = new AlertDialog.Builder(AddNewEmployeeActivity.this);
        builder.setTitle("Gender");

        builder.setSingleChoiceItems(genderOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((EditText) v).setText(genderOptions[i]);
                dialogInterface.dismiss();
            }
        });


        builder.show();

    }

    /**
     * Same layout pattern and button routing as showFailedDialog, with the success layout and
     * text; navigation changes need to be made in both.
     */
    private void showSuccessDialog() {

        final Dialog dialog = new Dialog(AddNewEmployeeActivity.this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView popupText = (TextView) dialog.findViewById(R.id.text);
        final Button bNegative = (Button) dialog.findViewById(R.id.button1);
        Button bPositive = (Button) dialog.findViewById(R.id.button2);
        popupText.setText("Employee has been added successfully");
        bNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userType.equals("10") || userType.equals("2")) {

                    startActivity(new Intent(AddNewEmployeeActivity.this, GridActivity_employee.class));

                } else if (userType.equals("1") || userType.equals("13")) {

                    startActivity(new Intent(getApplicationContext(), GridActivity.class));

                } else {

                    startActivity(new Intent(AddNewEmployeeActivity.this, SplashActivity.class));

                }


            }

        });
        bPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AddNewEmployeeActivity.this, Employees_Act.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        dialog.show();

    }


    /**
     * Handles the Pix result (request 100). It decodes every returned path, previews the first,
     * and records its EXIF orientation so the preview here and the upload in
     * validateRegistrationId rotate alike. Stored bitmaps stay unrotated; rotating them here as
     * well would turn them twice at upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);

            Log.e("SelectedImages", images.toString());


            selectedImages.clear();
            for (int i = 0; i < images.size(); i++) {

                selectedImages.add(decodeFileBitmap(images.get(i)));

            }

            // Only the first path drives the preview and the orientation; setCount(1) limits Pix
            // to one image.
            selectedBitmap = selectedImages.get(0);

            ExifInterface exif = null;
            try {
                exif = new ExifInterface(images.get(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When the EXIF data cannot be read, ORIENTATION_NORMAL is used and the image is left
            // as decoded.
            int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            exifOrientation = orientation;


            // Example: a photo tagged ROTATE_90 is previewed turned 90 degrees, and the stored
            // exifOrientation of 6 makes the upload turn it 90 degrees too.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {


                profileImageView.setImageBitmap(BaseActivity2.rotateBitmap(selectedBitmap, 90));

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {


                profileImageView.setImageBitmap(BaseActivity2.rotateBitmap(selectedBitmap, 180));


            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {


                profileImageView.setImageBitmap(BaseActivity2.rotateBitmap(selectedBitmap, 270));


            } else {


                profileImageView.setImageBitmap(selectedBitmap);

            }

            imageSelected = Boolean.TRUE;


        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnew_employee);

        // Configure the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(AddNewEmployeeActivity.this, R.color.colorAccent)));
        actionBar.setTitle("Add New Employee");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Must run during onCreate, before any click listener can call imagePickerLauncher.launch.
        registerImagePicker();


        registrationIdField = findViewById(R.id.emp_reg_id);
        regIdMessageView = findViewById(R.id.reg_id_msg);
        firstNameField = findViewById(R.id.emp_Fname);
        middleNameField = findViewById(R.id.emp_Mname);
        lastNameField = findViewById(R.id.emp_Lname);
        lastNameField = findViewById(R.id.emp_Lname);
        dobView = findViewById(R.id.emp_dob);
        joiningDateView = findViewById(R.id.emp_doj);
        roleSpinner = findViewById(R.id.emp_role);
        genderField = findViewById(R.id.et_gender);
        mobileField = findViewById(R.id.emp_mobile);
        houseField = findViewById(R.id.emp_house);
        addressField = findViewById(R.id.emp_address);
        fatherNameField = findViewById(R.id.emp_father);
        motherNameField = findViewById(R.id.emp_mother);
        bloodGroupSpinner = findViewById(R.id.emp_bg);
        biometricIdField = findViewById(R.id.emp_bId);

        profileImageView = findViewById(R.id.pic);
        addButton = findViewById(R.id.add_emp);
        emailField = findViewById(R.id.emp_mail);

        dobView.setFocusable(false);

        joiningDateView.setFocusable(false);

        // The display date uses the default locale and the API date uses Locale.US so its digits
        // stay ASCII. Both are today, so a joining date is present without the user picking one.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        currentDateDisplay = dateFormatter.format(new Date());
        joiningDateView.setText(currentDateDisplay);


        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        joiningDateApi = dateFormatter.format(new Date());
        Log.e("CurrentDate", joiningDateApi);


        ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), R.layout.act, R.id.ac_textView1, bloodGroupOptions);
        bloodGroupSpinner.setAdapter(aa);


        try {

            Log.e("TheVesion", "68" + "     " + Build.VERSION.SDK_INT);
            // Get the database.
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            // Reads only the first row. If the file, table or row is missing, the exception is
            // swallowed: schoolId and userId stay null, userType stays empty, and the form still
            // opens.
            Cursor cursor = database.rawQuery("select school_id,utype,uid from " + "SchoolUser", null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }

        } catch (Exception e) {

        } finally {
            // The database is closed once the three values are read; nothing else in this class
            // queries it.
            if (database != null) {
                database.close();
            }
        }


        // Roles load asynchronously; until the reply arrives the spinner has no items and
        // selectedRoleId stays null.
        loadEmployeeRoles();


        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Fires for the initial selection too; the prompt at index 0 leaves bloodGroup
                // null.
                bloodGroup = position == 0 ? null : (String) bloodGroupSpinner.getSelectedItem();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                pickDobDate(dobView);
            }
        });


        joiningDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickJoiningDate(joiningDateView);
            }
        });

        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String selectRolePrompt = "Select Role";

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // The prompt is recognised by its text. Any other item's position indexes roleIds
                // directly; for example, position 2 gives the id of the second entry in targets.
                if (adapterView.getItemAtPosition(position).toString().equals(selectRolePrompt)) {


                    selectedRoleId = null;

                } else {


                    String selectedRoleName = adapterView.getItemAtPosition(position).toString();

                    selectedRoleId = roleIds.get(position);
                    Log.d("ClassName&Id", selectedRoleName + " " + classId);


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        genderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderDialog(genderField);
            }
        });

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (hasStoragePermission()) {

                    // Devices on API 33 (TIRAMISU) or later use the system chooser through
                    // imagePickerLauncher; older ones use Pix, whose result arrives in
                    // onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {


                        launchCameraCapture();


                    } else {
                        launchPixPicker();

                    }


                } else {
                    requestPermission();
                }


            }
        });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Connectivity is checked first and the registration ID second; every other field
                // check waits for the server's reply in validateRegistrationId.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {


                    if (registrationIdField.getText().toString().equals("")) {

                        registrationIdField.setError("Please Enter RegistrationId");

                    } else {


                        validateRegistrationId(registrationIdField.getText().toString());


                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {


            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Compresses at JPEG quality 70 and encodes with NO_WRAP, so the string has no line breaks for
     * the comma join in validateRegistrationId to carry; the bitmap must be non-null.
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        byte[] byteArrayImage = bos.toByteArray();


        return Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
    }


    /**
     * Builds a chooser whose options are one explicit intent per camera activity and one per
     * gallery activity found by the package manager. At least one of them must resolve, because
     * the main intent is taken from the collected list.
     */
    public Intent createImageSourceIntent() {
        // Determine a Uri to use for camera captures
        final Uri captureUri = getCaptureUri();

        // Collect all camera capture intents
        final List<Intent> captureIntents = new ArrayList<Intent>();
        final PackageManager packageManager = getPackageManager();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (captureUri != null) {
                // The camera app writes the full image to this file through the app's
                // FileProvider, and the result is read back from the file's own Uri.
                BaseActivity2.putCaptureOutput(this, intent, captureUri);

            }
            captureIntents.add(intent);
        }

        // Collect all "choose from gallery" intents
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*"); // Filter to show only images
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);

        for (ResolveInfo res : packageManager.queryIntentActivities(pickIntent, 0)) {
            Intent chooserIntent = new Intent(pickIntent);
            chooserIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            chooserIntent.setPackage(res.activityInfo.packageName);
            captureIntents.add(chooserIntent);
        }

        // Main intent is the documents UI if present, otherwise the last collected one
        Intent chosen = captureIntents.get(captureIntents.size() - 1);
        for (Intent intent : captureIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                chosen = intent;
                break;
            }
        }

        // The main intent is removed from the extras list so the chooser does not offer it twice.
        captureIntents.remove(chosen);

        // Create a chooser to display all options
        final Intent chooserIntent = Intent.createChooser(chosen, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.toArray(new Parcelable[captureIntents.size()]));
        return chooserIntent;
    }


    /**
     * A null intent, or one whose action is ACTION_IMAGE_CAPTURE, is treated as a camera result
     * and mapped to the fixed capture Uri; otherwise the intent's data Uri is returned, which may
     * be null.
     */
    public Uri getImageUriFromResult(Intent result) {
        final boolean isCamera = (result == null || (result.getAction() != null &&
                result.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)));
        return isCamera ? getCaptureUri() : result.getData();
    }


    /**
     * Rotates a bitmap by the ORIENTATION degrees that MediaStore reports for the Uri; when the
     * query returns no cursor or no row, the rotation is 0 and the orientation is kept.
     */
    public Bitmap fixBitmapOrientation(Bitmap bitmap, Uri uri) {
        int orientation = 0;
        String[] orientationColumn = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = getContentResolver().query(uri, orientationColumn, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            // The MediaStore ORIENTATION column holds the rotation in degrees; orientation keeps
            // 0 unless the query returns a row.
            orientation = cursor.getInt(cursor.getColumnIndex(orientationColumn[0]));
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.d("tryOrientation", orientation + "");
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        // createBitmap applies the rotation matrix with filtering; at 90 or 270 degrees width and
        // height swap, so a 4000x3000 bitmap becomes 3000x4000.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

}
