/*
 * Builds and submits a homework entry for one or more classes and one subject, with optional
 * images or a PDF attached. On start it reads the user's ids from the local SchoolUser table and
 * the userDetails preferences, then chains three requests: master classes fill the spinner, a
 * master-class choice fetches its classes, and OK in the class dialog fetches the subjects those
 * classes share. When started with an assignment_id extra, it fills the form from intent extras,
 * downloads the existing images and asks for the submission count, which decides whether delete
 * and add stay available. Attachments come from the Android 13+ picker launcher, the Pix picker
 * (request 100) or a PDF chooser (request 199), and land in selectedBitmaps or attachmentUri. The
 * add button checks class, subject and description, then submitHomework turns that shared state
 * into one JSON request.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import app.adapters.ImageAdapter;

import contracts.GetContentContract;

import com.fxn.pix.Options;
import com.fxn.pix.Pix;

import config.ApiEndpoints;

import app.net.json.JsonRequestSilentTask;

import util.NetworkChecker;
import util.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;
import util.PrefsHelper;

public class CreateNewHomework extends BaseActivity2{
    LinearLayout subLayout, fileAttLayout;
    TextView subjectView, classView, subDateView, subTimeView, hwDateView, attachmentView,fileNameView;
    EditText  descView, titleView;
    CheckBox scheduleCheckBox;
    Button addButton,deleteButton,approveButton,viewSubmissionsButton;
    Spinner masterClassSpinner;
    ActionBar actionBar;
    /**
     * Ids in schoolId, userId and teacherId, and userType, are read from the SchoolUser table in
     * onCreate and feed the master-class, class and subject requests.
     */
    String userId, schoolId, teacherId, userType = "", subDateTime, hwDate;
    /**
     * Id of the master class picked in the spinner, or "" while the placeholder is selected; edit
     * mode first sets it from the class_id extra.
     */
    String classId = "";
    /**
     * Scheduled submission date in yyyy-MM-dd order, set from the sub_date extra or the submission
     * date picker.
     */
    String SubDate = "";
    String title, description, className, subjectName, status,fileUrl,homeworkDate;
    /**
     * Id of the chosen subject; "" means none, which blocks the add button. submitHomework uses it
     * as the key of the object holding notes and attachments.
     */
    String subjectId = "";
    /**
     * Empty means create mode; a value from the intent switches the screen to update mode and
     * picks the failure wording after a submit.
     */
    String assignmentId = "";
    /**
     * "1" while the schedule checkbox is ticked, otherwise "0".
     */
    String isScheduled = "0";
    /**
     * Static, rebuilt in onCreate from the app's data directory before the database is opened.
     */
    private static String databaseDirPath = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    SQLiteDatabase database;
    /**
     * Last picked time, reused as the time picker's starting value; both start at 0, so the first
     * opening shows midnight.
     */
    private int pickedHour;
    private int pickedMinute;
    String moduleId;
    /**
     * Values in approveStatus, remarks and deleteFlag come from intent extras; deleteFlag "true"
     * or "false" decides whether delete shows when nothing has been submitted yet.
     */
    String approveStatus,remarks,deleteFlag;
    /**
     * Set from the count field of the submission-count response.
     */
    int submissionCount;
    String submissionResponse;
    /**
     * Read from the userDetails preferences; prefSchoolId, not schoolId, goes into the submission,
     * the submission-count request and the image URLs.
     */
    String prefSchoolId,prefUserId,prefUserType;
    File attachmentFile;
    SimpleDateFormat displayDateFormat,apiDateFormat;
    /**
     * Maps each trimmed display name to its id, so two entries with the same name keep only the
     * last id while both names stay in the list.
     */
    HashMap<String,String> masterClassIds = new HashMap<>();
    HashMap<String,String> classIdMap = new HashMap<>();
    HashMap<String,String> subjectIdMap = new HashMap<>();
    /**
     * Names ticked in the class dialog; the dialog adds and removes entries in this list directly.
     */
    ArrayList<String> selectedClassNames = new ArrayList<>();
    /**
     * Ids of the classes confirmed with OK; the add button refuses to submit while this is empty.
     */
    ArrayList<String> selectedClassIds = new ArrayList<>();
    /**
     * Tick state of the class dialog, recreated all false each time the dialog opens.
     */
    boolean[] checkedClasses;
    /**
     * Index 0 holds the "Select Master Class" placeholder, so spinner positions equal list
     * indexes.
     */
    List<String> masterClassNames = new ArrayList<>();
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Set to ".jpg" or ".pdf" when an attachment kind is chosen; a picked PDF's display name then
     * replaces it.
     */
    String fileName = null;
    String fileUriString,uploadType="";
    String uploadTypeValue = "";
    String toggleEnabled = "true";
    /**
     * Uri of the picked PDF; submitHomework encodes it only when attachmentType is "2".
     */
    private Uri attachmentUri;
    ImageView pdfPreview;
    ImageAdapter imageAdapter;
    /**
     * Shared with imageAdapter; every image path appends here, a picked PDF clears it, and
     * submitHomework encodes each entry.
     */
    ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();
    TwoWayView usersList;
    CardView attachChipCard,approveCard,attachmentCard;
    ImageView closeButton,attachmentImage;
    /**
     * Stays 0: every picked image is turned by its own orientation as it is added.
     */
    private int imageOrientation=0;
    /**
     * Registered in onCreate and launched only on Android 13 and newer.
     */
    ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * JSON array of the confirmed class ids, sent as class_id in both the subject request and the
     * submission.
     */
    JSONArray classIds;
    /**
     * Stays "0" until a kind is chosen in the attachment dialog; "1" means images and "2" means a
     * PDF, and submitHomework branches on it.
     */
    String attachmentType="0";



    /**
     * Offers PDF, IMAGE or Exit; each choice records the attachment kind before any picker opens,
     * so submitHomework knows which data to send even if the picker is later cancelled.
     */
    private void showAttachmentChooser(Context context) {
        final CharSequence[] options = {"PDF","IMAGE","Exit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // A PDF replaces the image strip; the result comes back to onActivityResult under
                // request code 199.
                if (options[item].equals("PDF")){
                    attachmentType="2";
                    usersList.setVisibility(View.GONE);
                    fileName=".pdf";
                    if (checkAndRequestPermissions(CreateNewHomework.this)) {
                        Intent intent;
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 199);
                    } else {
                        requestStoragePermission();
                    }
                }else if (options[item].equals("IMAGE")) {
                    attachmentType="1";
                    fileName=".jpg";
                    pdfPreview.setVisibility(View.GONE);
                    // Android 13 and newer use the registered launcher; older releases use the Pix
                    // picker, whose result arrives under request code 100.
                    if (hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            launchImagePicker();
                        } else {
                            openPixPicker();
                        }
                        return;

                    } else {
                        requestStoragePermission();
                    }

                }
                else if (options[item].equals("Exit")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }
    /**
     * Non-cancellable popup: the first button closes the dialog and finishes the activity, the
     * second only closes it so the user can change the form and submit again.
     */
    private void showFailureDialog(String message) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
        text.setText(message);
        //Dismiss Button Action
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * File Uri for profile.png in the public Pictures directory, used as the image source when a
     * picker result looks like a camera capture or carries no intent; null when that directory is
     * unavailable.
     */
    private Uri getProfileImageUri() {
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (picDir != null) {
            return Uri.fromFile(new File(picDir.getPath(), "profile.png"));
        }
        return null;
    }
    /**
     * Asks how many submissions an existing assignment has and adjusts the buttons from the count;
     * the raw response is kept in submissionResponse.
     */
    private void fetchSubmissionCount(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(CreateNewHomework.this, jsonObject,url, Result -> {
            if (Result!=null && !Result.equals("")) {
                try {
                    submissionResponse = Result;
                    JSONObject object = new JSONObject(Result);
                    String status = object.getString("status");
                    submissionCount =object.getInt("count");
                    Log.e("getSubAssignmentRsp",submissionCount+"  "+submissionResponse);
                    if (status.equals("success")){
                        // With no submissions the assignment can still be changed, so add stays
                        // visible and delete follows deleteFlag; a value other than "true" or
                        // "false" leaves delete as it was.
                        if (submissionCount ==0){
                            if (deleteFlag.equals("true")){
                                deleteButton.setVisibility(View.VISIBLE);}
                            else if (deleteFlag.equals("false")){
                                deleteButton.setVisibility(View.INVISIBLE);
                            }
                            viewSubmissionsButton.setVisibility(View.VISIBLE);
                            viewSubmissionsButton.setText(" View Submissions (0) ");
                            addButton.setVisibility(View.VISIBLE);

                        }else {
                            deleteButton.setVisibility(View.INVISIBLE);
                            viewSubmissionsButton.setVisibility(View.VISIBLE);
                            viewSubmissionsButton.setText(" View Submissions ("+ submissionCount +") ");
                            addButton.setVisibility(View.GONE);
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again ", Toast.LENGTH_SHORT).show();
                    }                }catch (Exception e){e.printStackTrace();}
            }else {
                Toast.makeText(CreateNewHomework.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

            }
        }).execute();}
    /**
     * Reads the whole content behind the Uri and returns it as base64 text; any failure returns
     * "", which submitHomework treats as an unreadable file. It also records the Uri in
     * fileUriString.
     */
    public String encodeFileToBase64(Uri uri) {
        String base64 = "";
        fileUriString = uri.toString();
        try (InputStream inputStream =
                    Objects.requireNonNull(getApplicationContext()).getContentResolver().openInputStream(uri)) {
            byte[] bytes = readStreamBytes(inputStream);
            base64 = Base64.encodeToString(bytes,
                    Base64.DEFAULT);        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }
    /**
     * Loads the subjects shared by the confirmed classes; the previous subject choice and list are
     * reset before the request so a stale subject cannot be submitted with new classes.
     */
    private void fetchSubjects(JSONObject jsonObject) {
        String url = getString(R.string.LinkApi)+"get_homework_classes_comman_subjects.php";
        subjectId="";
        subjectNames.clear();
        subjectView.setText("Select Subject");
        new JsonRequestSilentTask(CreateNewHomework.this,jsonObject,url, Result -> {
            Log.e("AssignmentDetails",url+"  "+jsonObject+ "   "+Result);
            if (Result!=null && !Result.equals("")) {
                try {
                    JSONObject object = new JSONObject(Result);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        int len = object.getJSONArray("subjects").length();
                        // An empty subjects array clears the label so the field shows no subject.
                        if (len<=0){
                            Toast.makeText(CreateNewHomework.this, "Subjects Not Found For Selected Classes", Toast.LENGTH_SHORT).show();
                            subjectView.setText("");
                        }else {
                            JSONArray masterClassesArray = object.getJSONArray("subjects");
                            for (int i = 0; i < masterClassesArray.length(); i++) {
                                JSONObject masterClassObject = masterClassesArray.getJSONObject(i);
                                String subName = masterClassObject.getString("subject_name").trim();
                                String subId = masterClassObject.getString("subject_id").trim();
                                // Names are trimmed before they become keys, and the single-choice
                                // dialog later looks ids up by the same trimmed name.
                                subjectIdMap.put(subName,subId);
                                subjectNames.add(subName);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(CreateNewHomework.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
            }
        }).execute();    }
    /**
     * Compares the base class's permission check with PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        return checkStoragePermission(this) == PackageManager.PERMISSION_GRANTED;    }
    private void onClassFieldClick(View v){
        // Emptied first because the dialog starts with every box unticked, so the list and the
        // ticks begin in step.
        selectedClassNames.clear();
        selectedClassNames=showClassMultiChoiceDialog(classView,classNames,selectedClassNames);    }
    private void onSubjectFieldClick(View v) {
        showSingleChoiceDialog(subjectView, subjectNames);    }
    /**
     * Registers the Android 13+ image picker result; registration happens from onCreate because
     * androidx requires launchers to be registered before the activity is started.
     */
    private void registerImagePicker() {
        pickImageLauncher = registerForActivityResult(new GetContentContract(),
                res -> {
                    if (res.getResultCode() == RESULT_OK) {
                        try {
                            Bitmap bitmap = null;
                            // A single picked image or a camera-style result gives a Uri; a
                            // multi-select result usually gives none and carries its images in
                            // ClipData instead.
                            if (getImageUriFromResult(res.getData()) != null) {
                                Uri imageUri = getImageUriFromResult(res.getData());
                                try {
                                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                    // Each bitmap is turned by the orientation stored in
                                    // MediaStore before it is stored, so imageOrientation can stay
                                    // 0.
                                    bitmap = rotateBitmapByExif(bitmap, imageUri);
                                    selectedBitmaps.add(bitmap);
                                    imageAdapter.updateData(CreateNewHomework.this,selectedBitmaps,imageOrientation);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (res.getData().getClipData() != null) {
                                ClipData clipData = res.getData().getClipData();
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    Uri imageUri = clipData.getItemAt(i).getUri();
                                    try {
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                        bitmap = rotateBitmapByExif(bitmap, imageUri);
                                        selectedBitmaps.add(bitmap);
                                        imageAdapter.updateData(CreateNewHomework.this,selectedBitmaps,imageOrientation);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getProfileImageUri());
                                    bitmap = rotateBitmapByExif(bitmap, getProfileImageUri());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // This runs even if loading failed; a null bitmap is not
                                // appended.
                                if (bitmap != null) selectedBitmaps.add(bitmap);
                                imageAdapter.updateData(CreateNewHomework.this,selectedBitmaps,imageOrientation);
                            }
                            // Images replace any PDF: the file name chip is cleared and hidden and
                            // the attachment label shown again.
                            fileNameView.setText("");
                            attachChipCard.setVisibility(View.GONE);
                            attachmentView.setVisibility(View.VISIBLE);
                        }catch (Exception e){e.printStackTrace();}
                    }
                });    }

    /**
     * Request code 1 is the one onRequestPermissionsResult answers.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, getStoragePermissions(), 1);    }
    /**
     * Configures Pix for up to 100 pictures from the back camera or gallery, without videos, in
     * portrait; selected file paths come back in onActivityResult with request code 100.
     */
    private void openPixPicker() {
        Options options = Options.init()
                .setRequestCode(100)
                .setCount(100)
                .setFrontfacing(false)
                .setExcludeVideos(true)
                .setMode(Options.Mode.Picture)
                .setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images");

        Pix.start(this, options);
    }
    /**
     * Opens the chooser only if the base class's permission check passes; otherwise nothing is
     * launched.
     */
    private void launchImagePicker() {
        if (checkAndRequestPermissions(CreateNewHomework.this)) {
            Intent getIntent = createImagePickerIntent();
            pickImageLauncher.launch(getIntent);
        }
    }

    /**
     * Shows a date picker starting at today; the choice is shown as dd/MM/yyyy and stored in
     * homeworkDate as yyyy-MM-dd for the requests.
     */
    private void showHomeworkDatePicker() {

        final Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    String date;
                    // Increment monthOfYear for Calendar/Date -> Time Format setting
                    monthOfYear = monthOfYear + 1;
                    // Zero-pads day and month: day 5 with month index 2 becomes month 3 and gives
                    // "05/03/" followed by the year.
                    if (monthOfYear < 10) {
                        date = dayOfMonth + "/" + "0" + monthOfYear
                                + "/" + year;
                        if (dayOfMonth < 10) {
                            date = "0" + dayOfMonth + "/" + "0" + monthOfYear
                                    + "/" + year;
                        }
                    } else {
                        date = dayOfMonth + "/" + monthOfYear + "/" + year;
                        if (dayOfMonth < 10) {
                            date = "0" + dayOfMonth + "/" + monthOfYear + "/" + year;
                        }
                    }
                    // Parsing the padded text back and re-formatting yields the API form;
                    // Locale.US keeps the digits ASCII whatever the device language.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    try {
                        Date date1 = dateFormat.parse(date);
                        dateFormat.applyPattern("yyyy-MM-dd");
                        String stringDate = dateFormat.format(date1);
                        homeworkDate = stringDate;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The label is updated even if parsing failed, in which case homeworkDate
                    // keeps its previous value.
                    hwDateView.setText(date);
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Single-choice list used for subjects; OK stores both the id from subjectIdMap and the
     * visible name.
     */
    private void showSingleChoiceDialog(TextView textView, ArrayList<String> items) {
        String[] stockArr = new String[items.size()];
        stockArr = items.toArray(stockArr);
        // initialize alert builder.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        final String[] finalStockArr = stockArr;
        // Item 0 is pre-checked, so pressing OK without tapping picks the first entry; with items
        // "Maths" and "Science" that gives "Maths".
        builder.setSingleChoiceItems(finalStockArr, 0, null).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove the dialog from screen
                dialog.dismiss();
                // An empty list gives no checked position, so nothing is changed.
                if (finalStockArr.length > 0) {
                   int selectedIndex = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();
                    subjectId = subjectIdMap.get(items.get(selectedIndex));
                    textView.setText(items.get(selectedIndex));
                }

            }
        }).show();
    }
    /**
     * Starts a background download and returns at once with null; the downloaded bitmap reaches
     * selectedBitmaps through LoadImageTask.onPostExecute, not through this return value.
     */
    private Bitmap loadRemoteBitmap(String url) {
        Bitmap bitmap = null;
        new LoadImageTask().execute(url);
        return bitmap;
    }
    /**
     * Non-cancellable popup that hides the default button row and shows a third button which
     * finishes the activity.
     */
    private void showSuccessDialog(String message) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.button3);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        linearLayout.setVisibility(View.GONE);
        dialogButton2.setVisibility(View.VISIBLE);
        text.setText(message);
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Builds one request holding school, classes, date and, under the subject id, the notes with
     * any images or PDF as base64 strings plus a parallel ext array, then posts it and reports the
     * outcome.
     */
    private void submitHomework(String url) {

        ArrayList<String> imagesList = new ArrayList<>();
        JSONArray ImageBase64Array = new JSONArray();
        JSONArray ext = new JSONArray();
        // Attachments are only sent when the homework_file preference is "2", the same setting
        // that shows the attachment area.
        if(PrefsHelper.getValue("homework_file").equals("2") && !selectedBitmaps.isEmpty()){
            fileName = ".jpg";
            uploadType ="fileuploaded";
        }
        //Storing the base64-String of image in Jsonarray
            if (PrefsHelper.getValue("homework_file").equals("2")){
            int imagesMax;
            imagesMax=selectedBitmaps.size();
            imagesList.clear();
            String photo;
            // Each bitmap yields one base64 string in ImageBase64Array and one "jpg" in ext, so
            // both arrays have the same length and order.
            for (int i = 0; i < imagesMax; i++) {
                Bitmap bitmap;
                // Every path turns its bitmaps upright as they are added, so imageOrientation stays
                // 0 and the bitmap is sent unchanged. EXIF 6 would be turned 90 degrees, 3 turned
                // 180 and 8 turned 270.
                if (imageOrientation == 6) {
                    photo = bitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 90));
                    imagesList.add(photo);
                    bitmap=rotateBitmap(selectedBitmaps.get(i), 90);                } else if (imageOrientation == 3) {
                    photo = bitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 180));
                    imagesList.add(photo);
                    bitmap=rotateBitmap(selectedBitmaps.get(i), 180);                } else if (imageOrientation == 8) {
                    photo = bitmapToBase64(rotateBitmap(selectedBitmaps.get(i), 270));
                    imagesList.add(photo);
                    bitmap=rotateBitmap(selectedBitmaps.get(i), 270);
                } else {
                    photo = bitmapToBase64(selectedBitmaps.get(i));
                    imagesList.add(photo);
                    bitmap=selectedBitmaps.get(i);
                }
                ImageBase64Array.put(bitmapToBase64(bitmap));
                ext.put("jpg");
            }
        }


        // Payload shape: school_id, class_id as the array of ids, date as yyyy-MM-dd, and a key
        // equal to subjectId whose value holds notes, images and ext.
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("school_id",prefSchoolId);
            mainObject.put("class_id", classIds);
            mainObject.put("date", homeworkDate);
                JSONObject jarrobj = new JSONObject();
                jarrobj.put("notes", descView.getText().toString());

            if (PrefsHelper.getValue("homework_file").equals("2")){
                // Kind "1" sends the image arrays; kind "2" with a picked Uri sends the PDF as one
                // more base64 string tagged "pdf"; any other case sends the image array without
                // ext.
                if(attachmentType.equals("1")){
                    jarrobj.put("images",ImageBase64Array);
                    jarrobj.put("ext",ext);
                }else if (attachmentType.equals("2") && attachmentUri != null){
                    String encodedFile = encodeFileToBase64(attachmentUri);
                    // An unreadable PDF stops here with a toast and no request is made.
                    if (encodedFile.isEmpty()) {
                        Toast.makeText(CreateNewHomework.this, "Unable to read the selected file", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ImageBase64Array.put(encodedFile);
                    jarrobj.put("images", ImageBase64Array);
                    ext.put("pdf");
                    jarrobj.put("ext",ext);
                }else {
                    jarrobj.put("images",ImageBase64Array);
                }

            }else {
                jarrobj.put("images",ImageBase64Array);
            }
                // The subject id becomes a JSON key, so the server reads the notes under the
                // chosen subject.
                mainObject.put(subjectId,jarrobj);


            // The request goes to the url given by the caller, which the add button sets to
            // create_homework.php in both create and update mode.
            new JsonRequestSilentTask(CreateNewHomework.this, mainObject, url, Result -> {
                Log.e("CreateAssignmentData",url+"  "+mainObject.toString()+"  "+Result);
                try {
                    JSONObject object = new JSONObject(Result);
                    String status = object.getString("status");
                    // Success opens a dialog whose button closes the screen; any other status
                    // picks create or update wording from assignmentId.
                    if (status.equals("success")) {
                        showSuccessDialog("Homework Created Successfully !!");

                    } else {
                        if (assignmentId.equals("")){
                            showFailureDialog("Unable to Create Homework, Please try again");
                        }else {
                            showFailureDialog("Unable to Update Homework, Please try again");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailureDialog(assignmentId.equals("") ? "Unable to Create Homework, Please try again" : "Unable to Update Homework, Please try again");
                }
            }).execute();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Copies the stream into memory in 1024-byte reads until read returns -1; a 2500-byte stream
     * may arrive as reads of 1024, 1024 and 452 bytes. The caller closes the stream.
     */
    public byte[] readStreamBytes(InputStream in) throws IOException {
        int size = 1024;
        byte[] buffer = new byte[size];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (true) {
            int len = in.read(buffer);
            if (len == -1) {
                break;
            }
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }
    @Override
    @SuppressLint("Range")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_hw_multiple_new);
        actionBar = getSupportActionBar();
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(cd);
        actionBar.setTitle("Create Homework");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Registered before anything can launch it and before the activity is started, as androidx
        // requires.
        registerImagePicker();



        // Reads the first row of the SchoolUser table. If the table is empty, getString throws and
        // is caught, so schoolId, userId and teacherId stay null and userType stays "".
        Cursor cursor = null;
        try {
            databaseDirPath = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDirPath
                    + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(
                    databasePath, null);
            cursor = database.rawQuery(
                    "select school_id,uid,utype,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            cursor.close();

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // View lookups; the title field is hidden, so only the description is entered.
        masterClassSpinner = (Spinner) findViewById(R.id.sp_class);
        classView = findViewById(R.id.tv_class);
        subjectView = findViewById(R.id.tv_subname);

        hwDateView = findViewById(R.id.hw_date);
        attachmentView = findViewById(R.id.attachment);
        attachmentImage = findViewById(R.id.image_attachment);
        usersList =(TwoWayView) findViewById(R.id.users_list);
        attachChipCard = findViewById(R.id.chip_attach);
        fileNameView = findViewById(R.id.tv_file_name);
        closeButton = findViewById(R.id.btn_close);
        titleView = findViewById(R.id.et_title);
        titleView.setVisibility(View.GONE);
        descView = findViewById(R.id.et_desc);
        scheduleCheckBox = findViewById(R.id.checkbox);
        subLayout = findViewById(R.id.Sub_layout);
        subDateView = findViewById(R.id.sub_date);
        subTimeView = findViewById(R.id.sub_time);
        addButton = findViewById(R.id.add_assignment);
        deleteButton = findViewById(R.id.dlt_assignment);
        approveButton = findViewById(R.id.btn_approve);
        approveCard=findViewById(R.id.approve_cv);
        viewSubmissionsButton = findViewById(R.id.View_Sub);
        attachmentCard = findViewById(R.id.cv);
        fileAttLayout = findViewById(R.id.fileatt_ll);
        pdfPreview = findViewById(R.id.pdffileview);


        // The attachment area shows only when the homework_file preference is "2", matching the
        // check in submitHomework.
        if (PrefsHelper.getValue("homework_file").equals("2")) {
            fileAttLayout.setVisibility(View.VISIBLE);
        } else {
            fileAttLayout.setVisibility(View.GONE);
        }
        subLayout.setVisibility(View.GONE);
        // The adapter shares selectedBitmaps, and updateData is called after each change so the
        // strip redraws.
        imageAdapter = new ImageAdapter(this,R.layout.user_item,selectedBitmaps);
        usersList.setAdapter(imageAdapter);
        usersList.setItemMargin(10);

        // The label uses dd/MM/yyyy while homeworkDate, sent to the server, uses yyyy-MM-dd; both
        // start at today.
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Getting the current date in the specified format
        String currentDate = displayDateFormat.format(new Date());
        homeworkDate = apiDateFormat.format(new Date());

        hwDateView.setText(currentDate);
        classView.setOnClickListener(this::onClassFieldClick);
        subjectView.setOnClickListener(this::onSubjectFieldClick);


        // Second source of identity, separate from the SchoolUser row read above.
        SharedPreferences prefs = getSharedPreferences("userDetails",
                MODE_PRIVATE);
        prefSchoolId= prefs.getString("school_id", "");
        prefUserId = prefs.getString("User_id","");
        prefUserType = prefs.getString("userType","");

        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                String finalUType;
                // User types 2 and 10 send teacherId as user_id; type 10 is also sent as user_type
                // "5", type 2 as "2", and any other type sends userId with its own type.
                if (userType.equals("2") || userType.equals("10")) {
                    jsonObject.put("user_id", teacherId);
                    if (userType.equals("10")) {
                        finalUType = "5";
                    } else {
                        finalUType = userType;
                    }
                } else {
                    jsonObject.put("user_id", userId);
                    finalUType = userType;
                }
                jsonObject.put("user_type", finalUType);
                Log.e("masterclassJson", jsonObject.toString());
                // Starts the master class, class and subject chain; without a connection nothing
                // is loaded and the class fields stay empty.
                fetchMasterClasses(jsonObject, getString(R.string.Link) + ApiEndpoints.masterClasses);            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Toast.makeText(CreateNewHomework.this,
                    "Please Check your internet connection", Toast.LENGTH_LONG)
                    .show();
        }



        Intent i = getIntent();

        // The assignment_id extra marks edit mode; all other fields are copied from the extras,
        // and homeworkDate is replaced by the homework_date extra.
        if (i.hasExtra("assignment_id") ){
            subjectName = i.getStringExtra("sub_name");
            subjectId = i.getStringExtra("subject_id");
            status = i.getStringExtra("status");
            classId = i.getStringExtra("class_id");
            Log.e("getclassnsub", classId + " " + subjectId);
            className = i.getStringExtra("class_name");
            hwDate = i.getStringExtra("hw_date");
            homeworkDate = i.getStringExtra("homework_date");
            Log.e("hwork-Homework", hwDate + "  " + homeworkDate);
            assignmentId = i.getStringExtra("assignment_id");
            title = i.getStringExtra("title");
            subDateTime = i.getStringExtra("sub_date");
            description = i.getStringExtra("desc");
            fileUrl = i.getStringExtra("file");
            moduleId = i.getStringExtra("module_id");
            approveStatus = i.getStringExtra("approve");
            remarks = i.getStringExtra("remarks");
            deleteFlag = i.getStringExtra("delete");

        classView.setText(className);
        subjectView.setText(subjectName);
        hwDateView.setText(hwDate);

        //Checking the status and restrictions
        Log.e("RestrictionsRAD", remarks + " " + approveStatus + " " + deleteFlag + " ");


            // An empty assignment_id extra still means create mode: the delete, submissions and
            // approve controls are hidden.
            if (assignmentId.equals("")) {
                actionBar.setTitle("Create Assignment");
                deleteButton.setVisibility(View.INVISIBLE);
                viewSubmissionsButton.setVisibility(View.INVISIBLE);
                approveButton.setVisibility(View.INVISIBLE);
                approveCard.setVisibility(View.INVISIBLE);
                attachmentView.setVisibility(View.VISIBLE);
                attachChipCard.setVisibility(View.GONE);
            } else {
                actionBar.setTitle("Update Assignment");
                addButton.setText("Update Assignment");
                viewSubmissionsButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.VISIBLE);
                approveCard.setVisibility(View.VISIBLE);
                titleView.setText(title);
                if (!description.equals(""))
                    descView.setText(description);
                if (!fileUrl.equals("")){
                    attachmentView.setVisibility(View.GONE);
                    attachChipCard.setVisibility(View.VISIBLE);
                    fileNameView.setText(fileUrl);
                    // fileUrl holds comma-separated file names; "a.jpg,b.jpg" starts two downloads
                    // from the Image_url base plus the school id and the name.
                    List<String> imageUrl = Arrays.asList(fileUrl.split(","));
                    if (imageUrl.size()>0) {
                    for (int j = 0; j < imageUrl.size(); j++) {
                        String url = getString(R.string.Image_url) + prefSchoolId + "/" + imageUrl.get(j);
                         loadRemoteBitmap(url);
                    }
                        usersList.setVisibility(View.VISIBLE);
                        Log.e("images",selectedBitmaps.size()+selectedBitmaps.toString());
                        // Runs before the downloads finish, so it shows the current list; each
                        // finished download refreshes the strip again.
                        imageAdapter.updateData(CreateNewHomework.this,selectedBitmaps,imageOrientation);
                    }

                }else {
                    attachmentView.setVisibility(View.VISIBLE);
                    attachChipCard.setVisibility(View.GONE);
                }
                //split date time and set it
                if (!subDateTime.equals("")) {
                    scheduleCheckBox.setChecked(true);
                    isScheduled = "1";
                    subLayout.setVisibility(View.VISIBLE);
                    // sub_date is split at the first space into a yyyy-MM-dd date and a time; the
                    // date is shown as dd/MM/yyyy.
                    String[] splited = subDateTime.split(" ", 0);
                    SubDate = splited[0];
                    String SubTime = splited[1];
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = formatter.parse(SubDate);
                        SimpleDateFormat newFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        String orderDate = newFormatter.format(date);
                        subDateView.setText(orderDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //getTime
                    if (!SubTime.equals("00:00:00")) {
                        // Only hours and minutes are parsed from the leading text, so "14:30:00"
                        // is shown as "02:30 PM".
                        DateFormat inputFormat = new SimpleDateFormat("HH:mm");
                        DateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                        try {
                            Date date1 = inputFormat.parse(SubTime);
                            subTimeView.setText(outputFormat.format(date1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    scheduleCheckBox.setChecked(false);
                    isScheduled = "0";
                }
                // Asks for the submission count, which then decides whether the assignment can
                // still be deleted or updated.
                try {
                    JSONObject j = new JSONObject();
                    j.put("school_id", prefSchoolId);
                    j.put("assignment_id", assignmentId);
                    Log.e("AssignmentJson",j.toString());
                    fetchSubmissionCount(j, getString(R.string.Link) + ApiEndpoints.assignmentSubmissions);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        hwDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeworkDatePicker();

            }
        });
        // Date picker for the scheduled submission date, which cannot be earlier than today
        // because of the minimum date set below.
        subDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        CreateNewHomework.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String date;
                                // Increment monthOfYear for Calendar/Date ->
                                // Time Format setting
                                monthOfYear = monthOfYear + 1;
                                // The three assignments end with both parts padded; only the last
                                // one pads both day and month together.
                                if (monthOfYear < 10) {
                                    date = dayOfMonth + "/" + "0" + monthOfYear
                                            + "/" + year;
                                } else {
                                    date = dayOfMonth + "/" + monthOfYear + "/"
                                            + year;
                                }
                                if (dayOfMonth < 10) {
                                    date = "0" + dayOfMonth + "/"
                                            + monthOfYear + "/"
                                            + year;
                                }

                                if (dayOfMonth < 10 && monthOfYear < 10) {
                                    date = "0" + dayOfMonth + "/" + "0" + monthOfYear + "/"
                                            + year;
                                }

                                String m, d;

                                if (monthOfYear < 10) {
                                    m = "0" + monthOfYear;
                                } else {
                                    m = "" + monthOfYear;
                                }
                                if (dayOfMonth < 10) {
                                    d = "0" + dayOfMonth;
                                } else {
                                    d = "" + dayOfMonth;
                                }
                                // The same date is also kept in yyyy-MM-dd order, for example
                                // year, "03" and "05" joined with dashes.
                                SubDate = year + "-"
                                        + m + "-" + d;

                                subDateView.setText(date);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });
        // Time picker in 12-hour mode; the chosen time is kept in pickedHour and pickedMinute so
        // the next opening starts there.
        subTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CreateNewHomework.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        pickedHour = selectedHour;
                        pickedMinute = selectedMinute;
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, pickedHour);
                        datetime.set(Calendar.MINUTE, pickedMinute);
                        Format formatter = new SimpleDateFormat("hh:mm aa");
                        String s = formatter.format(datetime.getTime());
                        subTimeView.setText(formatter.format(datetime.getTime()));
                    }
                }, pickedHour, pickedMinute, false);
                mTimePicker.show();

            }
        });
        // The attachment chooser opens only with a network connection, and the image strip is made
        // visible first.
        attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    usersList.setVisibility(View.VISIBLE);
                    showAttachmentChooser(CreateNewHomework.this);
                }else {
                    Toast.makeText(getApplicationContext(),"Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Ticking shows the date and time row and sets isScheduled to "1"; unticking hides it and
        // sets "0".
        scheduleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isScheduled = "1";
                    subLayout.setVisibility(View.VISIBLE);
                } else {
                    isScheduled = "0";
                    subLayout.setVisibility(View.GONE);
                }
            }
        });
        // Checks run in order class, subject, description, and the first one missing stops the
        // submit with a message or field error.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checking Whether Class And Subject is Selected Or Not
                if (!selectedClassIds.isEmpty()){
                    if (!subjectId.equals("")){
                        if (descView.getText().toString().trim().equals("")) {
                            descView.setError("Please Enter text");
                        } else {

                            submitHomework(getString(R.string.LinkApi) + "create_homework.php");

                        }
                    }else {
                        Toast.makeText(CreateNewHomework.this, "Please Select Subject", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(CreateNewHomework.this, "Please Select Class", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like the back button.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 1, from the storage requests, is handled, and only with a toast; the
     * picker is not reopened automatically.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),
                            "Permission granted now you can read the storage",
                            Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Oops you just denied the permission",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Reads the rotation in degrees from the MediaStore orientation column of the image and
     * returns a rotated copy; a missing row leaves rotation 0, which returns an unrotated copy.
     */
    @SuppressLint("Range")
    public Bitmap rotateBitmapByExif(Bitmap bitmap, Uri imageUri) {
        String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
        int rotation = 0;

        if (cursor != null && cursor.moveToFirst()) {
            rotation = cursor.getInt(cursor.getColumnIndex(projection[0]));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("tryOrientation", rotation + "");

        Matrix matrix = new Matrix();
        // A rotation of 90 or 270 swaps width and height, so a 4000 by 3000 bitmap comes back 3000
        // by 4000.
        matrix.setRotate(rotation);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Loads the classes of one master class; the class and subject choices are reset first so
     * neither can refer to the previous master class.
     */
    public  void fetchClasses(JSONObject jsonObject, String url) {
        classNames.clear();
        classView.setText("Select Classes");
        selectedClassNames.clear();
        classNames.clear();
        subjectId = "";
        subjectView.setText("Select Subject");
        subjectNames.clear();
        new JsonRequestSilentTask(CreateNewHomework.this, jsonObject, url, Result -> {
            if (Result!=null && !Result.equals("")) {
                try {
                    Log.e("ClassesResult",jsonObject +url+ Result);
                    JSONObject object = new JSONObject(Result);
                    // The classes array is read before the status, so a response without it throws
                    // and is only logged.
                    int len = object.getJSONArray("classes").length();
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        if (len==0){
                            Toast.makeText(CreateNewHomework.this, "Classes Not Found", Toast.LENGTH_SHORT).show();
                        }else {
                            JSONArray classesArray = object.getJSONArray("classes");
                            for (int i = 0; i < classesArray.length(); i++) {
                                JSONObject classObject = classesArray.getJSONObject(i);
                                String className = classObject.getString("class_name").trim();
                                String classId = classObject.getString("class_id").trim();
                                // Maps trimmed names to ids for the class dialog, which turns
                                // ticked names back into ids.
                                classIdMap.put(className,classId);
                                classNames.add(className);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception",e.toString());
                    e.printStackTrace();
                }
            }  else {
                Toast.makeText(CreateNewHomework.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
            }        }).execute();    }
    /**
     * Loads the master classes and, once they arrive, sets the spinner adapter and its selection
     * listener, which drives the next request.
     */
    public  void fetchMasterClasses(JSONObject jsonObject, String url) {
        masterClassNames.clear();
        // The placeholder is added before the request, so position 0 is never a real master class.
        masterClassNames.add("Select Master Class");
        classView.setText("Select Classes");
        selectedClassNames.clear();
        classNames.clear();
        subjectId = "";
        subjectView.setText("Select Subject");
        subjectNames.clear();
        new JsonRequestSilentTask(CreateNewHomework.this, jsonObject, url, Result -> {
            if (Result!=null && !Result.equals("")) {
                try {
                    Log.e("ClassesResult",Result);
                    JSONObject object = new JSONObject(Result);
                    int len = object.getJSONArray("master_classes").length();
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        if (len==0){
                            Toast.makeText(CreateNewHomework.this, "Master Classes Not Found", Toast.LENGTH_SHORT).show();
                        }else {
                            JSONArray masterClassesArray = object.getJSONArray("master_classes");
                            for (int i = 0; i < masterClassesArray.length(); i++) {
                                JSONObject masterClassObject = masterClassesArray.getJSONObject(i);
                                String masterClassName = masterClassObject.getString("class_name").trim();
                                String masterClassId = masterClassObject.getString("id").trim();
                                masterClassIds.put(masterClassName,masterClassId);
                                masterClassNames.add(masterClassName);
                            }
                        }
                        // The adapter is set even when no master classes came back, so the spinner
                        // then holds only the placeholder.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, masterClassNames);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        masterClassSpinner.setAdapter(dataAdapter);
                        masterClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                                    // The placeholder clears classId without a request; a spinner
                                    // also reports its initial selection, which lands here.
                                    if (masterClassSpinner.getSelectedItem().equals("Select Master Class")) {
                                        classId = "";
                                    } else {
                                        className = masterClassNames.get(position);
                                        classId = masterClassIds.get(className).trim();
                                        Log.e("select_class", className + classId);
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("school_id", schoolId);
                                            jsonObject.put("role_id", "");
                                            jsonObject.put("master_class_id", classId);
                                            jsonObject.put("user_id", userId);
                                            String finalUType;
                                            // For this request user type 10 is sent as "3"
                                            // together with userId, unlike the master-class
                                            // request.
                                            if (userType.equals("10")) {
                                                finalUType = "3";
                                            } else {
                                                finalUType = userType;
                                            }
                                            jsonObject.put("type", finalUType);
                                            fetchClasses(jsonObject, getString(R.string.LinkApi)+"get_classes_by_single_masterclass.php");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(),"Please Check your internet connection", Toast.LENGTH_LONG).show();
                                }


                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {

                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("exception",e.toString());
                    e.printStackTrace();
                }
            }  else {
                Toast.makeText(CreateNewHomework.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
            }        }).execute();    }
    /**
     * Builds a chooser of every activity that accepts GET_CONTENT for images with multiple
     * selection, one explicit intent per activity.
     */
    public Intent createImagePickerIntent() {
        Uri outputUri = getProfileImageUri();
        List<Intent> cameraIntents = new ArrayList<>();
        final PackageManager packageManager = getPackageManager();
        Intent galleryIntent;
        galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        final List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            cameraIntents.add(intent);
        }
        // The system documents activity is preferred as the main entry; otherwise the last
        // resolved activity is used, and the rest become extra initial intents.
        Intent mainIntent = cameraIntents.get(cameraIntents.size() - 1);
        for (Intent intent : cameraIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        cameraIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        return chooserIntent;
    }
    /**
     * Returns the profile.png Uri when the intent is null or has the image-capture action,
     * otherwise the intent's data Uri, which may be null for multi-select results.
     */
    public Uri getImageUriFromResult(Intent data) {
        final boolean isCamera;
        if (data != null) {
            final String action = data.getAction();
            isCamera = action != null && action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            isCamera = true;
        }
        return isCamera ? getProfileImageUri() : data.getData();    }
    /**
     * Shows the class names as a multi-choice list; taps change the passed list at once, and OK
     * turns the ticked names into ids and requests their shared subjects. The same list object is
     * returned before any tap happens.
     */
    public ArrayList<String> showClassMultiChoiceDialog(TextView textView, ArrayList<String> items, ArrayList<String> Selected) {

        String[] stockArr = new String[items.size()];
        stockArr = items.toArray(stockArr);

        // initialize alert builder.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setTitle("Select Classes");

        final String[] finalStockArr = stockArr;
        checkedClasses = new boolean[finalStockArr.length];
        builder.setMultiChoiceItems(finalStockArr, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index, boolean isChecked) {
                // user checked or un-checked the item.
                // If the user checked the item, add it to the selected items.
                // Else remove it.
                checkedClasses[index] = isChecked;
                if (isChecked) {
                    Log.e("selectedClasses", String.valueOf(finalStockArr[index]));
                    Selected.add(String.valueOf(finalStockArr[index]));

                } else {
                    Log.e("RemovedClasses", String.valueOf(finalStockArr[index]));
                    Selected.remove(String.valueOf(finalStockArr[index]));

                }
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove the dialog from screen
                dialog.dismiss();
                // With nothing ticked, OK leaves the label, ids and subjects as they were; CANCEL
                // also skips all of this.
                if (!Selected.isEmpty()) {
                    // List text "[A, B]" becomes "A, B" for the label and className.
                    className = Selected.toString().replace("[", "").replace("]", "");
                    textView.setText(className);
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        // The id lists are rebuilt from scratch, so an earlier selection never
                        // leaks into the new one.
                        selectedClassIds = new ArrayList<>();
                        classIds = new JSONArray();
                        for (int i = 0; i < Selected.size(); i++) {
                            String Id = classIdMap.get(Selected.get(i)).trim();                            selectedClassIds.add(Id);
                            classIds.put(Id);
                        }
                        try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);
                        // Subjects are requested for the current homeworkDate, so that date should
                        // be chosen before the classes.
                        jsonObject.put("date", homeworkDate);
                        jsonObject.put("class_id", classIds);
                        jsonObject.put("user_id", userId);
                        String finalUType;
                        // User type 10 is sent as "3" here, matching the class request.
                        if (userType.equals("10")) {
                            finalUType = "3";
                        } else {
                            finalUType = userType;
                        }
                        jsonObject.put("user_type", finalUType);
                            Log.e("Assignmentjson_data", jsonObject.toString());
                            fetchSubjects(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    } else {
                        Toast.makeText(getApplicationContext(),"Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }



                }

            }
        });

        builder.setNegativeButton("CANCEL", null);

        // Finally, display the dialog
        builder.show();

        return Selected;
    }
    @Override
    @SuppressLint("Range")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Pix returns file paths; each is decoded and turned by its EXIF tag, where any value
            // other than the three rotations, including the flipped ones, counts as 0 degrees.
            if (requestCode == 100) {
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages",returnValue.toString());
                    int imagesMax = returnValue.size();
                    // Each image is turned by its own EXIF orientation as it is added, so no
                    // orientation is applied at submit time. A bitmap that fails to load is
                    // not added.
                    for (int i = 0; i < imagesMax; i++) {
                        Bitmap bitmap = loadBitmapFromPath(returnValue.get(i));
                        int orientation = ExifInterface.ORIENTATION_NORMAL;
                        try {
                            orientation = new ExifInterface(returnValue.get(i)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                        if (bitmap != null && degrees != 0) bitmap = rotateBitmap(bitmap, degrees);
                        if (bitmap != null) selectedBitmaps.add(bitmap);
                        }
                // Reset so the adapter and submitHomework treat every stored bitmap as already
                // upright.
                imageOrientation=0;
                        imageAdapter.updateData(CreateNewHomework.this, selectedBitmaps, imageOrientation);
                        // New images hide the file name chip, as in the launcher path.
                        fileNameView.setText("");
                        attachChipCard.setVisibility(View.GONE);
                        attachmentView.setVisibility(View.VISIBLE);

        }else if (requestCode==199){

                // PDF result: keeps the Uri for submitHomework and resolves a path into
                // uploadType, taking the raw Uri path only on Android 6.0.
                attachmentUri = data.getData();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    uploadType = attachmentUri.getPath();
                } else {
                    uploadType = UriPathResolver.getPathFromUri(getApplicationContext(), attachmentUri);
                }
                fileUriString = attachmentUri.toString();
                Log.e("FileName",fileUriString);
                attachmentFile = new File(fileUriString);
                attachmentView.setText("");
                Cursor cursor = null;
                // A content Uri gets its display name from the provider; a file Uri uses the last
                // path segment; any other scheme keeps the ".pdf" set when PDF was chosen.
                if (fileUriString.startsWith("content://")) {
                    try {
                        cursor = getApplicationContext().getContentResolver().query(attachmentUri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", fileName);
                        }
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                } else if (fileUriString.startsWith("file://")) {
                    fileName = attachmentFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", fileName);
                }
                attachmentView.setVisibility(View.GONE);
                attachChipCard.setVisibility(View.VISIBLE);
                fileNameView.setText(fileName);
                // Picked images are dropped so a PDF is the only attachment sent.
                selectedBitmaps.clear();

            }
        }
        // Called for every result, including cancelled ones and other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Downloads on a background thread and appends to selectedBitmaps on the UI thread. A failed
     * download or decode yields null, which is not appended.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Opens the first URL and decodes it; an I/O failure returns null.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(imageUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) selectedBitmaps.add(bitmap);
            imageAdapter.updateData(CreateNewHomework.this,selectedBitmaps,imageOrientation);
        }
    }

}
