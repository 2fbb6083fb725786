/*
 * Lets a teacher or admin create an assignment, or reopen one to update, approve or delete it, and
 * posts each action as JSON to the school server. onCreate reads the user's ids from the local
 * SchoolUser table and from the "userDetails" preferences, then requests master classes. Choosing
 * a master class in the spinner loads its classes, confirming classes in the multi-choice dialog
 * loads their common subjects, and the subject dialog sets subjectId. The submit button checks
 * these choices and calls uploadAssignment. Attachments take one of two paths set by the
 * "new_assignment_file" preference: "2" collects images as bitmaps in selectedBitmaps, and any
 * other value keeps a single picked file that is read and base64-encoded at upload time. When
 * started with an "assignment_id" extra, the form is filled from the intent extras and a
 * submissions count decides which buttons stay visible.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import app.adapters.ImageAdapter;

import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.pridevio.adminteacher.Assignments_New.ViewAssignments;

import config.ApiEndpoints;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.UriPathResolver;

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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Members used here but not declared in this class, such as helper, loadBitmap, rotateBitmap,
 * bitmapToBase64 and the permission helpers, are inherited from BaseActivity2.
 */
public class CreateNewAssignment extends BaseActivity2 {
    /**
     * Maps each trimmed master class name to its trimmed id as fetchMasterClasses reads them; a
     * repeated name keeps the id that came last.
     */
    final HashMap<String, String> masterClassIdsByName = new HashMap<>();
    /**
     * Maps class name to class_id as fetchClasses reads them, and showMultiChoiceDialog turns the
     * ticked names back into ids through it. fetchClasses does not clear it, so names from classes
     * of an earlier master class stay in the map.
     */
    final HashMap<String, String> classIdsByName = new HashMap<>();
    final HashMap<String, String> subjectIdsByName = new HashMap<>();
    /**
     * Ticked class names. showClassPicker replaces it with the list that showMultiChoiceDialog
     * returns, which is the same list object it was given.
     */
    ArrayList<String> selectedClassNames = new ArrayList<>();
    /**
     * Class ids rebuilt when the class dialog is confirmed. The submit button refuses to go on
     * while this list is empty.
     */
    ArrayList<String> selectedClassIds = new ArrayList<>();
    /**
     * masterClassNames and masterClassIds are parallel lists whose index 0 holds the "Select
     * Master Class" placeholder and an empty id, so a spinner position indexes both lists
     * directly.
     */
    final List<String> masterClassNames = new ArrayList<>();
    final List<String> masterClassIds = new ArrayList<>();
    /**
     * subjectIds runs parallel to subjectNames by index. showSingleChoiceDialog uses the chosen
     * position in the names list to read subjectIds, so the two lists must be filled together and
     * in the same order.
     */
    final ArrayList<String> subjectIds = new ArrayList<>();
    final ArrayList<String> classNames = new ArrayList<>();
    final ArrayList<String> subjectNames = new ArrayList<>();
    File attachmentFile;
    /**
     * homeworkDate holds the homework date as yyyy-MM-dd for the server, while hwDate is the
     * display text taken from the intent. submissionDatePart is yyyy-MM-dd and submissionLastDate
     * is that date plus a space and HH:mm. submissionEnabled is "1" or "0", mirroring the
     * checkbox. fileName is the picked file's display name, from which the upload derives an
     * extension. A non-empty fileUriString marks that a single file was picked. The stored* values
     * come from shared preferences, while schoolId, userId, userType and teacherId come from the
     * local database.
     */
    String schoolId,
            userId,
            userType,
            teacherId,
            assignmentId = "",
            classId = "",
            subjectId = "",
            subjectName,
            submissionDatePart = "",
            approveStatus,
            deletable,
            fileName = "",
            uploadedFileName = "",
            fileUriString = "",
            submissionEnabled = "0",
            submissionLastDate = "",
            remarks,
            moduleId,
            homeworkDate,
            title,
            hwDate,
            description,
            subAssignmentResponse,
            submissionDate,
            className,
            assignmentStatus,
            defaultFlag = "true",
            storedSchoolId,
            storedUserId,
            storedUserType;
    /**
     * Tick state for the class dialog. showMultiChoiceDialog allocates it again with every entry
     * false on each opening, and showClassPicker clears the selected names first so both start
     * empty.
     */
    boolean[] checkedClasses;
    TextView subjectView, hwDateView, attachmentView, submissionDateView, submissionTimeView, classView, fileNameView;
    TwoWayView imageList;
    EditText titleField, descriptionField;
    ImageView closeAttachmentButton;
    ImageView attachmentImageView;
    CheckBox submissionCheckBox;
    Button submitButton, deleteButton, viewSubmissionsButton, approveButton;
    Spinner masterClassSpinner;
    LinearLayout submissionLayout;
    SQLiteDatabase database;
    ActionBar actionBar;
    /**
     * JSON twin of selectedClassIds, built in the same loop. It is sent as class_id both in the
     * subject request and in the upload.
     */
    JSONArray selectedClassIdsJson;
    CardView chipView, cardView, approveCardView;
    /**
     * Comma-separated names of attachments already saved on the server, taken from the "file"
     * extra. When it is empty, the close button drops the picked file locally instead of asking
     * the server to delete an attachment.
     */
    String attachedFileNames;
    /**
     * selectedHour and selectedMinute start at 0, so the first time picker opens at midnight, and
     * later pickers reopen at the last chosen time.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * Submission count from the server's "count" field. When it is 0, View Submissions shows a
     * toast instead of opening the submissions screen.
     */
    int subAssignmentCount;
    /**
     * displayDateFormat ("dd/MM/yyyy") is what the user sees; apiDateFormat ("yyyy-MM-dd", US
     * locale) is what the server receives as "date".
     */
    SimpleDateFormat displayDateFormat;
    SimpleDateFormat apiDateFormat;
    /**
     * Holds an ExifInterface orientation code, not degrees. It stays 0, as every path turns its
     * bitmaps upright as they are added.
     */
    private int imageOrientation = 0;
    /**
     * Filled in onCreate from the app's data directory plus "/databases/". Because the field is
     * static, every instance of this activity shares it.
     */
    private static String databasePath = "";
    private static String databaseFileName = "SchoolUser";
    String databaseFilePath;
    /**
     * Registered in onCreate through registerImagePicker, because AndroidX requires result
     * launchers to be registered before the activity is started.
     */
    ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * Set by the file chooser result (case 1 of onActivityResult). uploadAssignment reads its
     * bytes through encodeFileToBase64.
     */
    private Uri attachmentUri;
    /**
     * Shared by the image adapter, which receives this same list, and by uploadAssignment, which
     * sends one base64 image and one "jpg" extension per entry.
     */
    final ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();

    ImageAdapter imageAdapter;

    /**
     * Asks the server to remove the saved attachment. On success this screen finishes and starts a
     * fresh copy of itself with the same extras but an empty "file", so the new screen shows the
     * attachment picker again and loads no saved images.
     */
    private void deleteAttachment() {
        try {
            JSONObject params = new JSONObject();
            params.put("school_id", storedSchoolId);
            params.put("assignment_id", assignmentId);
            String url = getResources().getString(R.string.Link) + ApiEndpoints.deleteAssignmentAttachment;
            new JsonRequestSilentTask(this, params, url, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    // A null or empty result means no response came back, and the user only sees a
                    // toast.
                    if (result == null || result.equals("")) {
                        Toast.makeText(CreateNewAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Log.e("deleteAttachment", params.toString() + "  " + result);

                            JSONObject obj = new JSONObject(result);
                            String status = obj.getString("status");
                            if (status.equals("success")) {
                                // finish() marks this instance to close, but it can still start
                                // the replacement activity in the next statement.
                                finish();

                                Intent i = new Intent(CreateNewAssignment.this, CreateNewAssignment.class);
                                // Every extra the prefill code in onCreate reads is passed on, so
                                // the relaunched screen is in update mode for the same assignment.
                                i.putExtra("assignment_id", assignmentId)
                                        .putExtra("class_id", classId)
                                        .putExtra("class_name", className)
                                        .putExtra("subject_id", subjectId)
                                        .putExtra("sub_name", subjectName)
                                        .putExtra("hw_date", hwDate)
                                        .putExtra("homework_date", homeworkDate)
                                        .putExtra("title", title)
                                        .putExtra("desc", description)
                                        .putExtra("sub_date", submissionDate).putExtra("file", "")
                                        .putExtra("module_id", moduleId)
                                        .putExtra("status", assignmentStatus)
                                        .putExtra("approve", approveStatus)
                                        .putExtra("remarks", remarks)
                                        .putExtra("delete", deletable);
                                startActivity(i);

                            } else {
                                // The failure dialog's OK button also finishes the screen, while
                                // its Cancel button leaves the form open.
                                showFailedDialog("Unable to Delete Assignment, Please Try Again");
                            }
                        } catch (Exception e) {
                            Log.e("exception", e.toString());
                            e.printStackTrace();
                            showFailedDialog("Unable to Delete Assignment, Please Try Again");
                        }

                    }
                }
            }).execute();


        } catch (Exception e) {
            // An exception while building the parameters is only logged, and no request is sent.
            Log.e("Exception", e.toString());
        }


    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. OK closes the dialog and
     * finishes the activity; Cancel closes only the dialog, so the user can correct the form and
     * try again.
     */
    private void showFailedDialog(String message) {
        Dialog dialog = new Dialog(CreateNewAssignment.this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button okBtn = dialog.findViewById(R.id.button1);
        Button cancelBtn = dialog.findViewById(R.id.button2);
        text.setText(message);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Returns a file Uri for "profile.png" in the public Pictures directory, or null when that
     * directory is null. Each call builds the same Uri, and getPickedUri and the picker callback
     * read a camera shot from it.
     */
    private Uri createProfileImageUri() {
        Uri uriSavedImage = null;
        File imagesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (imagesFolder != null) {
            File image = new File(imagesFolder.getPath(), "profile.png");
            uriSavedImage = Uri.fromFile(image);
        }
        return uriSavedImage;
    }

    /**
     * Stores the raw response so it can be handed to ViewSubmittedAssignments, and sets the
     * buttons from the count. For example, a count of 3 hides Delete, removes Submit and shows "
     * View Submissions (3) ". A count of 0 keeps Submit visible and shows Delete according to the
     * "delete" extra.
     */
    private void fetchSubAssignmentCount(JSONObject data, String url) {
        new JsonRequestSilentTask(CreateNewAssignment.this, data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(CreateNewAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        subAssignmentResponse = result;
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("status");
                        // Both "status" and "count" must be present; if either is missing, the
                        // exception is caught and no button changes.
                        subAssignmentCount = obj.getInt("count");

                        Log.e("getSubAssignmentRsp", subAssignmentCount + "  " + subAssignmentResponse);

                        if (status.equals("success")) {
                            if (subAssignmentCount == 0) {

                                // deletable holds the text of the "delete" extra; any value other
                                // than "true" or "false" leaves the delete button as it was.
                                if (deletable.equals("true")) {
                                    deleteButton.setVisibility(View.VISIBLE);
                                } else if (deletable.equals("false")) {
                                    deleteButton.setVisibility(View.INVISIBLE);
                                }

                                viewSubmissionsButton.setVisibility(View.VISIBLE);
                                viewSubmissionsButton.setText(" View Submissions (" + subAssignmentCount + ") ");
                                submitButton.setVisibility(View.VISIBLE);
                            } else {

                                deleteButton.setVisibility(View.INVISIBLE);
                                viewSubmissionsButton.setVisibility(View.VISIBLE);
                                viewSubmissionsButton.setText(" View Submissions (" + subAssignmentCount + ") ");
                                submitButton.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Clears the subject choice and both subject lists before the request, so a subject picked for
     * earlier classes cannot be submitted with new ones. Received subjects are appended in server
     * order to subjectNames, subjectIds and subjectIdsByName, keeping the two lists index-aligned.
     */
    private void fetchSubjects(JSONObject data) {
        final String url = getString(R.string.LinkApi) + "get_existing_classes_comman_subjects.php";
        subjectId = "";
        subjectNames.clear();
        subjectIds.clear();
        subjectView.setText("Select Subject");

        new JsonRequestSilentTask(this, data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("AssignmentDetails", url + "  " + data + "   " + result);
                if (result == null || result.equals("")) {
                    Toast.makeText(CreateNewAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        //main json object
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("status");
                        // A status other than "success" does nothing and shows no message, which
                        // leaves the subject list empty.
                        if (status.equals("success")) {
                            //get an array
                            int length = obj.getJSONArray("subjects").length();
                            // An empty "subjects" array shows a toast and blanks the subject text,
                            // so the "Select Subject" hint disappears.
                            if (length > 0) {
                                final JSONArray classarray = obj.getJSONArray("subjects");
                                for (int i = 0; i < classarray.length(); i++) {
                                    //get object by index
                                    JSONObject data = classarray.getJSONObject(i);
                                    String subName = data.getString("subject_name");
                                    subName = subName.trim();
                                    String subId = data.getString("subject_id");
                                    subId = subId.trim();

                                    subjectIdsByName.put(subName, subId);
                                    subjectNames.add(subName);
                                    subjectIds.add(subId);
                                }
                            } else {
                                Toast.makeText(CreateNewAssignment.this, "Subjects Not Found For Selected Classes", Toast.LENGTH_SHORT).show();
                                subjectView.setText("");
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();

    }

    /**
     * True when the inherited hasStoragePermission result equals PERMISSION_GRANTED.
     */
    private boolean isStoragePermissionGranted() {
        return hasStoragePermission(this) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Clearing before the call matters because showMultiChoiceDialog starts with all boxes
     * unticked; stale names left in the list would be sent without a visible tick.
     */
    private void showClassPicker(View view) {
        selectedClassNames.clear();
        selectedClassNames = showMultiChoiceDialog(classView, classNames, selectedClassNames);
    }

    /**
     * Offers the current subjectNames. If no subjects have loaded, the dialog has no items and OK
     * changes nothing.
     */
    private void showSubjectPicker(View view) {
        showSingleChoiceDialog(subjectView, subjectNames);
    }

    /**
     * Handles the system image picker result in three ways. A single Uri from getPickedUri (picked
     * data or the camera file) is decoded and added. Otherwise ClipData, which holds a
     * multi-selection, adds one bitmap per item. As a last resort the camera file is read. Each
     * bitmap is rotated upright by rotateBitmapByExif before it is stored, which is why
     * imageOrientation stays 0.
     */
    private void registerImagePicker() {
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            try {

                                // getPickedUri returns null for a multi-select result, since such
                                // results carry their Uris in ClipData rather than in getData().
                                if (getPickedUri(result.getData()) != null) {
                                    Uri selectedImageUri = getPickedUri(result.getData());

                                    // Load the bitmap from the URI
                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                                        Bitmap rotatedBitmap = rotateBitmapByExif(bitmap, selectedImageUri);
                                        selectedBitmaps.add(rotatedBitmap);
                                        // Refreshing after each add shows the new image without
                                        // waiting for other results.
                                        imageAdapter.updateData(CreateNewAssignment.this, selectedBitmaps, imageOrientation);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                // A failed item in this loop is skipped, and the remaining items
                                // are still read.
                                if (result.getData().getClipData() != null) {
                                    ClipData clipData = result.getData().getClipData();

                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        Uri imageUri = clipData.getItemAt(i).getUri();
                                        Bitmap bitmap = null;
                                        try {
                                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            Bitmap rotatedBitmap = rotateBitmapByExif(bitmap, imageUri);
                                            selectedBitmaps.add(rotatedBitmap);
                                            imageAdapter.updateData(CreateNewAssignment.this, selectedBitmaps, imageOrientation);

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {

                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), createProfileImageUri());
                                        bitmap = rotateBitmapByExif(bitmap, createProfileImageUri());

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The bitmap stays null if reading the camera file failed, and
                                    // nothing is added in that case.
                                    if (bitmap != null) selectedBitmaps.add(bitmap);
                                    imageAdapter.updateData(CreateNewAssignment.this, selectedBitmaps, imageOrientation);

                                }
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
     * Uses request code 1, which onRequestPermissionsResult checks.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, getStoragePermissions(), 1);
    }

    /**
     * Pix reports back under request code 100, which case 100 of onActivityResult reads. Up to 100
     * images can be chosen, and videos are excluded.
     */
    private void launchPixPicker() {
        Options options = Options.init()
                .setRequestCode(100)                                           //Request code for activity results
                .setCount(100)                                                 //Number of images to restrict selection count
                .setFrontfacing(false)                                         //Front Facing camera on start
                .setExcludeVideos(true)                                       //Option to exclude videos
                .setMode(Options.Mode.Picture)                                     //Option to select only pictures or videos or both
                .setVideoDurationLimitinSeconds(30)                            //Duration for video recording
                .setSpanCount(1)
                // Path for Pix to save captured image and video
                .setPath("/pix/images");

        Pix.start(CreateNewAssignment.this, options);
    }

    /**
     * When checkAndRequestPermissions returns false, no chooser is launched from here.
     */
    private void launchFilePicker() {
        if (checkAndRequestPermissions(this)) {
            Intent chooseImageIntent = createFilePickerIntent();
            pickImageLauncher.launch(chooseImageIntent);
        }
    }

    /**
     * Opens at today's date. The chosen date is zero-padded to dd/MM/yyyy for display, then parsed
     * and reformatted to yyyy-MM-dd for homeworkDate. For example, day 5 with month index 2
     * becomes "05/03/" plus the year on screen and year-03-05 for the server.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so 1 is added before formatting.
                month = month + 1;
                String mnth;
                if (month < 10) {
                    mnth = day + "/" + "0" + month + "/" + year;
                    if (day < 10)
                        mnth = "0" + day + "/" + "0" + month + "/" + year;
                } else {
                    mnth = day + "/" + month + "/" + year;
                    if (day < 10)
                        mnth = "0" + day + "/" + month + "/" + year;
                }
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                try {
                    Date date = inputFormat.parse(mnth);
                    inputFormat.applyPattern("yyyy-MM-dd");
                    String date2 = inputFormat.format(date);
                    homeworkDate = date2;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The display text is set even when parsing failed, in which case homeworkDate
                // keeps its previous value.
                hwDateView.setText(mnth);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Item 0 is preselected, so pressing OK without touching the list picks the first subject. The
     * chosen position reads subjectIds, so itemsList must be subjectNames or another list aligned
     * with it. With no items, OK only closes the dialog.
     */
    private void showSingleChoiceDialog(TextView view, ArrayList<String> itemsList) {

        String[] items = itemsList.toArray(new String[itemsList.size()]);

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int selectedPosition = -1;
                        if (items.length > 0) {
                            selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            subjectId = subjectIds.get(selectedPosition);
                            view.setText(itemsList.get(selectedPosition));
                        }
                    }
                })
                .show();
    }

    /**
     * Starts an ImageLoadTask and returns at once with null; the downloaded bitmap reaches
     * selectedBitmaps later, in the task's onPostExecute.
     */
    private Bitmap loadImageFromUrl(String url) {
        new ImageLoadTask().execute(url);
        return null;
    }

    /**
     * Hides the two-button row and shows a single button that closes the dialog and finishes the
     * activity; since the dialog cannot be cancelled, that button is the way out.
     */
    private void showSuccessDialog(String message) {

        Dialog dialog = new Dialog(CreateNewAssignment.this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button okBtn = dialog.findViewById(R.id.button1);
        Button cancelBtn = dialog.findViewById(R.id.button2);
        Button btnOk = dialog.findViewById(R.id.button3);
        LinearLayout layout = dialog.findViewById(R.id.layout);

        layout.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);
        text.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * On success this shows a toast and opens ViewAssignments on top of this screen. On failure,
     * or on a response that cannot be parsed, the user only sees a toast, and the screen stays as
     * it was.
     */
    private void approveAssignment(JSONObject params) {
        String url = getResources().getString(R.string.Link) + ApiEndpoints.approveAssignment;
        Log.e("ApprovalJson", params.toString());

        new JsonRequestSilentTask(CreateNewAssignment.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("ApprovalResult", params.toString() + "  " + result);

                if (result == null || result.equals("")) {
                    Toast.makeText(CreateNewAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(CreateNewAssignment.this, "Assignment Approved Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CreateNewAssignment.this, ViewAssignments.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CreateNewAssignment.this, "Unable to Approve Assignment, Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(CreateNewAssignment.this, "Unable to Approve Assignment, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();

    }

    /**
     * The toolbar's up arrow also arrives here through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request code 1 matches requestStoragePermission. Only the first grant result is checked, so
     * with several permissions requested the toast reflects the first one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The order of steps matters. The launcher is registered before the activity starts, and the
     * views are looked up before fetchMasterClasses resets their text. fetchMasterClasses clears
     * subjectId and the class and subject text at the moment it is called, so the intent prefill
     * that follows overwrites those resets. The server's reply arrives later, on its own.
     */
    @Override
    @SuppressLint("Range")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_assignment_new);

        //Add Toolbar
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Create Assignment");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        registerImagePicker();
        try {
            // Reads the first row of SchoolUser. If the table is empty or missing, the exception
            // is caught and the ids stay null; the master class request below then fails inside
            // its own try.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + databaseFileName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            try {
                final Cursor cursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
                try {
                    cursor.moveToFirst();
                    schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                    userId = cursor.getString(cursor.getColumnIndex("uid"));
                    userType = cursor.getString(cursor.getColumnIndex("utype"));
                    teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                } finally {
                    cursor.close();
                }
            } finally {
                // The database is closed right after this single read; the field is not used again
                // in this class.
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Textview Initializations
        masterClassSpinner = findViewById(R.id.sp_class);
        classView = findViewById(R.id.tv_class);
        subjectView = findViewById(R.id.tv_subname);
        hwDateView = findViewById(R.id.hw_date);
        attachmentView = findViewById(R.id.attachment);
        attachmentImageView = findViewById(R.id.image_attachment);
        imageList = findViewById(R.id.users_list);

        //CardView Initializations
        chipView = findViewById(R.id.chip_attach);
        fileNameView = findViewById(R.id.tv_file_name);

        //ImageView Initializations
        closeAttachmentButton = findViewById(R.id.btn_close);

        //EditText Initializations
        titleField = findViewById(R.id.et_title);
        descriptionField = findViewById(R.id.et_desc);

        //Checkbox Initializations
        submissionCheckBox = findViewById(R.id.checkbox);

        //Linear layout Initializations
        submissionLayout = findViewById(R.id.Sub_layout);


        //Textview Initializations
        submissionDateView = findViewById(R.id.sub_date);
        submissionTimeView = findViewById(R.id.sub_time);

        //Button Initializations
        submitButton = findViewById(R.id.add_assignment);
        deleteButton = findViewById(R.id.dlt_assignment);
        approveButton = findViewById(R.id.btn_approve);
        approveCardView = findViewById(R.id.approve_cv);
        viewSubmissionsButton = findViewById(R.id.View_Sub);

        cardView = findViewById(R.id.cv);

        // Kept hidden until the checkbox is ticked or a saved submission date is loaded.
        submissionLayout.setVisibility(View.GONE);

        // The adapter receives selectedBitmaps itself, and updateData is called after each change
        // to refresh the horizontal list.
        imageAdapter = new ImageAdapter(this, R.layout.user_item, selectedBitmaps);
        imageList.setAdapter(imageAdapter);
        imageList.setItemMargin(10);

        //Get Date
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String displayDate = displayDateFormat.format(new Date());
        homeworkDate = apiDateFormat.format(new Date());
        hwDateView.setText(displayDate);

        //Popup for classes list
        classView.setOnClickListener(this::showClassPicker);

        //Popup for subjects list
        subjectView.setOnClickListener(this::showSubjectPicker);


        // These stored values are used for upload, approve and delete, while the database values
        // above are used for the class and subject lookups.
        SharedPreferences userDetails = getSharedPreferences("userDetails", MODE_PRIVATE);
        storedSchoolId = userDetails.getString("school_id", "");
        storedUserId = userDetails.getString("User_id", "");
        storedUserType = userDetails.getString("userType", "");


        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject data = new JSONObject();
                data.put("school_id", schoolId);
                String requestUserType;
                // For user types "2" and "10", the request sends teacherId as user_id, and "10" is
                // sent as user_type "5". Any other type sends userId and its own type unchanged.
                if (userType.equals("2") || userType.equals("10")) {

                    data.put("user_id", teacherId);
                    requestUserType = userType.equals("10") ? "5" : userType;
                } else {
                    data.put("user_id", userId);
                    requestUserType = userType;
                }
                data.put("user_type", requestUserType);

                Log.e("masterclassJson", data.toString());

                fetchMasterClasses(data, getString(R.string.Link) + ApiEndpoints.masterClasses);


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        Intent i = getIntent();
        // Any intent carrying "assignment_id" fills the form, but only a non-empty id switches the
        // screen to update mode.
        if (i.hasExtra("assignment_id")) {
            subjectName = i.getStringExtra("sub_name");
            subjectId = i.getStringExtra("subject_id");
            assignmentStatus = i.getStringExtra("status");
            classId = i.getStringExtra("class_id");
            Log.e("getclassnsub", classId + " " + subjectId);
            className = i.getStringExtra("class_name");
            hwDate = i.getStringExtra("hw_date");
            homeworkDate = i.getStringExtra("homework_date");
            Log.e("hwork-Homework", hwDate + "  " + homeworkDate);

            assignmentId = i.getStringExtra("assignment_id");
            title = i.getStringExtra("title");
            submissionDate = i.getStringExtra("sub_date");

            description = i.getStringExtra("desc");
            attachedFileNames = i.getStringExtra("file");
            moduleId = i.getStringExtra("module_id");
            approveStatus = i.getStringExtra("approve");
            remarks = i.getStringExtra("remarks");
            deletable = i.getStringExtra("delete");

            classView.setText(className);
            subjectView.setText(subjectName);
            hwDateView.setText(hwDate);

            Log.e("RestrictionsRAD", remarks + " " + approveStatus + " " + deletable + " ");

            // An empty id keeps create mode: delete, view submissions and approve are hidden, and
            // the attachment picker is shown.
            if (assignmentId.equals("")) {

                actionBar.setTitle("Create Assignment");
                deleteButton.setVisibility(View.INVISIBLE);
                viewSubmissionsButton.setVisibility(View.INVISIBLE);
                approveButton.setVisibility(View.INVISIBLE);
                approveCardView.setVisibility(View.INVISIBLE);
                attachmentView.setVisibility(View.VISIBLE);
                chipView.setVisibility(View.GONE);
            } else {

                actionBar.setTitle("Update Assignment");
                submitButton.setText("Update Assignment");
                viewSubmissionsButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.VISIBLE);
                approveCardView.setVisibility(View.VISIBLE);

                titleField.setText(title);
                if (!description.equals("")) {
                    descriptionField.setText(description);
                }
                // Each comma-separated name is downloaded from the Image_url resource plus
                // storedSchoolId, "/" and the name. For example, "a.jpg,b.jpg" starts two
                // downloads, and the chip shows the raw text.
                if (!attachedFileNames.equals("")) {
                    attachmentView.setVisibility(View.GONE);
                    chipView.setVisibility(View.VISIBLE);
                    fileNameView.setText(attachedFileNames);
                    List<String> imagesList = Arrays.asList(attachedFileNames.split(","));

                    if (imagesList.size() > 0) {
                        for (int im = 0; im < imagesList.size(); im++) {
                            String imageUrl = getString(R.string.Image_url) + storedSchoolId + "/" + imagesList.get(im);

                            loadImageFromUrl(imageUrl);

                        }
                        imageList.setVisibility(View.VISIBLE);
                        Log.e("images", selectedBitmaps.size() + selectedBitmaps.toString());
                        // This refresh runs before the downloads finish; each ImageLoadTask
                        // refreshes the list again as its image arrives.
                        imageAdapter.updateData(CreateNewAssignment.this, selectedBitmaps, imageOrientation);
                    }
                } else {
                    attachmentView.setVisibility(View.VISIBLE);
                    chipView.setVisibility(View.GONE);
                }

                // The saved value is split at the first space into a yyyy-MM-dd date and a time. A
                // time such as "14:30:00" is parsed by the "HH:mm" prefix and shown as "02:30 PM".
                // "00:00:00" leaves the time view empty, so the user has to pick a time before
                // submitting.
                if (!submissionDate.equals("")) {
                    submissionCheckBox.setChecked(true);
                    submissionEnabled = "1";
                    submissionLayout.setVisibility(View.VISIBLE);

                    String[] sd = submissionDate.split(" ", 0);
                    submissionDatePart = sd[0];
                    String convertTime = sd[1];

                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(submissionDatePart);
                        String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
                        submissionDateView.setText(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (!convertTime.equals("00:00:00")) {
                        //in form of 14:14
                        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                        try {
                            //Time in 14:14;
                            Date date = inputFormat.parse(convertTime);
                            //Time in 2:14 PM;
                            String outputTime = outputFormat.format(date);
                            submissionTimeView.setText(outputTime);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    submissionCheckBox.setChecked(false);
                    submissionEnabled = "0";
                }

                // Only an existing assignment asks for its submissions count, which decides
                // whether Submit and Delete stay available.
                try {
                    JSONObject params = new JSONObject();
                    params.put("school_id", storedSchoolId);
                    params.put("assignment_id", assignmentId);
                    Log.e("AssignmentJson", params.toString());
                    String url = getString(R.string.Link) + ApiEndpoints.assignmentSubmissions;
                    fetchSubAssignmentCount(params, url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Pick Homework-Date
        hwDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // After the network check and a confirmation dialog, deleteAssignment sends the request;
        // without a connection the user only sees a toast.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateNewAssignment.this);
                    alert.setMessage("Are you sure you want to delete this Assignment ?");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                deleteAssignment();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();
                } else {
                    Toast.makeText(CreateNewAssignment.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // With saved attachments present, the user must confirm before deleteAttachment asks the
        // server to remove them.
        closeAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // With no saved attachment names there is nothing on the server to delete, so
                    // the chip is hidden and the picked file is dropped.
                    if (attachedFileNames == null || attachedFileNames.equals("")) {

                        attachmentView.setVisibility(View.VISIBLE);
                        chipView.setVisibility(View.GONE);
                        attachmentUri = null;
                        fileUriString = "";
                        fileName = "";

                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(CreateNewAssignment.this);
                        alert.setMessage("Are you sure you want to delete this Attachment ?");
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    deleteAttachment();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = alert.create();
                        dialog.show();
                    }
                } else {
                    Toast.makeText(CreateNewAssignment.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hands the raw submissions response to ViewSubmittedAssignments as "AssSub_result", so
        // that screen does not need to request it again.
        viewSubmissionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (subAssignmentCount == 0) {
                    Toast.makeText(CreateNewAssignment.this, "Assignment Submissions Not Available", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(CreateNewAssignment.this, ViewSubmittedAssignments.class);
                    intent.putExtra("assignment_id", assignmentId).putExtra("remarks", remarks).putExtra("module_id", moduleId).putExtra("AssSub_result", subAssignmentResponse);
                    startActivity(intent);
                }
            }
        });

        // When assignmentStatus is "1", the button only shows an information dialog. Otherwise, a
        // non-cancellable confirmation calls approveAssignment with the stored school, user and
        // assignment ids.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert;

                if (assignmentStatus.equals("1")) {

                    alert = new AlertDialog.Builder(CreateNewAssignment.this);
                    alert.setMessage("Assignment Already Approved!!");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    alert = new AlertDialog.Builder(CreateNewAssignment.this);
                    alert.setMessage("Are you sure you want to Approve this Assignment ?");
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                JSONObject params = new JSONObject();
                                params.put("school_id", storedSchoolId);
                                params.put("assignment_id", assignmentId);
                                params.put("user_id", storedUserId);
                                params.put("user_type", storedUserType);

                                approveAssignment(params);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                }
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });


        // Past days cannot be chosen, because the minimum date is set to now. The picked date is
        // shown as dd/MM/yyyy and stored in submissionDatePart as yyyy-MM-dd. For example, day 7
        // with month index 10 shows "07/11/" plus the year and stores year-11-07.
        submissionDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateNewAssignment.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        month = month + 1;

                        String mnth, days;

                        if (month < 10)
                            mnth = "0" + month;
                        else
                            mnth = String.valueOf(month);
                        if (day < 10)
                            days = "0" + day;
                        else
                            days = String.valueOf(day);

                        String date1 = days + "/" + mnth + "/" + year;
                        submissionDatePart = year + "-" + mnth + "-" + days;
                        submissionDateView.setText(date1);

                    }
                }, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

                datePickerDialog.show();
            }
        });

        // The picker runs in 12-hour mode. The time is shown as "hh:mm aa", which the submit
        // button parses back with "hh:mm a"; for example, 14:05 is shown as "02:05 PM".
        submissionTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateNewAssignment.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        selectedHour = hourOfDay;
                        selectedMinute = minute;
                        final Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        datetime.set(Calendar.MINUTE, selectedMinute);
                        Format formatter = new SimpleDateFormat("hh:mm aa");
                        String hour = formatter.format(datetime.getTime());
                        submissionTimeView.setText(formatter.format(datetime.getTime()));

                    }
                }, selectedHour, selectedMinute, false);

                timePickerDialog.show();
            }
        });

        //Pick attachment
        attachmentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    if (helper.getPref("new_assignment_file").equals("2")) {
                        imageList.setVisibility(View.VISIBLE);
                        if (isStoragePermissionGranted()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                launchFilePicker();
                            } else {
                                launchPixPicker();
                            }
                            return;
                        }
                    } else {
                        if (checkAndRequestPermissions(CreateNewAssignment.this)) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                            // Filter to only show results that can be "opened", such as a
                            // file (as opposed to a list of contacts or timezones)
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                            // Request code 1 lands in case 1 of onActivityResult; 100
                            // is taken by Pix.
                            startActivityForResult(Intent.createChooser(intent, "Select File"), 1);

                            return;
                        }
                    }

                    // Reached when the permission check in the selected mode failed.
                    requestStoragePermission();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Unticking hides the date and time but does not clear submissionDatePart or
        // submissionLastDate.
        submissionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submissionEnabled = "1";
                    submissionLayout.setVisibility(View.VISIBLE);
                } else {
                    submissionEnabled = "0";
                    submissionLayout.setVisibility(View.GONE);
                }
            }
        });

        // Checks run in this order: classes chosen, subject chosen, title entered, and, when
        // submission is ticked, a date and a time. The shown time is converted from "hh:mm a" to
        // "HH:mm" and joined to the date; for example, "02:05 PM" gives the date part plus "
        // 14:05". Create and update use the same endpoint, and the assignment_id sent tells them
        // apart.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedClassIds is filled only by confirming the class dialog, so an assignment
                // opened for update needs its classes chosen again before it can be submitted.
                if (!selectedClassIds.isEmpty()) {

                    if (!subjectId.equals("")) {
                        if (titleField.getText().toString().equals("")) {
                            titleField.setError("Please Enter Title");
                        } else {
                            if (submissionEnabled.equals("1")) {

                                if (submissionDatePart.equals("")) {
                                    Toast.makeText(CreateNewAssignment.this, "Please Select Submission Date", Toast.LENGTH_SHORT).show();
                                } else if (!submissionTimeView.getText().toString().equals("")) {

                                    SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.US);
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                                    Date date = null;
                                    try {
                                        date = outputFormat.parse(submissionTimeView.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    submissionLastDate = submissionDatePart + " " + inputFormat.format(date);

                                    uploadAssignment(getString(R.string.LinkApi) + "create_assignments.php");
                                } else {
                                    Toast.makeText(CreateNewAssignment.this, "Please Select Submission Time", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With submission unticked, submissionLastDate is sent as it
                                // stands, which is empty unless it was set earlier in this screen.
                                uploadAssignment(getString(R.string.LinkApi) + "create_assignments.php");
                            }
                        }
                    } else {
                        Toast.makeText(CreateNewAssignment.this, "Please Select Subject", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CreateNewAssignment.this, "Please Select Class", Toast.LENGTH_SHORT).show();
                }
            }


        });

    }

    /**
     * The up arrow goes to onBackPressed, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Records the Uri in fileUriString, reads the whole stream into memory and encodes it with
     * Base64.DEFAULT, which inserts line breaks. On any failure it returns "", which
     * uploadAssignment treats as an unreadable file.
     */
    public String encodeFileToBase64(Uri uri) {
        String encodedFile = "";
        fileUriString = uri.toString();
        try (InputStream is = Objects.requireNonNull(getApplicationContext()).getContentResolver().openInputStream(uri)) {
            byte[] bytes = readStreamBytes(is);
            encodedFile = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedFile;

    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. Closing the stream is left to
     * the caller, which here uses try-with-resources.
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
     * Downloads one image per task and appends it to selectedBitmaps in onPostExecute.
     * AsyncTask.execute runs tasks one after another, so images arrive in the order they were
     * requested. A failed download or an undecodable stream adds nothing.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * A malformed URL is an IOException too, so it also yields null, as does data that
         * BitmapFactory cannot decode.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(urls[0]);
                try (InputStream in = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread, so touching the shared list and the adapter here is allowed;
         * the refresh happens even when no image was added.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // Add the downloaded image to the list
            if (result != null) selectedBitmaps.add(result);
            imageAdapter.updateData(CreateNewAssignment.this, selectedBitmaps, imageOrientation);

        }
    }

    /**
     * Builds the "ext" array and the request body. In image mode, "ext" gets one "jpg" per bitmap.
     * In file mode, it gets one entry derived from fileName by substring tests. The image and ext
     * fields are included only when images exist in image mode or a file was picked; otherwise the
     * assignment is sent without them.
     */
    private void uploadAssignment(String url) {
        ArrayList<String> imagebase64List = new ArrayList<>();
        JSONArray attachments = new JSONArray();
        if (helper.getPref("new_assignment_file").equals("2")) {
            if (!selectedBitmaps.isEmpty()) {
                // fileName and uploadedFileName are set here but are not part of the request body.
                fileName = ".jpg";
                uploadedFileName = "fileuploaded";
            }
        } else {
            // Tests run in order and the first match wins, so "notes.pptx" yields "ppt" and
            // "photo.jpg.pdf" yields "jpg". A name matching none of the tests is sent whole.
            if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg")) {
                attachments.put("jpg");

            } else if (fileName.toString().contains(".png")) {
                attachments.put("png");

            } else if (fileName.toString().contains(".pdf")) {
                attachments.put("pdf");

            } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                attachments.put("ppt");

            } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                attachments.put("xls");

            } else if (fileName.toString().contains(".zip")) {
                // The zip, video and audio entries carry a leading dot, unlike the entries above
                // them.
                attachments.put(".zip");

            } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") || fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                attachments.put(".mp4");

            } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
                attachments.put(".mp3");

            } else {
                attachments.put(fileName);
            }
        }
        // In image mode every bitmap yields one base64 string and one "jpg" entry in attachments,
        // so "image" and "ext" always have the same count. imageOrientation stays 0, as each
        // stored bitmap was turned upright when it was added.
        if (helper.getPref("new_assignment_file").equals("2")) {
            imagebase64List.clear();
            for (int i = 0; i < selectedBitmaps.size(); i++) {
                if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    Bitmap finaleBitMap = BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 90);
                    String base64 = BaseActivity2.bitmapToBase64(finaleBitMap);
                    imagebase64List.add(base64);
                    attachments.put("jpg");
                } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    Bitmap finaleBitMap = BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 180);
                    String base64 = BaseActivity2.bitmapToBase64(finaleBitMap);
                    imagebase64List.add(base64);
                    attachments.put("jpg");
                } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    Bitmap finaleBitMap = BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 270);
                    String base64 = BaseActivity2.bitmapToBase64(finaleBitMap);
                    imagebase64List.add(base64);
                    attachments.put("jpg");
                } else {
                    Bitmap finaleBitMap = selectedBitmaps.get(i);
                    String base64 = BaseActivity2.bitmapToBase64(finaleBitMap);
                    imagebase64List.add(base64);
                    attachments.put("jpg");
                }
            }
        }
        // finalUrl is used only in the response log.
        final String finalUrl = url;
        JSONObject params = new JSONObject();
        try {

            params.put("school_id", storedSchoolId);
            // class_id is the JSON array built when classes were confirmed; the submit checks keep
            // it non-null, because selectedClassIds is filled in the same loop.
            params.put("class_id", selectedClassIdsJson);
            params.put("subject_id", subjectId);
            params.put("date", homeworkDate);
            // The title is trimmed, but the description is sent as typed.
            params.put("title", titleField.getText().toString().trim());
            params.put("description", descriptionField.getText().toString());
            params.put("submission_last_date", submissionLastDate);
            params.put("assignment_id", assignmentId);
            params.put("user_id", storedUserId);
            // A stored user type of "10" or "2" is sent as "2", and every other type as "1".
            if (storedUserType.equals("10") || storedUserType.equals("2")) {
                params.put("user_type", "2");
            } else {
                params.put("user_type", "1");
            }
            if (helper.getPref("new_assignment_file").equals("2")) {
                // The list's toString gives "[A, B]"; removing the brackets and spaces leaves
                // "A,B", so two images become one comma-joined "image" string alongside an "ext"
                // of ["jpg","jpg"].
                params.put("image", imagebase64List.toString().replace("[", "").replace("]", "").replace(" ", ""));
                params.put("ext", attachments);
            } else if (!fileUriString.isEmpty()) {
                params.put("ext", attachments);
                String encodedFile = encodeFileToBase64(attachmentUri);
                if (encodedFile.isEmpty()) {
                    Toast.makeText(CreateNewAssignment.this, "Unable to read the selected file", Toast.LENGTH_LONG).show();
                    // Returning here sends nothing, and the form stays as filled.
                    return;
                }
                params.put("image", encodedFile);
            }
            new JsonRequestSilentTask(CreateNewAssignment.this, params, url, new ResponseListener() {
                @Override
                public void onResponse(String html) {
                    Log.e("CreateAssignmentData", finalUrl + "  " + params.toString() + "  " + html);

                    try {
                        JSONObject object = new JSONObject(html);
                        String status = object.getString("status");
                        if (status.equals("success")) {
                            showSuccessDialog("Assignment Created Successfully !!");

                        } else {
                            String failDisplay;
                            // The failure text depends on whether an assignment id is present,
                            // which marks update mode.
                            if (assignmentId.equals("")) {
                                failDisplay = "Unable to Create Assignment, Please try again";
                            } else {
                                failDisplay = "Unable to Update Assignment, Please try again";
                            }
                            showFailedDialog(failDisplay);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailedDialog(assignmentId.equals("") ? "Unable to Create Assignment, Please try again" : "Unable to Update Assignment, Please try again");
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * On success the dialog's single button finishes the screen; on failure, or on a response that
     * cannot be parsed, the failure dialog lets the user retry or leave.
     */
    private void deleteAssignment() {
        try {
            JSONObject params = new JSONObject();
            params.put("school_id", storedSchoolId);
            params.put("assignment_id", assignmentId);
            String url = getResources().getString(R.string.Link) + ApiEndpoints.deleteAssignment;
            new JsonRequestSilentTask(CreateNewAssignment.this, params, url, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    if (result == null || result.equals("")) {
                        Toast.makeText(CreateNewAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Log.e("deleteAssignment", params.toString() + "  " + result);

                            JSONObject obj = new JSONObject(result);
                            String status = obj.getString("status");
                            if (status.equals("success")) {

                                showSuccessDialog("Assignment Deleted Successfully");

                            } else {
                                showFailedDialog("Unable to Delete Assignment, Please Try Again");
                            }
                        } catch (Exception e) {
                            Log.e("exception", e.toString());
                            e.printStackTrace();
                            showFailedDialog("Unable to Delete Assignment, Please Try Again");
                        }

                    }
                }
            }).execute();


        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }


    }

    /**
     * Builds one explicit intent per app that can return images for a multiple-selection
     * GET_CONTENT request. The intent whose class is the system DocumentsActivity becomes the
     * chooser's main target; if none matches, the last one does. It is removed from the list, and
     * the rest are added as initial intents, so each app appears once.
     */
    public Intent createFilePickerIntent() {
        createProfileImageUri();

        // Intents for chooser
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        // File picker intent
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

        // Prefer the system documents UI as the main chooser target
        Intent fileChooserIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                fileChooserIntent = intent;
                break;
            }
        }
        allIntents.remove(fileChooserIntent);

        // Create a chooser
        Intent openInChooser = Intent.createChooser(fileChooserIntent, "Select source");
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return openInChooser;
    }

    /**
     * A null intent or an ACTION_IMAGE_CAPTURE action is treated as a camera result and mapped to
     * the profile.png Uri. Otherwise, the intent's data Uri is returned, which is null for a
     * multi-selection.
     */
    public Uri getPickedUri(Intent data) {
        final boolean isCamera;
        if (data == null) {
            isCamera = true;
        } else {
            final String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? createProfileImageUri() : data.getData();
    }

    /**
     * Resets the master class lists to the placeholder alone and clears the class and subject
     * choices before the request. On success, server entries are appended after the placeholder,
     * and the spinner gets a new adapter and listener. On any other status, the spinner keeps
     * whatever it had.
     */
    public void fetchMasterClasses(JSONObject data, String url) {
        masterClassNames.clear();
        masterClassNames.add("Select Master Class");
        masterClassIds.clear();
        masterClassIds.add("");
        classView.setText("Select Classes");
        selectedClassNames.clear();
        classNames.clear();
        subjectId = "";
        subjectView.setText("Select Subject");
        subjectNames.clear();
        new JsonRequestSilentTask(CreateNewAssignment.this, data, url, new ResponseListener() {

            @Override
            public void onResponse(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(CreateNewAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Log.e("ClassesResult", result);
                        //main json object
                        JSONObject obj = new JSONObject(result);
                        // The array is read before the status is checked, so a reply without
                        // "master_classes" throws and is only logged, even when its status shows a
                        // failure.
                        int length = obj.getJSONArray("master_classes").length();
                        String status = obj.getString("status");
                        if (status.equals("success")) {

                            //get an array
                            if (length == 0) {
                                Toast.makeText(CreateNewAssignment.this, "Master Classes Not Found", Toast.LENGTH_SHORT).show();
                            } else {
                                final JSONArray classarray = obj.getJSONArray("master_classes");
                                for (int i = 0; i < classarray.length(); i++) {
                                    //get object by index
                                    JSONObject data = classarray.getJSONObject(i);
                                    String subName = data.getString("class_name");
                                    subName = subName.trim();
                                    String subId = data.getString("id");
                                    subId = subId.trim();

                                    masterClassIdsByName.put(subName, subId);
                                    masterClassNames.add(subName);
                                    masterClassIds.add(subId);
                                }
                            }

                            // Built even when the array was empty, in which case the spinner
                            // offers only the placeholder.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, masterClassNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            masterClassSpinner.setAdapter(adapter);
                            masterClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (new NetworkChecker(getApplicationContext()).isConnected()) {

                                        // Picking the placeholder only clears classId. Any other
                                        // position reads masterClassNames and masterClassIds at
                                        // that index and requests the classes of that master
                                        // class.
                                        String selectedMasterClass = masterClassSpinner.getSelectedItem().toString();
                                        if (selectedMasterClass.equals("Select Master Class")) {
                                            classId = "";
                                        } else {
                                            className = masterClassNames.get(position);
                                            classId = masterClassIds.get(position).trim();
                                            Log.e("select_class", className + classId);

                                            try {

                                                JSONObject data = new JSONObject();
                                                data.put("school_id", schoolId);
                                                data.put("role_id", "");
                                                data.put("master_class_id", classId);
                                                data.put("user_id", userId);
                                                // User type "10" is sent as "3"; other types are
                                                // sent unchanged, as in the subject request.
                                                data.put("type", userType.equals("10") ? "3" : userType);
                                                String url = getString(R.string.LinkApi) + "get_classes_by_single_masterclass.php";

                                                fetchClasses(data, url);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();


    }

    /**
     * Clears the class names and the subject choice before the request, then appends each returned
     * class to classNames and classIdsByName. The loop's className and classId are locals that
     * shadow the fields, so the fields keep their values.
     */
    public void fetchClasses(JSONObject data, String url) {
        classNames.clear();
        classView.setText("Select Classes");
        selectedClassNames.clear();
        classNames.clear();
        subjectId = "";
        subjectView.setText("Select Subject");
        subjectNames.clear();
        new JsonRequestSilentTask(CreateNewAssignment.this, data, url, new ResponseListener() {

            @Override
            public void onResponse(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(CreateNewAssignment.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Log.e("ClassesResult", result);
                        //main json object
                        JSONObject obj = new JSONObject(result);

                        int length = obj.getJSONArray("classes").length();
                        String status = obj.getString("status");
                        if (status.equals("success")) {

                            //get an array
                            if (length == 0) {
                                Toast.makeText(CreateNewAssignment.this, "Classes Not Found", Toast.LENGTH_SHORT).show();
                            } else {
                                final JSONArray classarray = obj.getJSONArray("classes");
                                for (int i = 0; i < classarray.length(); i++) {
                                    //get object by index
                                    JSONObject data = classarray.getJSONObject(i);
                                    String className = data.getString("class_name");
                                    className = className.trim();
                                    String classId = data.getString("class_id");
                                    classId = classId.trim();

                                    classIdsByName.put(className, classId);
                                    classNames.add(className);
                                }
                            }

                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();


    }

    /**
     * Reads the MediaStore ORIENTATION column, which holds degrees, instead of parsing EXIF tags.
     * A null or empty cursor gives 0, and the bitmap is then copied unrotated. A value of 90
     * rotates the copy a quarter turn, swapping its width and height.
     */
    @SuppressLint("Range")
    public Bitmap rotateBitmapByExif(Bitmap bitmap, Uri imageUri) {
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        //Query the media store for the orientation of the current image
        Cursor cursor = getContentResolver().query(imageUri, columns, null, null, null);
        int orientation;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(columns[0]);
            orientation = cursor.getInt(columnIndex);
        } else {
            // Handle case where the cursor is null or empty
            orientation = 0;
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.d("tryOrientation", orientation + "");
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Ticking and unticking add and remove names in the list passed in as selected, and that same
     * list is returned before the user acts. On OK with at least one name, the text becomes the
     * names joined by ", ", for example "A, B". The ids are rebuilt through classIdsByName, and
     * subjects are requested for them. OK with nothing ticked changes nothing.
     */
    public ArrayList<String> showMultiChoiceDialog(TextView view, ArrayList<String> options, ArrayList<String> selected) {
        String[] optionsList = options.toArray(new String[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Classes");

        checkedClasses = new boolean[optionsList.length];

        builder.setMultiChoiceItems(optionsList, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedClasses[which] = isChecked;
                if (isChecked) {
                    Log.e("selectedClasses", optionsList[which]);
                    selected.add(optionsList[which]);
                } else {
                    Log.e("RemovedClasses", optionsList[which]);
                    selected.remove(optionsList[which]);
                }
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                String selectedOptions;
                if (!selected.isEmpty()) {
                    selectedOptions = selected.toString().replace("[", "")
                            .replace("]", "");
                    view.setText(selectedOptions); // Display selected options.
                    // className takes the joined names as well, and deleteAttachment later passes
                    // it on as "class_name".
                    className = selectedOptions;

                    if (new NetworkChecker(getApplicationContext()).isConnected()) {


                        selectedClassIds = new ArrayList<>();
                        selectedClassIdsJson = new JSONArray();

                        for (int i = 0; i < selected.size(); i++) {
                            String classId = classIdsByName.get(selected.get(i));
                            classId = classId.trim();
                            selectedClassIds.add(classId);
                            selectedClassIdsJson.put(classId);
                        }
                        try {
                            JSONObject data = new JSONObject();
                            data.put("school_id", schoolId);
                            data.put("date", homeworkDate);
                            data.put("class_id", selectedClassIdsJson);
                            data.put("user_id", userId);
                            data.put("user_type", userType.equals("10") ? "3" : userType);

                            Log.e("Assignmentjson_data", data.toString());

                            fetchSubjects(data);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        builder.setNegativeButton("CANCEL", null);
        builder.show();
        // The dialog is asynchronous, so the returned list fills as the user ticks boxes.
        return selected;
    }

    /**
     * Handles Pix results (100) and the single-file chooser (1), both only with RESULT_OK. The
     * super call at the end passes every result on to the base activity, where AndroidX dispatches
     * results for launchers registered with registerForActivityResult.
     */
    @Override
    @SuppressLint("Range")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Pix returns file paths. Each image is turned by its own EXIF orientation as
                    // it is added, so no orientation is applied later; a file that cannot be
                    // decoded is not added.
                    ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                    Log.e("SelectedImages", returnValue.toString());
                    for (int i = 0; i < returnValue.size(); i++) {
                        Bitmap bitmap = loadBitmap(returnValue.get(i));
                        int orientation = ExifInterface.ORIENTATION_NORMAL;
                        try {
                            orientation = new ExifInterface(returnValue.get(i)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Maps the EXIF tag to degrees: ORIENTATION_ROTATE_90, 180 and 270 give
                        // 90, 180 and 270. Any other tag, including mirrored ones, gives 0, and
                        // the image is left as decoded.
                        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                        if (bitmap != null && degrees != 0) bitmap = BaseActivity2.rotateBitmap(bitmap, degrees);
                        if (bitmap != null) selectedBitmaps.add(bitmap);
                    }

                    // Kept at 0 because the images were already rotated above, so the adapter and
                    // the upload apply no further turn.
                    imageOrientation = 0;
                    imageAdapter.updateData(CreateNewAssignment.this, selectedBitmaps, imageOrientation);
                    break;
                case 1:
                    // On API 23 the raw Uri path is taken; other versions resolve a path through
                    // UriPathResolver. The result goes only into uploadedFileName, which the
                    // request does not send.
                    Uri uri = data.getData();
                    attachmentUri = uri;
                    String fileName12 = "";

                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        fileName12 = uri.getPath();
                    } else {
                        fileName12 = UriPathResolver.getPathFromUri(getApplicationContext(), uri);
                    }
                    uploadedFileName = fileName12;
                    fileUriString = attachmentUri.toString();
                    Log.e("FileName", fileUriString);
                    attachmentFile = new File(fileUriString);
                    attachmentView.setText("");

                    // A content Uri takes its name from the provider's DISPLAY_NAME column; for
                    // example, "notes.pdf" later gives an extension of "pdf". A Uri with another
                    // scheme keeps the previous fileName.
                    if (fileUriString.startsWith("content://")) {
                        Cursor cursor = null;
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

                    // The picker text is hidden and the chip shows the file name, which the close
                    // button can clear again.
                    attachmentView.setVisibility(View.GONE);
                    chipView.setVisibility(View.VISIBLE);
                    fileNameView.setText(fileName);

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
