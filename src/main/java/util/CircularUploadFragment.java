/*
 * Builds a screen for posting a circular: a title, a set of target classes and any number of
 * photos, sent as one JSON request. onCreateView reads the user's school, id and type from the
 * first row of the local SchoolUser table and asks the server for that user's classes, which
 * fetchClasses stores in classNames and two lookup maps. The class dialog in showClassPicker and
 * the select-all button fill selectedClassNames and checkedClasses, whose indices follow
 * classNames, and ClassAdapter2 reports removed chips back through onResult. Photos arrive through
 * the system chooser on pickImageLauncher or through the Pix picker's onActivityResult, and each
 * is turned by its recorded orientation before it is added to bitmaps. The upload button turns the
 * chosen names into class ids and the bitmaps into Base64 JPEG strings, and uploadCircular shows a
 * success or failure popup that routes onward by user type.
 */
package util;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BitmapGridAdapter;
import app.adapters.ClassAdapter2;
import com.fxn.pix.Pix;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.CircularsTabAct;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;
import com.pridevio.adminteacher.showcase.CircularsViewAct;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import config.ApiEndpoints;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;
import com.fxn.pix.Options;

/**
 * The Range suppression covers the getColumnIndex calls below, whose result lint flags as possibly
 * -1; implementing ResultCallback lets ClassAdapter2 call onResult when a class chip is removed.
 */
@SuppressLint("Range")
public class CircularUploadFragment extends Fragment implements ResultCallback {
    /**
     * Replaced with a fresh one-column GridLayoutManager each time the selected-class chips are
     * shown.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * Comma-joined class ids from the last upload attempt, or the text "null" when no class was
     * selected; set only in the upload click handler.
     */
    String classIds = "";
    ImageView cameraImage, showPicsButton;
    private String[] recipientOptions = new String[]{"Select Recipient", "All Classes", "Individual Classes"};
    /**
     * Set to this fragment in onCreateView and handed to every ClassAdapter2, so chip removals
     * reach onResult.
     */
    ResultCallback photoRemovalListener;
    ClassAdapter2 classesAdapter;
    /**
     * Holds the selected class ids, each followed by a comma, e.g. "11,12,"; the trailing comma is
     * cut before sending.
     */
    String selectedStudentIds;
    /**
     * Every picked photo, already turned by its recorded orientation, in pick order; both pick
     * paths append here, the photo strip adapter shows it and the upload handler encodes it.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    BitmapGridAdapter photoAdapter;
    String userId = "";
    /**
     * Rebuilt from the app's data directory in each onCreateView; being static, it is shared by
     * every instance.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    ActivityResultLauncher<Intent> pickImageLauncher;
    RecyclerView recyclerView;
    String schoolId = "";
    LinearLayout cardLayout;
    ArrayList<String> imagePaths = new ArrayList<>();
    TextView uploadPhotoText, selectAllView, classesText, uploadButton;
    /**
     * Tick state per class, at the same index as classNames; null until the first picker or
     * select-all tap, so onResult and the mode "2" picker need one of those to have run first.
     */
    boolean[] checkedClasses;
    /**
     * Opened and closed within onCreateView only; the values read from it are kept in fields.
     */
    SQLiteDatabase database;
    ArrayList<String> pendingClassNames = new ArrayList<>();
    EditText titleInput;
    /**
     * Trimmed class names in server order; the dialog lists them by this index.
     */
    ArrayList<String> classNames = new ArrayList<>();
    /**
     * Maps a trimmed class name to its id for building the upload's class list; with duplicate
     * names the later id wins.
     */
    HashMap<String, String> classNameToId = new HashMap<>();
    String userType, teacherId;
    /**
     * The names currently chosen, in tick order; showClassPicker edits the list it is given and
     * returns it, so the field keeps the same object across dialogs until select-all replaces it.
     */
    ArrayList<String> selectedClassNames = new ArrayList<>();
    /**
     * Maps a class name to its index in classNames, which is also its index in checkedClasses;
     * onResult uses it to untick a removed chip.
     */
    HashMap<String, Integer> classNameToPosition = new HashMap<>();
    TwoWayView photosView;
    String databaseFilePath;
    /**
     * Both flags are true until their first tap, after which they stay false; select-all also
     * clears classPickerOpen.
     */
    Boolean classPickerOpen = true, selectAllEnabled = true;
    /**
     * Only ever set to 0 in this class, a value that matches none of the ExifInterface rotate
     * constants tested at upload.
     */
    private int imageOrientation = 0;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public CircularUploadFragment() {



    }


    /**
     * Decodes the whole file at full size as ARGB_8888, four bytes per pixel, so a 4000x3000 photo
     * takes about 48 MB; any exception, such as a missing file, yields null, as does data
     * BitmapFactory cannot decode.
     */
    private Bitmap decodeFile(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The stream is closed on every path, including a failed decode.
            try (FileInputStream stream = new FileInputStream(f)) {
                Bitmap bm = BitmapFactory.decodeStream(stream, null, o2);
                return bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every call returns the same capturedpic.png URI in the public Pictures folder, so camera
     * results are read back from that one file; null when the platform gives no Pictures folder.
     */
    private Uri getCaptureUri() {
        File picsFolder =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);

        if (picsFolder != null) {


            return Uri.fromFile(
                    new File(picsFolder.getPath(), "capturedpic.png"));
        } else return null;
    }

    /**
     * Compares BaseActivity2's status code with PERMISSION_GRANTED; the camera button uses this to
     * choose between picking photos and asking for access.
     */
    private boolean hasStoragePermission() {


        return BaseActivity2.hasStoragePermission(getActivity()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the callback pickImageLauncher delivers to; onCreateView calls it before any click
     * listener can launch the chooser. Each accepted image is turned by its MediaStore
     * orientation, appended to bitmaps and the strip adapter refreshed.
     */
    private void registerImagePicker() {
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK is handled; an exception anywhere in the branches below
                        // is logged by the outer catch and the pick is dropped.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            try {
                                Bitmap bitmap = null;
                                // Three cases: one URI from getImageUri (a single gallery item, or
                                // the capture file when there is no intent or a capture action),
                                // several from ClipData for a multi-select gallery result, or else
                                // the capture file read directly, which covers an intent carrying
                                // neither a data URI nor a clip.
                                if (getImageUri(result.getData()) != null) {
                                    Uri uri = getImageUri(result.getData());
                                    try {
                                        // getBitmap decodes the image at full size before it is
                                        // rotated.
                                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                                        bitmap = rotateBitmap(bitmap, uri);
                                        bitmaps.add(bitmap);
                                        photoAdapter.update(getActivity(), bitmaps,imageOrientation);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (result.getData().getClipData() != null) {
                                    ClipData clipData = result.getData().getClipData();
                                    // The adapter is refreshed after each item, so a ten-item pick
                                    // rebuilds the strip ten times; an item that fails to load is
                                    // skipped and the rest still load.
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        Uri uri = clipData.getItemAt(i).getUri();
                                        try {
                                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                                            bitmap = rotateBitmap(bitmap, uri);
                                            bitmaps.add(bitmap);
                                            photoAdapter.update(getActivity(), bitmaps,imageOrientation);
                                         } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), getCaptureUri());
                                        bitmap = rotateBitmap(bitmap, getCaptureUri());
                                     } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                    // A failed read here leaves bitmaps unchanged, yet the adapter
                                    // is still refreshed below.
                                    if (bitmap != null) {
                                        bitmaps.add(bitmap);
                                    }

                                    photoAdapter.update(getActivity(), bitmaps,imageOrientation);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the storage permissions BaseActivity2 lists, under request code 1.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(getActivity(),
                BaseActivity2.getStoragePermissions(), 1);
    }

    /**
     * Opens the Pix picker for up to 100 still pictures with the rear camera in portrait; its
     * result comes back through onActivityResult under request code 100, which must match the case
     * there. The 30-second video limit has no effect while videos are excluded.
     */
    private void openPixPicker() {
        Options options = Options.init().setRequestCode(100)
                .setCount(100).setFrontfacing(false)
                .setExcludeVideos(true)
                .setMode(Options.Mode.Picture)
                .setVideoDurationLimitinSeconds(30).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images");
        Pix.start(this, options);
    }

    /**
     * Launches the chooser only when BaseActivity2 reports the needed permissions as held;
     * otherwise this tap launches nothing.
     */
    private void launchPhotoChooser() {
        if (BaseActivity2.checkAndRequestPermissions(getActivity())) {
             pickImageLauncher.launch(createPickerIntent());
        }
    }

    /**
     * Called by ClassAdapter2 with a removed class name in removedPos; the name's server index
     * from classNameToPosition unticks the same row in checkedClasses, so the next dialog shows it
     * cleared. The length check matters when checkedClasses is shorter than classNames, e.g. a
     * mode "1" array made before all classes had loaded.
     */
    @Override
    public void onResult(String seletedClassesType, String removedPos) {

        Log.e("removedPos_photos", seletedClassesType + "  " + removedPos);
        int unCheckPosition = classNameToPosition.get(removedPos);
        if (unCheckPosition < checkedClasses.length)
            checkedClasses[unCheckPosition] = false;

    }

    /**
     * JPEG at quality 70, Base64 without line breaks; the Base64 alphabet has no commas, spaces or
     * brackets, which the upload relies on when it joins the strings with commas and strips list
     * brackets and spaces.
     */
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
        return encodedImage;
    }

    /**
     * Builds one explicit intent per installed camera app, each given the capture URI as output
     * when there is one, and one per app that accepts a multi-select image GET_CONTENT, then wraps
     * them all in a single chooser.
     */
    public Intent createPickerIntent() {

        Uri outputFileUri = getCaptureUri();
        List<Intent> intents = new ArrayList<Intent>();

        // For the case of multiple apps that can be used for the same IMAGE_CAPTURE intent (eg. Camera, Camera360, etc)
        PackageManager packageManager = getActivity().getPackageManager();
        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(camIntent, 0);
        for (ResolveInfo res : listCam) {
            final Intent intent = new Intent(camIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null)
                BaseActivity2.putCaptureOutput(getActivity(), intent, outputFileUri);
            intents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }

        // the main intent defaults to the last in the list, the documents UI is preferred if present
        Intent mainIntent = intents.get(intents.size() - 1);
        for (Intent intent : intents) {
            // getComponent is set on every intent in the list above, so it is never null here.
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is taken out of the list so it does not appear twice in the chooser. The
        // get above needs at least one resolving app; an empty list throws
        // IndexOutOfBoundsException.
        intents.remove(mainIntent);


        // Create a chooser from the main  intent
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));

        return chooserIntent;
    }


    /**
     * A null intent or an IMAGE_CAPTURE action counts as a camera result and gives the capture
     * URI; otherwise the intent's data URI, which can be null when a multi-select result fills
     * only ClipData.
     */
    public Uri getImageUri(Intent data) {
        final boolean isCamera;
        if (data == null) {
            isCamera = true;
        } else {
            final String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        Uri selectedImageUri;
        if (isCamera) {
            selectedImageUri = getCaptureUri();
        } else {
            selectedImageUri = data == null ? null : data.getData();
        }
        return selectedImageUri;
    }

    /**
     * Handles only the Pix picker's request code 100, whose intent carries the picked file paths
     * under Pix.IMAGE_RESULTS; a cancel returns before data is read, and other codes pass through
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        FragmentActivity activity = getActivity();

        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {

            case 100:



                ArrayList<String> selectedImages = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", selectedImages.toString());

                // Each image is turned by its own EXIF orientation as it is added, so the list
                // holds upright bitmaps and no orientation is applied later. A missing tag gives
                // ORIENTATION_NORMAL; a file that fails to decode is left out.
                for (int i = 0; i < selectedImages.size(); i++) {

                    Bitmap bitmap = decodeFile(selectedImages.get(i));
                    if (bitmap != null) {
                        bitmaps.add(BaseActivity2.rotateByExif(bitmap, selectedImages.get(i)));
                    }
                }
                imageOrientation = 0;

                photoAdapter.update(getActivity(), bitmaps,imageOrientation);
                break;

        }


    }

    /**
     * Binds the views, sets up the photo strip and chooser, loads the user row, requests the class
     * list and installs the four click handlers. The class list arrives asynchronously, so class
     * taps made before the response see an empty classNames.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.uploadphotos, container, false);
        selectAllView = view.findViewById(R.id.select_all);
        uploadPhotoText = view.findViewById(R.id.txtupphoto);
        uploadButton = view.findViewById(R.id.upload);
        titleInput = view.findViewById(R.id.etabtitle);
        recyclerView = view.findViewById(R.id.recyclerView);
        cardLayout = view.findViewById(R.id.cv);
        classesText = view.findViewById(R.id.tv_classes);
        photoRemovalListener = this;
        photosView = view.findViewById(R.id.users_list);
        // The adapter is built on the bitmaps list itself, and later update calls pass that same
        // list.
        photoAdapter = new BitmapGridAdapter(getActivity(), R.layout.user_item, bitmaps, "");
        photosView.setAdapter(photoAdapter);
        photosView.setItemMargin(10);
        showPicsButton = view.findViewById(R.id.uploadpicsviewbtn);

        new ArrayAdapter<>(getActivity(), R.layout.act, R.id.ac_textView1, recipientOptions);

        registerImagePicker();
        showPicsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShowCase_updated.class));

            }
        });
        cameraImage = view.findViewById(R.id.imgcamera);

        // Reads the session user from the first row of SchoolUser in the app's databases folder;
        // on any failure, such as an empty table, the ids keep their "" defaults and userType
        // stays null.
        try {
            databaseDir = getActivity().getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            Cursor cr = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            try {
                cr.moveToFirst();
                userId = cr.getString(cr.getColumnIndex("uid"));
                schoolId = cr.getString(cr.getColumnIndex("school_id"));
                userType = cr.getString(cr.getColumnIndex("utype"));
                teacherId = cr.getString(cr.getColumnIndex("teacher_id"));
            } finally {
                cr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the handle whether or not the read succeeded.
            if (database != null) {
                database.close();
            }
        }


        if (new NetworkChecker(getActivity()).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // A user whose uid is "3" sends teacher_id as user_id instead. role_id is added
                // only for types "10" and "2": type "2" sends the literal "2", while type "10"
                // sends its own uid, e.g. uid "45" gives role_id "45".
                jsonObject.put("user_id", userId.equals("3") ? teacherId : userId);
                jsonObject.put("user_type", userType);
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2"))
                        jsonObject.put("role_id", "2");
                    else
                        jsonObject.put("role_id", userId);
                }

                Log.e("json_data", jsonObject.toString());
                // fetchClasses fills the class maps when the response arrives; nothing here waits
                // for it.
                fetchClasses(jsonObject, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();


        // The first tap opens the picker in mode "1", which builds a fresh all-unticked
        // checkedClasses; every later tap uses mode "2", which keeps the earlier ticks.
        classesText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classPickerOpen.equals(false)) {

                    selectedClassNames = showClassPicker("2", classesText, classNames, selectedClassNames);


                } else if (classPickerOpen.equals(true)) {
                    classPickerOpen = false;
                    selectedClassNames = showClassPicker("1", classesText, classNames, selectedClassNames);
                }


            }
        });


        // The first tap selects every loaded class at once, hides the picker link and shows all of
        // them as chips; any later tap opens CircularsTabAct with a "fragment" extra of "1"
        // instead of changing the selection here.
        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectAllEnabled.equals(false)) {
                    startActivity(new Intent(getActivity(), CircularsTabAct.class).putExtra("fragment", "1"));

                } else if (selectAllEnabled.equals(true)) {
                    selectAllEnabled = false;
                    classPickerOpen = false;
                    classesText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.VISIBLE);
                    layoutManager = new GridLayoutManager(getActivity(), 1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    // A copy of classNames, so later picker ticks and removed chips change the
                    // selection, not classNames itself.
                    selectedClassNames = new ArrayList<>(classNames);
                    // The array is sized to the copy and filled over classNames' length, which are
                    // equal at this point; classes that load after this tap are neither selected
                    // nor ticked.
                    checkedClasses = new boolean[selectedClassNames.size()];
                    for (int i = 0; i < classNames.size(); i++) {

                        checkedClasses[i] = true;
                    }

                    classesAdapter = new ClassAdapter2(getActivity(), selectedClassNames, 2, photoRemovalListener);
                    recyclerView.setAdapter(classesAdapter);
                    selectAllView.setBackgroundColor(getResources().getColor(R.color.blue));
                    selectAllView.setTextColor(getResources().getColor(R.color.white));
                    selectAllView.setText("Clear Selection");
                }


            }
        });


        // Checks connectivity and a non-blank title, then maps each selected name to its id and
        // encodes every bitmap before sending; a blank title or no connection only shows a toast.
        uploadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (new NetworkChecker(getActivity()).isConnected()) {
                    if (!(titleInput.getText().toString().trim().equals(""))) {


                        try {

                            StringBuilder stringBuilder = new StringBuilder();

                            String[] classesArray = selectedClassNames.toArray(new String[0]);
                            for (int i = 0; i < classesArray.length; i++) {

                                classesArray[i] = classesArray[i].trim();

                                // A name missing from classNameToId appends the text "null". With
                                // names "6A" and "7B" mapped to "11" and "12", the builder ends as
                                // "11,12,".
                                stringBuilder.append(classNameToId.get(classesArray[i])).append(",");

                            }
                            Log.e("student ids", stringBuilder.toString());
                            selectedStudentIds = stringBuilder.toString();


                            ArrayList<String> images = new ArrayList<>();
                            images.clear();


                            for (int n = 0; n < bitmaps.size(); n++) {

                                // Picked bitmaps are stored upright, so imageOrientation stays
                                // normal and each bitmap is encoded as stored.
                                if(imageOrientation==ExifInterface.ORIENTATION_ROTATE_90) {
                                    images.add(encodeBitmap(BaseActivity2.rotateBitmap(bitmaps.get(n),90)));
                                }
                                else if(imageOrientation==ExifInterface.ORIENTATION_ROTATE_180) {
                                    images.add(encodeBitmap(BaseActivity2.rotateBitmap(bitmaps.get(n),180)));
                                }
                                else if(imageOrientation==ExifInterface.ORIENTATION_ROTATE_270) {
                                    images.add(encodeBitmap(BaseActivity2.rotateBitmap(bitmaps.get(n),270)));
                                }
                                else
                                    images.add(encodeBitmap(bitmaps.get(n)));

                            }

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date date = new Date();
                            formatter.format(date);
                            Random rand = new Random();
                            rand.nextInt(15);

                            // no selected class leaves the id list empty
                            classIds = selectedStudentIds.isEmpty() ? "null" : selectedStudentIds.substring(0, selectedStudentIds.length() - 1);
                            Log.e("classids", classIds);

                            // This compares against the "null" text chosen above, so only an empty
                            // selection stops the upload. For "11,12," both classIds and the
                            // classes field become "11,12".
                            if (!classIds.equals("null")) {

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("title", titleInput.getText().toString().trim());
                                jsonObject.put("updated_by", userId);
                                jsonObject.put("classes", selectedStudentIds.substring(0, selectedStudentIds.length() - 1));
                                // List.toString gives "[a, b]"; stripping the brackets and spaces
                                // leaves "a,b", one comma-separated string of Base64 images, or ""
                                // when no photo was picked.
                                jsonObject.put("image", images.toString().replace("[", "").replace("]", "").replace(" ", ""));
                                Log.e("json_data", getString(R.string.Link) + ApiEndpoints.addCircularImages + jsonObject.toString());

                                uploadCircular(jsonObject, getString(R.string.Link) + ApiEndpoints.addCircularImages);
                            } else {
                                Toast.makeText(getActivity(), "Please Select Classes", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(getActivity(), "Please Enter Title !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connectivity !", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // With permission, Android 13 (TIRAMISU) and later use the system chooser through
        // pickImageLauncher and older versions use the Pix picker; without permission, this tap
        // only asks for access.
        cameraImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchPhotoChooser();
                    } else {
                        openPixPicker();
                    }
                } else {
                    requestStoragePermission();
                }



            }
        });


        return view;
    }

    /**
     * Posts the user JSON and, on a "success" status with a non-zero count, fills classNames,
     * classNameToId and classNameToPosition from the classes array, trimming each name. Inserting
     * at index i keeps classNames in server order when the list starts empty. A null or empty
     * response shows a network toast, and parse errors are only logged.
     */
    public void fetchClasses(JSONObject data_object, String url) {


        new JsonRequestSilentTask(getActivity(), data_object, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jobj = new JSONObject(response);


                        int count = jobj.getInt("count");
                        String status = jobj.getString("status");
                        if (!status.equals("") && status.equals("success")) {

                            if (count != 0) {

                                JSONArray jarr = jobj.getJSONArray("classes");


                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject obj = jarr.getJSONObject(i);
                                    Log.e("jobj", "jobj " + obj);

                                    String className = obj.getString("class_name");

                                    className = className.trim();
                                    String classId = obj.getString("class_id");

                                    classNameToId.put(className, classId);
                                    classNameToPosition.put(className, i);
                                    classNames.add(i, className);


                                }


                            }


                        }


                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
            }
        }).execute();

    }

    /**
     * Reads the ORIENTATION column for the URI through the content resolver and rotates by that
     * many degrees, e.g. 90 turns a sideways portrait upright; with no cursor or no row the value
     * stays -1 and no rotation is set.
     */
    @SuppressLint("Range")
    public Bitmap rotateBitmap(Bitmap bitmap, Uri selectedImage)  {
        final String[] ORIENTATION_COLUMN =
                {MediaStore.Images.Media.ORIENTATION};
        final Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                ORIENTATION_COLUMN, null, null, null);
        int orientation = -1;
        if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(cursor.getColumnIndex(ORIENTATION_COLUMN[0]));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("tryOrientation" , orientation+"");
        Matrix matrix = new Matrix();
        // -1 means the orientation is unknown
        if (orientation != -1) {
            matrix.setRotate(orientation);
        }
        // Filtering is on, so a rotation by a value other than a multiple of 90 is smoothed.
        bitmap = Bitmap.createBitmap(bitmap, 0 , 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }


    /**
     * Shows a multi-choice dialog over classNames whose ticks edit checkedClasses and the given
     * list in place, and returns that same list at once, before the user answers; the caller's
     * field sees later ticks because it holds the same object. On OK, both modes rebuild the chip
     * list when anything is selected and hide it otherwise.
     */
    public ArrayList<String> showClassPicker(String callType, final TextView selectType, ArrayList<String> classNames, final ArrayList<String> selectedClassNames) {

        String[] items = classNames.toArray(new String[classNames.size()]);

        AlertDialog.Builder alertBuilder;


        if (callType.equals(1 + "")) {

            Log.e("callType", "type1");

            alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setTitle("Select Classes");
            // A fresh array means this dialog opens with nothing ticked; its length bounds which
            // indices onResult can untick later.
            checkedClasses = new boolean[items.length];

            alertBuilder.setMultiChoiceItems(items, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    // Ticks append names in tap order and unticks remove the first equal name, so
                    // the chips follow the order of ticking, not classNames.
                    if (isChecked == true) {
                        checkedClasses[which] = true;
                        Log.e("selectedClasses", items[which]);
                        selectedClassNames.add(items[which]);
                    } else {
                        checkedClasses[which] = false;
                        Log.e("RemovedClasses", items[which]);
                        selectedClassNames.remove(items[which]);
                    }
                }
            });


            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Mode "1" sets the link text to "Add More" even when nothing was chosen; mode
                    // "2" does so only when there is a selection.
                    selectType.setText("Add More");


                    if (selectedClassNames.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getActivity(), 1);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        classesAdapter = new ClassAdapter2(getActivity(), selectedClassNames, 1, photoRemovalListener);
                        recyclerView.setAdapter(classesAdapter);

                    } else {
                        selectType.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.GONE);

                    }


                }
            });

            // restoreSelection is handed the same array and list that this dialog's ticks edit.
            alertBuilder.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(checkedClasses, selectedClassNames));


            alertBuilder.show();


        } else if (callType.equals(2 + "")) {

            Log.e("callType", "type2");


            alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setTitle("Select Classes");

            // Reuses checkedClasses, which must be non-null; it is padded with unticked entries
            // for classes loaded after it was made. An earlier type "1" call or the select-all
            // tap sets it.
            if (checkedClasses.length < items.length)
                checkedClasses = Arrays.copyOf(checkedClasses, items.length);
            alertBuilder.setMultiChoiceItems(items, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    if (isChecked == true) {
                        checkedClasses[which] = true;
                        Log.e("selectedClasses", items[which]);
                        selectedClassNames.add(items[which]);
                    } else {
                        checkedClasses[which] = false;
                        Log.e("RemovedClasses", items[which]);
                        selectedClassNames.remove(items[which]);
                    }
                }
            });


            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (selectedClassNames.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.VISIBLE);
                        selectType.setText("Add More");

                        layoutManager = new GridLayoutManager(getActivity(), 1);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);

                        classesAdapter = new ClassAdapter2(getActivity(), selectedClassNames, 1, photoRemovalListener);
                        recyclerView.setAdapter(classesAdapter);

                    } else {
                        selectType.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.GONE);

                    }


                }
            });
            // This runs after the copyOf above, so it receives the padded array the dialog uses,
            // not the earlier one.
            alertBuilder.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(checkedClasses, selectedClassNames));

            alertBuilder.show();


        }

        return selectedClassNames;
    }

    /**
     * Posts the circular JSON and, on a "success" status, shows a non-cancelable popup whose
     * buttons lead home or to CircularsViewAct; any other status shows the failure popup, whose
     * second button opens CircularsTabAct instead. A response that is not JSON or has no status
     * gives the failure toast.
     */
    public void uploadCircular(JSONObject data_object, String url) {
        new JsonRequestSilentTask(getActivity(), data_object, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                android.util.Log.e("upload_imageResult", response);
                if (response != null && !response.equals("")) {

                    try {
                        JSONObject jObj = new JSONObject(response);
                        String status = jObj.getString("status");
                        final Dialog dialog;
                        if (status.equals("success")) {


                            dialog = new Dialog(getContext());
                            dialog.setContentView(R.layout.custom_popup);
                            dialog.setCancelable(false);
                            TextView txt = (TextView) dialog.findViewById(R.id.text);
                            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
                            Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
                            txt.setText("Circular has been uploaded successfully");
                            dialogButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Home screen by user type: "10" and "2" go to
                                    // GridActivity_employee, "1" and "13" to GridActivity, and any
                                    // other value to SplashActivity; the failure popup repeats
                                    // this routing.
                                    if (userType.equals("10") || userType.equals("2")) {
                                        startActivity(new Intent(getActivity(), GridActivity_employee.class));

                                    } else if (userType.equals("1")) {
                                        startActivity(new Intent(getActivity(), GridActivity.class));
                                    } else if (userType.equals("13")) {
                                        startActivity(new Intent(getActivity(), GridActivity.class));

                                    } else
                                        startActivity(new Intent(getActivity(), SplashActivity.class));

                                }
                            });
                            dialogButton2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), CircularsViewAct.class));

                                }
                            });


                        } else {

                            dialog = new Dialog(getContext());
                            dialog.setContentView(R.layout.custom_popup_failed);

                            dialog.setCancelable(false);
                            TextView txt = (TextView) dialog.findViewById(R.id.text);
                            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
                            Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
                            txt.setText("Circular failed to upload. Please try again");
                            dialogButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (userType.equals("10") || userType.equals("2")) {
                                        startActivity(new Intent(getActivity(), GridActivity_employee.class));

                                    } else if (userType.equals("1")) {
                                        startActivity(new Intent(getActivity(), GridActivity.class));
                                    } else if (userType.equals("13")) {
                                        startActivity(new Intent(getActivity(), GridActivity.class));

                                    } else
                                        startActivity(new Intent(getActivity(), SplashActivity.class));
                                }
                            });
                            dialogButton2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    startActivity(new Intent(getActivity(), CircularsTabAct.class));


                                }
                            });


                        }

                        dialog.show();


                    } catch (Exception ex) {
                        Log.e("exception", ex.toString());
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), "Circular failed to upload. Please try again", Toast.LENGTH_SHORT).show();
                    }


                } else
                    Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

}
