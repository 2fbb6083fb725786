/*
 * Builds a support ticket from a title, a description, a login type and a platform picked from two
 * spinners, plus any number of images, then posts it as JSON. Images come in one of two ways
 * depending on the SDK level. On API 33 and above, a chooser that joins camera and gallery intents
 * reports back through pickImageLauncher. Below that, the Pix picker returns file paths to
 * onActivityResult under request code 100. Both paths append rotated bitmaps to selectedImages,
 * the one list the adapter shows and the submit handler encodes, and switch imagesList and
 * fileText visibility. Permission results resume the same SDK branch.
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

import com.fxn.pix.Options;
import com.fxn.pix.Pix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import app.adapters.BitmapGridAdapter2;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class SupportModule extends AppCompatActivity {
    ActionBar actionBar;
    String schoolId;
    String userId;
    String userType;
    /**
     * Lowercase values written only by the spinner listeners. "type" and "platform" mark the
     * placeholder rows, which submit rejects.
     */
    String loginType;
    String platform;
    Spinner loginTypeSpinner;
    Spinner platformSpinner;
    ImageView uploadImage;
    EditText titleInput;
    EditText descriptionInput;
    TextView submitButton;
    TextView fileText;
    TwoWayView imagesList;
    /**
     * The same list instance is handed to the adapter in onCreate and to each updateData call, so
     * adding here and refreshing the adapter keeps the grid and the submitted files in step.
     */
    ArrayList<Bitmap> selectedImages = new ArrayList<>();
    BitmapGridAdapter2 imageAdapter;
    ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * Only compared in onRequestPermissionsResult. requestStoragePermission asks with code 1, so
     * its results go to the other branch there.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 16;
    /**
     * Holds an ExifInterface orientation code, not degrees. It is applied to every selected image
     * at submit time. The Pix result turns each image by its own code as it is added, so it stays
     * undefined.
     */
    private int orientation = ExifInterface.ORIENTATION_UNDEFINED;

    /**
     * Sends the ticket in the background and handles the reply in the listener. Navigation happens
     * only after the reply parses as JSON. A null or empty reply, or a parse error, leaves the
     * user on this form with its data intact.
     */
    private void submitTicket(JSONObject object, String url) {
        new JsonRequestSilentTask(this, object, url, new ResponseListener() {
            @Override
            public void onResponse(String jsonResponce) {
                if (jsonResponce != null && !jsonResponce.equals("")) {
                    try {
                        JSONObject response = new JSONObject(jsonResponce);
                        Log.e("ticketSubmitReponse", response.toString());
                        // A failure status still navigates to ViewSupportModule. Only the toast
                        // differs. A missing status key throws JSONException, which shows the
                        // failure toast.
                        if (response.getString("status").equals("success")) {
                            Toast.makeText(getApplicationContext(), "Ticket Created Successfully", Toast.LENGTH_SHORT).show();
                            // NEW_TASK combined with CLEAR_TASK empties the current task, so Back
                            // from the ticket list does not return to this filled-in form.
                            startActivity(new Intent(getApplicationContext(), ViewSupportModule.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to Create , Please Try Again", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), ViewSupportModule.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to Create , Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null or empty reply string is taken to mean the request never got through.
                    // No navigation happens, so the user can submit again.
                    Toast.makeText(SupportModule.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Returns null on any exception, such as a missing file, and decodeStream also yields null for
     * data it cannot decode. The Pix caller skips null bitmaps. The try-with-resources closes the
     * stream even when decoding fails.
     */
    private Bitmap decodeBitmapFromPath(String imagePath) {
        try {
            File imageFile = new File(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream fis = new FileInputStream(imageFile)) {
                return BitmapFactory.decodeStream(fis, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One fixed file in the public Pictures folder serves both as the camera output target and as
     * the place the result is read back from, so each capture overwrites the last one. Returns
     * null when the folder is unavailable.
     */
    private Uri getCapturedImageUri() {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (picturesDir != null) {
            return Uri.fromFile(new File(picturesDir.getPath(), "capturedpic.png"));
        }

        return null;
    }

    private boolean hasStoragePermission() {
        return BaseActivity2.hasStoragePermission(this) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must run in onCreate because registerForActivityResult only accepts registration before the
     * activity is started. The callback uses imageAdapter, imagesList and fileText, which onCreate
     * assigns afterwards, but it only fires later.
     */
    private void registerPickImageLauncher() {
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or failed results are ignored, and the current selection stays
                        // as it was.
                        if (result.getResultCode() == RESULT_OK) {
                            try {
                                ClipData clipdata;
                                Bitmap bitmap = null;
                                // First branch: a single URI, either the camera file (when the
                                // result intent is null or a capture action) or the intent's data
                                // URI. When this is null, the intent's ClipData is tried next.
                                if (getImageUriFromResult(result.getData()) != null) {
                                    Uri uri = getImageUriFromResult(result.getData());
                                    try {
                                        // On IOException this one image is skipped, but the
                                        // visibility toggle below still runs on the existing list.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        bitmap = rotateBitmapByExif(bitmap, uri);
                                        selectedImages.add(bitmap);
                                        imageAdapter.updateData(SupportModule.this, selectedImages, orientation);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (selectedImages.size() > 0) {
                                        imagesList.setVisibility(View.VISIBLE);
                                        fileText.setVisibility(View.GONE);
                                    } else {
                                        imagesList.setVisibility(View.GONE);
                                        fileText.setVisibility(View.VISIBLE);
                                    }
                                } else if ((clipdata = result.getData().getClipData()) != null) {
                                    // Each item is decoded and rotated on its own, so one
                                    // unreadable item is skipped without stopping the rest. The
                                    // adapter is refreshed after every successful add.
                                    for (int i = 0; i < clipdata.getItemCount(); i++) {
                                        Uri selectedImage = clipdata.getItemAt(i).getUri();
                                        try {
                                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                                            bitmap = rotateBitmapByExif(bitmap, selectedImage);
                                            selectedImages.add(bitmap);
                                            imageAdapter.updateData(SupportModule.this, selectedImages, orientation);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (selectedImages.size() > 0) {
                                        imagesList.setVisibility(View.VISIBLE);
                                        fileText.setVisibility(View.GONE);
                                    } else {
                                        imagesList.setVisibility(View.GONE);
                                        fileText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    try {
                                        // Last fallback reads the fixed capture file. If reading
                                        // fails, bitmap stays null and nothing is added, but the
                                        // adapter and visibility are still refreshed.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getCapturedImageUri());
                                        bitmap = rotateBitmapByExif(bitmap, getCapturedImageUri());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (bitmap != null) {
                                        selectedImages.add(bitmap);
                                    }
                                    imageAdapter.updateData(SupportModule.this, selectedImages, orientation);
                                    if (selectedImages.size() > 0) {
                                        imagesList.setVisibility(View.VISIBLE);
                                        fileText.setVisibility(View.GONE);
                                    } else {
                                        imagesList.setVisibility(View.GONE);
                                        fileText.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void requestStoragePermission() {
        // Uses request code 1, so onRequestPermissionsResult relaunches the picker once every
        // requested permission is granted.
        ActivityCompat.requestPermissions(
                this,
                BaseActivity2.getStoragePermissions(),
                1
        );
    }


    private void launchPixPicker() {
        // Request code 100 must match the case in onActivityResult. Count 100 caps how many images
        // one pick can return, and picture mode with excluded videos makes the duration limit
        // irrelevant.
        Pix.start(
                this,
                Options.init()
                        .setRequestCode(100)
                        .setCount(100)
                        .setFrontfacing(false)
                        .setExcludeVideos(true)
                        .setMode(Options.Mode.Picture)
                        .setVideoDurationLimitinSeconds(30)
                        .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .setPath("/pix/images")
        );
    }

    private void launchCameraChooser() {
        // The chooser opens only when BaseActivity2.checkAndRequestPermissions returns true.
        // Otherwise nothing happens until the user taps again.
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            pickImageLauncher.launch(createImageChooserIntent());
        }
    }

    /**
     * JPEG at quality 70 shrinks the payload. NO_WRAP keeps each string on one line, and the
     * standard Base64 alphabet has no commas, spaces or brackets, so the joining and stripping at
     * submit cannot corrupt the data.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOS);
        return android.util.Base64.encodeToString(byteArrayOS.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /**
     * Builds one explicit intent for every camera activity, each pointed at the capture file, and
     * one for every image-content handler. One is made the chooser's main target and the rest
     * become extra initial choices.
     */
    public Intent createImageChooserIntent() {
        Uri imageUri = getCapturedImageUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (imageUri != null) {
                BaseActivity2.putCaptureOutput(this, intent, imageUri);
            }
            allIntents.add(intent);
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
            allIntents.add(intent);
        }
        // The list must hold at least one intent here, since get(size - 1) on an empty list throws
        // IndexOutOfBoundsException. Example: camera A, gallery B and DocumentsActivity C give [A,
        // B, C]; C becomes the main target and [A, B] the initial intents.
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            // getComponent is non-null for every entry because each loop above sets an explicit
            // component.
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // Removing the main intent keeps it from appearing twice in the chooser.
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }

    /**
     * The caller uses a null return to fall through to ClipData, so only non-camera intents
     * without a data URI reach that path.
     */
    public Uri getImageUriFromResult(Intent intent) {
        // A missing result intent is treated as a camera capture
        boolean isCamera = intent == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        return (isCamera) ? getCapturedImageUri() : intent.getData();
    }

    /**
     * Despite the name, reads the MediaStore ORIENTATION column, which holds degrees, and not EXIF
     * tags. The Range lint check is suppressed because getColumnIndex can return -1 for a column
     * the cursor lacks.
     */
    @SuppressLint("Range")
    public Bitmap rotateBitmapByExif(Bitmap bitmap, Uri uri) {
        final String[] ORIENTATION_COLUMN = {MediaStore.Images.Media.ORIENTATION};
        // This local shadows the orientation field, so the shared field is never changed here.
        int orientation = 0;
        // The query uses the MediaStore ORIENTATION column. When the cursor is null or empty,
        // orientation stays 0.
        Cursor cursor = getContentResolver().query(uri, ORIENTATION_COLUMN, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(cursor.getColumnIndex(ORIENTATION_COLUMN[0]));
        }
        if (cursor != null) cursor.close();
        Log.d("tryOrientation", orientation + "");
        Matrix rotationMatrix = new Matrix();
        // setRotate takes degrees straight from the column. For example, 90 on a 4000x3000 bitmap
        // yields a 3000x4000 bitmap, while 0 leaves the geometry unchanged. The final true enables
        // filtering while resampling.
        rotationMatrix.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 from the Pix picker is handled. Other codes, such as 1 from
        // CustomPhotoGalleryActivity, pass through without effect.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 100:
                    // Request code 100 results carry the chosen files as a list
                    // of path strings.
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> _uris = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                        Log.e("SelectedImages", _uris.toString());
                        for (int i = 0; i < _uris.size(); i++) {
                            // Each path's own EXIF orientation turns that image as it is added.
                            Bitmap bitmap = decodeBitmapFromPath(_uris.get(i));
                            int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                            try {
                                exifOrientation = new ExifInterface(_uris.get(i)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Maps EXIF codes to degrees. ROTATE_90 gives 90, ROTATE_180 gives 180
                            // and ROTATE_270 gives 270. NORMAL, the mirrored codes and a failed
                            // read all give 0, so those images are added unrotated.
                            int degrees = exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : exifOrientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                            if (bitmap != null && degrees != 0) bitmap = BaseActivity2.rotateBitmap(bitmap, degrees);
                            if (bitmap != null) selectedImages.add(bitmap);
                        }
                        // The adapter is refreshed once after the whole batch rather than per
                        // image, and receives the unchanged orientation field.
                        imageAdapter.updateData(this, selectedImages, orientation);
                        if (selectedImages.size() > 0) {
                            imagesList.setVisibility(View.VISIBLE);
                            fileText.setVisibility(View.GONE);
                        } else {
                            imagesList.setVisibility(View.GONE);
                            fileText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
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
        setContentView(R.layout.activity_support_module);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Support");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // The launcher is registered before the views are looked up. Registration must precede the
        // activity's start, and the callback only reads the views when a result arrives.
        registerPickImageLauncher();
        titleInput = findViewById(R.id.et_title);
        loginTypeSpinner = findViewById(R.id.login_type);
        platformSpinner = findViewById(R.id.platform);
        descriptionInput = findViewById(R.id.et_desc);
        uploadImage = findViewById(R.id.imageupload);
        fileText = findViewById(R.id.tv_file);
        submitButton = findViewById(R.id.submit);
        imagesList = findViewById(R.id.images_list);
        // The adapter receives the selectedImages instance, so later adds only need an updateData
        // call to appear.
        imageAdapter = new BitmapGridAdapter2(this, R.layout.user_item, selectedImages, "");
        imagesList.setAdapter(imageAdapter);
        imagesList.setItemMargin(10);
        // Missing keys fall back to empty strings, which are sent unchanged in the ticket JSON.
        SharedPreferences userDetails = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = userDetails.getString("school_id", "");
        userId = userDetails.getString("User_id", "");
        userType = userDetails.getString("userType", "");
        // The position of each entry is what the item listener maps to a value, so adding or
        // reordering entries also requires changing the switch in that listener.
        List<String> loginTypes = new ArrayList<>();
        loginTypes.add("Select LoginType");
        loginTypes.add("Admin");
        loginTypes.add("Teacher");
        loginTypes.add("Parent");
        loginTypes.add("Employee");
        loginTypes.add("Management");
        loginTypes.add("Counselor");
        loginTypes.add("Cashier");
        loginTypes.add("Driver");
        ArrayAdapter<String> loginTypeAdapter = new ArrayAdapter<>(
                getApplicationContext(),
                android.R.layout.simple_spinner_item,
                loginTypes
        );
        loginTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loginTypeSpinner.setAdapter(loginTypeAdapter);

        List<String> platforms = new ArrayList<>();
        platforms.add("Select Platform");
        platforms.add("Web");
        platforms.add("Android");
        platforms.add("iOS");
        ArrayAdapter<String> platformAdapter = new ArrayAdapter<>(
                getApplicationContext(),
                android.R.layout.simple_spinner_item,
                platforms
        );
        platformAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        platformSpinner.setAdapter(platformAdapter);


        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission, the request goes out with code 1, and the grant result
                // reopens the same SDK branch as the else path.
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    // API 33 and above use the system chooser with the activity-result launcher.
                    // Older versions use the Pix picker, whose results come through
                    // onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchCameraChooser();
                    } else {
                        launchPixPicker();
                    }
                }
            }
        });

        loginTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select LoginType" placeholder and maps to "type", which the
                // submit check rejects. Position 3, for example, gives "parent".
                switch (i) {
                    case 1:
                        loginType = "admin";
                        break;
                    case 2:
                        loginType = "teacher";
                        break;
                    case 3:
                        loginType = "parent";
                        break;
                    case 4:
                        loginType = "employee";
                        break;
                    case 5:
                        loginType = "management";
                        break;
                    case 6:
                        loginType = "counselor";
                        break;
                    case 7:
                        loginType = "cashier";
                        break;
                    case 8:
                        loginType = "driver";
                        break;
                    case 0:
                        loginType = "type";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        platformSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder and maps to "platform", which submit rejects.
                // Positions 1 to 3 map to web, android and ios.
                switch (i) {
                    case 1:
                        platform = "web";
                        break;
                    case 2:
                        platform = "android";
                        break;
                    case 3:
                        platform = "ios";
                        break;
                    case 0:
                        platform = "platform";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: network, title, login type, platform, description.
                // Title and description failures set an error on the field and return. The other
                // failures fall through to the shared toast at the end. Example: online with a
                // title but the login placeholder selected gives "Please Select Login Type".
                String errorMessage;
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    if (!titleInput.getText().toString().equals("")) {
                        // loginType and platform must already be set by the spinner listeners,
                        // because equals is called on them directly.
                        if (!loginType.equals("type")) {
                            if (!platform.equals("platform")) {
                                if (!descriptionInput.getText().toString().equals("")) {
                                    try {
                                        ArrayList<String> encodedImages = new ArrayList<>();
                                        encodedImages.clear();
                                        // Rotate each image by the shared orientation field; picked images are
                                        // already turned as they are added, so it stays undefined
                                        for (int i = 0; i < selectedImages.size(); i++) {
                                            String encodedImage;
                                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                                encodedImage = encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedImages.get(i), 90));
                                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                                encodedImage = encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedImages.get(i), 270));
                                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                                encodedImage = encodeBitmapToBase64(BaseActivity2.rotateBitmap(selectedImages.get(i), 180));
                                            } else {
                                                encodedImage = encodeBitmapToBase64(selectedImages.get(i));
                                            }
                                            encodedImages.add(encodedImage);
                                        }
                                        JSONObject object = new JSONObject();
                                        object.put("school_id", schoolId);
                                        object.put("user_id", userId);
                                        object.put("user_type", userType);
                                        // The list's toString is stripped of brackets and spaces
                                        // to give one comma-separated string. Example: two images
                                        // print as "[aGk=, Ynll]" and are sent as "aGk=,Ynll". No
                                        // images give an empty string.
                                        object.put("files", encodedImages.toString().replace("[", "").replace("]", "").replace(" ", ""));
                                        object.put("issue_title", titleInput.getText().toString());
                                        object.put("login_type", loginType);
                                        object.put("platform", platform);
                                        object.put("description", descriptionInput.getText().toString());

                                        // The full URL is the base link from the string resources
                                        // followed by the endpoint path.
                                        String url = getString(R.string.Link) + ApiEndpoints.raiseTicketByStaff;
                                        Log.e("TicketJsonObject", object.toString());
                                        submitTicket(object, url);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    descriptionInput.setError("Please Enter Description");
                                    return;
                                }
                            } else {
                                errorMessage = "Please Select Platform";
                            }
                        } else {
                            errorMessage = "Please Select Login Type";
                        }
                    } else {
                        titleInput.setError("Please Enter Title");
                        return;
                    }
                } else {
                    errorMessage = "Please Check Your Internet Connection";
                }
                // Reached only by the three validation failures that set errorMessage. Every other
                // branch returns before this line.
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's back arrow shares the Back key path, so both finish this activity.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 16 opens CustomPhotoGalleryActivity regardless of grantResults; request
        // code 1 opens the picker as the upload tap does, once every permission asked for is
        // granted.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            startActivityForResult(new Intent(getApplicationContext(), CustomPhotoGalleryActivity.class), 1);
        } else if (requestCode == 1 && grantResults.length > 0) {
            // Any denied permission returns silently, and the user has to tap the upload image
            // again to ask once more.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launchCameraChooser();
            } else {
                launchPixPicker();
            }
        }
    }
}
