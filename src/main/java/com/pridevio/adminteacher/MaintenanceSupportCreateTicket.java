/*
 * Lets a user raise a maintenance ticket. onCreate reads the signed-in user's ids from the local
 * SchoolUser database, loads issue categories once, and chains server calls so that picking a
 * building loads its floors and picking a floor loads its rooms. Images come from the Pix picker
 * below API 33, or from a chooser of camera and gallery apps on API 33 and up. Each path rotates
 * its bitmaps by the orientation its source reports and appends them to selectedBitmaps, the list
 * that backs the horizontal image strip. Submit checks building, floor, category and description
 * in that order, Base64-encodes every bitmap into one comma-joined string, and posts the ticket.
 * The name-to-id maps filled by each loader turn a spinner label back into the id the server
 * expects.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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

import app.adapters.BitmapGridAdapter2;
import config.ApiEndpoints;
import contract.ActivityForResultContract;
import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * One screen holds all of its state in instance fields: spinner selections as ids, loaded names
 * and ids, and picked bitmaps. Server callbacks and listeners write those fields, and the submit
 * handler reads them.
 */
@SuppressLint("Range")
public class MaintenanceSupportCreateTicket extends AppCompatActivity {
    androidx.appcompat.app.ActionBar actionBar;
    /**
     * The block, floor and room spinners form a cascade. Only block, floor and category must be
     * chosen before submit; room may stay unchosen.
     */
    Spinner blockSpinner, floorSpinner, roomSpinner, issueCategorySpinner;
    EditText descriptionField;
    /**
     * Each selected id stays null until its spinner lands on a real entry and goes back to null
     * when the placeholder is picked; submit treats null as not chosen. In this declaration list
     * only selectedRoomName has an initializer, so the other strings start as null.
     */
    String schoolId, teacherId, userId, userType, selectedBlockId, selectedFloorId, selectedFloorName, selectedRoomId, selectedRoomName = "", selectedCategoryId;
    String databasePath;
    ImageView uploadImageView;
    SQLiteDatabase database;
    /**
     * Static, so both values are shared by every instance of this screen; onCreate sets
     * databasesPath from the app's data directory before using it.
     */
    private static String databasesPath = "", userTableName = "SchoolUser";
    TextView fileLabel, submitButton;
    TwoWayView imagesList;
    BitmapGridAdapter2 imageAdapter;
    /**
     * The adapter is built over this same list object, and every pick path appends to it. Nothing
     * in this class removes entries, so images from several picks add up until the ticket is sent.
     */
    ArrayList<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
    /**
     * Filled by loadBlocks and read by the block spinner listener to turn a shown name into its
     * id; names that are the same map to the id put last.
     */
    HashMap<String, String> blockIdsByName = new HashMap<String, String>();
    List<String> blockNames = new ArrayList<String>();
    HashMap<String, String> floorIdsByName = new HashMap<String, String>();
    /**
     * Stays "" unless the launching intent carries "backpg"; only the value "assign" changes where
     * a successful submit goes.
     */
    String backPage = "";
    /**
     * Room and floor maps are never cleared when a new parent is chosen, so names from earlier
     * loads stay in them; a repeated name maps to the newest id.
     */
    HashMap<String, String> roomIdsByName = new HashMap<String, String>();
    List<String> floorNames = new ArrayList<String>();
    List<String> roomNames = new ArrayList<String>();
    HashMap<String, String> categoryIdsByName = new HashMap<String, String>();
    List<String> categoryNames = new ArrayList<String>();
    /**
     * EXIF orientation code applied to every bitmap at submit. Both pick paths turn their bitmaps
     * upright as they are added, so it stays 0.
     */
    private int imageOrientation = 0;

    /**
     * Posts the finished ticket payload and handles the reply on the listener. The reply must be
     * JSON with a "status" field; only "success" counts as created.
     */
    private void submitTicket(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty body is reported as a network problem. A JSON parse error shows
                // the same toast as a failed status.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        Log.e("ticketSubmitReponse", jsonResponse.toString());
                        if (jsonResponse.getString("status").equals("success")) {
                            Toast.makeText(getApplicationContext(), "Ticket Created Successfully", Toast.LENGTH_SHORT).show();
                            if (backPage.equals("assign")) {
                                // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the
                                // current task, this screen included, so back from the ticket list
                                // does not return to a filled-in form. The module_id extra this
                                // screen received is passed on unchanged.
                                startActivity(new Intent(getApplicationContext(), MSupport_ViewOpenTickets_Assign.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("module_id", getIntent().getStringExtra("module_id")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            } else {
                                startActivity(new Intent(getApplicationContext(), MSupport_ViewOpenTickets.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("module_id", getIntent().getStringExtra("module_id")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to Create , Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to Create , Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MaintenanceSupportCreateTicket.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Decodes the whole file at full size in ARGB_8888, with no sampling. It returns null if
     * opening or reading throws; decodeStream itself also gives null for data it cannot decode.
     * The try-with-resources closes the stream on both paths.
     */
    private Bitmap loadBitmapFromFile(String filePath) {
        try {
            File imgFile = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(imgFile)) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * Despite its name, this compares the result of BaseActivity2.hasStoragePermission with
     * PERMISSION_GRANTED; any other value counts as not granted and leads the upload tap to ask
     * for permissions.
     */
    private boolean hasCameraPermission() {
        int camPerm = BaseActivity2.hasStoragePermission(this);
        return camPerm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the callback for the API 33+ chooser. It has three branches. First, a single image
     * URI from getPickedImageUri, which is also the capture file when the intent is null or its
     * action is capture. Second, a ClipData of several picked images. Third, a capture with a
     * non-null intent that has neither data nor clip data. Any uncaught exception is logged, and
     * the strip is not updated.
     */
    private void registerImagePicker() {
        imagePickerLauncher = registerForActivityResult(
                new ActivityForResultContract(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            try {
                                Uri capture;
                                Bitmap bitmap = null;
                                // getPickedImageUri runs twice with the same intent and returns
                                // the same URI both times. A multi-select gallery reply usually
                                // has no getData(), so it falls through to the ClipData branch.
                                if (getPickedImageUri(result.getData()) != null) {
                                    capture = getPickedImageUri(result.getData());
                                    try {
                                        // A failed read or rotate for this one image is caught
                                        // right here, so the visibility update below still runs
                                        // with whatever the list already holds.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), capture);
                                        bitmap = fixImageOrientation(bitmap, capture);
                                        selectedBitmaps.add(bitmap);
                                        imageAdapter.updateData(MaintenanceSupportCreateTicket.this, selectedBitmaps, imageOrientation);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The strip shows when at least one bitmap exists and the "no
                                    // file" label shows otherwise. Counting the whole list, not
                                    // just this pick, keeps images from earlier picks visible.
                                    if (selectedBitmaps.size() > 0) {
                                        imagesList.setVisibility(View.VISIBLE);
                                        fileLabel.setVisibility(View.GONE);
                                    } else {
                                        imagesList.setVisibility(View.GONE);
                                        fileLabel.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (result.getData().getClipData() != null) {
                                        ClipData mClipData = result.getData().getClipData();
                                        // Each item is read and rotated on its own, so one
                                        // unreadable URI costs only that image. The adapter
                                        // refreshes after every added bitmap rather than once at
                                        // the end.
                                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                                            ClipData.Item item = mClipData.getItemAt(i);
                                            capture = item.getUri();
                                            try {
                                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), capture);
                                                bitmap = fixImageOrientation(bitmap, capture);
                                                selectedBitmaps.add(bitmap);
                                                imageAdapter.updateData(MaintenanceSupportCreateTicket.this, selectedBitmaps, imageOrientation);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (selectedBitmaps.size() > 0) {
                                            imagesList.setVisibility(View.VISIBLE);
                                            fileLabel.setVisibility(View.GONE);
                                        } else {
                                            imagesList.setVisibility(View.GONE);
                                            fileLabel.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // If do not have result , It's a picture capture
                                        try {
                                            // Reads the fixed capture file passed as EXTRA_OUTPUT.
                                            // Both calls rebuild the same URI from getCaptureUri,
                                            // so the bitmap read and the orientation query point
                                            // at the same file.
                                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getCaptureUri());
                                            bitmap = fixImageOrientation(bitmap, getCaptureUri());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // If reading the capture file throws, bitmap is still null
                                        // at this point, and it is not added to the list.
                                        if (bitmap != null) {
                                            selectedBitmaps.add(bitmap);
                                        }
                                        imageAdapter.updateData(MaintenanceSupportCreateTicket.this, selectedBitmaps, imageOrientation);
                                        if (selectedBitmaps.size() > 0) {
                                            imagesList.setVisibility(View.VISIBLE);
                                            fileLabel.setVisibility(View.GONE);
                                        } else {
                                            imagesList.setVisibility(View.GONE);
                                            fileLabel.setVisibility(View.VISIBLE);
                                        }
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
     * Request code 1 is the code onRequestPermissionsResult matches before opening a picker once
     * every permission is granted.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }

    /**
     * Request code 100 must match the check in onActivityResult, where the Pix result is read. Up
     * to 100 images can be picked, pictures only, with the back camera and portrait lock; the
     * video limit has no effect while videos are excluded.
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
        Pix.start(MaintenanceSupportCreateTicket.this, options);
    }

    /**
     * The chooser is launched only when BaseActivity2.checkAndRequestPermissions returns true.
     * Otherwise nothing is launched here, and opening it again is left to
     * onRequestPermissionsResult with request code 1.
     */
    private void launchCameraPicker() {
        if (BaseActivity2.checkAndRequestPermissions(this))
            imagePickerLauncher.launch(buildImageChooserIntent());
    }

    /**
     * JPEG at quality 70, then Base64 with NO_WRAP, so the result is one line with no line breaks.
     * The Base64 alphabet has no commas, spaces or brackets, which lets submit join several
     * results with commas and strip list syntax without damaging any image.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String temp = Base64.encodeToString(b, Base64.NO_WRAP);
        return temp;
    }

    /**
     * Builds one explicit intent per camera app and per image-content app. The capture file is
     * passed to each camera app as EXTRA_OUTPUT through the app's FileProvider, so a capture result
     * is read back from that file.
     */
    public Intent buildImageChooserIntent() {
        // Determine Uri of camera image to  save.
        final Uri captureUri = getCaptureUri();

        // Collects one explicit intent per matching activity, first camera apps and then
        // image-content apps. The last entry, or the documents UI if found, becomes the chooser's
        // main intent, and the rest go in as initial intents.
        final List<Intent> listIntent = new ArrayList<>();
        final PackageManager packageManager = getPackageManager();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (captureUri != null) {
                BaseActivity2.putCaptureOutput(this, intent, captureUri);
            }
            listIntent.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setAction replaces ACTION_PICK with ACTION_GET_CONTENT but keeps the image content URI
        // as data. The query below therefore resolves activities for GET_CONTENT with that data
        // and type.
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            final Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            listIntent.add(intent);
        }

        // Chooser of filesystem options; the documents UI is preferred when present.
        Intent mainIntent = listIntent.get(listIntent.size() - 1);
        for (Intent intent : listIntent) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is taken out of the list so it does not show twice in the chooser.
        listIntent.remove(mainIntent);
        final Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");

        // Add the remaining options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, listIntent.toArray(new Parcelable[listIntent.size()]));

        return chooserIntent;
    }

    /**
     * A null intent, or one whose action is ACTION_IMAGE_CAPTURE, is read as a camera result and
     * mapped to the capture file. Otherwise it returns data.getData(), which may be null. For
     * example, a single gallery pick gives its content URI, and a camera app returning no intent
     * gives the capture file URI.
     */
    public Uri getPickedImageUri(Intent data) {
        final boolean isCamera;
        if (data != null) {
            final String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            isCamera = true;
        }
        return isCamera ? getCaptureUri() : data.getData();
    }

    // Camera capture
    private Uri getCaptureUri() {
        final File f;
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (mediaStorageDir != null) {
            f = new File(mediaStorageDir.getPath(), "capturedpic.png");
            return Uri.fromFile(f);
        }
        return null;
    }

    /**
     * Called each time a building is picked. It resets the floor list to its placeholder, fills it
     * and the floor map from the reply's "floors" array, and swaps in a new adapter. Floor ids are
     * also written, keyed by floor name, to the "Student_Details" preferences.
     */
    public void loadFloors(JSONObject jsonObject, String url) {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    floorNames.clear();
                    floorNames.add("Select Floor");
                    // The adapter set earlier was built over this same floorNames list, so
                    // notifying it shows only the placeholder while the request runs. On the first
                    // load the spinner has no adapter yet, hence the null check.
                    if (floorSpinner.getAdapter() != null) ((ArrayAdapter<?>) floorSpinner.getAdapter()).notifyDataSetChanged();
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("getStudentsResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            // A reply of status "success" with count 0 leaves only the placeholder
                            // shown and gives a toast. Any other status gives no message and
                            // leaves the same placeholder-only list.
                            if (jsonObject.getInt("count") != 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("floors");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String floorName = object.getString("floor_name");
                                    String floorId = object.getString("id");
                                    floorIdsByName.put(floorName, floorId);
                                    floorNames.add(floorName);
                                    SharedPreferences prefs = getSharedPreferences("Student_Details", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putString(floorName, floorId);
                                    edit.apply();
                                }
                                ArrayAdapter<String> subjectarry = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, floorNames);
                                subjectarry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                floorSpinner.setAdapter(subjectarry);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Floors found for Selected Building", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Same flow as loadFloors for the rooms of the picked floor, using the "rooms" array, the room
     * map and the "Student_DetailsRms" preferences.
     */
    public void loadRooms(JSONObject jsonObject, String url) {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    roomNames.clear();
                    roomNames.add("Select Room");
                    // Notifying the old adapter over the cleared roomNames shows just "Select
                    // Room" until the new reply is parsed.
                    if (roomSpinner.getAdapter() != null) ((ArrayAdapter<?>) roomSpinner.getAdapter()).notifyDataSetChanged();
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("getStudentsResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            if (jsonObject.getInt("count") != 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("rooms");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String name = object.getString("room_name");
                                    String id = object.getString("id");
                                    roomIdsByName.put(name, id);
                                    roomNames.add(name);
                                    SharedPreferences prefs = getSharedPreferences("Student_DetailsRms", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putString(name, id);
                                    edit.apply();
                                }
                                ArrayAdapter<String> subjectarry = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, roomNames);
                                subjectarry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                roomSpinner.setAdapter(subjectarry);
                            } else {
                                Toast.makeText(getApplicationContext(), "No rooms found for Selected Floor", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED, so a cancelled Pix pick adds nothing. Only request code 100, the
        // code set in openPixPicker, is handled here; the chooser reply arrives through
        // imagePickerLauncher instead.
        if (resultCode != 0) {
            if (requestCode == 100 && resultCode == RESULT_OK) {
                // Pix returns the picked images as file paths under IMAGE_RESULTS. The loop below
                // reads each path twice: once for pixels and once for EXIF.
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", returnValue.toString());
                for (int i = 0; i < returnValue.size(); i++) {
                    // Paths are decoded in order; a path that fails to decode is skipped, because
                    // loadBitmapFromFile returns null on any exception. Each image is turned by
                    // its own EXIF orientation as it is added, so no orientation is applied later.
                    Bitmap picked = loadBitmapFromFile(returnValue.get(i));
                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        orientation = new ExifInterface(returnValue.get(i)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the three pure rotation codes map to degrees; for example ROTATE_90
                    // gives 90 and a 4000x3000 image becomes 3000x4000. Flip and transpose codes,
                    // and a failed EXIF read, give 0 and the bitmap is kept as decoded.
                    int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    if (picked != null && degrees != 0) picked = BaseActivity2.rotateBitmap(picked, degrees);
                    if (picked != null) {
                        selectedBitmaps.add(picked);
                    }
                }
                // Set back to 0 after this batch. The rotation now lives in the bitmaps, so submit
                // must not rotate them again.
                imageOrientation = 0;
                imageAdapter.updateData(MaintenanceSupportCreateTicket.this, selectedBitmaps, imageOrientation);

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
        // super.onBackPressed already finishes this activity with default back handling; the extra
        // finish makes sure the form closes on back either way.
        super.onBackPressed();
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_support_module);
        actionBar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("CREATE NEW TICKET");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Registration happens here because AndroidX requires registerForActivityResult before the
        // activity reaches STARTED; registering later, for example in a click handler, throws.
        registerImagePicker();

        blockSpinner = (Spinner) findViewById(R.id.sp_cls);
        floorSpinner = (Spinner) findViewById(R.id.sp_std);
        roomSpinner = (Spinner) findViewById(R.id.sp_stdrms);
        issueCategorySpinner = (Spinner) findViewById(R.id.sp_issue_cat);
        descriptionField = (EditText) findViewById(R.id.et_desc);
        uploadImageView = (ImageView) findViewById(R.id.imageupload);
        fileLabel = (TextView) findViewById(R.id.tv_file);
        submitButton = (TextView) findViewById(R.id.submit);
        imagesList = (TwoWayView) findViewById(R.id.images_list);
        // The adapter gets the same selectedBitmaps list that later pick callbacks pass again to
        // updateData.
        imageAdapter = new BitmapGridAdapter2(this, R.layout.user_item, selectedBitmaps, "");
        imagesList.setAdapter(imageAdapter);
        imagesList.setItemMargin(10);
        Cursor cursor = null;
        try {
            databasesPath = getApplicationInfo().dataDir + "/databases/";
            databasePath = databasesPath + userTableName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Reads only the first row of the SchoolUser table. If the table is empty or missing,
            // the exception is caught and all four user fields stay null; later requests then
            // carry null values, and submit stops at the userType check.
            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from " + userTableName, null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        Intent intent = getIntent();
        if (intent.hasExtra("backpg")) {
            backPage = intent.getStringExtra("backpg");
        }
        // Without a connection at start, no blocks or categories are loaded and the spinners stay
        // empty, so submit can never pass the building check on this visit. The listeners for the
        // category spinner, upload and submit are still attached below.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            loadIssueCategories();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("user_id", userId);
                jsonObject.put("user_type", userType);
                Log.e("Classes_jsonData", jsonObject.toString());
                String classesUrl = getString(R.string.Link) + ApiEndpoints.blocks;
                loadBlocks(jsonObject, classesUrl);
                // The cascade lives in nested listeners. Each real building pick fires a floors
                // request and attaches a new floor listener, and each real floor pick fires a
                // rooms request and attaches a new room listener. Spinners report position 0 when
                // an adapter is set, so a fresh list first lands on its placeholder and resets the
                // matching id to null.
                blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    String selectClass = "Select Building";

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (parent.getItemAtPosition(position).toString().equals(selectClass)) {
                            selectedBlockId = null;
                        } else {
                            String selectedClassName = parent.getItemAtPosition(position).toString();
                            // A name missing from the map gives null here, and that null also goes
                            // out as block_id in the floors request.
                            selectedBlockId = blockIdsByName.get(selectedClassName);
                            Log.d("ClassName&Id", selectedClassName + " " + selectedBlockId);

                            try {
                                JSONObject jsonObject = new JSONObject();
                                String url = getString(R.string.Link) + ApiEndpoints.floors;
                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("block_id", selectedBlockId);
                                Log.e("selectStudent_Params", url + jsonObject.toString());
                                loadFloors(jsonObject, url);
                                floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        if (parent.getItemAtPosition(position).toString().equals("Select Floor")) {
                                            selectedFloorId = null;
                                        } else {
                                            // The name comes from getSelectedItem rather than the
                                            // position passed in; both refer to the same entry
                                            // during this callback.
                                            selectedFloorName = floorSpinner.getSelectedItem().toString();
                                            selectedFloorId = floorIdsByName.get(selectedFloorName);
                                            Log.e("selected_student", selectedFloorName + selectedFloorId);

                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                String url = getString(R.string.Link) + ApiEndpoints.rooms;
                                                jsonObject.put("school_id", schoolId);
                                                jsonObject.put("floor_id", selectedFloorId);
                                                Log.e("selectStudent_Params", url + jsonObject.toString());
                                                loadRooms(jsonObject, url);
                                                roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        // Room ids are cleared only when the picked label
                                                        // equals "Select Floor"; the "Select Room"
                                                        // placeholder goes to the else branch and is looked
                                                        // up in roomIdsByName.
                                                        if (parent.getItemAtPosition(position).toString().equals("Select Floor")) {
                                                            selectedRoomId = null;
                                                        } else {
                                                            selectedRoomName = roomSpinner.getSelectedItem().toString();
                                                            selectedRoomId = roomIdsByName.get(selectedRoomName);
                                                            Log.e("selected_student", selectedRoomName + selectedRoomId);
                                                        }
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {
                                                    }
                                                });
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Attached outside the connectivity check, so a category adapter set later by
        // loadIssueCategories still reaches this listener.
        issueCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString().equals("Select Issue Category")) {
                    selectedCategoryId = null;
                } else {
                    String issueName = issueCategorySpinner.getSelectedItem().toString();
                    selectedCategoryId = categoryIdsByName.get(issueName);
                    Log.e("selected_issue", issueName + selectedCategoryId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        uploadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 33 the upload tap opens the Pix picker, on API 33 and up the camera
                // and gallery chooser; without permission it asks first, and the picker opens from
                // onRequestPermissionsResult.
                if (hasCameraPermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchCameraPicker();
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
                // Connectivity is checked again at submit, since it may have changed since
                // onCreate.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // Checks run in this order and stop at the first gap: building, then floor,
                    // then category, then a non-empty description. Room is never checked.
                    if (selectedBlockId == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Building", Toast.LENGTH_SHORT).show();
                    } else if (selectedFloorId == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Floor", Toast.LENGTH_SHORT).show();
                    } else if (selectedCategoryId == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Category", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only an exactly empty description is refused; text made of spaces
                        // passes.
                        if (!descriptionField.getText().toString().equals("")) {
                            try {

                                ArrayList<String> encodedStrings = new ArrayList<String>();
                                encodedStrings.clear();
                                // One encoded string per bitmap, in pick order. Every image is
                                // compressed and encoded on the main thread each time submit is
                                // tapped.
                                for (int i = 0; i < selectedBitmaps.size(); i++) {
                                    String encoded = "";
                                    // Every pick path turns its bitmaps upright as they are
                                    // added, so imageOrientation stays 0 and the bitmap is sent
                                    // as it is. Codes 6, 3 and 8 would mean 90, 180 and 270
                                    // degree clockwise rotation.
                                    if (imageOrientation == 6) {
                                        encoded = encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 90));
                                    } else if (imageOrientation == 3) {
                                        encoded = encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 180));
                                    } else if (imageOrientation == 8) {
                                        encoded = encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedBitmaps.get(i), 270));
                                    } else {
                                        encoded = encodeBitmapToBase64(selectedBitmaps.get(i));
                                    }
                                    encodedStrings.add(encoded);
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("category_id", selectedCategoryId);
                                jsonObject.put("block_id", selectedBlockId);
                                jsonObject.put("floor_id", selectedFloorId);
                                // With no room chosen, selectedRoomId is null, and JSONObject.put
                                // with a null value removes the key, so room_id is simply left out
                                // of the payload.
                                jsonObject.put("room_id", selectedRoomId);
                                // utype "10" or "2" sends teacher_id as user_id, every other utype
                                // sends uid. A null userType throws here, and the outer catch only
                                // logs it, so no request is sent.
                                jsonObject.put("user_id", userType.equals("10") || userType.equals("2") ? teacherId : userId);
                                // Maps the local user type to the code the server takes: "10" or
                                // "5" become "3", "1" or "13" become "1", "2" stays "2", and any
                                // other value is sent as is. For example, utype "13" sends user_id
                                // = uid and user_type "1".
                                if (userType.equals("10") || (userType.equals("5"))) {
                                    jsonObject.put("user_type", "3");
                                } else if (userType.equals("1") || userType.equals("13")) {
                                    jsonObject.put("user_type", "1");
                                } else if (userType.equals("2")) {
                                    jsonObject.put("user_type", "2");
                                } else {
                                    jsonObject.put("user_type", userType);
                                }
                                // ArrayList.toString gives "[a, b]"; removing the brackets and
                                // spaces leaves "a,b", one comma-joined field. With no images the
                                // result is "", and one image gives its string alone.
                                jsonObject.put("upload_file", encodedStrings.toString().replace("[", "").replace("]", "").replace(" ", ""));

                                jsonObject.put("description", descriptionField.getText().toString());

                                // The server base address comes from the Link string resource,
                                // with each endpoint path appended from ApiEndpoints.
                                String url = getString(R.string.Link) + ApiEndpoints.raiseMaintenanceTicket;
                                Log.e("TicketJsonObject", encodedStrings.size() + "     " + jsonObject.toString());

                                submitTicket(jsonObject, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            descriptionField.setError("Please Enter Description");
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so it closes the screen the same way the back
        // key does. The call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 16 reopens the Pix picker here; request code 1 opens the picker as the
        // upload tap does, once every permission asked for is granted.
        if (requestCode == 16) {
            openPixPicker();
        } else if (requestCode == 1 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launchCameraPicker();
            } else {
                openPixPicker();
            }
        }
    }

    /**
     * Rotates by the degrees in the MediaStore ORIENTATION column. The value stays 0, no rotation,
     * when the query returns no row, and the returned bitmap is a new, filtered copy.
     */
    @SuppressLint("Range")
    public Bitmap fixImageOrientation(Bitmap bitmap, Uri imageUri) {
        // Works only for URIs whose provider serves the ORIENTATION column; the capture file URI
        // and many document URIs may give a null cursor or no row. Those cases keep 0, and the
        // bitmap is still copied unrotated.
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(imageUri, orientationColumn, null, null, null);
        int orientation = 0;
        if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(cursor.getColumnIndex(orientationColumn[0]));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("tryOrientation", orientation + "");
        Matrix matrix = new Matrix();
        // setRotate with a positive angle turns the image clockwise on screen. For example, 90 on
        // a 4000x3000 bitmap gives a 3000x4000 result, with filtering applied.
        matrix.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Runs once from onCreate, only when online. Unlike the other loaders it does not check
     * "count", so an empty "categories" array still sets an adapter holding only the placeholder.
     */
    private void loadIssueCategories() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("school_id", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String classesUrl = getString(R.string.Link) + ApiEndpoints.maintenanceCategories;

        new JsonRequestDialogTask(this, jsonObject, classesUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // The category list is cleared and refilled, but categoryIdsByName is not
                    // cleared, so any names left from earlier loads stay in it.
                    categoryNames.clear();
                    categoryNames.add("Select Issue Category");
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("getissuesResponse", response);
                        JSONObject responseObject = new JSONObject(response);
                        String status = responseObject.getString("status");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                                JSONArray categoriesArray = responseObject.getJSONArray("categories");

                                for (int i = 0; i < categoriesArray.length(); i++) {
                                    JSONObject rObject = categoriesArray.getJSONObject(i);
                                    String name = rObject.getString("category_name");
                                    String id = rObject.getString("id");
                                    categoryIdsByName.put(name, id);
                                    categoryNames.add(name);
                                }

                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                        getApplicationContext(), android.R.layout.simple_spinner_item, categoryNames);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                issueCategorySpinner.setAdapter(adapter);


                        } else {
                            Toast.makeText(getApplicationContext(), "Categories issue not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Fills the building spinner from the reply's "blocks" array. The request body holds school,
     * user id and user type, and the reply must be JSON with both "count" and "status"; a missing
     * field throws and is only logged.
     */
    private void loadBlocks(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            String zeroValue = "0";

            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse", response.toString());
                // Only an exactly empty body is treated as a network problem.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        blockNames.clear();
                        blockNames.add("Select Building");
                        JSONObject jsonResponse = new JSONObject(response);
                        Log.e("ClassesResponse", jsonResponse.toString());
                        // "count" is read before "status" is checked, so a failure reply that has
                        // no count ends in the catch below rather than reaching the status test.
                        int count = jsonResponse.getInt("count");
                        if (jsonResponse.getString("status").equals("success")) {
                            // With success and count 0 the user gets a toast, and the spinner gets
                            // no adapter, so no building can be chosen and submit stays blocked at
                            // the first check.
                            if (count == 0) {
                                Toast.makeText(MaintenanceSupportCreateTicket.this, "Buildings Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jsonArray = jsonResponse.getJSONArray("blocks");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String className = jsonObject.getString("block_name");
                                    String id = jsonObject.getString("id");
                                    blockIdsByName.put(className, id);
                                    blockNames.add(className);
                                }
                                Log.e("classlist", blockNames.toString());
                                ArrayAdapter<String> subjectarry = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, blockNames);
                                subjectarry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                blockSpinner.setAdapter(subjectarry);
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
}
