/*
 * Lets a user edit one teacher record. onCreate wires the form, takes the school and teacher ids
 * from the intent and the local SchoolUser table, and posts them to fetch the details, which
 * fetchTeacherDetails writes into the views and into the shared fields dobIso, joiningDate,
 * bloodGroup and imagePath. The date pickers, gender dialog and blood group spinner then overwrite
 * those same fields. A photo comes either from the Pix picker (through onActivityResult) or, on
 * Android 13 and later, from a camera/gallery chooser (through imagePickerLauncher). Both paths
 * fill the bitmaps list. The submit handler reads every shared field, encodes the bitmaps,
 * validates the form, and posts the update through submitUpdate, whose reply opens a success or
 * failure dialog.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.Manifest;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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

/**
 * A single activity that loads a teacher's details into a form and sends the edited values back.
 * The Range lint suppression covers the Cursor.getColumnIndex calls whose results go straight into
 * getString and getInt.
 */
@SuppressLint("Range")
public class EditTeacherActivity extends AppCompatActivity {
    /**
     * Form inputs that fetchTeacherDetails fills from the server reply and the submit handler
     * reads back as text when building the request.
     */
    EditText genderField,biometricField,emailField,mobileField,regIdField,firstNameField,middleNameField,lastNameField,fatherNameField,motherNameField,houseField,addressField;
    TextView joiningDateView,roleEditView,dobView,bloodGroupView,regIdMsgView;
    /**
     * The bitmap shown in the preview; each picking path sets it to bitmaps.get(0).
     */
    Bitmap currentBitmap;
    Button submitButton;
    Boolean hasNewImage = false;
    View divider;
    CircularImageView photoView;
    Spinner bloodGroupSpinner;
    /**
     * Only userType starts as "", and the rest stay null until assigned. dobIso and joiningDate
     * hold the strings sent as dob and date_of_joining. displayDate is scratch text shared by both
     * date pickers.
     */
    String bloodGroup,displayDate,dobIso,joiningDate,teacherId,schoolId,userType = "";
    EditText statusField;
    /**
     * imagePath first holds the URL loaded into the preview. The submit handler then replaces it
     * with the comma-joined base64 images, or "" when no bitmap is stored.
     */
    String imagePath,userId;
    /**
     * Each pick replaces the contents, so the list holds only the latest pick. The preview shows
     * index 0, and the submit encodes and sends every entry.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Index 0 is a placeholder prompt, and the spinner listener turns it into an empty bloodGroup.
     */
    private String[] bloodGroupOptions = {"Select Blood Group", "A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-"};
    /**
     * Static and rebuilt from the app's data directory in onCreate, so its initial value is never
     * used to open a file.
     */
    private static String databasePath = "";
    private static String userTableName = "SchoolUser";
    String dbFilePath;
    SQLiteDatabase database;
    ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * Starts as UNDEFINED, which matches none of the rotate cases, so submitted bitmaps go out
     * unrotated until a Pix pick reads a real orientation tag.
     */
    private int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;

    /**
     * Opens a date picker at today's date. On confirm it writes zero-padded dd/MM/yyyy into the
     * view and yyyy-MM-dd into dobIso. Example: 5 March 2020 arrives as monthOfYear 2, which gives
     * "05/03/2020" on screen and "2020-03-05" for submit.
     */
    private void pickDateOfBirth(TextView dobView) {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String day, month;
                // DatePicker months are zero-based (January is 0), so one is added before padding
                // to two digits.
                month = ((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                day = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                displayDate = day + "/" + month + "/" + year;
                dobIso = year + "-" + month + "-" + day;
                dobView.setText(displayDate);
            }
        }, mYear, mMonth, mDay);
        // Caps the picker at the current moment, so a future birth date cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Same flow as pickDateOfBirth, but the yyyy-MM-dd value goes into joiningDate, which the
     * submit sends as date_of_joining. The joining date also cannot be in the future.
     */
    private void pickJoiningDate(TextView joiningDateView) {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String day, month;
                month = ((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                day = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                displayDate = day + "/" + month + "/" + year;
                joiningDate = year + "-" + month + "-" + day;
                joiningDateView.setText(displayDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Posts the update through JsonRequestSilentTask and handles the reply string in the listener.
     * Only a parsed status of exactly "success" opens the success dialog. Any other status value
     * opens the failure dialog.
     */
    private void submitUpdate(JSONObject jsonParms, String serverURL) {
        new JsonRequestSilentTask(
                this, jsonParms, serverURL, new ResponseListener() {

            @Override
            public void onResponse(String result) {

                // Logs the request parameters, not the reply. When a photo was picked, this
                // includes the full base64 image string.
                Log.e("UpdateResult", jsonParms.toString());

                // A null or empty reply is treated as a network problem. A reply that is not valid
                // JSON or lacks "status" is logged, and a toast asks the user to try again.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject j = new JSONObject(result);

                        String  status= j.getString("status");

                        if (status.equals("success")) {
                            showSuccessDialog();

                        }else {
                            showUpdateFailedDialog();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to confirm the update. Please try again", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }
        }).execute();
    }


    /**
     * Shows a dialog that cannot be cancelled with back or an outside tap, so the user must leave
     * through one of its two buttons. Neither button dismisses the dialog itself; each starts
     * another activity.
     */
    private void showUpdateFailedDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button button1 = dialog.findViewById(R.id.button1);
        Button button2 = dialog.findViewById(R.id.button2);

        text.setText("Unable to update Teacher Details. Please try again.");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A userType of "10" or "2" opens GridActivity_employee. Any other value,
                // including the "" left when the local table could not be read, opens
                // GridActivity.
                if(userType.equals("10") || userType.equals("2")) {
                    EditTeacherActivity.this.startActivity(new Intent(EditTeacherActivity.this, GridActivity_employee.class));
                }else {
                    EditTeacherActivity.this.startActivity(new Intent(EditTeacherActivity.this, GridActivity.class));
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK starts Teachers_List in a cleared task, so
                // back navigation no longer reaches this screen.
                EditTeacherActivity.this.startActivity(new Intent(EditTeacherActivity.this, Teachers_List.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        dialog.show();
    }
    /**
     * Posts the school and teacher ids through JsonRequestDialogTask and fills the form from the
     * reply's "teacher" object. Any missing key throws JSONException. That exception is only
     * printed, so the form may be left partly filled and no toast appears.
     */
    private void fetchTeacherDetails(JSONObject jsonParms, String serverURL) {
        new JsonRequestDialogTask(
                this, jsonParms, serverURL, new ResponseListener() {

            @Override
            public void onResponse(String result) {

                if (result != null && !result.equals("")) {
                    Log.e("getTeacherDetails",result);
                    try {
                        JSONObject j = new JSONObject(result);

                        String responseStatus = j.getString("status");
                        // Read before the status check, so a failure reply without "default_image"
                        // ends in the catch instead of the "Please try again" toast.
                        String default_imag_path = j.getString("default_image");
                        if (responseStatus.equals("success")) {

                            JSONObject teacher = j.getJSONObject("teacher");
                            regIdField.setText(teacher.getString("teacher_reg_id"));
                            // Locks the registration id after loading it, so that field cannot be
                            // edited on this screen.
                            regIdField.setEnabled(false);
                            firstNameField.setText(teacher.getString("first_name"));
                            middleNameField.setText(teacher.getString("middle_name"));
                            lastNameField.setText(teacher.getString("last_name"));
                            addressField.setText(teacher.getString("residence_address"));
                            houseField.setText(teacher.getString("house"));
                            fatherNameField.setText(teacher.getString("father_name"));
                            motherNameField.setText(teacher.getString("mother_name"));
                            emailField.setText(teacher.getString("email"));
                            genderField.setText(teacher.getString("gender"));
                            bloodGroup=teacher.getString("blood_group");

                            // With no stored group, the text view is hidden and the spinner stays
                            // visible for a first choice. Otherwise the value shows as text and
                            // the spinner stays hidden until the text is tapped.
                            if (bloodGroup.equals("") || bloodGroup.isEmpty()) {
                                bloodGroupView.setVisibility(View.GONE);
                            } else {
                                bloodGroupView.setVisibility(View.VISIBLE);
                                bloodGroupSpinner.setVisibility(View.GONE);
                                bloodGroupView.setText(bloodGroup);
                            }
                            String status =teacher.getString("status");
                            // Maps "2" to ACTIVE and "1" to INACTIVE. Any other value leaves
                            // statusField as it was, and onCreate disables that field, so the user
                            // cannot edit it.
                            if (status.equals("2")){
                                statusField.setText("ACTIVE");
                            }else if (status.equals("1")){
                                statusField.setText("INACTIVE");
                            }
                            String mobile = teacher.getString("residence_phone");
                            // Empty, "0" and the literal text "null" all count as no number. The
                            // field is then left blank, so the submit's 10-character check makes
                            // the user enter one.
                            if (mobile.isEmpty() || mobile.equals("0") ||mobile.equals("null") || mobile=="0" || mobile.equals("")){
                                mobileField.setText("");
                            }else{
                                mobileField.setText(mobile);
                            }

                            String biometricId = teacher.getString("biometric_id");

                            // Same blank-out rule as the mobile number. Here a blank field is sent
                            // as an empty biometric_id.
                            if (biometricId.isEmpty() || biometricId.equals("0") ||biometricId.equals("null") || biometricId=="0" || biometricId.equals("")){
                                biometricField.setText("");
                            }else{
                                biometricField.setText(biometricId);
                            }

                            // An empty image string falls back to the reply's default_image URL.
                            if (teacher.getString("image").equals("")) {
                                imagePath = default_imag_path;
                                // On Android 11 and later the image loads inside each branch.
                                // Older versions load it in the shared block after both branches.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    Glide.with(EditTeacherActivity.this)
                                            .asBitmap()
                                            .load(imagePath)

                                            .placeholder(R.drawable.duser)
                                            .into(new BitmapImageViewTarget(photoView) {
                                                @Override
                                                protected void setResource(Bitmap bitmap) {
                                                    super.setResource(bitmap);
                                                }

                                            });

                                }
                            }
                            else {

                                imagePath = teacher.getString("image");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    Glide.with(EditTeacherActivity.this)
                                            .asBitmap()
                                            .load(imagePath)

                                            .placeholder(R.drawable.duser)
                                            .transform(new BaseActivity2.RotateTransformation(getApplicationContext(), 90.0f))
                                            .into(new BitmapImageViewTarget(photoView) {
                                                @Override
                                                protected void setResource(Bitmap bitmap) {
                                                    super.setResource(bitmap);
                                                }

                                            });

                                }
                            }
                            Log.e("imagepath",imagePath);

                            // The single load for versions below Android 11, using whichever URL
                            // the branches above chose.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                Glide.with(EditTeacherActivity.this)
                                        .asBitmap()
                                        .load(imagePath)
                                        .placeholder(R.drawable.duser)
                                        .into(new BitmapImageViewTarget(photoView) {
                                            @Override
                                            protected void setResource(Bitmap bitmap) {
                                                super.setResource(bitmap);
                                            }

                                        });

                            }


                            // dobIso now holds the server value. If the user never reopens the
                            // date picker, the submit sends this raw string back unchanged.
                            dobIso = teacher.getString("dob");

                            // Empty, "0" and "null" blank the view. A date that fails to parse
                            // only prints the ParseException, so the view stays as it was while
                            // dobIso keeps the raw server value.
                            if (dobIso.isEmpty() || dobIso == null || dobIso.equals("0") ||dobIso.equals("null") || dobIso=="0" || dobIso.equals("")){
                                dobView.setText("");
                            }else{
                                DateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd");
                                Date dateFromInput = null;
                                try {
                                    dateFromInput = inputFormat.parse(dobIso);
                                    DateFormat outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                                    String dateToSend = outputFormat.format(dateFromInput);
                                    dobView.setText(dateToSend);
                                    Log.e("dateToSend", dateToSend);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }


                            // Shown exactly as received, with no reformatting. Unless the user
                            // picks a new date, the submit sends this same string back.
                            joiningDate = teacher.getString("date_of_joining");

                            if (joiningDate.isEmpty() || joiningDate == null || joiningDate.equals("0") ||joiningDate.equals("null") || joiningDate=="0" || joiningDate.equals("")){
                                joiningDateView.setText("");
                            }else{
                                Log.e("CurrentDate", joiningDate);
                                joiningDateView.setText(joiningDate);
                            }


                        } else {
                            // Reached when the reply parses but its status is not "success".
                            Toast.makeText(EditTeacherActivity.this, " Please try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(EditTeacherActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }
        }).execute();
    }

    /**
     * Returns true only when BaseActivity2.checkStoragePermissions reports PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        int res = BaseActivity2.checkStoragePermissions(this);
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Decodes the file at full resolution in ARGB_8888 with no downsampling. Any exception is
     * printed and null is returned. BitmapFactory also returns null for data it cannot decode, and
     * the submit loop skips null entries.
     */
    private Bitmap decodeBitmapFile(String path) {
        try {
            File f = new File(path);

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // try-with-resources closes the stream whether or not the decode succeeds.
            try (FileInputStream stream = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(stream, null, o2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses request code 1. Nothing in this click path continues after the request, so the user
     * taps the photo again once the permission is granted.
     */
    private void requestStoragePermission() {
        String[] PERMISSIONS = BaseActivity2.getStoragePermissions();
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    /**
     * Starts the Pix picker for one photo from the back camera, with videos excluded, in portrait.
     * It uses request code 100, which onActivityResult checks to pick out this result.
     */
    private void launchPixPicker() {
        Options options = Options.init().setRequestCode(100)
                .setCount(1)
                .setFrontfacing(false)
                .setExcludeVideos(true)
                .setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images");

        Pix.start(this, options);
    }


    /**
     * Returns a file URI for capturedpic.png in the public Pictures directory, or null when that
     * directory is unavailable. The name is fixed, so each capture overwrites the last one. The
     * same URI is given to camera apps and later read back from.
     */
    private Uri getCaptureImageUri() {
        Uri outputFileUri = null;
        File getImage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "capturedpic.png"));
        }
        return outputFileUri;
    }
    /**
     * Registers the chooser callback. registerForActivityResult must run before the activity
     * reaches STARTED, which is why onCreate calls this first. On RESULT_OK the callback resolves
     * the image URI, loads the bitmap through MediaStore, rotates it, and makes it the only stored
     * bitmap and the preview. This path never changes exifOrientation or hasNewImage.
     */
    private void registerImagePicker() {
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            try {
                                Bitmap bitmap = null;

                                // getImageUriFromResult returns the capture-file URI for camera
                                // results, so in practice this branch is taken unless the
                                // directory lookup fails or a gallery result carries no data.
                                if (getImageUriFromResult(result.getData()) != null) {
                                    Uri imageUri = getImageUriFromResult(result.getData());

                                    try {
                                        // If getBitmap throws, bitmaps keeps its previous contents
                                        // and the preview shows the earlier pick. If the list was
                                        // empty, get(0) throws, and the outer catch swallows it.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                        Bitmap correctedBitmap = rotateBitmapByExif(bitmap, imageUri);
                                        bitmaps.clear();
                                        bitmaps.add(correctedBitmap);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // After a successful read the list holds only the bitmap just picked.
                                    currentBitmap = bitmaps.get(0);
                                    photoView.setImageBitmap(currentBitmap);
                                } else {
                                    // No URI in the result: read the capture file directly
                                    try {
                                        // An IOException here leaves bitmap null, and the null is
                                        // stored anyway. setImageBitmap(null) then clears the
                                        // preview, and the submit skips the entry.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getCaptureImageUri());
                                        bitmap = rotateBitmapByExif(bitmap,getCaptureImageUri());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    bitmaps.clear();
                                    bitmaps.add(bitmap);

                                    currentBitmap = bitmaps.get(0);
                                    photoView.setImageBitmap(currentBitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }




    /**
     * Launches the chooser only when BaseActivity2.checkAndRequestPermissions returns true.
     * Otherwise this call does nothing further.
     */
    private void launchCameraIntent() {
        if (BaseActivity2.checkAndRequestPermissions(this)) {

            imagePickerLauncher.launch(createImageChooserIntent());
        }
    }




    /**
     * Opens a single-choice list with nothing preselected (-1) and writes the tapped option into
     * the given view. The view is cast to EditText, so callers must pass one. The submit
     * lowercases this text, so "FEMALE" is sent as "female".
     */
    private void showGenderDialog(View view) {
        String[] genderOptions = {"MALE", "FEMALE"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Gender");
        builder.setSingleChoiceItems(genderOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) view).setText(genderOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same structure and button routing as showUpdateFailedDialog, with the success layout and
     * message.
     */
    private void showSuccessDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button button1 = dialog.findViewById(R.id.button1);
        Button button2 = dialog.findViewById(R.id.button2);

        text.setText("Teacher details has been updated successfully");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userType.equals("10") || userType.equals("2")) {
                    EditTeacherActivity.this.startActivity(new Intent(EditTeacherActivity.this, GridActivity_employee.class));
                }else {
                    EditTeacherActivity.this.startActivity(new Intent(EditTeacherActivity.this, GridActivity.class));
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTeacherActivity.this.startActivity(new Intent(EditTeacherActivity.this, Teachers_List.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        dialog.show();
    }

    /**
     * Compresses to JPEG at quality 70 and encodes with NO_WRAP, so the string has no line breaks.
     * The base64 alphabet has no commas or spaces, which lets the submit join several images with
     * commas and strip spaces without damaging the data.
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }
    /**
     * Builds one explicit intent per camera app and one per gallery app. Camera intents get the
     * capture-file URI as output through BaseActivity2.putCaptureOutput. One intent becomes the
     * chooser's main entry and the rest are added as initial intents.
     */
    public Intent createImageChooserIntent() {
        Uri outputFileUri = getCaptureImageUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        // Create a camera intent
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        // Add the camera options to the intent list
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);
            }
            allIntents.add(intent);
        }

        // Create a file system intent
        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(pickIntent, 0);

        // Add the gallery options to the intent list
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(pickIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }

        // The main intent presented to the user.
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            // Every collected intent had its component set above, so getComponent is non-null
            // here. The system document picker is preferred as the main entry when it is among
            // them.
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // Removed from the extras so the main entry does not appear twice in the chooser.
        allIntents.remove(mainIntent);

        // Create a chooser from the main intent
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }
    /**
     * Handles only Pix results (request code 100 with data). Chooser results arrive through
     * imagePickerLauncher instead, and the camera permission request that also uses 100 is
     * reported to onRequestPermissionsResult, not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // A list of file paths. setCount(1) limits the pick to one path, and an empty list
            // would make get(0) below throw.
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            Log.e("SelectedImages", returnValue.toString());
            bitmaps.clear();
            for (int i = 0; i < returnValue.size(); i++) {
                // decodeBitmapFile may return null, and the null is still stored, so the preview
                // would be cleared.
                bitmaps.add(decodeBitmapFile(returnValue.get(i)));
            }
            currentBitmap = bitmaps.get(0);
            ExifInterface exif = null;
            try {
                // Reads the orientation tag from the picked file. If the read fails, exif stays
                // null and the orientation below is taken as NORMAL.
                exif = new ExifInterface(returnValue.get(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This orientation is kept in the field, so the submit step rotates every stored
            // bitmap by it, including one picked later through the chooser.
            exifOrientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the preview gets a rotated copy, while bitmaps keeps the unrotated original.
            // The submit applies the same turn from exifOrientation. Example: a ROTATE_90 tag
            // shows rotateBitmap(b, 90) now, and later encodes rotateBitmap(b, 90) again from the
            // stored original.
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                photoView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 90));
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                photoView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 180));
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                photoView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 270));
            } else {
                photoView.setImageBitmap(currentBitmap);
            }
            hasNewImage=true;
        }
    }

    /**
     * Sets up the screen in order. It registers the picker launcher, looks up the views, reads the
     * ids from the intent and then the local table, fetches the teacher's details when online, and
     * attaches all listeners. The listeners are attached even when offline, so the form can still
     * be submitted.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_teacher);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Update Teacher Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        registerImagePicker();
        regIdField = (EditText) findViewById(R.id.emp_reg_id);
        regIdMsgView = (TextView) findViewById(R.id.reg_id_msg);
        firstNameField = (EditText) findViewById(R.id.emp_Fname);
        middleNameField = (EditText) findViewById(R.id.emp_Mname);
        lastNameField = (EditText) findViewById(R.id.emp_Lname);

        lastNameField = (EditText) findViewById(R.id.emp_Lname);
        dobView = (TextView) findViewById(R.id.emp_dob);
        joiningDateView = (TextView) findViewById(R.id.emp_doj);
        genderField = (EditText) findViewById(R.id.et_gender);
        mobileField = findViewById(R.id.emp_mobile);
        houseField = findViewById(R.id.emp_house);
        addressField = findViewById(R.id.emp_address);
        fatherNameField = findViewById(R.id.emp_father);
        motherNameField = findViewById(R.id.emp_mother);
        emailField = findViewById(R.id.emp_mail);
        statusField = findViewById(R.id.emp_status);
        bloodGroupView = findViewById(R.id.et_emp_bg);
        bloodGroupView.setVisibility(View.GONE);
        statusField.setVisibility(View.VISIBLE);
        statusField.setEnabled(false);
        divider = findViewById(R.id.line);
        divider.setVisibility(View.VISIBLE);
        bloodGroupSpinner = findViewById(R.id.emp_bg);
        biometricField = findViewById(R.id.emp_bId);
        photoView = (CircularImageView) findViewById(R.id.pic);
        submitButton = (Button) findViewById(R.id.add_emp);
        roleEditView = findViewById(R.id.emp_role_edit);
        submitButton.setText("Update");

        // The spinner uses the R.layout.act row layout, with R.id.ac_textView1 as the text view
        // that shows each option.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.act, R.id.ac_textView1, bloodGroupOptions);
        bloodGroupSpinner.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent != null) {
            // "teach_id" selects the teacher, and "sid" is a school id that the local table lookup
            // below can replace.
            teacherId = intent.getStringExtra("teach_id");
            schoolId = intent.getStringExtra("sid");
        }

        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            // The database file is named after the table it holds. This runs after the intent
            // extras, so a stored school_id replaces the "sid" extra. Any failure, including an
            // empty table, is swallowed, which leaves userType "" and userId null.
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            dbFilePath = databasePath + userTableName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            // Reads only the first row of the table; any further rows are ignored.
            Cursor cursor = database.rawQuery("select school_id,utype,uid from " + userTableName, null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }

        } catch (Exception ex) {
        } finally {
            if (database != null) {
                database.close();
            }
        }

        NetworkChecker networkChecker = new NetworkChecker(this);
        Boolean checknetwork = networkChecker.isConnected();
        if (checknetwork) {

            try {
                JSONObject postParams = new JSONObject();
                // org.json drops a key whose value is null, so a missing school or teacher id
                // leaves that key out of the request.
                postParams.put("school_id", schoolId);
                postParams.put("teacher_id", teacherId);

                Log.e("getTeacherDetailsJson", postParams.toString());

                // The full URL is the base in the R.string.Link resource followed by the endpoint
                // path.
                String main_url = EditTeacherActivity.this.getString(R.string.Link);
                String api_url = ApiEndpoints.teacherDetails;
                String link = main_url + api_url;
                fetchTeacherDetails(postParams, link);


            } catch (Exception e) {

                e.printStackTrace();

            }

        } else {
            Toast.makeText(EditTeacherActivity.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }

        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateOfBirth(dobView);
            }
        });

        joiningDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickJoiningDate(joiningDateView);
            }
        });

        genderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog(genderField);
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Below Android 6 a tap does nothing. From Android 6 on, the tap asks for the
                // camera permission first and then storage, and ends after each request, so every
                // grant needs another tap before a picker opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        // Check for storage permissions
                        if (hasStoragePermission() == true) {
                            // Android 13 and later use the camera/gallery chooser. Older versions
                            // use the Pix picker, whose result returns through onActivityResult.
                            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
                                launchCameraIntent();
                            }else {
                                launchPixPicker();
                            }
                        } else {
                            // Request storage permissions
                            requestStoragePermission();
                        }
                    }
                }


            }
        });

        // Tapping the shown blood group swaps it back to the spinner so the user can choose again.
        bloodGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bloodGroupView.setVisibility(View.GONE);
                bloodGroupSpinner.setVisibility(View.VISIBLE);
            }

        });

        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                bloodGroup = (String) bloodGroupSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Choosing a real group shows it as text, stores it in bloodGroup, and hides the spinner
        // again. The placeholder leaves the spinner visible.
        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String defaultString = "Select Blood Group";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedstate = parent.getItemAtPosition(position).toString();

                if (!selectedstate.equals(defaultString)) {
                    bloodGroupView.setVisibility(View.VISIBLE);
                    bloodGroupView.setText(bloodGroupSpinner.getItemAtPosition(position).toString());
                    bloodGroup = parent.getItemAtPosition(position).toString();

                    bloodGroupSpinner.setVisibility(View.GONE);
                } else {
                    // Selecting the placeholder clears the blood group, so the submit sends an
                    // empty blood_group.
                    bloodGroup = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Encodes the images first, then checks the name, the joining date and the mobile number
        // in that order, and stops at the first failure. A failed check only sets an error on that
        // view, and nothing is sent.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                JSONObject jsonParms = new JSONObject();
                String main_url = getResources().getString(R.string.Link);
                String api_url = ApiEndpoints.updateTeacher;
                String serverURL = main_url + api_url;
                try {
                    ArrayList<String> base64Images = new ArrayList<>();
                    base64Images.clear();
                    // Every stored bitmap gets the same rotation, taken from the single
                    // exifOrientation value.
                    for (int i = 0; i < bitmaps.size(); i++) {
                        // A bitmap that failed to decode is skipped.
                        if (bitmaps.get(i) == null) continue;
                        String encodedImage;
                        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            encodedImage = encodeBitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 90));
                        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            encodedImage = encodeBitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 180));
                        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            encodedImage = encodeBitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 270));
                        } else {
                            encodedImage = encodeBitmapToBase64(bitmaps.get(i));
                        }
                        base64Images.add(encodedImage);
                    }

                    // ArrayList.toString gives "[a, b]", and removing the brackets and spaces
                    // leaves "a,b". One image "[X]" becomes "X", and an empty list becomes "", so
                    // no image data is sent.
                    imagePath = base64Images.toString().replace("[", "").replace("]", "").replace(" ", "");

                    if (firstNameField.getText().toString().equals("")) {
                        firstNameField.setError("Please Enter Teacher Name");

                    } else if (joiningDateView.getText().toString().equals("")) {
                        // Checks the view text, not joiningDate, so a date loaded from the server
                        // passes.
                        joiningDateView.setError("Please Select Teacher Joining Date");
                    } else if (mobileField.getText().toString().equals("") || mobileField.getText().length() != 10) {
                        mobileField.setError("Please Enter Valid Mobile Number");
                    } else {
                        jsonParms.put("first_name", firstNameField.getText().toString());
                        jsonParms.put("middle_name", middleNameField.getText().toString());
                        jsonParms.put("last_name", lastNameField.getText().toString());
                        // Either the raw server value or the yyyy-MM-dd string from the date
                        // picker.
                        jsonParms.put("dob", dobIso);
                        jsonParms.put("gender", genderField.getText().toString().toLowerCase(Locale.getDefault()));
                        // The server value, the spinner choice, or "" after the placeholder is
                        // selected.
                        jsonParms.put("blood_group", bloodGroup);
                        jsonParms.put("father_name", fatherNameField.getText().toString());
                        jsonParms.put("mother_name", motherNameField.getText().toString());
                        jsonParms.put("email", emailField.getText().toString());
                        jsonParms.put("house", houseField.getText().toString());
                        jsonParms.put("residence_address", addressField.getText().toString());
                        jsonParms.put("mobile", mobileField.getText().toString());
                        jsonParms.put("teacher_id", teacherId);
                        jsonParms.put("biometric_id", biometricField.getText().toString());
                        jsonParms.put("date_of_joining",joiningDate);
                        jsonParms.put("school_id",schoolId);
                        // Holds the comma-joined base64 images, or "" when no bitmap is stored.
                        jsonParms.put("image",imagePath);
                        submitUpdate(jsonParms,serverURL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The action bar's home arrow behaves like the back button, and other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Treats a null result, or one whose action is ACTION_IMAGE_CAPTURE, as a camera capture and
     * returns the capture-file URI. Any other result returns its data URI, which may be null.
     * Starting isCamera as true keeps a null result away from result.getData().
     */
    public Uri getImageUriFromResult(Intent result) {
        boolean isCamera = true;
        if (result != null) {
            String action = result.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        return isCamera ? getCaptureImageUri() : result.getData();
    }

    /**
     * Reads the MediaStore ORIENTATION column for the URI, not the image's own EXIF tags, and
     * rotates the bitmap by that many degrees. A null cursor or no row leaves the angle at 0,
     * which gives an unrotated bitmap.
     */
    @SuppressLint("Range")
    public Bitmap rotateBitmapByExif(Bitmap bitmap, Uri imageUri) {

        String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
        Cursor cursor = getContentResolver().query(imageUri, projection, null,
                null , null);

        int test =0;
        if(cursor != null && cursor.moveToFirst()) {
            test = cursor.getInt(cursor.getColumnIndex(projection[0]));
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.d("tryOrientation", test + "");

        Matrix matrix = new Matrix();
        // setRotate takes degrees. A value of 90 or 270 swaps the output's width and height, and
        // the filter flag smooths the resampled pixels.
        matrix.setRotate(test);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

}
