/*
 * Lets a user raise a support ticket for one student in a class, with an issue category, a
 * description and any number of images. onCreate reads the school id, user id and user type from
 * the local SchoolUser SQLite table, then asks the server for issue categories and classes;
 * picking a class asks for that class's students. Images come from a camera and gallery chooser on
 * API 33 and later, or from the Pix picker before that. Both paths append decoded, upright bitmaps
 * to selectedBitmaps, which the horizontal list shows. Submit needs the class, student and
 * category ids the spinner listeners set and a non-empty description, then Base64-encodes every
 * bitmap and posts the ticket.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ComponentName;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.adapters.BitmapGridAdapter2;
import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import com.fxn.pix.Options;
import com.fxn.pix.Pix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Silences the lint range check on cursor.getString(cursor.getColumnIndex(...)) and
 * cursor.getInt(...) in onCreate and rotateBitmap, where getColumnIndex is allowed to return -1.
 */
@SuppressLint("Range")
public class ParentSupportCreateTicket extends AppCompatActivity {
    ActionBar actionBar;

    /**
     * Each spinner's first entry is a placeholder string ("Select Class", "Select Student",
     * "Select Issue Category"), and its listener compares the chosen text with it to decide
     * whether the matching id is null.
     */
    Spinner classSpinner, studentSpinner, issueCategorySpinner;
    EditText descriptionEdit;

    ImageView uploadImage;
    TextView fileLabel, submitButton;

    TwoWayView imagesList;

    BitmapGridAdapter2 imageAdapter;
    /**
     * The same list instance goes to the adapter in onCreate and again in each updateData call.
     * Both pick paths append to it, and the submit handler encodes it in order, so image order in
     * the ticket is the order in which images were added.
     */
    ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();

    SQLiteDatabase database;
    /**
     * Static and reassigned in onCreate to the app's data directory plus "/databases/", so
     * dbFilePath points at the file named by dbName inside it.
     */
    private static String dbPath = "";
    private static String dbName = "SchoolUser";
    String dbFilePath;
    /**
     * schoolId, userId and userType come from the first SchoolUser row. classId, studentId and
     * issueCategoryId are set by the spinner listeners, and null means the placeholder or nothing
     * is chosen; submit refuses to post while any of the three is null.
     */
    String schoolId, userId, userType, classId, studentId, studentName, issueCategoryId;

    /**
     * Name-to-id lookups filled from server responses. A repeated name overwrites the earlier id,
     * so two classes or categories with the same name both resolve to the id listed last.
     */
    HashMap<String, String> classIdsByName, studentIdsByName, categoryIdsByName;
    List<String> categoryNames, classNames, studentNames;
    /**
     * Kept in step with studentNames. Index 0 holds "" to line up with the "Select Student"
     * placeholder, so spinner position i maps straight to studentIds.get(i).
     */
    ArrayList<String> studentIds = new ArrayList<>();
    /**
     * Read by the submit loop and passed to the adapter with each update; the Pix result handler
     * assigns 0 to it.
     */
    private int orientation = 0;
    /**
     * Created in registerImagePicker, which onCreate calls, because registerForActivityResult has
     * to run before the activity reaches the started state.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * Builds the lookup maps and name lists before onCreate, so server callbacks can clear and
     * fill them without null checks.
     */
    public ParentSupportCreateTicket() {
        classIdsByName = new HashMap<>();
        classNames = new ArrayList<>();
        studentIdsByName = new HashMap<>();
        studentNames = new ArrayList<>();
        categoryIdsByName = new HashMap<>();
        categoryNames = new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the action bar's up arrow behave like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the ticket. Success and failure both go to the open tickets screen, and only a status
     * of "success" shows the success message. A null or empty response shows a network message and
     * keeps this screen open; an unreadable one shows the failure message and keeps it open.
     */
    private void submitTicket(JSONObject ticketJsonObj, String url) {
        JsonRequestSilentTask postTask = new JsonRequestSilentTask(ParentSupportCreateTicket.this, ticketJsonObj, url, new ResponseListener() {
            @Override
            public void onResponse(String responseJSON) {
                if (responseJSON != null && !responseJSON.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJSON);
                        Log.e("ticketSubmitReponse", jsonObject.toString());
                        Intent intent;
                        // getString throws JSONException when "status" is missing, which lands in
                        // the catch below and keeps this screen open.
                        if (jsonObject.getString("status").equals("success")) {
                            Toast.makeText(getApplicationContext(), "Ticket Created Successfully", Toast.LENGTH_SHORT).show();
                            // NEW_TASK together with CLEAR_TASK starts the open tickets screen in
                            // a fresh task and removes this screen and everything beneath it, so
                            // back from the tickets list does not come back here.
                            intent = new Intent(ParentSupportCreateTicket.this.getApplicationContext(), PSupport_ViewOpenTickets.class).setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to Create , Please Try Again", Toast.LENGTH_SHORT).show();
                            intent = new Intent(ParentSupportCreateTicket.this.getApplicationContext(), PSupport_ViewOpenTickets.class).setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }

                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to Create , Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ParentSupportCreateTicket.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        postTask.execute();
    }

    /**
     * Decodes the full-size file in ARGB_8888 without sampling, so memory is four bytes per pixel.
     * Any failure returns null, and callers leave that result out of the list.
     */
    private Bitmap loadBitmap(String filePath) {
        try {
            File f = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // try-with-resources closes the stream whether decoding succeeds or throws;
            // decodeStream returns null for data it cannot decode.
            try (FileInputStream stream = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(stream, null, options);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Uri getCaptureUri() {
        File dir = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES);
        if (dir != null) {
            return Uri.fromFile(new File(dir.getPath(), "capturedpic.png"));
        }
        return null;
    }

    /**
     * Posts only school_id. The callback rebuilds categoryNames with the placeholder first; only a
     * "success" status sets the spinner's adapter. Any other outcome leaves the spinner without an
     * adapter and issueCategoryId null, so submit stops at the category check.
     */
    private void loadIssueCategories() {
        JSONObject categoryJsonObj = new JSONObject();
        try {
            categoryJsonObj.put("school_id", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each endpoint URL is the base address from the Link string resource followed by a path
        // constant from ApiEndpoints.
        String categoryUrl = getString(R.string.Link) + ApiEndpoints.issueCategories;
        JsonRequestDialogTask postTask = new JsonRequestDialogTask(ParentSupportCreateTicket.this, categoryJsonObj, categoryUrl, new ResponseListener() {
            @Override
            public void onResponse(String responseJSON) {
                try {
                    // Clearing before adding the placeholder keeps a repeated response from
                    // stacking a second placeholder and duplicate names.
                    categoryNames.clear();
                    categoryNames.add("Select Issue Category");

                    if (responseJSON != null && !TextUtils.isEmpty(responseJSON)) {
                        Log.e("getissuesResponse", responseJSON);
                        JSONObject jsonObject = new JSONObject(responseJSON);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            JSONArray categoryArray = jsonObject.getJSONArray("category_details");
                            for (int i = 0;i < categoryArray.length();i++) {
                                JSONObject object = categoryArray.getJSONObject(i);
                                String issueCategory = object.getString("category_name");
                                String categoryId = object.getString("id");
                                categoryIdsByName.put(issueCategory, categoryId);
                                categoryNames.add(issueCategory);
                            }
                            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, categoryNames);
                            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            issueCategorySpinner.setAdapter(categoryAdapter);
                        } else {
                            Toast.makeText(getApplicationContext(), "Categories not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        postTask.execute();

    }

    /**
     * The response must carry "count" and "status". getInt and getString throw when either is
     * missing, and the catch only logs. A "success" with count 0 shows a toast, and any other
     * status shows nothing; in both cases the spinner gets no adapter, so classId stays null.
     */
    private void loadClasses(JSONObject classJsonObject, String url) {

        JsonRequestSilentTask postTask = new JsonRequestSilentTask(ParentSupportCreateTicket.this, classJsonObject, url, new ResponseListener() {
            String classNames2 = "0";

            @Override
            public void onResponse(String responseJSON) {
                Log.e("ClassesResponse", responseJSON.toString());
                if (responseJSON.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        classNames.clear();
                        classNames.add("Select Class");
                        JSONObject jsonObject = new JSONObject(responseJSON);
                        Log.e("ClassesResponse", jsonObject.toString());
                        int count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");

                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(ParentSupportCreateTicket.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray classArray = jsonObject.getJSONArray("classes");

                                for (int i = 0;i < classArray.length();i++) {
                                    JSONObject classObject = classArray.getJSONObject(i);
                                    String className = classObject.getString("class_name");
                                    String className_id = classObject.getString("class_id");
                                    // The class spinner's listener later turns the shown name back
                                    // into its id through this map.
                                    classIdsByName.put(className, className_id);
                                    classNames.add(className);

                                }
                                Log.e("classlist", classNames.toString());

                                ArrayAdapter classAdapter = new ArrayAdapter(getApplicationContext(),
                                        android.R.layout.simple_spinner_item, classNames);
                                classAdapter.setDropDownViewResource
                                        (android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(classAdapter);

                            }

                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }

                }

            }
        });
        postTask.execute();

    }

    /**
     * Goes by BaseActivity2.hasStoragePermission for this activity and is true only when that call
     * returns PERMISSION_GRANTED.
     */
    private boolean hasCameraPermission() {
        return (BaseActivity2.hasStoragePermission(ParentSupportCreateTicket.this) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The result is handled in a fixed order. First comes the single URI from getImageUri, which
     * also covers a camera result with no data, then several images in ClipData, and last the
     * capture file. For example, a camera app that returns an Intent with no action and no data
     * makes getImageUri return null and getClipData return null, so the last branch reads
     * capturedpic.png.
     */
    private void registerImagePicker() {
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                if (result.getResultCode() == RESULT_OK) {
                    try {
                        if (getImageUri(result.getData()) != null) {
                            Uri bitmapUri = getImageUri(result.getData());
                            Bitmap bitmap = null;
                            try {
                                // Decodes the full image through the content resolver, then turns
                                // it by the MediaStore orientation. An IOException skips this
                                // image and adds nothing.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), bitmapUri);
                                bitmap = rotateBitmap(bitmap, bitmapUri);
                                selectedBitmaps.add(bitmap);
                                imageAdapter.updateData(ParentSupportCreateTicket.this, selectedBitmaps, ParentSupportCreateTicket.this.orientation);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (result.getData().getClipData() != null) {
                            Uri bitmapUri;
                            ClipData clipData = result.getData().getClipData();
                            // Each selected item is decoded on its own, so one unreadable image is
                            // skipped while the others are still added, and the adapter is
                            // refreshed after each one.
                            for (int counter = 0;counter < clipData.getItemCount();counter++) {
                                bitmapUri = clipData.getItemAt(counter).getUri();
                                Bitmap bitmap = null;
                                try {
                                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), bitmapUri);
                                    bitmap = rotateBitmap(bitmap, bitmapUri);
                                    selectedBitmaps.add(bitmap);
                                    imageAdapter.updateData(ParentSupportCreateTicket.this, selectedBitmaps, ParentSupportCreateTicket.this.orientation);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Bitmap bitmap = null;
                            try {
                                // Reads back the file the camera wrote to the fixed capture URI.
                                // Unlike the branches above, a failed decode is caught here and
                                // the null bitmap is kept out by the check below.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getCaptureUri());
                                bitmap = rotateBitmap(bitmap, getCaptureUri());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (bitmap != null) {
                                selectedBitmaps.add(bitmap);
                            }
                            imageAdapter.updateData(ParentSupportCreateTicket.this, selectedBitmaps, ParentSupportCreateTicket.this.orientation);
                        }

                        // Shows the image strip and hides the file label once there is at least
                        // one image; with none, it does the reverse.
                        if (selectedBitmaps.size() > 0) {
                            imagesList.setVisibility(View.VISIBLE);
                            fileLabel.setVisibility(View.GONE);

                        } else {
                            imagesList.setVisibility(View.GONE);
                            fileLabel.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void requestStoragePermission() {
        // Request code 1 is the case onRequestPermissionsResult answers by opening the picker once
        // every permission is granted.
        ActivityCompat.requestPermissions(ParentSupportCreateTicket.this, BaseActivity2.getStoragePermissions(), 1);
    }

    private void openPixPicker() {
        // Request code 100 is the only code onActivityResult handles. The picker allows up to 100
        // pictures, excludes videos, opens the back camera and locks the screen to portrait.
        Pix.start(ParentSupportCreateTicket.this, Options.init().setRequestCode(100).setCount(100).setFrontfacing(false).setExcludeVideos(true).setMode(Options.Mode.Picture).setVideoDurationLimitinSeconds(30).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setPath("/pix/images"));
    }

    private void launchCamera() {
        // The chooser is launched only when BaseActivity2.checkAndRequestPermissions returns true
        // for this activity.
        if (BaseActivity2.checkAndRequestPermissions(ParentSupportCreateTicket.this)) {
            imagePickerLauncher.launch(createImageChooserIntent());
        }
    }

    /**
     * JPEG at quality 70, encoded with NO_WRAP so the string has no line breaks. The Base64
     * alphabet has no commas, brackets or spaces, so the submit handler can join several of these
     * strings with commas and the server can split them apart again.
     */
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);


        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Builds one explicit Intent per installed camera activity, each with the capture URI as
     * output, and one per activity that answers the image content request. One Intent becomes the
     * chooser's main target and the rest become its initial intents, so every app shows up once.
     */
    public Intent createImageChooserIntent() {
        // Determine Uri of camera image to  save.
        Uri uri = getCaptureUri();

        List<Intent> intents = new ArrayList<Intent>();

        PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager
                .queryIntentActivities(new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE), 0
                );
        final Intent intentCamera = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE
        );

        // Each camera activity gets its own copy of the capture Intent, pinned to its package and
        // class, so the chooser lists them as separate entries.
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(intentCamera);
            intent.setComponent(new ComponentName(
                    res.activityInfo.packageName, res.activityInfo.name)
            );
            intent.setPackage(res.activityInfo.packageName);
            if (uri != null) {
                BaseActivity2.putCaptureOutput(this, intent, uri);
            }
            intents.add(intent);
        }

        Intent pickImageIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageIntent.setType("image/*");
        pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);


        final List<ResolveInfo> listGallery = packageManager.queryIntentActivities(
                pickImageIntent, 0
        );
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(pickImageIntent);
            intent.setComponent(new ComponentName(
                    res.activityInfo.packageName, res.activityInfo.name)
            );
            intent.setPackage(res.activityInfo.packageName);

            intents.add(intent);
        }

        // Prefer the system documents picker as the main chooser target, else the last one found
        Intent chooserIntent = intents.get(intents.size() - 1);
        for (Intent intent : intents) {
            if (intent
                    .getComponent()
                    .getClassName()
                    .equals("com.android.documentsui.DocumentsActivity")) {
                chooserIntent = intent;
                break;
            }
        }
        // Removes the main target from the list, so it does not appear a second time among the
        // initial intents.
        intents.remove(chooserIntent);
        chooserIntent = android.content.Intent.createChooser(
                chooserIntent, "Select source"
        );
        // EXTRA_INITIAL_INTENTS puts the remaining camera and gallery Intents in the chooser
        // beside the main target.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                intents.toArray(new Parcelable[intents.size()]));
        return chooserIntent;

    }

    /**
     * A null Intent or the ACTION_IMAGE_CAPTURE action counts as a camera result and yields the
     * capture URI. Anything else yields data.getData(), which is null for a multi-select result
     * that carries only ClipData, and that null sends the launcher callback on to its ClipData
     * branch.
     */
    public Uri getImageUri(Intent data) {
        final boolean isCamera;
        if (data == null) {
            isCamera = true;
        } else {
            final String action = data.getAction();
            isCamera = action != null &&
                    action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        return isCamera ? getCaptureUri() : data.getData();
    }

    /**
     * Runs on each class selection. The callback resets both student lists to the placeholder
     * alone, then refills them only on a "success" status with a non-zero count, and gives the
     * spinner a new adapter.
     */
    public void loadStudents(JSONObject studentJsonObject, String url) {

        JsonRequestDialogTask postTask = new JsonRequestDialogTask(ParentSupportCreateTicket.this, studentJsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String responseJSON) {
                try {
                    studentNames.clear();
                    studentNames.add("Select Student");
                    studentIds.clear();
                    studentIds.add("");
                    // The shown adapter is told at once, so a failed or empty reload does not leave
                    // a student of the previous class on screen and selected.
                    if (studentSpinner.getAdapter() != null) ((ArrayAdapter<?>) studentSpinner.getAdapter()).notifyDataSetChanged();
                    if (responseJSON != null && !TextUtils.isEmpty(responseJSON)) {
                        Log.e("getStudentsResponse", responseJSON);
                        JSONObject jsonObject = new JSONObject(responseJSON);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            int count = jsonObject.getInt("count");
                            // With count 0 the lists stay at the placeholder and the "" id that
                            // were just set, so no student can be chosen and submit stops at the
                            // student check.
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "No Students found for Selected Class", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray categoryArray = jsonObject.getJSONArray("students");
                                for (int i = 0;i < categoryArray.length();i++) {
                                    JSONObject object = categoryArray.getJSONObject(i);
                                    String studentName = object.getString("first_name");
                                    String studentId = object.getString("student_id");
                                    // Students are keyed by first name here, so two students with
                                    // the same first name resolve to the last id; the listener reads
                                    // the id by spinner position from studentIds instead.
                                    studentIdsByName.put(studentName, studentId);
                                    studentNames.add(studentName);
                                    studentIds.add(studentId);
                                    // Each student is also saved in the Student_Details
                                    // preferences under their first name. Entries from earlier
                                    // classes stay there, and a repeated first name overwrites the
                                    // earlier id. apply writes in the background.
                                    SharedPreferences sp = getSharedPreferences("Student_Details", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(studentName, studentId).apply();
                                }
                                ArrayAdapter<String> studentAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, studentNames);
                                studentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                studentSpinner.setAdapter(studentAdapter);
                            }

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        postTask.execute();
    }

    /**
     * Reads the MediaStore ORIENTATION column, in degrees, for the URI and rotates by that much.
     * For example, 90 turns a 4000x3000 bitmap into a 3000x4000 one. Passing true filters the
     * pixels while transforming. With rotation 0, createBitmap may return the source bitmap
     * itself.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, Uri picUri) {
        // This stays at 0, no rotation, when the provider returns no row.
        int orientation = 0;
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = getContentResolver().query(picUri, orientationColumn, null, null, null);
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
        }
        // The cursor is closed whether or not it found a row.
        if (cur != null) {
            cur.close();
        }
        Log.d("tryOrientation", orientation + "");
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is RESULT_CANCELED, so a cancelled pick returns before data, which can be null then,
        // is read.
        if (resultCode == 0) {
            return;
        }

        // Only request code 100 is handled here; its Intent carries absolute file paths under
        // Pix.IMAGE_RESULTS.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {

                // Each entry is an absolute file path that loadBitmap and ExifInterface both read.
                ArrayList<String> filePaths = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", filePaths.toString());

                // Each file is turned by its own EXIF orientation as it is added, so the list holds
                // upright bitmaps and no orientation is applied later. A file that fails to decode
                // is left out.
                for (int i = 0; i < filePaths.size(); i++) {
                    Bitmap b = loadBitmap(filePaths.get(i));
                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        orientation = new ExifInterface(filePaths.get(i)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the three plain rotations are mapped. For example, EXIF 6
                    // (ORIENTATION_ROTATE_90) gives 90 degrees, while mirrored or transposed
                    // values and a missing tag give 0, which keeps the bitmap as decoded.
                    int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    if (b != null && degrees != 0) b = BaseActivity2.rotateBitmap(b, degrees);
                    if (b != null) {
                        selectedBitmaps.add(b);
                    }
                }
                ParentSupportCreateTicket.this.orientation = 0;

                // Refreshes the adapter once after all files are added, instead of once per file
                // as the chooser path does.
                imageAdapter.updateData(this, selectedBitmaps, ParentSupportCreateTicket.this.orientation);

                if (selectedBitmaps.size() > 0) {
                    imagesList.setVisibility(View.VISIBLE);
                    fileLabel.setVisibility(View.GONE);
                } else {
                    imagesList.setVisibility(View.GONE);
                    fileLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerImagePicker is called before any view lookup and before the activity starts,
        // which registerForActivityResult needs.
        setContentView(R.layout.parent_support_module);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));

        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("CREATE NEW TICKET");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        registerImagePicker();


        classSpinner = (Spinner) findViewById(R.id.sp_cls);
        studentSpinner = (Spinner) findViewById(R.id.sp_std);
        issueCategorySpinner = (Spinner) findViewById(R.id.sp_issue_cat);
        descriptionEdit = (EditText) findViewById(R.id.et_desc);
        uploadImage = (ImageView) findViewById(R.id.imageupload);
        fileLabel = (TextView) findViewById(R.id.tv_file);
        submitButton = (TextView) findViewById(R.id.submit);

        imagesList = (TwoWayView) findViewById(R.id.images_list);
        // The adapter gets the same selectedBitmaps list that the pick paths append to, with "" as
        // its last argument.
        imageAdapter = new BitmapGridAdapter2(ParentSupportCreateTicket.this,
                R.layout.user_item, selectedBitmaps, "");
        imagesList.setAdapter(imageAdapter);
        imagesList.setItemMargin(10);


        Cursor c = null;
        try {
            // Reads the first SchoolUser row. If the table is empty, moveToFirst returns false,
            // getString throws, the catch logs it and the ids stay null. JSONObject.put with a
            // null value removes the key, so later requests then go out without school_id.
            dbPath = this.getApplicationInfo().dataDir + "/databases/";
            dbFilePath = dbPath + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            c = database.rawQuery("select school_id,uid,utype from SchoolUser", null);

            c.moveToFirst();
            schoolId = c.getString(c.getColumnIndex("school_id"));
            userId = c.getString(c.getColumnIndex("uid"));
            userType = c.getString(c.getColumnIndex("utype"));

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (c != null) c.close();
            // The database is closed once the three values are copied into fields; nothing else in
            // this class opens it.
            if (database != null) database.close();
        }

        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        // Categories and classes are requested, and the class listener attached, only when a
        // connection exists at start. Offline, the class spinner stays empty and classId stays
        // null, so submit stops at the class check even after the connection returns.
        if (networkChecker.isConnected()) {
            loadIssueCategories();

            try {
                JSONObject className = new JSONObject();
                className.put("school_id", schoolId);
                className.put("user_id", userId);
                className.put("user_type", userType);
                Log.e("Classes_jsonData", className.toString());

                String urlToLoadClass = getString(R.string.Link) + ApiEndpoints.classes;
                loadClasses(className, urlToLoadClass);

                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    String selectClass = "Select Class";

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 is the placeholder. Choosing it clears classId but leaves the
                        // loaded students and studentId as they were.
                        if (adapterView.getItemAtPosition(i).toString().equals(selectClass)) {
                            classId = null;
                        } else {
                            String className = adapterView.getItemAtPosition(i).toString();
                            // Looks up the id by the shown name. A name with no entry in the map
                            // gives null, and loadStudents is still called with class_id left out.
                            classId = classIdsByName.get(className);
                            Log.d("ClassName&Id", className + " " + classId);

                            String urlToLoadStudent = null;
                            try {
                                JSONObject studentJsonObject = new JSONObject();
                                urlToLoadStudent = getString(R.string.Link) + ApiEndpoints.classWiseStudents;
                                studentJsonObject.put("school_id", schoolId);
                                studentJsonObject.put("class_id", classId);
                                Log.e("selectStudent_Params", urlToLoadStudent + studentJsonObject.toString());
                                loadStudents(studentJsonObject, urlToLoadStudent);

                                // Attached again on each class selection, replacing the previous
                                // listener. It reads the id by position rather than by name.
                                studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (adapterView.getItemAtPosition(i).toString().equals("Select Student")) {
                                            studentId = null;
                                        } else {
                                            studentName = studentSpinner.getSelectedItem().toString();
                                            // Position and list index match because both lists
                                            // start with the placeholder. For example, names
                                            // ["Select Student", "A", "B"] and ids ["", "11",
                                            // "12"] give "12" when position 2 is chosen.
                                            studentId = studentIds.get(i);
                                            Log.e("selected_student", studentName + studentId);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            } catch (Exception e) {
                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Attached whether or not the network was available, and it maps the chosen name back to
        // its id through categoryIdsByName.
        issueCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapterView.getItemAtPosition(i).toString().equals("Select Issue Category")) {
                    issueCategoryId = null;
                } else {
                    String issueItem = issueCategorySpinner.getSelectedItem().toString();
                    issueCategoryId = categoryIdsByName.get(issueItem);
                    Log.e("selected_issue", issueItem + issueCategoryId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission is granted, API 33 (TIRAMISU) and later open the camera and
                // gallery chooser, and older releases open the Pix picker. Otherwise permissions
                // are requested under code 1, whose result opens the same path.
                if (hasCameraPermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchCamera();
                    } else {
                        openPixPicker();
                    }

                } else {
                    requestStoragePermission();
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    // Checks run in this order: connection, class, student, category, then
                    // description. Only the first one that fails is reported.
                    if (classId == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
                    } else if (studentId == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Student", Toast.LENGTH_SHORT).show();
                    } else if (issueCategoryId == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Category", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only an empty string is rejected here; a description made only of spaces
                        // is accepted and sent as typed.
                        if (descriptionEdit.getText().toString().equals("")) {
                            descriptionEdit.setError("Please Enter Description");
                        } else {
                            try {
                                ArrayList<String> base64Images = new ArrayList<>();

                                base64Images.clear();

                                // EXIF orientations 6, 3 and 8 need 90, 180 and 270 degree rotations
                                for (int i = 0; i < selectedBitmaps.size(); i++) {
                                    String encodedBitmap;
                                    // Both pick paths turn their bitmaps upright as they are
                                    // added, so the orientation field stays 0 and each bitmap is
                                    // encoded as it is.
                                    if (orientation == 6) {
                                        encodedBitmap = encodeBitmap(BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 90));
                                    } else if (orientation == 3) {
                                        encodedBitmap = encodeBitmap(BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 180));
                                    } else if (orientation == 8) {
                                        encodedBitmap = encodeBitmap(BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 270));
                                    } else {
                                        encodedBitmap = encodeBitmap(selectedBitmaps.get(i));
                                    }
                                    base64Images.add(encodedBitmap);
                                }

                                JSONObject issueJsonObject = new JSONObject();
                                issueJsonObject.put("school_id", schoolId);
                                // classId is not sent: it only gates submission and picks which
                                // students load. The category id is sent under the key "id".
                                issueJsonObject.put("student_id", studentId);
                                issueJsonObject.put("id", issueCategoryId);
                                // The list's toString is "[a, b]", and removing the brackets and
                                // spaces leaves "a,b". For example, two images encoded as "QUJD"
                                // and "REVG" become "QUJD,REVG", and no images give "". Removing
                                // spaces cannot damage the data because NO_WRAP Base64 contains no
                                // spaces.
                                issueJsonObject.put("upload_file", base64Images.toString().replace("[", "").replace("]", "").replace(" ", ""));
                                issueJsonObject.put("description", descriptionEdit.getText().toString());


                                String url = getString(R.string.Link) + ApiEndpoints.raiseSupportTicket;
                                Log.e("TicketJsonObject", base64Images.size() + "     " + issueJsonObject.toString());
                                submitTicket(issueJsonObject, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 16 opens the picker; request code 1 opens it as the upload tap does, once
        // every permission asked for is granted.
        switch (requestCode) {
            case 16:
                openPixPicker();
                break;
            case 1:
                // An empty grantResults array means the request was interrupted, so nothing opens.
                if (grantResults.length == 0) {
                    break;
                }
                // A single denied permission returns here without opening any picker.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    launchCamera();
                } else {
                    openPixPicker();
                }
                break;
            default:
        }
    }

}
