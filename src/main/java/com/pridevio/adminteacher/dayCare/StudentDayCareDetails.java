/*
 * Shows one student's daycare activities for a given date and lets the user tick activities,
 * attach one photo and a comment, then save them to the server. onCreate reads the date, class,
 * student and list position from the launching intent and the school id from the local SchoolUser
 * database; it then calls loadStudent, which posts to the activity endpoint and rebuilds the
 * RecyclerView from the reply. The adapter reports ticks back through onActivitySelected into
 * selectedIdsText, which the submit button sends first; saveActivities then sends the comment and
 * the Base64 image only when one of them is present. Images come from a system chooser on Android
 * 13 and later or from the Pix picker otherwise, and both paths end by filling encodedImage.
 * Previous and next move position through the students_list array kept in preferences and reload
 * the screen for that student.
 */
package com.pridevio.adminteacher.dayCare;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestTask;
import app.net.json.ResponseListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fxn.pix.Pix;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import model.ActivityItem;

import sa.ActivitiesAdapter;
import sa.ActivitySelectionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.PrefsHelper;
import com.fxn.pix.Options;
import android.graphics.Color;

/**
 * The Range suppression covers the getColumnIndex results passed straight to cursor getters in
 * rotateBitmap and onCreate.
 */
@SuppressLint("Range")
public class StudentDayCareDetails extends BaseActivity2 implements ActivitySelectionListener {
    /**
     * Scratch slot reused for each item while a server reply is parsed; every new item is created
     * into it and then added to activityItems.
     */
    ActivityItem activityItem;
    TextView nameText,dateText;
    Button submitButton,previousButton,nextButton;
     Bitmap selectedBitmap;
     EditText commentsInput;
     SQLiteDatabase database;
     /**
      * Declared with a starting value of 0 and not read or written anywhere in this class.
      */
     private int pendingIndex = 0;
     ActivitiesAdapter adapter;
     String activityDate,classId,activityDateShow,studentId,studentName;
     RecyclerView recyclerView;
     ActivityResultLauncher<Intent> imagePickerLauncher;
     /**
      * Base64 JPEG of the picked photo; the empty string means no photo. loadStudent resets it,
      * and saveActivities uses it, together with the comment, to decide whether the second request
      * is sent.
      */
     String encodedImage = "";
    LinearLayout buttonsLayout;
    /**
     * Filled in onCreate as the app data directory plus /databases/; because it is static, every
     * instance of this screen shares it.
     */
    private static String databaseDirectory = "";
    /**
     * Used both as the database file name under databaseDirectory and as the table name in the
     * onCreate query.
     */
    private static String userTableName = "SchoolUser";
    String databasePath;
    String schoolId;
    String userId;
    String userType;
    LinearLayoutManager layoutManager;
    /**
     * Parsed from the students_list preference; each entry supplies student_id and first_name, and
     * position indexes into it.
     */
    JSONArray studentsList;
    ArrayList<ActivityItem> activityItems = new ArrayList<>();
    ActivitySelectionListener activityListener;
    Button imageButton,replaceButton;
    CardView commentsCard,imageCard;
    ImageView imageView;
    /**
     * Index of the current student in studentsList; onCreate parses it from the position extra and
     * the previous and next buttons step it by one.
     */
    int position = 0;
    /**
     * Comma-joined activity ids without spaces that submit sends as activity_ids. An empty value
     * blocks submit.
     */
    String selectedIdsText = "";
    /**
     * Ids marked with status 1 in the last reply, used only to build selectedIdsText.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Camera output and the later read both use this one fixed file in the public Pictures
     * directory, so each capture overwrites the previous one; null is returned when that directory
     * is unavailable.
     */
    private Uri getPicturesCaptureUri() {
        File outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (outputDir != null) {
            return Uri.fromFile(new File(outputDir.getPath(), "capturedpic.png"));
        }
        return null;
    }
    /**
     * Clears the selection before the request is sent, so the previous student's ids cannot be
     * submitted while the new list is loading.
     */
    private void sendStudentActivities(JSONObject studentData, final String studentName2) {
        this.selectedIds.clear();
        this.selectedIdsText = "";
        Log.e("Sending_Data", studentData.toString());
        String url = getString(R.string.Link) + ApiEndpoints.daycareStudentActivity;
        new JsonRequestTask(this, studentData, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("") && !response.equals(null)) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // Only a success status rebuilds activityItems. With any other status the
                        // items already held are kept and shown again below.
                        if (responseObject.get("status").toString().equals("success")) {
                            StudentDayCareDetails.this.nameText.setText(studentName2);
                            StudentDayCareDetails.this.activityItems.clear();
                            StudentDayCareDetails.this.selectedIds.clear();
                            JSONArray activities = responseObject.getJSONArray("student_activities");
                            // count_details above 0 means the reply also carries an
                            // activity_comments object and a file_path; at 0 neither is read.
                            int countDetails = responseObject.getInt("count_details");
                            for (int i = 0; i < activities.length(); i++) {
                                JSONObject activity = activities.getJSONObject(i);
                                StudentDayCareDetails.this.activityItem = new ActivityItem();
                                String activityName = activity.getString("activity_name");
                                String activityId = activity.getString("activity_id");
                                StudentDayCareDetails.this.activityItem.setActivityName(activityName);
                                if (activity.getString("status").equals("1")) {
                                    StudentDayCareDetails.this.activityItem.setSelected(true);
                                    StudentDayCareDetails.this.selectedIds.add(activity.getString("activity_id"));
                                    // Rebuilt after each selected item from the list's toString
                                    // form; for example ids 3 and 7 give "[3, 7]", which becomes
                                    // "3,7".
                                    StudentDayCareDetails.this.selectedIdsText = StudentDayCareDetails.this.selectedIds.toString().replace("[", "").replace("]", "").replace(" ", "");
                                } else {
                                    StudentDayCareDetails.this.activityItem.setSelected(false);
                                }
                                StudentDayCareDetails.this.activityItem.setActivityId(activity.getString("activity_id"));
                                // The same activity_id is stored as both activity id and item id.
                                StudentDayCareDetails.this.activityItem.setItemId(activityId);
                                StudentDayCareDetails.this.activityItems.add(StudentDayCareDetails.this.activityItem);
                            }
                            if (countDetails > 0) {
                                JSONObject activityComments = responseObject.getJSONObject("activity_comments");
                                String comment = activityComments.getString("comment");
                                String filePath = responseObject.getString("file_path");
                                String file = activityComments.getString("file");
                                // The image address is file_path and file joined with one slash,
                                // e.g. a path ending in /uploads and file a.jpg give
                                // .../uploads/a.jpg.
                                String imageUrl = filePath + "/" + file;
                                if (comment.equals("") && comment.equals(null) && comment.isEmpty()) {
                                    StudentDayCareDetails.this.commentsInput.setText("");
                                } else {
                                    StudentDayCareDetails.this.commentsInput.setText(comment);
                                }
                                // A saved photo shows the image card and hides the add button. The
                                // literal text "null" and an empty name both count as no file.
                                if (!file.equals("null") && !file.equals("") && !file.isEmpty()) {
                                    StudentDayCareDetails.this.imageButton.setVisibility(View.GONE);
                                    StudentDayCareDetails.this.imageCard.setVisibility(View.VISIBLE);
                                    StudentDayCareDetails.this.commentsInput.setText(comment);
                                    // Glide loads the remote image into imageView with the
                                    // placeholder drawable until it arrives; encodedImage stays
                                    // empty, so a stored photo is not uploaded again unless it is
                                    // replaced.
                                    Glide.with(StudentDayCareDetails.this.getApplicationContext())
                                            .asBitmap().load(imageUrl).placeholder(R.drawable.skbground)
                                            .into(new BitmapImageViewTarget(StudentDayCareDetails.this.imageView) {
                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            super.setResource(bitmap);
                                        }
                                    });
                                } else {
                                    StudentDayCareDetails.this.imageButton.setVisibility(View.VISIBLE);
                                    StudentDayCareDetails.this.imageCard.setVisibility(View.GONE);
                                }
                            } else {
                                // No stored details for this student and date, so the add-image
                                // button is shown and the card hidden.
                                StudentDayCareDetails.this.imageButton.setVisibility(View.VISIBLE);
                                StudentDayCareDetails.this.imageCard.setVisibility(View.GONE);
                            }
                        }
                        // Runs after every parsed reply, success or not, creating a new layout
                        // manager and adapter each time instead of notifying the old adapter. The
                        // adapter receives activityListener, which is this activity.
                        StudentDayCareDetails.this.layoutManager = new LinearLayoutManager(StudentDayCareDetails.this, LinearLayoutManager.VERTICAL, false);
                        StudentDayCareDetails.this.recyclerView.setLayoutManager(StudentDayCareDetails.this.layoutManager);
                        StudentDayCareDetails.this.recyclerView.setHasFixedSize(true);
                        StudentDayCareDetails.this.adapter = new ActivitiesAdapter(StudentDayCareDetails.this, StudentDayCareDetails.this.activityItems, StudentDayCareDetails.this.activityListener);
                        StudentDayCareDetails.this.recyclerView.setAdapter(StudentDayCareDetails.this.adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty reply only shows a toast; the list and image state are left as they
                    // were.
                    Toast.makeText(StudentDayCareDetails.this.getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Reports the permission as held only when the base-class check returns 0.
     */
    private boolean hasStoragePermission() {
        return BaseActivity2.checkStoragePermission(this) == 0;
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, which is why
     * onCreate calls this before any click can launch the chooser.
     */
    private void registerImagePicker() {
        this.imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled pick leaves the current image and encodedImage as
                // they were.
                if (result.getResultCode() == RESULT_OK) {
                    try {
                        Bitmap bitmap = null;
                        // getImageUri returns the capture file when the reply has no intent or
                        // carries the capture action, and otherwise the Uri the picker returned.
                        if (StudentDayCareDetails.this.getImageUri(result.getData()) != null) {
                            Uri imageUri = StudentDayCareDetails.this.getImageUri(result.getData());
                            try {
                                // The bitmap is read at full size through the content resolver and
                                // then turned upright by the stored orientation before it is shown
                                // and encoded.
                                Bitmap pickedBitmap = MediaStore.Images.Media.getBitmap(StudentDayCareDetails.this.getContentResolver(), imageUri);
                                Bitmap rotatedBitmap = StudentDayCareDetails.this.rotateBitmap(pickedBitmap, imageUri);
                                StudentDayCareDetails.this.imageCard.setVisibility(View.VISIBLE);
                                StudentDayCareDetails.this.imageButton.setVisibility(View.GONE);
                                Glide.with(StudentDayCareDetails.this.getApplicationContext()).asBitmap()
                                        .load(rotatedBitmap).placeholder(R.drawable.skbground)
                                        .into(new BitmapImageViewTarget(StudentDayCareDetails.this.imageView) {
                                    @Override
                                    protected void setResource(Bitmap bitmap) {
                                        super.setResource(bitmap);
                                    }
                                });
                                // Shown image, selectedBitmap and encodedImage are all taken from
                                // the same rotated bitmap, so the upload matches what is
                                // displayed.
                                StudentDayCareDetails.this.selectedBitmap = rotatedBitmap;
                                StudentDayCareDetails.this.encodedImage = StudentDayCareDetails.bitmapToBase64(rotatedBitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(StudentDayCareDetails.this.getContentResolver(), StudentDayCareDetails.this.getPicturesCaptureUri());
                                bitmap = StudentDayCareDetails.this.rotateBitmap(bitmap, StudentDayCareDetails.this.getPicturesCaptureUri());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed read returns early, so the previous image and
                                // encodedImage stay unchanged.
                                return;
                            }
                            StudentDayCareDetails.this.imageCard.setVisibility(View.VISIBLE);
                            StudentDayCareDetails.this.imageButton.setVisibility(View.GONE);
                            Glide.with(StudentDayCareDetails.this.getApplicationContext()).asBitmap()
                                    .load(bitmap).placeholder(R.drawable.skbground)
                                    .into(new BitmapImageViewTarget(StudentDayCareDetails.this.imageView) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    super.setResource(bitmap);
                                }
                            });
                            StudentDayCareDetails.this.selectedBitmap = bitmap;
                            StudentDayCareDetails.this.encodedImage = StudentDayCareDetails.bitmapToBase64(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks for the storage permissions the base class lists, with request code 1; nothing is
     * opened in this call.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }

    /**
     * Request code 100 is the value onActivityResult checks. A count of 1 makes the result list
     * hold a single path, which the bracket stripping there relies on.
     */
    private void openPixPicker() {
        Pix.start(this, Options.init().setRequestCode(100).setCount(1).setFrontfacing(false).setExcludeVideos(true).setMode(Options.Mode.Picture).setVideoDurationLimitinSeconds(30).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setPath("/pix/images"));
    }

    /**
     * The chooser is launched only when the base-class check reports that the permissions it needs
     * are held.
     */
    private void launchImageChooser() {
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            this.imagePickerLauncher.launch(createImageChooserIntent());
        }
    }
    /**
     * First of two requests: it saves the ticked activity ids. The comment and image request
     * follows only after a success reply.
     */
    private void saveActivities(JSONObject studentData) {
        Log.e("ActivitiesSending", studentData.toString());
        new JsonRequestDialogTask(this, studentData, getString(R.string.Link) + ApiEndpoints.insertDaycareStudentActivity, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    AlertDialog.Builder builder;
                    if (new JSONObject(response).getString("status").equals("success")) {
                        // With neither a comment nor a photo the save is complete, so the
                        // confirmation dialog is shown here. Otherwise the confirmation comes from
                        // saveComments.
                        if (StudentDayCareDetails.this.commentsInput.getText().toString().equals("") && StudentDayCareDetails.this.encodedImage.equals("")) {
                            builder = new AlertDialog.Builder(StudentDayCareDetails.this);
                            builder.setMessage("Activities Saved!");
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            JSONObject commentsData = new JSONObject();
                            try {
                                commentsData.put("school_id", StudentDayCareDetails.this.schoolId);
                                commentsData.put("student_id", StudentDayCareDetails.this.studentId);
                                commentsData.put("activity_date", StudentDayCareDetails.this.activityDate);
                                // encodedImage may still be empty here when only a comment was
                                // typed; the request is sent with an empty file value.
                                commentsData.put("file", StudentDayCareDetails.this.encodedImage);
                                commentsData.put("comment", StudentDayCareDetails.this.commentsInput.getText().toString());
                                StudentDayCareDetails.this.saveComments(commentsData, StudentDayCareDetails.this.getString(R.string.Link) + ApiEndpoints.insertCommentDaycareActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any status other than success shows a failure dialog, and the comment
                        // request is not sent.
                        builder = new AlertDialog.Builder(StudentDayCareDetails.this);
                        builder.setMessage("Sorry Not Added, Please Try Again!");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or has no status key, shows the failure toast
                    // instead of a dialog.
                    e.printStackTrace();
                    Toast.makeText(StudentDayCareDetails.this, "Sorry Not Added, Please Try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Encodes as JPEG at quality 70; flag 2 is Base64.NO_WRAP, so the output contains no line
     * breaks. Nothing here checks for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return Base64.encodeToString(baos.toByteArray(), 2);
    }

    /**
     * Resets the comment box and encodedImage so nothing is carried over from the previous
     * student, sets the navigation buttons for position, then requests the current student's data.
     */
    private void loadStudent() {
        this.commentsInput.setText("");
        this.encodedImage = "";
        try {
            this.studentsList = new JSONArray(PrefsHelper.getValue("students_list"));
            int stuCount = this.studentsList.length();
            // With 3 students, position 0 shows only next, position 2 shows only previous, and
            // position 1 shows the row and both buttons; a single student hides the whole row.
            if (stuCount == 1) {
                this.buttonsLayout.setVisibility(View.GONE);
            } else {
                int i = this.position;
                if (i == 0) {
                    this.nextButton.setVisibility(View.VISIBLE);
                    this.previousButton.setVisibility(View.INVISIBLE);
                } else if (stuCount - 1 == i) {
                    this.nextButton.setVisibility(View.INVISIBLE);
                    this.previousButton.setVisibility(View.VISIBLE);
                } else {
                    this.buttonsLayout.setVisibility(View.VISIBLE);
                    this.nextButton.setVisibility(View.VISIBLE);
                    this.previousButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // studentId, schoolId, classId and activityDate must already be set, since they go into
        // the request unchanged.
        JSONObject studentsobject = new JSONObject();
        try {
            studentsobject.put("student_id", this.studentId);
            studentsobject.put("school_id", this.schoolId);
            studentsobject.put("class_id", this.classId);
            studentsobject.put("activity_date", this.activityDate);
            sendStudentActivities(studentsobject, this.studentName);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
    /**
     * Second save request, carrying the comment and image; it shows one dialog for success or
     * failure. commentsData is captured by the listener only for logging.
     */
    private void saveComments(JSONObject commentsData, String url) {
        new JsonRequestDialogTask(this, commentsData, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                AlertDialog.Builder builder;
                try {
                    Log.e("CommentsData", commentsData.toString() + "  " + response);
                    // Both branches only build the builder; the single show call after the if
                    // displays whichever was chosen.
                    if (new JSONObject(response).getString("status").equals("success")) {
                        builder = new AlertDialog.Builder(StudentDayCareDetails.this);
                        builder.setMessage("Activities Saved!");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                    } else {
                        builder = new AlertDialog.Builder(StudentDayCareDetails.this);
                        builder.setMessage("Activities Not Saved!");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                    }
                    builder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(StudentDayCareDetails.this, "Activities Not Saved!", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Builds one intent per camera app, with output aimed at the fixed capture file, and one per
     * gallery app. These are offered together as a single chooser.
     */
    public Intent createImageChooserIntent() {
        Uri outputFileUri = getPicturesCaptureUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            // Without a Pictures directory the camera intents go out with no output file set.
            if (outputFileUri != null) {
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);
            }
            allIntents.add(intent);
        }
        Intent galleryIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.setAction("android.intent.action.GET_CONTENT");
        for (ResolveInfo res2 : packageManager.queryIntentActivities(galleryIntent, 0)) {
            Intent intent4 = new Intent(galleryIntent);
            intent4.setComponent(new ComponentName(res2.activityInfo.packageName, res2.activityInfo.name));
            intent4.setPackage(res2.activityInfo.packageName);
            allIntents.add(intent4);
        }
        // Prefer the system document picker as the main chooser entry; the rest become initial intents.
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        Iterator it = allIntents.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Intent intent5 = (Intent) it.next();
            if (intent5.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent5;
                break;
            }
        }
        // The main intent is removed so that it does not also appear among the initial intents.
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        // The remaining intents are passed as EXTRA_INITIAL_INTENTS so they appear as extra
        // choices next to the main one.
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * A null intent or the capture action means the camera path, which yields the fixed capture
     * Uri. Any other intent yields its getData, which may be null.
     */
    public Uri getImageUri(Intent data) {
        // A camera capture is written to the fixed output file instead of being returned as data.
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            if (action == null || !action.equals("android.media.action.IMAGE_CAPTURE")) {
                isCamera = false;
            }
        }
        return isCamera ? getPicturesCaptureUri() : data.getData();
    }

    @Override
    public void onActivitySelected(String selectedIds2) {
        Log.e("SelectedActivities2", selectedIds2);
        this.selectedIdsText = selectedIds2;
    }

    @SuppressLint("Range")
    public Bitmap rotateBitmap(Bitmap bitmap, Uri photoUri) {
        int orientation;
        String[] orientationColumn = {"orientation"};
        Cursor cur = getContentResolver().query(photoUri, orientationColumn, null, null, null);
        if (cur == null || !cur.moveToFirst()) {
            orientation = 0;
        } else {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
        }
        // The cursor is closed before the rotation, on both the found and the not-found paths.
        if (cur != null) {
            cur.close();
        }
        Log.d("tryOrientation", orientation + "");
        Matrix matrix = new Matrix();
        matrix.setRotate((float) orientation);
        // Returns a new bitmap of the same source size with the matrix applied; true enables
        // filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public Bitmap loadBitmap(String url) {
        try {
            File file = new File(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(stream, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100 with result OK is handled. The extra under Pix.IMAGE_RESULTS is a list of file
        // paths.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // Each path is recovered by stripping brackets from the list's toString, e.g.
            // [/x/img.jpg] becomes /x/img.jpg, which works only because the picker is limited to
            // one image.
            ArrayList<String> returnValue = intent.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            Log.e("SelectedImages", returnValue.toString());
            this.imageCard.setVisibility(View.VISIBLE);
            this.imageButton.setVisibility(View.GONE);
            Glide.with(getApplicationContext()).asBitmap()
                    .load(loadBitmap(returnValue.toString().replace("[", "").replace("]", "")))
                    .placeholder(R.drawable.skbground).into(new BitmapImageViewTarget(this.imageView) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    super.setResource(bitmap);
                }
            });
            // Decodes the file a second time for upload, separately from the copy Glide shows. A
            // null result leaves the image out of the upload.
            this.selectedBitmap = loadBitmap(returnValue.toString().replace("[", "").replace("]", ""));
            this.encodedImage = this.selectedBitmap != null ? bitmapToBase64(this.selectedBitmap) : "";
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DayCareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_day_care_details);
        this.recyclerView = (RecyclerView) findViewById(R.id.Rv_Activities);
        this.nameText = (TextView) findViewById(R.id.tvStu_name);
        this.dateText = (TextView) findViewById(R.id.tv_date);
        this.submitButton = (Button) findViewById(R.id.submit);
        this.commentsCard = (CardView) findViewById(R.id.cvComments);
        this.imageCard = (CardView) findViewById(R.id.cvImageView);
        this.commentsInput = (EditText) findViewById(R.id.et_Comments);
        this.imageView = (ImageView) findViewById(R.id.iv_image);
        this.imageButton = (Button) findViewById(R.id.btn_image);
        this.replaceButton = (Button) findViewById(R.id.btn_replace);
        this.buttonsLayout = (LinearLayout) findViewById(R.id.btns);
        this.previousButton = (Button) findViewById(R.id.btn_previous);
        this.nextButton = (Button) findViewById(R.id.btn_next);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("DayCare Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Kept as a field so the adapter built in sendStudentActivities reports ticks back to
        // onActivitySelected.
        this.activityListener = this;
        registerImagePicker();
        Intent intent = getIntent();
        this.activityDate = intent.getStringExtra("activity_date");
        this.activityDateShow = intent.getStringExtra("activity_date_show");
        this.classId = intent.getStringExtra("class_id");
        // The position extra must be a numeric string; a missing or non-numeric value makes
        // parseInt throw NumberFormatException here.
        this.position = Integer.parseInt(intent.getStringExtra("position"));
        this.studentId = intent.getStringExtra("student_id");
        this.studentName = intent.getStringExtra("student_name");
        this.nameText.setText(this.studentName);
        this.dateText.setText(this.activityDateShow);
        // Opens, creating it if absent, the database file named SchoolUser under the app's
        // databases folder and reads school_id, uid and utype from the table's first row.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(getApplicationInfo().dataDir);
            sb.append("/databases/");
            databaseDirectory = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(databaseDirectory);
            sb2.append(userTableName);
            this.databasePath = sb2.toString();
            SQLiteDatabase openDatabase = SQLiteDatabase.openOrCreateDatabase(this.databasePath, null);
            this.database = openDatabase;
            Cursor cursor = openDatabase.rawQuery("select school_id,uid,utype from SchoolUser", null);
            try {
                cursor.moveToFirst();
                this.schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                this.userId = cursor.getString(cursor.getColumnIndex("uid"));
                // An empty table makes these reads throw; the catch below logs it and schoolId
                // stays null for the requests that follow.
                this.userType = cursor.getString(cursor.getColumnIndex("utype"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed right after the read and is not used again by this class.
            if (this.database != null) {
                this.database.close();
            }
        }
        loadStudent();
        try {
            // Repeats the button setup loadStudent has just done; the middle case here only shows
            // the row without touching the two buttons.
            this.studentsList = new JSONArray(PrefsHelper.getValue("students_list"));
            int stuCount = this.studentsList.length();
            if (stuCount == 1) {
                this.buttonsLayout.setVisibility(View.GONE);
            } else {
                int i = this.position;
                if (i == 0) {
                    this.nextButton.setVisibility(View.VISIBLE);
                    this.previousButton.setVisibility(View.INVISIBLE);
                } else if (stuCount - 1 == i) {
                    this.nextButton.setVisibility(View.INVISIBLE);
                    this.previousButton.setVisibility(View.VISIBLE);
                } else {
                    this.buttonsLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        this.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StudentDayCareDetails.this.hasStoragePermission()) {
                    // On Android 13 and later the system chooser is used; older versions open the
                    // Pix picker, whose result comes back through onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        StudentDayCareDetails.this.launchImageChooser();
                    } else {
                        StudentDayCareDetails.this.openPixPicker();
                    }
                } else {
                    StudentDayCareDetails.this.requestStoragePermission();
                }
            }
        });
        // Replacing a shown photo follows exactly the same permission check and picker choice as
        // adding one.
        this.replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StudentDayCareDetails.this.hasStoragePermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        StudentDayCareDetails.this.launchImageChooser();
                    } else {
                        StudentDayCareDetails.this.openPixPicker();
                    }
                } else {
                    StudentDayCareDetails.this.requestStoragePermission();
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // position is increased before the lookup. Next is hidden at the last index,
                    // and an index out of range raises JSONException, which is caught below.
                    StudentDayCareDetails.this.position = StudentDayCareDetails.this.position + 1;
                    Log.e("stu_position++", String.valueOf(StudentDayCareDetails.this.position));
                    JSONObject studentData = StudentDayCareDetails.this.studentsList.getJSONObject(StudentDayCareDetails.this.position);
                    StudentDayCareDetails.this.studentId = studentData.getString("student_id");
                    // first_name from the stored list becomes the name shown after the reload.
                    StudentDayCareDetails.this.studentName = studentData.getString("first_name");
                    StudentDayCareDetails.this.loadStudent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Mirror of next: previous is hidden at index 0, so normal use keeps position
                    // at 0 or above.
                    StudentDayCareDetails.this.position = StudentDayCareDetails.this.position - 1;
                    Log.e("stu_position--", String.valueOf(StudentDayCareDetails.this.position));
                    JSONObject studentData = StudentDayCareDetails.this.studentsList.getJSONObject(StudentDayCareDetails.this.position);
                    StudentDayCareDetails.this.studentId = studentData.getString("student_id");
                    StudentDayCareDetails.this.studentName = studentData.getString("first_name");
                    StudentDayCareDetails.this.loadStudent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty selection the request is not built and only a toast is shown.
                if (StudentDayCareDetails.this.selectedIdsText.isEmpty() && StudentDayCareDetails.this.selectedIdsText.equals("")) {
                    Toast.makeText(StudentDayCareDetails.this, "At least you have to select One Activity!! ", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject attendanceData = new JSONObject();
                try {
                    attendanceData.put("school_id", StudentDayCareDetails.this.schoolId);
                    attendanceData.put("class_id", StudentDayCareDetails.this.classId);
                    attendanceData.put("activity_date", StudentDayCareDetails.this.activityDate);
                    attendanceData.put("student_id", StudentDayCareDetails.this.studentId);
                    // School, class, date, student and the comma-joined ids go to saveActivities
                    // as one JSON body.
                    attendanceData.put("activity_ids", StudentDayCareDetails.this.selectedIdsText);
                    StudentDayCareDetails.this.saveActivities(attendanceData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same path as the back button; super is still called for
        // every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
