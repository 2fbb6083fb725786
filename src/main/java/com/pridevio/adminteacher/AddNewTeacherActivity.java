/*
 * Collects a new teacher's details and photo on one form and sends them to the school's web
 * service in two requests. Pressing the add button checks the connection and that the registration
 * ID is not empty, then asks the server whether that ID is free. Only after a "success" reply does
 * it check the name, joining date and mobile fields, build the JSON record and post it. The photo
 * comes either from the Pix picker through onActivityResult (request code 100) or, on Android 13
 * and later, from a camera-or-gallery chooser run through imagePickerLauncher; both paths store it
 * in selectedImages for the preview and the upload. School ID and user type are read once in
 * onCreate from a local SQLite table, and the user type decides where the result dialogs lead.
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
import androidx.appcompat.widget.AppCompatImageView;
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

import org.json.JSONException;
import org.json.JSONObject;
import com.fxn.pix.Options;
import android.graphics.Color;

@SuppressLint("Range")
public class AddNewTeacherActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the app's data directory plus "/databases/". Because it is static, every
     * instance of this activity shares the value.
     */
    private static String databaseDirectory = "";
    private static String databaseName = "SchoolUser";
    /**
     * The bitmap shown in photoView, taken from selectedImages' first entry when it is set. The
     * upload reads selectedImages, not this field.
     */
    Bitmap selectedBitmap;
    String databaseFilePath;
    String schoolId, userType = "", userId;
    /**
     * Registered in onCreate before the activity starts, as registerForActivityResult requires.
     * launchCamera launches it with the chooser from buildImageChooserIntent.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher;
    SQLiteDatabase database;
    EditText registrationIdField, firstNameField, middleNameField, lastNameField, genderField;
    TextView regIdMessage;
    EditText mobileField, houseField, addressField, fatherNameField, motherNameField, biometricIdField, emailField;

    TextView dobView, dojView;
    Button addButton;
    CircularImageView photoView;
    Spinner bloodGroupSpinner;
    /**
     * dob and dateOfJoining hold yyyy-MM-dd text for the server, while selectedDate and
     * currentDisplayDate hold dd/MM/yyyy text for the screen. dob stays null until a birth date is
     * picked.
     */
    String dob, currentDisplayDate, dateOfJoining, bloodGroup, selectedDate;
    SimpleDateFormat dateFormat;
    /**
     * Set to true only after a Pix result yields at least one decoded bitmap.
     */
    Boolean imageSelected = false;
    /**
     * EXIF orientation of the first Pix image, 0 until a Pix result arrives. At upload each bitmap
     * is turned by 90, 180 or 270 degrees when this is 6, 3 or 8, the EXIF codes for those turns;
     * any other value sends the bitmap as decoded.
     */
    int imageOrientation = 0;

    /**
     * Each pick replaces the images, so the preview (index 0) and the upload carry the latest pick
     * only.
     */
    ArrayList<Bitmap> selectedImages = new ArrayList<>();
    /**
     * Index 0 is a placeholder but can still be selected. The spinner listener then leaves
     * bloodGroup null, so no blood group is sent.
     */
    private String[] bloodGroups = {"Select Blood Group", "A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-"};


    /**
     * Opens a date picker that starts on today and is capped at today, so no future birth date can
     * be chosen. On a pick it writes the zero-padded dd/MM/yyyy text to target and keeps the
     * yyyy-MM-dd form in dob for the upload.
     */
    private void showDobPicker(final TextView target) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearValue, int monthValue, int dayValue) {
                // DatePicker months run 0 to 11, so one is added before formatting. For example,
                // day 5 with month index 2 becomes days "05" and months "03", giving
                // "05/03/<year>" on screen and "<year>-03-05" in dob.
                monthValue++;
                String days = String.valueOf(dayValue);
                String months = String.valueOf(monthValue);
                if (monthValue < 10) {
                    months = "0" + monthValue;
                }
                if (dayValue < 10) {
                    days = "0" + dayValue;
                }
                selectedDate = days + "/" + months + "/" + yearValue;
                dob = yearValue + "-" + months + "-" + days;
                target.setText(selectedDate);
            }
        }, year, month, day);
        // setMaxDate takes milliseconds since the epoch, so passing the current time blocks every
        // later day.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Same flow as showDobPicker, but the yyyy-MM-dd result replaces dateOfJoining. onCreate
     * already sets that field to today, so a teacher can be added without opening this picker.
     */
    private void showJoiningDatePicker(final TextView target) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearValue, int monthValue, int dayValue) {
                monthValue++;
                String days = String.valueOf(dayValue);
                String months = String.valueOf(monthValue);
                if (monthValue < 10) {
                    months = "0" + monthValue;
                }
                if (dayValue < 10) {
                    days = "0" + dayValue;
                }
                selectedDate = days + "/" + months + "/" + yearValue;
                dateOfJoining = yearValue + "-" + months + "-" + days;
                target.setText(selectedDate);
            }
        }, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * First of the two requests: posts school_id and teacher_reg_id to the validation endpoint and
     * reads a "success" status as meaning the ID is free. Only then are the remaining fields
     * checked and the record built and passed to postTeacher, so a missing name or a bad mobile
     * number is reported after a network round trip.
     */
    private void requestValidation(String regId) {
        final JSONObject params = new JSONObject();
        // The base URL comes from the R.string.Link resource and the path from ApiEndpoints. The
        // same base is used again for the add request.
        String url = getResources().getString(R.string.Link) + ApiEndpoints.validateTeacherRegistrationId;
        try {
            params.put("school_id", schoolId);
            params.put("teacher_reg_id", regId);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        new JsonRequestTask(this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("validateRegIdResult", params + "   " + response.toString());
                // An empty reply is treated as a network problem. Only a toast is shown, with no
                // dialog, so the user can press add again.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);

                        // Any status other than "success" is taken as the ID already being in use.
                        // The message is shown under the field and the record is not sent.
                        if (object.getString("status").equals("success")) {
                            regIdMessage.setVisibility(View.GONE);
                            // Checks stop at the first failing field, which gets the error. The
                            // order is first name, then joining date, then a mobile number of
                            // exactly 10 characters. Middle name, last name, birth date, gender
                            // and photo are not required here.
                            if (firstNameField.getText().toString().equals(""))
                                firstNameField.setError("Please Enter Teacher Name");
                            else if (dojView.getText().toString().equals(""))
                                dojView.setError("Please Select Teacher Joining Date");
                            else if (mobileField.getText().toString().equals("") || mobileField.getText().length() != 10)
                                mobileField.setError("Please Enter Valid Mobile Number");
                            else {
                                // With no photo chosen, selectedImages is empty, the loop adds
                                // nothing, and the image field is sent as an empty string.
                                try {
                                    List<String> encodedImages = new ArrayList<>();
                                    encodedImages.clear();
                                    // Encode each bitmap in the selectedImages list
                                    for (int i = 0; i < selectedImages.size(); i++) {
                                        String encodedString;
                                        // The EXIF value stored by the Pix path picks the turn, so
                                        // the uploaded image matches the rotated preview. The
                                        // bitmaps in selectedImages themselves are never rotated
                                        // in place.
                                        if (imageOrientation == 6) {
                                            encodedString = encodeBitmap(BaseActivity2.rotateBitmap(selectedImages.get(i), 90));
                                        } else if (imageOrientation == 3) {
                                            encodedString = encodeBitmap(BaseActivity2.rotateBitmap(selectedImages.get(i), 180));
                                        } else if (imageOrientation == 8) {
                                            encodedString = encodeBitmap(BaseActivity2.rotateBitmap(selectedImages.get(i), 270));
                                        } else {
                                            encodedString = encodeBitmap(selectedImages.get(i));
                                        }
                                        encodedImages.add(encodedString);
                                    }
                                    JSONObject user_object = new JSONObject();
                                    user_object.put("school_id", schoolId);
                                    user_object.put("teacher_reg_id", registrationIdField.getText().toString());
                                    user_object.put("first_name", firstNameField.getText().toString());
                                    user_object.put("middle_name", middleNameField.getText().toString());
                                    user_object.put("last_name", lastNameField.getText().toString());
                                    // Android's JSONObject.put removes a key whose value is null.
                                    // When no birth date or blood group was chosen, the dob and
                                    // blood_group keys are therefore left out of the request
                                    // rather than sent as null.
                                    user_object.put("dob", dob);
                                    user_object.put("date_of_joining", dateOfJoining);
                                    user_object.put("blood_group", bloodGroup);
                                    user_object.put("father_name", fatherNameField.getText().toString());
                                    user_object.put("mother_name", motherNameField.getText().toString());
                                    user_object.put("email", emailField.getText().toString());
                                    user_object.put("house", houseField.getText().toString());
                                    user_object.put("residence_address", addressField.getText().toString());
                                    user_object.put("mobile", mobileField.getText().toString());
                                    user_object.put("biometric_id", biometricIdField.getText().toString());
                                    // Gender is sent in lower case, so "MALE" from
                                    // showGenderDialog becomes "male". An untouched field sends an
                                    // empty string.
                                    user_object.put("gender", genderField.getText().toString().toLowerCase(Locale.getDefault()));
                                    // List.toString joins the strings as "[a, b]". Stripping the
                                    // brackets and spaces leaves a comma-separated list, "a,b", or
                                    // just the Base64 text for a single image. Base64 output has
                                    // no brackets or spaces, so only the joining characters are
                                    // removed.
                                    String str = encodedImages.toString().replace("[", "").replace("]", "").replace(" ", "");
                                    user_object.put("image",str);
                                    String addTeacherApi = getResources().getString(R.string.Link) + ApiEndpoints.addTeacher;
                                    postTeacher(user_object, addTeacherApi);
                                } catch (
                                        JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            regIdMessage.setVisibility(View.VISIBLE);
                            regIdMessage.setText("RegistrationID already existed");
                        }
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON, or that has no status field, ends in the
                        // failure dialog, unlike an empty reply.
                        showFailedDialog();
                    }
                }
            }
        }).execute();

    }


    /**
     * Posts the finished record. A "success" status shows the success dialog and any other status
     * shows the failure dialog, as does a reply that won't parse as JSON.
     */
    private void postTeacher(final JSONObject teacher, String url) {
        new JsonRequestSilentTask(this, teacher, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("addTeacher_result", result + "  " + teacher.toString());
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("success")) {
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
     * Non-cancelable dialog with two ways out: button1 goes to a home screen chosen by userType,
     * and button2 opens Teachers_List as the root of a new task. It differs from showSuccessDialog
     * only in its layout resource and message.
     */
    private void showFailedDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button done = dialog.findViewById(R.id.button1);
        Button add = dialog.findViewById(R.id.button2);
        text.setText("Unable to add Teacher.Please try again.");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userType comes from the utype column read in onCreate. "10" and "2" lead to
                // GridActivity_employee, and "1" and "13" to GridActivity. Anything else goes to
                // SplashActivity, including the empty default left when the database read throws.
                if (userType.equals("10") || userType.equals("2"))
                    startActivity(new Intent(AddNewTeacherActivity.this, GridActivity_employee.class));
                else if (userType.equals("1") || userType.equals("13"))
                    startActivity(new Intent(getApplicationContext(), GridActivity.class));
                else
                    startActivity(new Intent(AddNewTeacherActivity.this, SplashActivity.class));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, this form
                // included, so Back from the list does not return here.
                startActivity(new Intent(AddNewTeacherActivity.this, Teachers_List.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        dialog.show();
    }

    /**
     * Decodes the file at path as ARGB_8888 at full size, without applying its EXIF orientation;
     * the Pix path reads that separately. Returns null when the file can't be opened or decoded,
     * and the caller skips such entries.
     */
    private Bitmap decodeBitmapFile(String path) {
        try {
            File file = new File(path);
            BitmapFactory.Options o2 = new BitmapFactory.Options();

            o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always the same file name in the public Pictures folder, so each capture replaces the last
     * one. Its file is both the camera's output target and the place the result is read back from.
     * Null if that folder is unavailable.
     */
    private Uri cameraImageUri() {
        Uri outputFileUri = null;
        File direc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (direc != null) {
            outputFileUri = Uri.fromFile(new File(direc.getPath(), "capturedpic.png"));
        }
        return outputFileUri;
    }

    /**
     * Compares BaseActivity2.hasStoragePermission's result with PERMISSION_GRANTED. Any other
     * value makes a tap on photoView request permissions instead of opening a picker.
     */
    private boolean isStoragePermissionGranted() {
        return BaseActivity2.hasStoragePermission(this) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the callback for the chooser launched from launchCamera. On RESULT_OK, getImageUri
     * decides between a gallery URI and the fixed camera file. The bitmap is then loaded through
     * MediaStore, turned by fixOrientation, and becomes the only entry of selectedImages and the
     * preview. A cancelled result changes nothing.
     */
    private void registerImagePicker() {
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(final ActivityResult activityResult) {
                if (activityResult.getResultCode() == RESULT_OK) {
                    Bitmap bitmap;
                    try {
                        Uri selectedImageUri;
                        // getImageUri is null when a camera reply has no Pictures folder to read,
                        // or when a non-camera reply carries no data URI. In both cases the else
                        // branch reads from cameraImageUri again.
                        if (getImageUri(activityResult.getData()) != (null)) {
                            selectedImageUri = getImageUri(activityResult.getData());
                            Bitmap bm = null;
                            try {
                                bm = MediaStore.Images.Media.getBitmap(
                                        AddNewTeacherActivity.this.getContentResolver(),
                                        selectedImageUri);
                                bm = fixOrientation(bm, selectedImageUri);


                                // The turn from fixOrientation is already part of the bitmap, so
                                // this path leaves imageOrientation as it was.
                                selectedImages.clear();
                                selectedImages.add(bm);
                            } catch (
                                    IOException e) {
                                e.printStackTrace();
                            }
                            // If getBitmap threw, the list still holds the earlier pick, which is
                            // shown again. With no earlier pick, get(0) throws and the outer catch
                            // leaves the preview unchanged.
                            selectedBitmap = selectedImages.get(0);
                            bitmap = AddNewTeacherActivity.this.selectedBitmap;
                            photoView.setImageBitmap(bitmap);
                        } else {
                            Bitmap bm = null;
                            try {
                                bm = MediaStore.Images.Media.getBitmap(
                                        AddNewTeacherActivity.this.getContentResolver(),
                                        cameraImageUri());
                                bm = fixOrientation(bm, cameraImageUri());
                            } catch (
                                    IOException e) {
                                e.printStackTrace();
                            }
                            // A null bitmap leaves the earlier pick in place instead of emptying
                            // the list.
                            if (bm != null) {
                                selectedImages.clear();
                                selectedImages.add(bm);
                            }
                            selectedBitmap = selectedImages.get(0);
                            bitmap = AddNewTeacherActivity.this.selectedBitmap;
                            photoView.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * No permission callback is overridden in this class. Once permission is given, the picker
     * opens on the next tap of photoView.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }

    /**
     * Starts the Pix picker for one still picture from the back camera in portrait. Its result
     * comes back to onActivityResult under request code 100, which must match the value given to
     * setRequestCode.
     */
    private void launchPix() {
        Pix.start(this,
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
     * The chooser is launched only when BaseActivity2.checkAndRequestPermissions returns true;
     * otherwise this tap launches nothing.
     */
    private void launchCamera() {
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            imagePickerLauncher.launch(buildImageChooserIntent());
        }
    }

    /**
     * Single-choice list with nothing preselected (-1). A tap writes "MALE" or "FEMALE" into field
     * and closes the dialog. field must be an EditText, or the cast throws.
     */
    private void showGenderDialog(final View field) {
        final String[] genders = {"MALE", "FEMALE"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddNewTeacherActivity.this);
        builder.setTitle("Gender");
        builder.setSingleChoiceItems(genders, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                ((EditText) field).setText(genders[i]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shown after a "success" status from postTeacher. Its buttons lead to the same places as in
     * showFailedDialog.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button done = dialog.findViewById(R.id.button1);
        Button add = dialog.findViewById(R.id.button2);
        text.setText("Teacher has been added successfully");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType.equals("10") || userType.equals("2"))
                    startActivity(new Intent(AddNewTeacherActivity.this, GridActivity_employee.class));
                else if (userType.equals("1") || userType.equals("13"))
                    startActivity(new Intent(getApplicationContext(), GridActivity.class));
                else
                    startActivity(new Intent(AddNewTeacherActivity.this, SplashActivity.class));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddNewTeacherActivity.this, Teachers_List.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        dialog.show();
    }

    /**
     * Compresses to JPEG at quality 70 and Base64-encodes with NO_WRAP, which gives one line with
     * no line breaks. The comma join in requestValidation relies on that. Any alpha channel is
     * lost, since JPEG has none.
     */
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * Handles only the Pix result under request code 100. The chooser path uses its own callback
     * from registerImagePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ExifInterface exif = null;
        switch (requestCode) {
            // Result from the Pix picker. The chosen file paths come in the string-list extra
            // keyed by Pix.IMAGE_RESULTS, and each decoded bitmap is appended.
            case 100: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                    Log.e("SelectedImages", returnValue.toString());
                    selectedImages.clear();
                    for (int i = 0; i < returnValue.size(); i++) {
                        // Paths that fail to decode are skipped, so selectedImages may hold fewer
                        // bitmaps than returnValue has paths.
                        Bitmap w = decodeBitmapFile(returnValue.get(i));
                        if (w != null) {
                            selectedImages.add(w);
                        }
                    }
                    // If none decoded, the preview, selectedBitmap and imageOrientation keep their
                    // previous values, but selectedImages has already been emptied.
                    if (selectedImages.isEmpty()) {
                        break;
                    }
                    selectedBitmap = selectedImages.get(0);
                    try {
                        // EXIF is read from the first path even if that file failed to decode.
                        // When the read throws, exif stays null and ORIENTATION_NORMAL is used.
                        exif = new ExifInterface(returnValue.get(0));
                    } catch (
                            IOException e) {
                        e.printStackTrace();
                    }
                    int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    // Stored so the upload applies the same turn. Only the preview is turned here;
                    // the bitmaps in selectedImages stay as decoded.
                    imageOrientation = orientation;
                    AppCompatImageView bm;
                    // ROTATE_90, ROTATE_180 and ROTATE_270 are the EXIF codes 6, 3 and 8 that
                    // requestValidation tests. Flipped or transverse codes fall through to the
                    // else branch and show the bitmap unturned.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        bm = photoView;
                        Bitmap bmm = selectedBitmap;
                        bm.setImageBitmap(BaseActivity2.rotateBitmap(bmm, 90));
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        bm = photoView;
                        Bitmap bmm = selectedBitmap;
                        bm.setImageBitmap(BaseActivity2.rotateBitmap(bmm, 180));
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        bm = photoView;
                        Bitmap bmm = selectedBitmap;
                        bm.setImageBitmap(BaseActivity2.rotateBitmap(bmm, 270));
                    } else {
                        bm = photoView;
                        bm.setImageBitmap(selectedBitmap);
                    }
                    imageSelected = true;
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_teacher);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat
                .getColor(AddNewTeacherActivity.this, R.color.colorAccent)));
        actionBar.setTitle("Add New Teacher");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        registerImagePicker();
        registrationIdField = findViewById(R.id.emp_reg_id);
        regIdMessage = findViewById(R.id.reg_id_msg);
        firstNameField = findViewById(R.id.emp_Fname);
        middleNameField = findViewById(R.id.emp_Mname);
        lastNameField = findViewById(R.id.emp_Lname);
        lastNameField = findViewById(R.id.emp_Lname);
        dobView = findViewById(R.id.emp_dob);
        dojView = findViewById(R.id.emp_doj);
        genderField = findViewById(R.id.et_gender);
        mobileField = findViewById(R.id.emp_mobile);
        houseField = findViewById(R.id.emp_house);
        addressField = findViewById(R.id.emp_address);
        fatherNameField = findViewById(R.id.emp_father);
        motherNameField = findViewById(R.id.emp_mother);
        bloodGroupSpinner = findViewById(R.id.emp_bg);
        biometricIdField = findViewById(R.id.emp_bId);
        photoView = findViewById(R.id.pic);
        addButton = findViewById(R.id.add_emp);
        emailField = findViewById(R.id.emp_mail);

        dobView.setFocusable(false);
        dojView.setFocusable(false);
        // The first format, in the default locale, gives the on-screen dd/MM/yyyy date. The field
        // is then replaced by a Locale.US yyyy-MM-dd format for the server, so dateOfJoining
        // defaults to today.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        currentDisplayDate = dateFormat.format(new Date());
        dojView.setText(currentDisplayDate);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateOfJoining = dateFormat.format(new Date());
        Log.e("CurrentDate", dateOfJoining);
        ArrayAdapter aa = new ArrayAdapter(this.getApplicationContext(), R.layout.act,R.id.ac_textView1, bloodGroups);
        //Setting the ArrayAdapter data on the Spinner

        bloodGroupSpinner.setAdapter(aa);

        // Reads school_id, utype and uid from the first row of the SchoolUser table in the local
        // SchoolUser database. The cursor and database are closed either way. Any exception leaves
        // schoolId and userId null and userType empty; for example, on an empty table moveToFirst
        // returns false and getString then throws.
        try {
            int theVesion = Build.VERSION.SDK_INT;
            Log.e("TheVesion", "68" + "     " + theVesion);
            databaseDirectory = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databaseDirectory + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            try {
                Cursor c = database.rawQuery("select school_id,utype,uid from SchoolUser", null);
                try {
                    c.moveToFirst();
                    schoolId = c.getString(c.getColumnIndex("school_id"));
                    userType = c.getString(c.getColumnIndex("utype"));
                    userId = c.getString(c.getColumnIndex("uid"));
                } finally {
                    c.close();
                }
            } finally {
                database.close();
            }


        } catch (
                Exception e) {
        }

        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner calls onItemSelected for its initial position 0 after layout, so
                // bloodGroup starts out null.
                bloodGroup = position == 0 ? null : (String) bloodGroupSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDobPicker(dobView);
            }
        });
        dojView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showJoiningDatePicker(dojView);
            }
        });

        genderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderDialog(genderField);
            }
        });

        // With permission granted, Android 13 (TIRAMISU) and later use the camera-or-gallery
        // chooser, and earlier versions use the Pix picker. Without permission, only the request
        // runs.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStoragePermissionGranted()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchCamera();
                    } else {
                        launchPix();
                    }
                } else {
                    requestStoragePermissions();
                }
            }
        });
        // Only the registration ID is checked here; every other check waits for
        // requestValidation's reply. Without a connection, a long toast is shown and nothing is
        // sent.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    if (registrationIdField.getText().toString().equals(""))
                        registrationIdField.setError("Please Enter RegistrationId");
                    else
                        requestValidation(registrationIdField.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * The action bar's up arrow behaves like Back. Other items go on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a chooser listing every camera activity, each told to write to cameraImageUri, and
     * every activity that accepts an image GET_CONTENT request. One entry becomes the chooser's
     * main target and the rest go in as initial intents, so all of them appear as choices.
     */
    public Intent buildImageChooserIntent() {
        Uri outputFileUri = cameraImageUri();
        List<Intent> intents = new ArrayList();
        PackageManager pm = getPackageManager();
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        List<ResolveInfo> listCam = pm.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                // Tells the camera app to write the full image to the cameraImageUri file instead
                // of returning a thumbnail.
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);
            }
            intents.add(intent);
        }
        Intent galleryIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.setAction("android.intent.action.GET_CONTENT");
        List<ResolveInfo> listGallery = pm.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }
        // The main target is the system documents UI when it is listed. Otherwise it is the last
        // resolved activity, which is a gallery entry whenever any gallery activity was found. It
        // is removed from the list so it doesn't appear twice.
        Intent mainIntent = intents.get(intents.size() - 1);
        for (Intent intent : intents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        intents.remove(mainIntent);

        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(
                new Parcelable[intents.size()]));
        return chooserIntent;
    }

    /**
     * Treats the result as a camera capture when there is no Intent or its action is
     * IMAGE_CAPTURE, and then returns the fixed camera file. Otherwise it returns the URI the
     * gallery app sent back, which may be null.
     */
    public Uri getImageUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals("android.media.action.IMAGE_CAPTURE");
        }
        return isCamera ? cameraImageUri() : data.getData();
    }

    /**
     * Looks up the MediaStore orientation column, in degrees, for imageUri and returns bitmap
     * rotated by that amount with filtering. For example, an orientation of 90 on a 400 by 300
     * bitmap gives a 300 by 400 result. bitmap must not be null, since its width and height are
     * read.
     */
    @SuppressLint("Range")
    public Bitmap fixOrientation(Bitmap bitmap, Uri imageUri) {
        String[] MEDIA_ORIENTATION = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = getContentResolver().query(imageUri,
                MEDIA_ORIENTATION, // which columns to return
                null,       // WHERE clause; which rows to return (all rows)
                null,       // WHERE clause selection arguments (none)
                null);

        // Stays 0 when the provider returns no row for this URI.
        int orientation = 0;

        if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(cursor.getColumnIndex(MEDIA_ORIENTATION[0]));
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.d("tryOrientation", orientation + "");


        Matrix matrix = new Matrix();
        // setRotate turns about the origin. createBitmap then sizes the new bitmap to the rotated
        // bounds, so the content is not cut off.
        matrix.setRotate(orientation);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

}
