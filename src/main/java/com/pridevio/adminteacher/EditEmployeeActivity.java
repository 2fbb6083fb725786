/*
 * Loads one employee's record from the server, fills an edit form with it, lets the user change
 * the fields, dates, gender, role, blood group and photo, and posts the edited record back.
 * onCreate first reads the school id, user type and user id from a local SQLite table. It then
 * requests the employee details and the role list; their callbacks fill the form and the role
 * spinner, in whichever order the responses arrive. A photo is picked either through the Pix
 * picker, whose result comes to onActivityResult, or through a camera/gallery chooser, whose
 * result comes to the launcher from registerImagePicker; both paths fill bitmapList. The update
 * button encodes bitmapList to Base64 and sends it with the form values, and submitUpdate opens a
 * success or failure dialog whose buttons navigate away.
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import app.net.json.JsonRequestTask;
import config.ApiEndpoints;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The Range lint is suppressed because getColumnIndex results are passed straight to
 * getString/getInt without a -1 check, both for the local user table and for the MediaStore
 * orientation query.
 */
@SuppressLint("Range")
public class EditEmployeeActivity extends AppCompatActivity {
    EditText empRegIdField;

    EditText firstNameField;
    EditText middleNameField;
    EditText lastNameField;
    EditText genderField;
    EditText mobileField;
    EditText houseField;
    EditText addressField;

    EditText fatherNameField;
    EditText emailField;
    EditText motherNameField;
    EditText biometricIdField;
    EditText statusField;
    Spinner roleSpinner;
    TextView roleEditView;
    TextView regIdMsgView;
    Spinner bloodGroupSpinner;
    TextView bloodGroupView;
    View separatorLine;

    TextView dobView;
    TextView joiningDateView;
    Button updateButton;
    /**
     * Shows the employee photo: first the server image loaded by Glide, then any newly picked
     * bitmap. Tapping it starts the permission checks and the photo pick.
     */
    CircularImageView photoView;

    /**
     * API-form birth date sent as "dob". It holds the server string unchanged until the date
     * picker overwrites it with yyyy-MM-dd text such as "2001-03-07".
     */
    String dateOfBirth;
    /**
     * API-form joining date sent as "date_of_joining". It is filled the same way as dateOfBirth,
     * either from the server or from its own picker.
     */
    String joiningDate;
    /**
     * Set first from the "sid" intent extra and then overwritten by the local database row when
     * that read succeeds.
     */
    String schoolId;
    String employeeId;
    /**
     * Read from the local table's utype column; the values "10" and "2" send both dialogs' first
     * button to GridActivity_employee, and anything else, null included, sends it to GridActivity.
     */
    String userType;
    String userId;
    /**
     * Display text in dd/MM/yyyy order. Both date pickers write it, so it holds whichever date was
     * picked last.
     */
    String displayDate;
    /**
     * After the details load it holds the photo URL given to Glide. Each update click overwrites
     * it with the comma-joined Base64 images, which is "" when nothing was picked.
     */
    String imageData;
    ArrayAdapter<String> roleAdapter;
    Boolean imageChanged = false;
    /**
     * Static, and rebuilt in onCreate as the app's data directory plus "/databases/".
     */
    private static String dbPath = "";
    /**
     * Serves both as the database file name and as the table name in the query.
     */
    private static String dbName = "SchoolUser";
    String dbFilePath;

    /**
     * Maps a role name to its id. The role spinner's listener uses it to turn the chosen name into
     * roleId; when a name repeats, the last id for it wins.
     */
    HashMap<String, String> roleIdMap = new HashMap<>();
    /**
     * Index of each role in the response's targets array, so the spinner position is this plus one
     * because "Select Role" sits at position 0.
     */
    HashMap<String, Integer> rolePositionMap = new HashMap<>();

    /**
     * Role spinner items; index 0 is always the "Select Role" placeholder, re-added on every roles
     * response.
     */
    ArrayList<String> roleNames = new ArrayList<>();
    SQLiteDatabase database;
    /**
     * Sent as role_id. The update refuses to send while it is null or empty, so the placeholder
     * selection, which sets it to "", blocks the update.
     */
    String roleId;
    String roleName;
    String bloodGroup;
    /**
     * Index 0 is a placeholder; choosing it clears bloodGroup instead of sending the label.
     */
    private String[] bloodGroupOptions = {"Select Blood Group", "A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-"};
    ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * The bitmap currently previewed, always bitmapList.get(0) after a pick.
     */
    Bitmap currentBitmap;
    /**
     * Photos from the latest pick, replaced on each successful pick. The update encodes every
     * non-null entry as one Base64 string.
     */
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Set only from the EXIF tag of a Pix pick. The update rotates each bitmap by it, and the
     * starting UNDEFINED value means no rotation.
     */
    private int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add-employee layout is reused; the title, the "Update" button text and the role
        // text-versus-spinner swap below adapt it for editing.
        setContentView(R.layout.addnew_employee);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Update Employee Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // registerForActivityResult has to run before the activity is started, so the launcher is
        // registered here in onCreate, before any click can launch it.
        registerImagePicker();
        empRegIdField = findViewById(R.id.emp_reg_id);
        regIdMsgView = findViewById(R.id.reg_id_msg);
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
        emailField = findViewById(R.id.emp_mail);
        statusField = findViewById(R.id.emp_status);
        bloodGroupView = findViewById(R.id.et_emp_bg);
        // The blood group text stays hidden until the details response shows a stored value; the
        // status field is shown read-only.
        bloodGroupView.setVisibility(View.GONE);
        statusField.setVisibility(View.VISIBLE);
        statusField.setEnabled(false);
        separatorLine = findViewById(R.id.line);
        separatorLine.setVisibility(View.VISIBLE);
        bloodGroupSpinner = findViewById(R.id.emp_bg);
        biometricIdField = findViewById(R.id.emp_bId);
        photoView = findViewById(R.id.pic);
        updateButton = findViewById(R.id.add_emp);
        roleEditView = findViewById(R.id.emp_role_edit);
        updateButton.setText("Update");
        // The role is first shown as plain text; tapping it swaps in the spinner.
        roleSpinner.setVisibility(View.GONE);
        roleEditView.setVisibility(View.VISIBLE);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), R.layout.act, R.id.ac_textView1, bloodGroupOptions);
        bloodGroupSpinner.setAdapter(aa);
        Intent intent = getIntent();
        if (intent != null) {
            employeeId = intent.getStringExtra("emp_id");
            schoolId = intent.getStringExtra("sid");
        }
        // Reads the first row of the local SchoolUser table. On an empty table moveToFirst fails,
        // getString throws, and the empty catch swallows it, leaving schoolId from the intent and
        // userType/userId null. The database is closed in every case.
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            dbPath = getApplicationInfo().dataDir + "/databases/";
            dbFilePath = dbPath + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            Cursor c = database.rawQuery("select school_id,utype,uid" + " from " + dbName, null);
            try {
                c.moveToFirst();
                schoolId = c.getString(c.getColumnIndex("school_id"));
                userType = c.getString(c.getColumnIndex("utype"));
                userId = c.getString(c.getColumnIndex("uid"));
            } finally {
                c.close();
            }
        } catch (Exception exception) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
        // The details are requested only when a connection is reported, but the role list below is
        // requested regardless.
        NetworkChecker c = new NetworkChecker(EditEmployeeActivity.this);
        Boolean status = c.isConnected();
        if (status) {
            try {
                JSONObject jsonMain = new JSONObject();
                jsonMain.put("school_id", schoolId);
                jsonMain.put("employee_id", employeeId);
                // Full URL is the base link string resource followed by the endpoint path; the
                // body carries school_id and employee_id.
                String link = getString(R.string.Link) + ApiEndpoints.employeeDetails;
                fetchEmployeeDetails(jsonMain, link);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }

        // The roles request runs in parallel with the details request; the details response sets
        // roleId and roleName, and the roles response builds the spinner, so neither depends on
        // the other finishing first.
        fetchRoles();
        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDobPicker(dobView);
            }
        });
        joiningDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJoiningDatePicker(joiningDateView);
            }
        });
        genderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog(genderField);
            }
        });

        // On API 23 and up the camera permission is checked first (request code 100), then
        // storage. With both granted, API 33+ opens the camera/gallery chooser and older versions
        // open Pix. Below API 23 the click does nothing.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        if (hasStoragePermission()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                launchImageChooser();
                            } else {
                                openPixPicker();
                            }
                        } else {
                            requestStoragePermission();
                        }
                    }
                }

            }
        });


        // A real role hides the spinner again, shows the name as text and looks its id up in
        // roleIdMap. The placeholder clears roleId and roleName, which makes the update show
        // "Please Select Role".
        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String defaultRole = roleSpinner.getItemAtPosition(position).toString();
                if (!defaultRole.equals("Select Role")) {
                    roleEditView.setVisibility(View.VISIBLE);
                    roleEditView.setText(roleSpinner.getItemAtPosition(position).toString());
                    roleName = parent.getItemAtPosition(position).toString();
                    roleId = roleIdMap.get(roleSpinner.getItemAtPosition(position).toString());
                    roleSpinner.setVisibility(View.GONE);

                } else {
                    roleId = "";
                    roleName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Swaps the text for the spinner and opens its dropdown right away through performClick.
        roleEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleEditView.setVisibility(View.GONE);
                roleSpinner.setVisibility(View.VISIBLE);
                roleSpinner.performClick();
            }
        });

        // Only reveals the blood group spinner; the dropdown is not opened here.
        bloodGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bloodGroupView.setVisibility(View.GONE);
                bloodGroupSpinner.setVisibility(View.VISIBLE);
            }
        });
        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bloodGroup = (String) bloodGroupSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Replaces the listener set just above
        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Must match bloodGroupOptions[0] exactly for the placeholder check to work.
            String defaultBloodGroup = "Select Blood Group";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedRoleName = parent.getItemAtPosition(position).toString();
                // Selecting the placeholder clears bloodGroup, so the update sends an empty
                // blood_group.
                if (!selectedRoleName.equals(defaultBloodGroup)) {
                    bloodGroupView.setVisibility(View.VISIBLE);
                    bloodGroupView.setText(bloodGroupSpinner.getItemAtPosition(position).toString());
                    bloodGroup = parent.getItemAtPosition(position).toString();
                    bloodGroupSpinner.setVisibility(View.GONE);
                } else {
                    bloodGroup = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Encodes the images first and then validates, in the order first name, joining date, role
        // and mobile. Only the first failing check shows an error, and nothing is sent until all
        // of them pass.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonMain = new JSONObject();

                String url = getResources().getString(R.string.Link) + ApiEndpoints.updateEmployee;
                try {
                    ArrayList<String> base64List = new ArrayList<>();
                    base64List.clear();

                    for (int i = 0; i < bitmapList.size(); i++) {
                        // loadBitmapFromFile can return null for an unreadable file, so such
                        // entries are left out of the upload rather than crashing the encoder.
                        if (bitmapList.get(i) == null) continue;
                        String base64String;

                        // Rotates by the EXIF orientation of the Pix pick so the uploaded image
                        // matches the rotated preview; for example ROTATE_90 rotates each bitmap
                        // 90 degrees before it is encoded.
                        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            Bitmap rotatedBitmap = BaseActivity2.rotateBitmap(bitmapList.get(i), 90);
                            base64String = bitmapToBase64(rotatedBitmap);
                        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            Bitmap rotatedBitmap = BaseActivity2.rotateBitmap(bitmapList.get(i), 180);
                            base64String = bitmapToBase64(rotatedBitmap);
                        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            Bitmap rotatedBitmap = BaseActivity2.rotateBitmap(bitmapList.get(i), 270);
                            base64String = bitmapToBase64(rotatedBitmap);
                        } else {
                            base64String = bitmapToBase64(bitmapList.get(i));
                        }
                        base64List.add(base64String);
                    }
                    // Comma-separated Base64 images
                    String jsonString = base64List.toString();
                    // Example: a list holding "abc" and "def" prints as "[abc, def]", and the
                    // three replaces turn it into "abc,def". Base64 text contains no brackets,
                    // spaces or commas, so only the separators change. An empty list gives "".
                    jsonString = jsonString.replace("[", "");
                    jsonString = jsonString.replace("]", "");
                    jsonString = jsonString.replace(" ", "");
                    imageData = jsonString;

                    if (firstNameField.getText().toString().equals("")) {
                        firstNameField.setError("Please Enter Employee Name");
                    } else if (joiningDateView.getText().toString().equals("")) {
                        joiningDateView.setError("Please Select Employee Joining Date");
                    } else if (roleId == null || roleId.equals("")) {
                        Toast.makeText(getApplicationContext(), "Please Select Role", Toast.LENGTH_LONG).show();
                    } else if (mobileField.getText().toString().equals("") || mobileField.getText().length() != 10) {
                        mobileField.setError("Please Enter Valid Mobile Number");
                    } else {
                        jsonMain.put("role_id", roleId);
                        jsonMain.put("first_name", firstNameField.getText().toString());
                        jsonMain.put("middle_name", middleNameField.getText().toString());
                        jsonMain.put("last_name", lastNameField.getText().toString());
                        // With org.json, putting a null value removes the key, so a dob,
                        // blood_group or date_of_joining that was never set is left out of the
                        // body instead of being sent as null.
                        jsonMain.put("dob", dateOfBirth);
                        // The dialog writes "MALE"/"FEMALE"; it is sent lowercased, for example
                        // "male".
                        jsonMain.put("gender", genderField.getText().toString().toLowerCase(Locale.getDefault()));
                        jsonMain.put("blood_group", bloodGroup);
                        jsonMain.put("father_name", fatherNameField.getText().toString());
                        jsonMain.put("mother_name", motherNameField.getText().toString());
                        jsonMain.put("email", emailField.getText().toString());
                        jsonMain.put("house", houseField.getText().toString());
                        jsonMain.put("residence_address", addressField.getText().toString());
                        jsonMain.put("mobile", mobileField.getText().toString());
                        jsonMain.put("employee_id", employeeId);
                        jsonMain.put("biometric_id", biometricIdField.getText().toString());
                        jsonMain.put("date_of_joining", joiningDate);
                        jsonMain.put("school_id", schoolId);
                        // The value is "" when no photo was picked in this session, so the
                        // server's stored URL is not sent back.
                        jsonMain.put("image", imageData);

                        submitUpdate(jsonMain, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens a date picker that starts on today and cannot go past today. It writes the display
     * form into the view and the API form into dateOfBirth.
     */
    private void showDobPicker(final TextView dobView) {
        final Calendar cldr = Calendar.getInstance();
        final int year, month, day;
        year = cldr.get(Calendar.YEAR);
        month = cldr.get(Calendar.MONTH);
        day = cldr.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based. Example: 7 March 2001 arrives as monthOfYear
                // 2, which becomes "03", and day 7 becomes "07", giving display "07/03/2001" and
                // dateOfBirth "2001-03-07".
                int monthSelected = monthOfYear + 1;
                String d = String.valueOf(dayOfMonth);
                String m = String.valueOf(monthOfYear + 1);
                if (monthSelected < 10) {
                    m = "0" + monthSelected;
                }
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                displayDate = d + "/" + m + "/" + year;
                dateOfBirth = year + "-" + m + "-" + d;
                dobView.setText(displayDate);
            }
        }, year, month, day);
        // The maximum is the current instant, so future dates cannot be chosen.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    /**
     * Same formatting as showDobPicker, but the result goes into joiningDate and the joining date
     * view; a future joining date cannot be picked either.
     */
    private void showJoiningDatePicker(final TextView joiningDateView) {
        final Calendar cldr = Calendar.getInstance();
        final int year, month, day;
        year = cldr.get(Calendar.YEAR);
        month = cldr.get(Calendar.MONTH);
        day = cldr.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int monthSelected = monthOfYear + 1;
                String d = String.valueOf(dayOfMonth);
                String m = String.valueOf(monthOfYear + 1);
                if (monthSelected < 10) {
                    m = "0" + monthSelected;
                }
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                displayDate = d + "/" + m + "/" + year;
                joiningDate = year + "-" + m + "-" + d;
                joiningDateView.setText(displayDate);
            }
        }, year, month, day);
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    /**
     * "success" opens the success dialog and any other status opens the failure dialog. An empty
     * response shows a network toast; unparsable JSON or a missing status opens the failure
     * dialog.
     */
    private void submitUpdate(JSONObject jsonMain, String link) {

        JsonRequestSilentTask jtPost = new JsonRequestSilentTask(EditEmployeeActivity.this, jsonMain,
                link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                String jsonStr = response;
                // Logs the request body rather than the response.
                Log.e("UpdateResult", jsonMain.toString());
                try {
                    if (jsonStr != null && !jsonStr.equals("")) {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            showSuccessDialog();
                        } else {
                            showFailedDialog();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    showFailedDialog();
                }
            }
        });
        jtPost.execute();
    }

    /**
     * Non-cancelable dialog, so the back key does not close it; the user leaves only through one
     * of its two buttons, and neither button dismisses the dialog before starting the next
     * activity.
     */
    private void showFailedDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(R.id.text);
        Button loginNavigateButton = dialog.findViewById(R.id.button1);
        Button addNewEmpButton = dialog.findViewById(R.id.button2);

        textView.setText("Unable to update Employee Details. Please try again.");

        loginNavigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // userType comes from the local database read in onCreate, and stays null when
                // that read fails.
                if ("10".equals(userType) || "2".equals(userType)) {
                    intent = new Intent(EditEmployeeActivity.this, GridActivity_employee.class);
                } else {
                    intent = new Intent(EditEmployeeActivity.this, GridActivity.class);
                }
                startActivity(intent);
            }
        });

        addNewEmpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TASK together with NEW_TASK wipes the current task, so Employees_Act
                // starts as the only activity in it.
                startActivity(new Intent(EditEmployeeActivity.this, Employees_Act.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        dialog.show();
    }

    /**
     * Decodes the whole file at full size as ARGB_8888. It returns null when the file cannot be
     * opened or read, or when decodeStream cannot decode the data. The try-with-resources closes
     * the stream on every path.
     */
    private Bitmap loadBitmapFromFile(String imagePath) {
        try {
            File pictureFile = new File(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(pictureFile)) {
                return BitmapFactory.decodeStream(stream, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file has a fixed name in the public Pictures folder, so every capture overwrites it. The
     * camera writes it through the app's FileProvider, and it is read back from this URI afterwards.
     * Returns null when the folder is unavailable.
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
     * Posts an empty JSON object and fills roleNames, roleIdMap and rolePositionMap from the
     * "targets" array, then gives the spinner a new adapter.
     */
    private void fetchRoles() {
        JSONObject jsonMain = new JSONObject();
        String url = getResources().getString(R.string.Link) + ApiEndpoints.employeeRoles;

        JsonRequestTask jtPost = new JsonRequestTask(EditEmployeeActivity.this, jsonMain,
                url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("getEmployeeRoles", jsonMain + "   " + response.toString());
                // The list is reset on each response so a repeated call does not duplicate
                // entries. The maps are not cleared, but put overwrites entries with the same
                // name; a repeated name still appears twice in the list.
                roleNames.clear();
                roleNames.add("Select Role");
                String jsonStr = response;
                try {
                    if (jsonStr != null && !jsonStr.equals("")) {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String status = jsonObj.getString("status");
                        // A status other than "success" leaves the spinner without a new adapter
                        // and shows no message.
                        if (status.equals("success")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("targets");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonRole = jsonArray.getJSONObject(i);
                                String role = jsonRole.getString("role_name");
                                String rId = jsonRole.getString("id");
                                roleIdMap.put(role, rId);
                                rolePositionMap.put(role,i);
                                roleNames.add(role);
                            }
                            Log.e("rolePos", String.valueOf(rolePositionMap.get(roleName)));
                            // The adapter is built only after every role is parsed. A
                            // JSONException partway through leaves the maps partly filled and the
                            // spinner unchanged.
                            roleAdapter = new ArrayAdapter<>(EditEmployeeActivity.this,
                                    android.R.layout.simple_spinner_item, roleNames);
                            roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            roleSpinner.setAdapter(roleAdapter);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jtPost.execute();
    }

    /**
     * Fills every form field from the "employee" object of the response. It keeps roleId,
     * roleName, bloodGroup, dateOfBirth, joiningDate and imageData so that an update without edits
     * sends back the values that were received.
     */
    private void fetchEmployeeDetails(JSONObject jsonMain, String link) {

        JsonRequestDialogTask jtPost = new JsonRequestDialogTask(EditEmployeeActivity.this, jsonMain,
                link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                String jsonStr = response;
                if (jsonStr != null && !jsonStr.equals("")) {
                    Log.e("getEmployeeDetails", jsonStr);
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String status = jsonObj.getString("status");
                        // default_image is read before the status check, so a response without it
                        // throws here and skips the entire fill, including the failure toast.
                        String defaultImagePath = jsonObj.getString("default_image");
                        if (status.equals("success")) {
                            JSONObject jsonPupilDetail = jsonObj.getJSONObject("employee");
                            empRegIdField.setText(jsonPupilDetail.getString("emp_reg_id"));
                            // The registration id is displayed but cannot be edited.
                            empRegIdField.setEnabled(false);
                            firstNameField.setText(jsonPupilDetail.getString("first_name"));
                            middleNameField.setText(jsonPupilDetail.getString("middle_name"));
                            lastNameField.setText(jsonPupilDetail.getString("last_name"));
                            addressField.setText(jsonPupilDetail.getString("residence_address"));
                            houseField.setText(jsonPupilDetail.getString("house"));
                            fatherNameField.setText(jsonPupilDetail.getString("father_name"));
                            motherNameField.setText(jsonPupilDetail.getString("mother_name"));
                            emailField.setText(jsonPupilDetail.getString("email"));
                            genderField.setText(jsonPupilDetail.getString("gender"));

                            // A stored blood group is shown as text with the spinner hidden; an
                            // empty one leaves both the text and the spinner as the layout set
                            // them.
                            bloodGroup = jsonPupilDetail.getString("blood_group");
                            if (!bloodGroup.equals("") && !bloodGroup.isEmpty()) {
                                bloodGroupView.setVisibility(View.VISIBLE);
                                bloodGroupSpinner.setVisibility(View.GONE);
                                bloodGroupView.setText(bloodGroup);
                            } else {
                                bloodGroupView.setVisibility(View.GONE);
                            }

                            // "1" shows ACTIVE and "2" shows INACTIVE; any other value leaves the
                            // field's text unchanged.
                            String status_ = jsonPupilDetail.getString("status");
                            if (status_.equals("1")) {
                                statusField.setText("ACTIVE");
                            } else if (status_.equals("2")) {
                                statusField.setText("INACTIVE");
                            }

                            // Taking roleId from the server lets the update pass the role check
                            // without choosing a role again.
                            roleId = jsonPupilDetail.getString("role_id");
                            roleName = jsonPupilDetail.getString("role_name");
                            roleEditView.setText(roleName);

                            // "0", "null" and empty values all show as a blank field rather than
                            // as literal text.
                            String mobileTmp = jsonPupilDetail.getString("mobile");
                            if (!mobileTmp.isEmpty() && !mobileTmp.equals("0") && !mobileTmp.equals("null") && mobileTmp != "0" && !mobileTmp.equals(""))
                                mobileField.setText(mobileTmp);
                            else
                                mobileField.setText("");


                            String biometric_id = jsonPupilDetail.getString("biometric_id");
                            if (!biometric_id.isEmpty() && !biometric_id.equals("0") && !biometric_id.equals("null") && biometric_id != "0" && !biometric_id.equals(""))
                                biometricIdField.setText(biometric_id);
                            else
                                biometricIdField.setText("");

                            // An empty image falls back to the response's default_image URL. Glide
                            // shows the duser placeholder until the bitmap arrives.
                            if (jsonPupilDetail.getString("image").equals("")){
                                imageData = defaultImagePath;
                            }
                            else{
                                imageData = jsonPupilDetail.getString("image");
                            }
                            Log.e("imagepath", imageData);
                            RequestBuilder requestBuilder = Glide.with(EditEmployeeActivity.this)
                                    .asBitmap()
                                    .load(imageData)
                                    .placeholder(R.drawable.duser);
                            // The override only calls super, so the bitmap is set on photoView
                            // unchanged.
                            BitmapImageViewTarget imageTarget = new BitmapImageViewTarget(photoView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                }
                            };
                            requestBuilder.into(imageTarget);

                            // dateOfBirth keeps the server string as received; only the view gets
                            // the reformatted text. On a ParseException the view keeps its
                            // previous text.
                            dateOfBirth = jsonPupilDetail.getString("dob");
                            if (!dateOfBirth.isEmpty() && dateOfBirth != null && !dateOfBirth.equals("0") && !dateOfBirth.equals("null") && dateOfBirth != "0" && !dateOfBirth.equals("")) {
                                String dtStart = dateOfBirth;
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");
                                try {
                                    Date date = format.parse(dtStart);
                                    SimpleDateFormat format1 = new SimpleDateFormat("dd/mm/yyyy");
                                    String dateToSend = format1.format(date);
                                    dobView.setText(dateToSend);
                                    Log.e("dateToSend", dateToSend);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                dobView.setText("");
                            }

                            // joiningDate keeps the server string as received, as with the birth
                            // date, and only the view text is reformatted.
                            joiningDate = jsonPupilDetail.getString("date_of_joining");
                            if (!joiningDate.isEmpty() && joiningDate != null && !joiningDate.equals("0") && !joiningDate.equals("null") && joiningDate != "0" && !joiningDate.equals("")) {
                                String currentdate = joiningDate;
                                Log.e("CurrentDate", currentdate);
                                String dtStart = currentdate;
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");
                                try {
                                    Date date = format.parse(dtStart);
                                    SimpleDateFormat format1 = new SimpleDateFormat("dd/mm/yyyy");
                                    String dateToSend = format1.format(date);
                                    joiningDateView.setText(dateToSend);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                joiningDateView.setText("");
                            }
                        } else {
                            // A status other than success leaves the form empty and shows only
                            // this toast.
                            Toast.makeText(EditEmployeeActivity.this, "Please try again ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EditEmployeeActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jtPost.execute();
    }

    private boolean hasStoragePermission() {
        // BaseActivity2 returns a PackageManager permission constant, which is compared with
        // PERMISSION_GRANTED here.
        return BaseActivity2.hasStoragePermission(this) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // Asks for the storage permissions BaseActivity2 lists, under request code 1.
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }

    /**
     * Pix is limited to one back-camera image with videos excluded and the screen locked to
     * portrait. Its result returns to onActivityResult under request code 100.
     */
    private void openPixPicker() {
        Pix.start(this, Options.init()
                .setRequestCode(100)
                .setCount(1)
                .setFrontfacing(false)
                .setExcludeVideos(true)
                .setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images"));
    }

    /**
     * Handles the chooser's result. A usable URI from the result is decoded and rotated by its
     * MediaStore orientation; otherwise the fixed capture file is read back. Any failure is logged
     * and the previous photo is kept.
     */
    private void registerImagePicker() {
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                try {
                    // getImageUriFromResult returns the capture URI for camera results and the
                    // picked URI for gallery results. A gallery result without a data URI falls
                    // through to reading the capture file.
                    if (getImageUriFromResult(result.getData()) != null) {
                        Uri imageUri = getImageUriFromResult(result.getData());
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            Bitmap rotatedBitmap = applyExifRotation(bitmap, imageUri);
                            // The list is cleared only after a successful decode, so a failed pick
                            // keeps the earlier photo.
                            bitmapList.clear();
                            bitmapList.add(rotatedBitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only bitmapList.get(0) is shown. If decoding failed the list is left as
                        // it was; get(0) on an empty list throws, and the outer catch absorbs it.
                        currentBitmap = bitmapList.get(0);
                        photoView.setImageBitmap(currentBitmap);
                    } else {
                        Bitmap bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getCaptureImageUri());
                            bitmap = applyExifRotation(bitmap, getCaptureImageUri());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The null check keeps a failed read from the capture file from wiping the
                        // current photo.
                        if (bitmap != null) {
                            bitmapList.clear();
                            bitmapList.add(bitmap);
                        }
                        currentBitmap = bitmapList.get(0);
                        photoView.setImageBitmap(currentBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void launchImageChooser() {
        // The chooser opens only when checkAndRequestPermissions returns true.
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            imagePickerLauncher.launch(createImageChooserIntent());
        }
    }

    private void showGenderDialog(View view) {
        // No item is preselected (-1). The chosen uppercase label goes straight into the field,
        // and the update lowercases it. The cast assumes the caller passes an EditText, as the
        // gender field click does.
        final String[] items = {"MALE", "FEMALE"};
        final EditText _t = (EditText) view;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Gender");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _t.setText(items[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same navigation as the failure dialog, using the custom_popup layout and the success
     * message. It is also non-cancelable, so one of its buttons must be used to leave.
     */
    private void showSuccessDialog() {
        Dialog dialog = new Dialog(EditEmployeeActivity.this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(R.id.text);
        Button loginNavigateButton = dialog.findViewById(R.id.button1);
        Button addNewEmpButton = dialog.findViewById(R.id.button2);

        textView.setText("Employee details has been updated successfully");

        loginNavigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if ("10".equals(userType) || "2".equals(userType)) {
                    intent = new Intent(EditEmployeeActivity.this, GridActivity_employee.class);
                } else {
                    intent = new Intent(EditEmployeeActivity.this, GridActivity.class);
                }
                startActivity(intent);
            }
        });

        addNewEmpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditEmployeeActivity.this, Employees_Act.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 carries the Pix picker's result, a list of file paths under Pix.IMAGE_RESULTS. The
        // first path's EXIF tag sets exifOrientation for both the preview and the upload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", images.toString());
                // Null bitmaps from unreadable paths stay in the list; the update step skips them.
                bitmapList.clear();
                for (int i = 0; i < images.size(); i++) {
                    Bitmap bitmap1 = loadBitmapFromFile(images.get(i));
                    bitmapList.add(bitmap1);
                }
                // The list holds only this pick, and the preview shows its first bitmap.
                currentBitmap = bitmapList.get(0);
                ExifInterface exifInterface = null;
                try {
                    // When the EXIF data cannot be read, the orientation falls back to NORMAL, so
                    // neither the preview nor the upload is rotated.
                    exifInterface = new ExifInterface(images.get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                exifOrientation = exifInterface == null ? ExifInterface.ORIENTATION_NORMAL : exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the preview gets a rotated copy; bitmapList keeps the unrotated bitmaps,
                // and the update applies the same rotation when encoding, so the angle is never
                // applied twice.
                if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    photoView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 90));
                } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    photoView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 180));
                } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    photoView.setImageBitmap(BaseActivity2.rotateBitmap(currentBitmap, 270));
                } else {
                    photoView.setImageBitmap(currentBitmap);
                }
                imageChanged = true;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compresses to JPEG at quality 70 and encodes with NO_WRAP, so the result has no line breaks.
     * This keeps the comma-joined list free of whitespace before the update strips spaces.
     */
    public String bitmapToBase64(Bitmap originalBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
    }

    /**
     * Builds one chooser offering every camera app, each told to write to the capture file, and
     * every app handling GET_CONTENT for images.
     */
    public Intent createImageChooserIntent() {
        Uri outputFileUri = getCaptureImageUri();
        List<Intent> intents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every activity that can capture a photo gets its own explicit intent, so each camera app
        // appears as a separate chooser entry.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);
            }
            intents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            final Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }
        // Prefer the system document picker as the main chooser entry
        Intent mainIntent = intents.get(intents.size() - 1);
        for (Intent intent : intents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is removed from the extras so it is not listed twice in the chooser.
        intents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        return chooserIntent;
    }

    public Uri getImageUriFromResult(Intent result) {
        // A null result or an IMAGE_CAPTURE action counts as a camera shot and maps to the fixed
        // capture file. Otherwise the result's data URI is returned, which can be null.
        final boolean isCamera = result == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(result.getAction());
        Uri imageUri = isCamera ? getCaptureImageUri() : result.getData();
        return imageUri;
    }

    /**
     * Rotates by the ORIENTATION column that the content resolver reports for the URI. With no
     * cursor or no row the angle stays 0, and a new identity-transformed bitmap is still returned;
     * an angle of 90 or 270 swaps width and height.
     */
    @SuppressLint("Range")
    public Bitmap applyExifRotation(Bitmap bitmap, Uri imageUri) {
        String[] filePathColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
        int orientation = 0;
        if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(cursor.getColumnIndex(filePathColumn[0]));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("tryOrientation", orientation + "");
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
