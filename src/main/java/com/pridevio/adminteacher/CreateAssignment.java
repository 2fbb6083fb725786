/*
 * Runs one Android screen that creates, updates, deletes and approves a class-and-subject
 * assignment and manages its attachment. The screen starts from intent extras, and in onCreate an
 * empty assignment_id selects create mode while a non-empty one selects update mode; update mode
 * also fills the form, downloads the stored images and asks the server for the submission count.
 * Attachments arrive as a list of bitmaps when the stored new_assignment_file value is "2",
 * through the Pix picker or pickerLauncher, and otherwise as one file URI from a system picker
 * answered under request code 1. Saving is a chain of network calls: saveAssignment posts the form
 * fields, and only after a success response with a non-empty filePath does uploadAttachment post
 * the Base64 content under the assignment_id the server returned. Fields such as assignmentId,
 * filePath, fileName, bitmaps, submissionDate and submissionCount carry state between click
 * listeners, pickers and response callbacks.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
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
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.fxn.pix.Pix;
import com.pridevio.adminteacher.Assignments_New.ViewAssignments;

import util.NetworkChecker;
import util.UriPathResolver;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import app.adapters.ImageAdapter;

import config.ApiEndpoints;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;
import com.fxn.pix.Options;

public class CreateAssignment extends BaseActivity2 {
    /**
     * An empty value means create mode. saveAssignment replaces it with the server's assignment_id
     * before any attachment upload, so the upload and later deletes use the server's id.
     */
    String assignmentId = "";
    String classId = "";
    String subjectId = "";
    String submissionDate = "";
    /**
     * Stays null until a file is picked under request code 1, or until saveAssignment sets ".jpg"
     * in image mode; uploadAttachment matches substrings of it to choose file_ext.
     */
    String fileName = null;
    /**
     * A non-empty value tells saveAssignment's response handler to continue with uploadAttachment.
     * The close button resets it to "" so that only the form fields are saved.
     */
    String filePath = "";
    /**
     * Kept as "1" or "0" to follow the checkbox; the add handler asks for a submission date and
     * time only when it is "1".
     */
    String submissionEnabled = "0";
    /**
     * Set only by the add handler, as submissionDate plus " HH:mm"; it stays "" until then and is
     * sent as submission_last_date.
     */
    String submissionLastDate = "";
    String enabledFlag = "true";
    CardView attachChipCard, mainCard, approveCard;
    TextView classView, subjectView, hwDateView, subDateView, subTimeView, attachmentText, fileNameView;
    ImageView attachmentImage, closeButton;
    EditText titleEdit, descriptionEdit;
    CheckBox submissionCheckBox;
    LinearLayout submissionLayout;
    Button addButton, deleteButton, approveButton, viewSubmissionsButton;
    ImageAdapter imageAdapter;
    /**
     * The same list object is handed to the ImageAdapter in onCreate. Picker results and downloads
     * append to it, the close button clears it, and uploadAttachment encodes every entry in order.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    TwoWayView usersList;
    ActionBar actionBar;
    File attachmentFile;
    /**
     * Filled by the request-code-1 result and read by encodeFileToBase64 during upload; the close
     * button sets it back to null.
     */
    private Uri attachmentUri;
    String className, status, fileUriString, submissionDateTime, schoolId, userId,
            userType, moduleId, title, description, remarks, existingFile, subjectName,
            deleteAllowed, approvalAllowed;
    String homeworkDate, homeworkDisplayDate;
    /**
     * Raw response of the submissions request, stored before parsing so the whole text can be
     * handed on to ViewSubmittedAssignments.
     */
    String submissionsJson;
    /**
     * Starts at 0, so the view-submissions button refuses to navigate until a response reports a
     * positive count.
     */
    int submissionCount;
    /**
     * Both start at 0, so the first time picker opens at 12:00 AM; after that it reopens at the
     * last picked time.
     */
    private int pickedHour;
    private int pickedMinute;
    private int imageOrientation = 0;

    /**
     * Shows a dialog that cannot be cancelled. OK opens ViewAssignments without dismissing this
     * dialog or finishing this activity, and Cancel only dismisses it, which leaves the form as it
     * was.
     */
    private void showFailedDialog(String message) {
        final Dialog dialog1 = new Dialog(CreateAssignment.this);
        dialog1.setContentView(R.layout.custom_popup_failed);
        dialog1.setCancelable(false);
        TextView text = (TextView) dialog1.findViewById(R.id.text);
        Button dialogButtonOk = (Button) dialog1.findViewById(R.id.button1);
        Button dialogButtonCancel = (Button) dialog1.findViewById(R.id.button2);
        text.setText(message);
        dialogButtonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateAssignment.this, ViewAssignments.class));
            }
        });
        dialogButtonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }


    /**
     * Posts jsonObject to url and sets the buttons from the reply. A count of 0 shows the add
     * button and lets deleteAllowed decide the delete button: "true" shows it, "false" hides it,
     * and any other value leaves it as it is. A positive count hides both delete and add, so an
     * assignment that has submissions cannot be removed or updated from here. For example, a count
     * of 3 gives the label " View Submissions (3) ".
     */
    private void fetchSubmissionCount(JSONObject jsonObject, String url) {
        JsonRequestSilentTask postTask = new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String responseJson) {
                if (responseJson != null && !responseJson.equals("")) {
                    try {
                        submissionsJson = responseJson;
                        JSONObject rspJson = new JSONObject(responseJson);
                        String status = rspJson.getString("status");
                        // A reply without count throws here; the catch only logs it, and the
                        // buttons keep their layout defaults.
                        submissionCount = rspJson.getInt("count");
                        Log.e("getSubAssignmentRsp", submissionCount + "  " + submissionsJson);
                        // A reply with any status other than "success" changes no buttons and
                        // shows only a toast.
                        if (status.equals("success")) {
                            if (submissionCount == 0) {
                                if (deleteAllowed.equals("true")) {
                                    deleteButton.setVisibility(View.VISIBLE);
                                } else if (deleteAllowed.equals("false")) {
                                    deleteButton.setVisibility(View.INVISIBLE);
                                }
                                viewSubmissionsButton.setVisibility(View.VISIBLE);
                                viewSubmissionsButton.setText(" View Submissions (" + 0 + ") ");
                                addButton.setVisibility(View.VISIBLE);
                            } else {
                                deleteButton.setVisibility(View.INVISIBLE);
                                viewSubmissionsButton.setVisibility(View.VISIBLE);
                                viewSubmissionsButton.setText(" View Submissions (" + submissionCount + ") ");
                                addButton.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(CreateAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        postTask.execute();
    }

    /**
     * Registered in onCreate through registerPickerLauncher. The activity-result API requires
     * registration before the activity is started, so moving that call later would break
     * launching.
     */
    ActivityResultLauncher<Intent> pickerLauncher;

    /**
     * Converts the shared permission check into a boolean by comparing it with PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        return BaseActivity2.hasStoragePermission(this) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles results from the chooser built by buildImageChooserIntent. Each branch decodes the
     * image through the content resolver, turns it upright with rotateBitmap, appends it to
     * bitmaps and refreshes the adapter. Results other than RESULT_OK are ignored.
     */
    private void registerPickerLauncher() {
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                if (result.getResultCode() == RESULT_OK) {
                    // getPickedUri returns the temporary file URI when the data intent is null,
                    // and data.getData() when the intent has no action. A multi-select result with
                    // a null getData() therefore falls through to the ClipData branch.
                    if (getPickedUri(result.getData()) != null) { // single photo tapped in gallery
                        Uri uri = getPickedUri(result.getData());

                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            Bitmap bitmap1 = rotateBitmap(bitmap, uri);
                            // Appending rather than replacing means that repeated picks add to the
                            // images already chosen.
                            bitmaps.add(bitmap1);
                            imageAdapter.updateData(CreateAssignment.this, bitmaps, imageOrientation);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (result.getData().getClipData() != null) {  // multiple photos tapped in  gallery
                        ClipData clipData = result.getData().getClipData();
                        // The adapter is refreshed after every item, so the images appear one at a
                        // time. An item that fails to decode is skipped and the rest are still
                        // added.
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                Bitmap bitmap1 = rotateBitmap(bitmap, uri);
                                bitmaps.add(bitmap1);
                                imageAdapter.updateData(CreateAssignment.this, bitmaps, imageOrientation);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {  // no uri and no clip data: read the temporary image file
                        Bitmap bitmap = null;
                        try {
                            // Reads the fixed temporary file that getTempImageUri points to.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getTempImageUri());

                            bitmap = rotateBitmap(bitmap, getTempImageUri());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // When the read fails, bitmap is still null here and is not added.
                        if (bitmap != null) bitmaps.add(bitmap);
                        imageAdapter.updateData(CreateAssignment.this, bitmaps, imageOrientation);

                    }
                }
            } catch (Exception e) {
                // Any other failure, for example a null result intent reaching getClipData, is
                // logged, and bitmaps keeps whatever was added before it.
                e.printStackTrace();
            }
        });
    }

    private void requestStoragePermission() {
        // Uses request code 1, which onRequestPermissionsResult checks to report whether the first
        // permission was granted.
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }

    private void openPixPicker() {
        // Request code 100 is the value onActivityResult uses to read the Pix image paths. The
        // options allow up to 100 pictures, exclude videos, use the rear camera and fix the screen
        // to portrait.
        Pix.start(this, Options
                .init()
                .setRequestCode(100)
                .setCount(100)
                .setFrontfacing(false)
                .setExcludeVideos(true)
                .setMode(Options.Mode.Picture)
                .setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images"));
    }

    private void launchImageChooser() {
        // Launches only when checkAndRequestPermissions returns true; on false nothing is launched
        // here.
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            Intent chooseImageIntent = buildImageChooserIntent();
            pickerLauncher.launch(chooseImageIntent);
        }
    }

    /**
     * Points to a fixed profile.png inside the public Pictures directory, and returns null when
     * that directory is unavailable. The file itself is not created here; the method only builds
     * the URI that the camera-style result branch reads.
     */
    private Uri getTempImageUri() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (path != null) {
            File tempFile = new File(path.getPath(), "profile.png");
            return Uri.fromFile(tempFile);
        }
        return null;
    }
    private void showDatePicker() {
        // The dialog opens on today's date; unlike the submission date picker, no minimum date is
        // set.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // show the picked date as dd/MM/yyyy and keep it as yyyy-MM-dd
                monthOfYear++;
                String newDate = "";
                // Builds the display string with two-digit day and month. For example, dayOfMonth
                // 5 with a month index of 2 becomes month 3 and gives "05/03/" followed by the
                // year.
                if (monthOfYear < 10) {
                    newDate = dayOfMonth + "/0" + (monthOfYear) + "/" + year;
                    if (dayOfMonth < 10) {
                        newDate = "0" + dayOfMonth + "/0" + (monthOfYear) + "/" + year;
                    }
                } else {
                    newDate = dayOfMonth + "/" + (monthOfYear) + "/" + year;
                    if (dayOfMonth < 10) {
                        newDate = "0" + dayOfMonth + "/" + (monthOfYear) + "/" + year;
                    }
                }
                // Parses the padded string back and reformats it as yyyy-MM-dd for the request. If
                // parsing fails, homeworkDate keeps its earlier value while the view still shows
                // the new date.
                SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                try {
                    Date mDate = input.parse(newDate);
                    input.applyPattern("yyyy-MM-dd");
                    String date3 = input.format(mDate);
                    homeworkDate = date3;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                hwDateView.setText(newDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Starts a background download and returns at once. The image reaches bitmaps later through
     * ImageDownloadTask.onPostExecute, and callers here do not use the return value.
     */
    private Bitmap loadImageFromUrl(String url) {
        Bitmap loadedImage = null;
        ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
        imageDownloadTask.execute(url);
        return loadedImage;
    }

    /**
     * Hides the two-button layout and shows only the third button. That button opens
     * ViewAssignments with module_id and finishes this activity, so Back does not return to the
     * submitted form.
     */
    private void showSuccessDialog(String message) {
        final Dialog dialog1 = new Dialog(CreateAssignment.this);
        dialog1.setContentView(R.layout.custom_popup);
        dialog1.setCancelable(false);
        TextView text = (TextView) dialog1.findViewById(R.id.text);
        Button dialogButtonOk = (Button) dialog1.findViewById(R.id.button1);
        Button dialogButtonCancel = (Button) dialog1.findViewById(R.id.button2);
        Button dialogButtonOk2 = (Button) dialog1.findViewById(R.id.button3);
        LinearLayout layout = (LinearLayout) dialog1.findViewById(R.id.layout);
        layout.setVisibility(View.GONE);
        dialogButtonOk2.setVisibility(View.VISIBLE);
        text.setText(message);
        dialogButtonOk2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                startActivity(new Intent(CreateAssignment.this, ViewAssignments.class).putExtra("module_id", moduleId));
                finish();
            }
        });
        dialog1.show();
    }

    private void approveAssignment(JSONObject jsonObject) {
        // The endpoint path is appended to the base link string resource, as in the other requests
        // here.
        String url = getResources().getString(R.string.Link) + ApiEndpoints.approveAssignment;
        Log.e("ApprovalJson", jsonObject.toString());
        JsonRequestSilentTask postTask = new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String aprJson) {
                Log.e("ApprovalResult", jsonObject.toString() + "  " + aprJson);
                if (aprJson != null && !aprJson.equals("")) {
                    try {
                        JSONObject rspJson = new JSONObject(aprJson);
                        // On success this activity stays on the back stack beneath the
                        // ViewAssignments it opens.
                        if (rspJson.getString("status").equals("success")) {
                            Toast.makeText(CreateAssignment.this, "Assignment Approved Successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(CreateAssignment.this, ViewAssignments.class));
                        } else {
                            Toast.makeText(CreateAssignment.this, "Unable to Approve Assignment, Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(CreateAssignment.this, "Unable to Approve Assignment, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CreateAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        postTask.execute();
    }

    private void saveAssignment(String url) {
        // In image mode with at least one bitmap, a ".jpg" name and a non-empty placeholder path
        // are set, so the response handler goes on to uploadAttachment and the upload tags the
        // images as ".jpg".
        if (helper.getValue("new_assignment_file").equals("2")) {
            if (!bitmaps.isEmpty()) {
                fileName = ".jpg";
                filePath = "fileuploaded";
            }
        }
        JSONObject createAssignObj = new JSONObject();
        try {
            createAssignObj.put("school_id", schoolId);
            createAssignObj.put("class_id", classId);
            createAssignObj.put("subject_id", subjectId);
            createAssignObj.put("date", homeworkDate);
            // The title is trimmed but the description is sent exactly as typed.
            createAssignObj.put("title", titleEdit.getText().toString().trim());
            createAssignObj.put("description", descriptionEdit.getText().toString());
            createAssignObj.put("submission_last_date", submissionLastDate);
            // In create mode this is "", and in update mode it is the id from the intent.
            createAssignObj.put("assignment_id", assignmentId);
            createAssignObj.put("user_id", userId);
            // A stored user type of "10" is sent as "3"; every other value is sent unchanged.
            createAssignObj.put("user_type", userType.equals("10") ? "3" : userType);
            JsonRequestSilentTask postTask = new JsonRequestSilentTask(this, createAssignObj, url,
                    new ResponseListener() {
                        @Override
                        public void onResponse(String createAssignJson) {
                            Log.e("CreateAssignmentData", url + "  " + createAssignJson + "  " + createAssignObj.toString());
                            try {
                                JSONObject rspJson = new JSONObject(createAssignJson);
                                String status = rspJson.getString("status");
                                if (status.equals("success")) {
                                    // The second argument to uploadAttachment (1 for create, 2 for
                                    // update) only selects the progress and result messages.
                                    if (assignmentId.equals("")) {
                                        if (!filePath.equals("")) {
                                            // The id is read from the reply before uploading, so
                                            // the attachment is filed under the record that this
                                            // request saved.
                                            assignmentId = rspJson.getString("assignment_id");
                                            uploadAttachment(getString(R.string.Link) + ApiEndpoints.addAssignmentAttachmentLatestBase64, 1);
                                        } else {
                                            showSuccessDialog("Assignment Created Successfully !!");
                                        }
                                    } else {
                                        if (!filePath.equals("")) {
                                            assignmentId = rspJson.getString("assignment_id");
                                            uploadAttachment(getString(R.string.Link) + ApiEndpoints.addAssignmentAttachmentLatestBase64, 2);
                                        } else {
                                            showSuccessDialog("Assignment Updated Successfully !!");
                                        }
                                    }
                                } else {
                                    // Failure text depends on whether assignmentId is still "",
                                    // which means create mode.
                                    if (assignmentId.equals("")) {
                                        showFailedDialog("Unable to Create Assignment, Please try again");
                                    } else {
                                        showFailedDialog("Unable to Update Assignment, Please try again");
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                showFailedDialog(assignmentId.equals("") ? "Unable to Create Assignment, Please try again" : "Unable to Update Assignment, Please try again");
                            }
                        }
                    });
            postTask.execute();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, builds the attachment JSON and posts it.
     * The dialog is dismissed either when the reply arrives or when the picked file cannot be
     * read. A success reply opens the success dialog and anything else opens the failure dialog,
     * each worded by value.
     */
    private void uploadAttachment(String url, final int value) {
        try {
            final ProgressDialog progress = new ProgressDialog(this);
            ArrayList<String> encImages = new ArrayList<>();
            if (value == 1) {
                progress.setMessage("Please wait...Creating Assignment");
            } else {
                progress.setMessage("Please wait...Updating Assignment");
            }
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
            // Every path turns its bitmaps upright as they are added, so imageOrientation stays 0
            // and each bitmap is sent as it is. Values 6, 3 and 8 would mean rotations of 90, 180
            // and 270 degrees.
            if (helper.getValue("new_assignment_file").equals("2")) {
                encImages.clear();
                // Each bitmap becomes one Base64 string through the shared helper, in the order
                // the bitmaps were added.
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (imageOrientation == 6) {
                        encImages.add(BaseActivity2.bitmapToBase64(rotateBitmap(bitmaps.get(i), 90)));
                    } else if (imageOrientation == 3) {
                        encImages.add(BaseActivity2.bitmapToBase64(rotateBitmap(bitmaps.get(i), 180)));
                    } else if (imageOrientation == 8) {
                        encImages.add(BaseActivity2.bitmapToBase64(rotateBitmap(bitmaps.get(i), 270)));
                    } else {
                        encImages.add(BaseActivity2.bitmapToBase64(bitmaps.get(i)));
                    }
                }
            }

            JSONObject attachObj = new JSONObject();
            attachObj.put("school_id", schoolId);
            attachObj.put("assignment_id", assignmentId);
            if (helper.getValue("new_assignment_file").equals("2")) {
                // ArrayList.toString gives "[a, b]"; removing the brackets and spaces leaves
                // "a,b". Two images are therefore sent as one comma-separated string, which Base64
                // text can carry because it never contains commas or spaces.
                attachObj.put("file", encImages.toString().replace("[", "").replace("]", "").replace(" ", ""));
            } else {
                // An empty string is what encodeFileToBase64 returns when reading fails, so it is
                // treated as an unreadable file rather than sent.
                String encodedFile = encodeFileToBase64(attachmentUri);
                if (encodedFile.isEmpty()) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_LONG).show();
                    return;
                }
                attachObj.put("file", encodedFile);
            }

            // The substring tests run in order and the first match wins. For example, "notes.pptx"
            // matches ".ppt" and is sent as ".ppt", "sheet.xlsx" gives ".xls", "clip.avi" gives
            // ".mp4", and "a.jpg.png" gives ".jpg" because ".jpg" is tested first.
            if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg")) {
                attachObj.put("file_ext", ".jpg");
            } else if (fileName.toString().contains(".png")) {
                attachObj.put("file_ext", ".png");
            } else if (fileName.toString().contains(".pdf")) {
                attachObj.put("file_ext", ".pdf");
            } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                attachObj.put("file_ext", ".ppt");
            } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                attachObj.put("file_ext", ".xls");
            } else if (fileName.toString().contains(".zip")) {
                attachObj.put("file_ext", ".zip");
            } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") || fileName.toString().contains(".mpeg") ||
                    fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                attachObj.put("file_ext", ".mp4");
            } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
                attachObj.put("file_ext", ".mp3");
            } else {
                // A name that matches none of the tests, for example "report.docx", is sent whole
                // as file_ext.
                attachObj.put("file_ext", fileName);
            }

            String attachmentUrl = getString(R.string.Link) + ApiEndpoints.addAssignmentAttachmentLatestBase64;
            Log.e("AfileJson", attachmentUrl + "  " + attachObj);
            JsonRequestSilentTask postTask2 = new JsonRequestSilentTask(this, attachObj, attachmentUrl,
                    new ResponseListener() {
                        @Override
                        public void onResponse(String attachRsp) {
                            try {
                                // Dismissed before parsing, so the progress dialog closes whether
                                // the reply is valid JSON or not.
                                progress.dismiss();
                                JSONObject attRspJson = new JSONObject(attachRsp);
                                Log.e("filresult", attachmentUrl + "  " + attachRsp);
                                if (attRspJson.getString("status").equals("success")) {
                                    if (value == 1) {
                                        showSuccessDialog("Assignment Created Successfully !!");
                                    } else {
                                        showSuccessDialog("Assignment Updated Successfully !!");
                                    }
                                } else {
                                    if (value == 1) {
                                        showFailedDialog("Unable to Create Assignment, Please try again");
                                    } else {
                                        showFailedDialog("Unable to Update Assignment, Please try again");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showFailedDialog(value == 1 ? "Unable to Create Assignment, Please try again" : "Unable to Update Assignment, Please try again");
                            }
                        }
                    });
            postTask2.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only school_id and assignment_id. A success reply opens the success dialog, which
     * leads back to ViewAssignments and finishes this screen.
     */
    private void deleteAssignment() {
        try {
            final JSONObject deleteObj = new JSONObject();
            deleteObj.put("school_id", schoolId);
            deleteObj.put("assignment_id", assignmentId);
            String deleteUrl = getResources().getString(R.string.Link) + ApiEndpoints.deleteAssignment;
            JsonRequestSilentTask postTask2 = new JsonRequestSilentTask(this, deleteObj, deleteUrl, new ResponseListener() {
                @Override
                public void onResponse(String responseJson) {
                    // A null or empty reply is treated as a network problem and leaves the screen
                    // open.
                    if (responseJson != null && !responseJson.equals("")) {
                        try {
                            Log.e("deleteAssignment", deleteObj.toString() + "  " + responseJson);
                            JSONObject delRspJson = new JSONObject(responseJson);
                            if (delRspJson.getString("status").equals("success")) {
                                showSuccessDialog("Assignment Deleted Successfully");
                            } else {
                                showFailedDialog("Unable to Delete Assignment, Please Try Again");
                            }
                        } catch (Exception e) {
                            Log.e("exception", e.toString());
                            e.printStackTrace();
                            showFailedDialog("Unable to Delete Assignment, Please Try Again");
                        }
                    } else {
                        Toast.makeText(CreateAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            postTask2.execute();
        } catch (Exception er) {
            Log.e("Exception", er.toString());
        }
    }

    /**
     * Deletes the stored attachment on the server. On success the screen restarts itself with the
     * same extras but an empty file, so it reloads in update mode with no attachment chip and no
     * downloaded images.
     */
    private void deleteAttachment() {
        try {
            final JSONObject deleteAttachObj = new JSONObject();
            deleteAttachObj.put("school_id", schoolId);
            deleteAttachObj.put("assignment_id", assignmentId);
            String deleteUrl = getResources().getString(R.string.Link) + ApiEndpoints.deleteAssignmentAttachment;
            JsonRequestSilentTask postTask2 = new JsonRequestSilentTask(this, deleteAttachObj, deleteUrl, new ResponseListener() {
                @Override
                public void onResponse(String responseJson) {
                    if (responseJson != null && !responseJson.equals("")) {
                        try {
                            Log.e("deleteAttachment", deleteAttachObj.toString() + "  " + responseJson);
                            JSONObject delRspJson = new JSONObject(responseJson);
                            if (delRspJson.getString("status").equals("success")) {
                                finish();
                                // finish runs first and the new instance gets a fresh, empty
                                // bitmaps list, so the previously downloaded images are not
                                // carried over.
                                startActivity(new Intent(CreateAssignment.this, CreateAssignment.class).putExtra("assignment_id", assignmentId)
                                        .putExtra("class_id", classId)
                                        .putExtra("class_name", className).putExtra("subject_id", subjectId).putExtra("sub_name", subjectName)
                                        .putExtra("hw_date", homeworkDisplayDate).putExtra("homework_date", homeworkDate).putExtra("title", title).putExtra("desc", description)
                                        .putExtra("sub_date", submissionDateTime).putExtra("file", "").putExtra("module_id", moduleId).putExtra("status", status)
                                        .putExtra("approve", approvalAllowed).putExtra("remarks", remarks).putExtra("delete", deleteAllowed));

                            } else {
                                showFailedDialog("Unable to Delete Assignment, Please Try Again");
                            }
                        } catch (Exception e) {
                            Log.e("exception", e.toString());
                            e.printStackTrace();
                            showFailedDialog("Unable to Delete Assignment, Please Try Again");
                        }
                    } else {
                        Toast.makeText(CreateAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            postTask2.execute();
        } catch (Exception er) {
            Log.e("Exception", er.toString());
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns every byte in one
     * array. It does not close the stream, so the caller does. A large file is held entirely in
     * memory.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Builds a chooser for images that allows multiple selection. Each activity that resolves the
     * ACTION_GET_CONTENT image intent gets its own explicit copy. The platform documents UI is
     * chosen as the main target if present, and otherwise the last entry is used. The main target
     * is removed from the extra initial intents so that it is not listed twice.
     */
    public Intent buildImageChooserIntent() {
        getTempImageUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // ACTION_PICK is replaced by ACTION_GET_CONTENT two lines below, so only the URI and the
        // image type survive from this constructor.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * Treats a null intent, or one whose action is ACTION_IMAGE_CAPTURE, as a camera result and
     * returns the temporary file URI; otherwise it returns the intent's data URI, which may be
     * null. For example, a gallery result with no action returns data.getData().
     */
    public Uri getPickedUri(Intent data) {
        final boolean isCamera;
        if (data == null) {
            isCamera = true;
        } else {
            final String action = data.getAction();
            if (action == null) {
                isCamera = false;
            } else {
                isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
        }
        return isCamera ? getTempImageUri() : data.getData();
    }
    /** Rotates the bitmap by the orientation the media store holds for the image */
    @SuppressLint("Range")
    public Bitmap rotateBitmap(Bitmap getBitmap, Uri selectedImage) {
        String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
        ContentResolver cr = this.getContentResolver();
        // A cursor that is null or has no rows leaves the rotation at 0 degrees.
        Cursor cursor = cr.query(selectedImage, projection, null, null, null);
        int getOrientation = 0;
        if (cursor != null && cursor.moveToFirst()) {
            getOrientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("tryOrientation", getOrientation + "");
        Matrix matrix = new Matrix();

        // The ORIENTATION column is in degrees, so a value of 90 produces a copy turned 90 degrees
        // with width and height swapped.
        matrix.setRotate(getOrientation);

        Bitmap rotatedBitmap = Bitmap.createBitmap(getBitmap, 0, 0, getBitmap.getWidth(), getBitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }
    @SuppressLint("Range")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // Request code 100 brings back a list of image paths under Pix.IMAGE_RESULTS, and code 1 the
            // single-file picker. The image launcher's results pass on to super.
            if (requestCode == 100) {
                // Pix returns file paths rather than URIs, so the EXIF data is read straight from
                // each path below.
                ArrayList<String> returnValue = intent.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", returnValue.toString());
                // Each image is turned by its own EXIF orientation as it is added, so the list
                // holds upright bitmaps and no orientation is applied later. A file that cannot be
                // decoded is not added.
                for (int i = 0; i < returnValue.size(); i++) {
                    Bitmap bitmap = loadBitmap(returnValue.get(i));
                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        orientation = new ExifInterface(returnValue.get(i)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the three pure rotations are mapped; every other EXIF value, including
                    // flips, gives 0 and leaves the bitmap unrotated.
                    int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    if (bitmap != null && degrees != 0) bitmap = BaseActivity2.rotateBitmap(bitmap, degrees);
                    if (bitmap != null) bitmaps.add(bitmap);
                }
                // Reset after each Pix batch, so uploadAttachment sends these already-upright
                // bitmaps without rotating them again.
                imageOrientation = 0;
                imageAdapter.updateData(CreateAssignment.this, bitmaps, imageOrientation);
            } else if (requestCode == 1) {
                attachmentUri = intent.getData();
                // On API level 23 exactly, the URI's raw path is used; every other level resolves
                // the path through UriPathResolver. The value only needs to be non-empty to
                // trigger the upload after saving.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    filePath = attachmentUri.getPath();
                } else {
                    filePath = UriPathResolver.getPathFromUri(getApplicationContext(), attachmentUri);
                }
                fileUriString = attachmentUri.toString();
                Log.e("FileName", fileUriString);
                attachmentFile = new File(fileUriString);
                attachmentText.setText("");
                Cursor cursor = null;
                // A content URI takes its name from the DISPLAY_NAME column. A scheme that is
                // neither content nor file leaves fileName as it was.
                if (fileUriString.startsWith("content://")) {
                    try {
                        cursor = getApplicationContext().getContentResolver().query(attachmentUri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", fileName);
                        }
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                } else if (fileUriString.startsWith("file://")) {
                    fileName = attachmentFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", fileName);
                }
                attachmentText.setVisibility(View.GONE);
                attachChipCard.setVisibility(View.VISIBLE);
                fileNameView.setText(fileName);
            }
        }

        // Runs for every request and result code, including cancelled results that the branches
        // above skip.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_homework_new);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Must run before the activity reaches the started state, which is why it is called inside
        // onCreate.
        registerPickerLauncher();

        classView = (TextView) findViewById(R.id.tv_class);
        subjectView = (TextView) findViewById(R.id.tv_subname);
        hwDateView = (TextView) findViewById(R.id.hw_date);
        attachmentText = (TextView) findViewById(R.id.attachment);
        attachmentImage = (ImageView) findViewById(R.id.image_attachment);
        usersList = (TwoWayView) findViewById(R.id.users_list);
        attachChipCard = (CardView) findViewById(R.id.chip_attach);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        titleEdit = (EditText) findViewById(R.id.et_title);
        descriptionEdit = (EditText) findViewById(R.id.et_desc);
        submissionCheckBox = (CheckBox) findViewById(R.id.checkbox);
        submissionLayout = (LinearLayout) findViewById(R.id.Sub_layout);
        subDateView = (TextView) findViewById(R.id.sub_date);
        subTimeView = (TextView) findViewById(R.id.sub_time);
        addButton = (Button) findViewById(R.id.add_assignment);
        deleteButton = (Button) findViewById(R.id.dlt_assignment);
        approveButton = (Button) findViewById(R.id.btn_approve);
        approveCard = (CardView) findViewById(R.id.approve_cv);
        viewSubmissionsButton = (Button) findViewById(R.id.View_Sub);
        mainCard = (CardView) findViewById(R.id.cv);
        // Starts hidden; the checkbox listener and update mode with a stored submission date make
        // it visible.
        submissionLayout.setVisibility(View.GONE);

        // The adapter gets the same list object that the pickers and downloads append to, and each
        // updateData call hands it in again.
        imageAdapter = new ImageAdapter(this, R.layout.user_item, bitmaps);
        usersList.setAdapter(imageAdapter);
        usersList.setItemMargin(10);

        // The school, user and user type come from the userDetails preferences and are sent with
        // most requests.
        SharedPreferences prefs = super.getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = prefs.getString("school_id", "");
        userId = prefs.getString("User_id", "");
        userType = prefs.getString("userType", "");

        Intent intent = getIntent();
        // Without this extra, every form field keeps its default, so classId stays "" and the add
        // handler stops at "Please Select Class".
        if (intent.hasExtra("assignment_id")) {
            subjectName = intent.getStringExtra("sub_name");
            subjectId = intent.getStringExtra("subject_id");
            status = intent.getStringExtra("status");
            classId = intent.getStringExtra("class_id");
            Log.e("getclassnsub", classId + " " + subjectId);
            className = intent.getStringExtra("class_name");
            homeworkDisplayDate = intent.getStringExtra("hw_date");
            homeworkDate = intent.getStringExtra("homework_date");
            Log.e("hwork-Homework", homeworkDisplayDate + "  " + homeworkDate);
            assignmentId = intent.getStringExtra("assignment_id");
            title = intent.getStringExtra("title");
            submissionDateTime = intent.getStringExtra("sub_date");
            description = intent.getStringExtra("desc");
            existingFile = intent.getStringExtra("file");
            moduleId = intent.getStringExtra("module_id");
            approvalAllowed = intent.getStringExtra("approve");
            remarks = intent.getStringExtra("remarks");
            deleteAllowed = intent.getStringExtra("delete");
            classView.setText(className);
            subjectView.setText(subjectName);
            hwDateView.setText(homeworkDisplayDate);
            // Disabled whenever an assignment_id extra arrives, so the homework-date click
            // listener below never fires for such screens.
            hwDateView.setEnabled(false);
            Log.e("RestrictionsRAD", remarks + " " + approvalAllowed + " " + deleteAllowed + " ");

            if (assignmentId.equals("")) {

                actionBar.setTitle("Create Assignment");
                deleteButton.setVisibility(View.INVISIBLE);
                viewSubmissionsButton.setVisibility(View.INVISIBLE);
                approveButton.setVisibility(View.INVISIBLE);
                approveCard.setVisibility(View.INVISIBLE);
                attachmentText.setVisibility(View.VISIBLE);
                attachChipCard.setVisibility(View.GONE);

            } else {
                actionBar.setTitle("Update Assignment");
                addButton.setText("Update Assignment");
                viewSubmissionsButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.VISIBLE);
                approveCard.setVisibility(View.VISIBLE);
                titleEdit.setText(title);
                if (!description.equals("")) {
                    descriptionEdit.setText(description);}
                // existingFile is a comma-separated list of stored names. Each name is downloaded
                // from the image base URL followed by schoolId, "/" and the name, so "a.jpg,b.jpg"
                // starts two downloads.
                if (!existingFile.equals("")) {
                    attachmentText.setVisibility(View.GONE);
                    attachChipCard.setVisibility(View.VISIBLE);
                    fileNameView.setText(existingFile);
                    List<String> files = Arrays.asList(existingFile.split(","));
                    if (files.size() > 0) {
                        for (int i = 0; i < files.size(); i++) {
                            loadImageFromUrl(getString(R.string.Image_url) + schoolId + "/" + files.get(i));
                        }
                        usersList.setVisibility(View.VISIBLE);
                        Log.e("images", bitmaps.size() + bitmaps.toString());
                        // This refresh runs before any download finishes; each ImageDownloadTask
                        // refreshes the adapter again as its image arrives.
                        imageAdapter.updateData(CreateAssignment.this, bitmaps, imageOrientation);
                    }
                } else {
                    attachmentText.setVisibility(View.VISIBLE);
                    attachChipCard.setVisibility(View.GONE);
                }

                // A stored value is expected as a date, a space and a time. The date part is kept
                // as yyyy-MM-dd in submissionDate so the add handler can reuse it, and only the
                // view shows dd/MM/yyyy.
                if (!submissionDateTime.equals("")) {
                    submissionCheckBox.setChecked(true);
                    submissionEnabled = "1";
                    submissionLayout.setVisibility(View.VISIBLE);
                    String[] parts = submissionDateTime.split(" ");
                    submissionDate = parts[0];
                    String submissionTime = parts[1];
                    try {
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(submissionDate);
                        SimpleDateFormat date2 = new SimpleDateFormat("dd/MM/yyyy");
                        String lvdate1 = date2.format(date1);
                        subDateView.setText(lvdate1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A time of "00:00:00" leaves the time view empty, so saving with submissions
                    // enabled asks for a time again.
                    if (!submissionTime.equals("00:00:00")) {
                        // parse reads only the leading "HH:mm" and ignores the seconds; for
                        // example "17:30:00" is shown as "05:30 PM".
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                        Date date = null;
                        try {
                            date = sdf.parse(submissionTime);
                            subTimeView.setText(sdfs.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    submissionCheckBox.setChecked(false);
                    submissionEnabled = "0";
                }
                // The submission count is requested only in update mode, and the delete, view and
                // add buttons are set once the reply arrives.
                try {
                    JSONObject checkObj = new JSONObject();
                    checkObj.put("school_id", schoolId);
                    checkObj.put("assignment_id", assignmentId);
                    Log.e("AssignmentJson", checkObj.toString());
                    String requestUrl = getString(R.string.Link) + ApiEndpoints.assignmentSubmissions;
                    fetchSubmissionCount(checkObj, requestUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        hwDateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the confirmation dialog is shown, and the delete
                // request runs only after OK.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(CreateAssignment.this);
                    deleteBuilder.setMessage("Are you sure you want to delete this Assignment ?");
                    deleteBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                deleteAssignment();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    deleteBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog deleteAlert = deleteBuilder.create();
                    deleteAlert.show();
                } else {
                    Toast.makeText(CreateAssignment.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // An empty existingFile means nothing is stored on the server yet, so the
                    // picked attachment is only dropped locally. Otherwise the stored attachment
                    // is deleted on the server after confirmation.
                    if (existingFile.equals("")) {
                        // Clearing filePath here means that a later save sends the form only, with
                        // no upload.
                        filePath = "";
                        attachmentUri = null;
                        bitmaps.clear();
                        imageAdapter.updateData(CreateAssignment.this, bitmaps, imageOrientation);
                        attachmentText.setVisibility(View.VISIBLE);
                        attachChipCard.setVisibility(View.GONE);
                    } else {
                        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(CreateAssignment.this);
                        deleteBuilder.setMessage("Are you sure you want to delete this Attachment ?");
                        deleteBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    deleteAttachment();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        deleteBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog deleteAlert = deleteBuilder.create();
                        deleteAlert.show();
                    }
                } else {
                    Toast.makeText(CreateAssignment.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewSubmissionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count comes from fetchSubmissionCount, and the raw response is passed on so
                // the next screen can list the submissions without asking the server again.
                if (submissionCount == 0) {
                    Toast.makeText(CreateAssignment.this, "Assignment Submissions Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(CreateAssignment.this, ViewSubmittedAssignments.class);
                    i.putExtra("assignment_id", assignmentId);
                    i.putExtra("remarks", remarks);
                    i.putExtra("module_id", moduleId);
                    i.putExtra("AssSub_result", submissionsJson);
                    startActivity(i);
                }
            }
        });

        // A status of "1" is shown as APPROVED with a different background; any other value is
        // shown as PENDING.
        if (status.equals("1")) {
            approveButton.setText("APPROVED");
            approveButton.setBackground(getResources().getDrawable(R.drawable.border2_new));
        } else {
            approveButton.setText("PENDING");
        }
        // User type "2" can never approve. For other users, "true" enables the button, "false"
        // disables it, and any other value leaves the layout's default state.
        if (!userType.equals("2")) {
            if (approvalAllowed.equals("true")) {
                approveButton.setEnabled(true);

            } else if (approvalAllowed.equals("false")) {
                approveButton.setEnabled(false);
            }
        } else {
            approveButton.setEnabled(false);
        }

        approveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder approveBuilder;
                // Pressing the button on an approved assignment only shows a notice and sends
                // nothing.
                if (status.equals("1")) {
                    approveBuilder = new AlertDialog.Builder(CreateAssignment.this);
                    approveBuilder.setMessage("Assignment Already Approved!!");
                    approveBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    approveBuilder = new AlertDialog.Builder(CreateAssignment.this);
                    approveBuilder.setMessage("Are you sure you want to Approve this Assignment ?");
                    approveBuilder.setCancelable(false);
                    approveBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                JSONObject approvalJson = new JSONObject();
                                approvalJson.put("school_id", schoolId);
                                approvalJson.put("assignment_id", assignmentId);
                                approvalJson.put("user_id", userId);
                                // Unlike saveAssignment, this request sends the stored user type
                                // without mapping "10" to "3".
                                approvalJson.put("user_type", userType);
                                approveAssignment(approvalJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    approveBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                AlertDialog approveAlert = approveBuilder.create();
                approveAlert.show();
            }
        });

        subDateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // The minimum date is set to the current time, so past days cannot be picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateAssignment.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // show the picked date as dd/MM/yyyy and keep it as yyyy-MM-dd
                                monthOfYear = monthOfYear + 1;
                                String sday = String.valueOf(dayOfMonth);
                                String smonth = String.valueOf(monthOfYear);
                                // Pads the day and month to two digits and builds the yyyy-MM-dd
                                // value directly, without parsing. For example, day 7 with a month
                                // index of 10 shows "07/11/" followed by the year and stores the
                                // year followed by "-11-07".
                                if (monthOfYear < 10) {
                                    smonth = "0" + monthOfYear;
                                }
                                if (dayOfMonth < 10) {
                                    sday = "0" + dayOfMonth;
                                }
                                String newDate = sday + "/" + smonth + "/" + year;
                                submissionDate = year + "-" + smonth + "-" + sday;
                                subDateView.setText(newDate);
                            }
                        }, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        subTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker runs in 12-hour mode. The view text is written with "hh:mm aa" and
                // read back by the add handler with "hh:mm a"; both use the default locale, so the
                // AM/PM text round-trips. For example, hour 17 and minute 5 show "05:05 PM".
                TimePickerDialog mTimePicker = new TimePickerDialog(CreateAssignment.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        pickedHour = selectedHour;
                        pickedMinute = selectedMinute;
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, pickedHour);
                        datetime.set(Calendar.MINUTE, pickedMinute);
                        Format formatter = new SimpleDateFormat("hh:mm aa");
                        formatter.format(datetime.getTime());
                        subTimeView.setText(formatter.format(datetime.getTime()));
                    }
                }, pickedHour, pickedMinute, false);
                mTimePicker.show();
            }
        });

        attachmentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // In image mode the image list is made visible. Android 13 and newer use the
                    // chooser launcher and older versions use Pix, both after the storage check.
                    if (helper.getValue("new_assignment_file").equals("2")) {
                        usersList.setVisibility(View.VISIBLE);
                        if (hasStoragePermission()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                launchImageChooser();
                            } else {
                                openPixPicker();
                            }
                        } else {
                            requestStoragePermission();
                        }
                    } else {
                        if (BaseActivity2.checkAndRequestPermissions(CreateAssignment.this)) {
                            // The generic file picker accepts any MIME type, local openable files
                            // only, and answers under request code 1 in onActivityResult.
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT)
                                    .setType("*/*")
                                    .addCategory(Intent.CATEGORY_OPENABLE)
                                    .putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                            startActivityForResult(Intent.createChooser(i, "Select File"), 1);
                        } else {
                            requestStoragePermission();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        submissionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the layout does not clear submissionDate or the time view; only the flag
                // decides whether they are used.
                if (isChecked) {
                    submissionEnabled = "1";
                    submissionLayout.setVisibility(View.VISIBLE);
                } else {
                    submissionEnabled = "0";
                    submissionLayout.setVisibility(View.GONE);
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs in a fixed order, class, subject, then title, and stops at the
                // first missing value.
                if (classId.equals("")) {
                    Toast.makeText(CreateAssignment.this, "Please Select Class", Toast.LENGTH_SHORT).show();
                } else if (subjectId.equals("")) {
                    Toast.makeText(CreateAssignment.this, "Please Select Subject", Toast.LENGTH_SHORT).show();
                } else if (titleEdit.getText().toString().equals("")) {
                    titleEdit.setError("Please Enter Title");
                } else {
                    if (!submissionEnabled.equals("1")) {
                        // Create and update both post to the createAssignment endpoint;
                        // saveAssignment separates them by the assignment_id it sends.
                        saveAssignment(getString(R.string.Link) + ApiEndpoints.createAssignment);
                    } else {
                        if (submissionDate.equals("")) {
                            Toast.makeText(CreateAssignment.this, "Please Select Submission Date", Toast.LENGTH_SHORT).show();
                        } else if (!subTimeView.getText().toString().equals("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                            Date date = null;
                            try {
                                date = sdfs.parse(subTimeView.getText().toString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            submissionLastDate = submissionDate + " " + sdf.format(date);
                            saveAssignment(getString(R.string.Link) + ApiEndpoints.createAssignment);
                        } else {
                            Toast.makeText(CreateAssignment.this, "Please Select Submission Time", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow behaves like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one requestStoragePermission uses, is reported, and only the
        // first result is checked.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the whole file behind the URI and encodes it with Base64.DEFAULT, which wraps lines
     * every 76 characters. Any failure is logged and gives "", which uploadAttachment treats as an
     * unreadable file. The call also overwrites fileUriString with this URI.
     */
    public String encodeFileToBase64(Uri selectedImageUri) {
        fileUriString = selectedImageUri.toString();
        String encodedString = "";
        try (InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(selectedImageUri)) {
            byte[] bytes = readStreamBytes(inputStream);
            encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    /**
     * Downloads one image per execute call. doInBackground runs off the main thread, and
     * onPostExecute runs on it, where it can change bitmaps and the adapter.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            String urlString = urls[0];
            Bitmap downloadedImage = null;
            try {
                URL url = new URL(urlString);
                try (InputStream stream = url.openStream()) {
                    // decodeStream returns null for data that is not an image, and a failed
                    // connection also leaves the result null.
                    downloadedImage = BitmapFactory.decodeStream(stream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return downloadedImage;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download or an undecodable stream gives null, which is not added.
            if (result != null) bitmaps.add(result);
            imageAdapter.updateData(CreateAssignment.this, bitmaps, imageOrientation);
        }
    }
}
