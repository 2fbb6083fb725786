/*
 * Lets a user create or update a homework entry by attaching a PDF or a set of images and posting
 * them, Base64-encoded inside JSON, to a create or an update endpoint. onCreate reads the school
 * and user from shared preferences. When the intent carries an assignment id, onCreate also fills
 * the form from intent extras, and a non-empty id switches the screen to update mode and fetches
 * the stored attachment: a PDF goes through PdfDownloadTask into storedPdf, and images go through
 * ImageDownloadTask into selectedBitmaps. Picked images arrive by the Pix result (request code
 * 100), by the launcher registered in onCreate, or by camera fallback, and each is turned by its
 * orientation as it is added. fileExtension is shared state that the chooser, the PDF pick and
 * uploadHomework all read or overwrite to decide between sending the PDF and sending the bitmaps.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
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
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.core.content.FileProvider;

import com.fxn.pix.Pix;
import com.fxn.pix.Options;

import util.UriPathResolver;
import util.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import download.DownloadConfig;
import download.DownloadCompleteListener;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import app.adapters.ImageAdapter;

public class CreateHomework_file extends BaseActivity2 {
    /**
     * Request code given to startActivityForResult for the PDF chooser. onActivityResult compares
     * against it to run the PDF branch, and it is distinct from the 100 used for the Pix picker.
     */
    private static final int PICK_DOC = 199;
    ImageView closeButton, pdfFileView, attachmentImage;
    TwoWayView usersList;
    TextView classView, subjectView, hwDateView, attachmentView, fileNameView;
    EditText titleEdit, descriptionEdit;
    CheckBox notifyCheckBox;
    LinearLayout subLayout;
    TextView subDateView, subTimeView;
    /**
     * These are filled from intent extras only in update mode. uploadHomework parses hwDate with
     * the pattern dd/MM/yyyy, and a value it cannot parse ends in the failure dialog.
     */
    String status, schoolId, userId, userType, moduleId, homeworkDate, fileUrl, fileName, approveFlag, remarks, deleteFlag, className, hwDate, title, subDate, description, subName;
    /**
     * An empty assignmentId selects create mode, both in onCreate and in the add button.
     * fileExtension starts as ".jpg", so the upload sends bitmaps unless a PDF is chosen or
     * loaded. After a PDF pick it can hold a whole display name such as "notes.pdf", which
     * uploadHomework still matches with contains(".pdf").
     */
    String assignmentId = "", classId = "", subjectId = "", extraText = "", fileExtension = ".jpg", filePath = "", orientationText = "0", unusedText = "", trueFlag = "true";
    File file;
    CardView chipAttach, cardView, approveCardView;
    Button addAssignmentButton, deleteButton, approveButton, viewSubmissionButton;
    ActionBar actionBar;
    /**
     * The same list object is handed to imageAdapter in onCreate. Every route that adds to it
     * calls updateData afterward, and uploadHomework encodes each entry in order.
     */
    ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();
    /**
     * This stays 0, meaning no rotation in uploadHomework: every path turns its bitmaps upright as
     * they are added.
     */
    private int imageOrientation = 0;
    /**
     * Registered by registerPickerLauncher during onCreate, because the Activity Result API
     * requires registration before the activity is started. It is launched later from
     * launchPhotoPicker.
     */
    ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Holds either the content URI of a picked PDF or, in update mode, the http address of the
     * stored PDF. uploadHomework tells the two apart with startsWith("http").
     */
    private Uri fileUri;
    /**
     * Receives the Base64 of the stored PDF from PdfDownloadTask. It stays empty until that
     * download finishes, and also stays empty if the download fails.
     */
    String storedPdf = "";
    ImageAdapter imageAdapter;


    /**
     * Shows a three-item dialog. PDF hides the image strip and opens a PDF chooser under PICK_DOC.
     * IMAGE hides the PDF view and uses the launcher on API 33 and above, or the Pix picker below
     * that. When the permission check fails, only the permission request is made, so the user has
     * to pick again after granting.
     */
    private void showAttachChooser(Context context) {
        final CharSequence[] options = {"PDF", "IMAGE", "Exit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("PDF")) {
                    usersList.setVisibility(View.GONE);
                    // Set before the pick result arrives; uploadHomework branches on this value to
                    // send the PDF instead of the bitmaps.
                    fileExtension = ".pdf";
                    if (checkAndRequestPermissions(CreateHomework_file.this)) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // EXTRA_LOCAL_ONLY asks the chooser for content already on the device, so
                        // the resolver can open the stream without a network fetch.
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_DOC);
                    } else {
                        requestStoragePermission();
                    }

                } else if (options[item].equals("IMAGE")) {
                    // Reset to ".jpg" so the bitmap branch of uploadHomework tags each image
                    // "jpg", even when a PDF was chosen earlier.
                    fileExtension = ".jpg";
                    pdfFileView.setVisibility(View.GONE);
                    if (hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            launchPhotoPicker();
                        } else {
                            openPixPicker();
                        }
                    } else {
                        requestStoragePermission();
                    }

                } else if (options[item].equals("Exit")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Non-cancellable error popup. button1 dismisses it and closes the activity, while button2
     * only dismisses it, leaving the form filled so the user can retry.
     */
    private void showFailedDialog(String errorMsg) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button button1 = dialog.findViewById(R.id.button1);
        Button button2 = dialog.findViewById(R.id.button2);
        text.setText(errorMsg);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Every call builds the same fixed "profile.png" location in the public Pictures directory,
     * and it returns null when that directory is unavailable. The camera fallbacks in the result
     * handlers read from this URI.
     */
    private Uri getCameraImageUri() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (path != null) {
            return Uri.fromFile(new File(path.getPath(), "profile.png"));
        }
        return null;
    }

    /**
     * True only when the storage check from the base activity reports PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        return checkStoragePermission(CreateHomework_file.this) == PackageManager.PERMISSION_GRANTED;
    }

    private void openFile(File url) {

        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.pridevio.adminteacher.GenericFileProvider", url);
            }
            // The MIME type checks below test for substrings anywhere in the path and the first
            // match wins. For example, "notes.pptx" contains ".ppt" and gets the PowerPoint type.
            Log.e("URL", uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Pick the MIME type from the extension found in the file path,
            // so Android knows which application can open the file
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // ZIP or RAR archive
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Reached when no substring matched; the wildcard type lets the system offer any
                // app that accepts the URI.
                intent.setDataAndType(uri, "*/*");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles the result of the chooser built by createPickerIntent, in three cases. A single URI
     * comes from getImageUri, several picks come through ClipData, and otherwise the fixed camera
     * file is read. Each bitmap is rotated by its MediaStore orientation, added to
     * selectedBitmaps, and shown by refreshing the adapter.
     */
    private void registerPickerLauncher() {
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            @SuppressLint("Range")
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    try {
                        Uri imageUri = null;
                        Bitmap originalBitmap = null;
                        // The single-URI case is tested first because a multi-select result leaves
                        // getData null and fills ClipData instead. getImageUri also returns the
                        // camera URI when the result intent is null, so that case lands here too.
                        if (getImageUri(result.getData()) != null) {
                            imageUri = getImageUri(result.getData());
                            try {
                                originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                // originalBitmap has one single image
                                // Rotation should be dynamic

                                originalBitmap = rotateBitmap(originalBitmap, imageUri);
                                selectedBitmaps.add(originalBitmap);
                                imageAdapter.updateData(CreateHomework_file.this, selectedBitmaps, imageOrientation);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (result.getData().getClipData() != null) {
                            // Multiple images selected
                            ClipData clipData = result.getData().getClipData();
                            // Each item is read and rotated on its own, so an IOException drops
                            // only that image. The adapter is refreshed after every added item.
                            for (int index = 0; index < clipData.getItemCount(); index++) {
                                // Loop through all the images
                                imageUri = clipData.getItemAt(index).getUri();
                                try {
                                    originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                    originalBitmap = rotateBitmap(originalBitmap, imageUri);
                                    selectedBitmaps.add(originalBitmap);
                                    imageAdapter.updateData(CreateHomework_file.this, selectedBitmaps, imageOrientation);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // from Camera
                            try {
                                // A failed read leaves originalBitmap null, hence the null check
                                // before adding it.
                                originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getCameraImageUri());
                                // Perform rotation dynamically
                                originalBitmap = rotateBitmap(originalBitmap, getCameraImageUri());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (originalBitmap != null) selectedBitmaps.add(originalBitmap);
                            imageAdapter.updateData(CreateHomework_file.this, selectedBitmaps, imageOrientation);
                        }
                    } catch (Exception e) {
                        // Any other failure is logged and the rest of the result is dropped;
                        // bitmaps already added stay in the list.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Request code 1 is the one onRequestPermissionsResult checks.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, getStoragePermissions(), 1);
    }

    /**
     * Starts the Pix picker with request code 100 in picture mode, allowing up to 100 images with
     * videos excluded. The selected file paths come back to onActivityResult under
     * Pix.IMAGE_RESULTS.
     */
    private void openPixPicker() {

        Pix.start(this, Options.init().setRequestCode(100).setCount(100).setFrontfacing(false)
                .setExcludeVideos(true).setMode(Options.Mode.Picture).setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setPath("/pix/images"));
    }

    /**
     * Nothing is launched when checkAndRequestPermissions returns false.
     */
    private void launchPhotoPicker() {
        if (checkAndRequestPermissions(CreateHomework_file.this)) {
            pickerLauncher.launch(createPickerIntent()); // Launch the intent
        }
    }

    /**
     * Starts the download and returns null at once. The bitmap is added to selectedBitmaps later,
     * in ImageDownloadTask.onPostExecute, so callers cannot use the return value.
     */
    private Bitmap loadImageFromUrl(String imageUrl) {
        new ImageDownloadTask().execute(imageUrl);
        return null;
    }

    /**
     * Hides the two-button layout and shows only button3, which dismisses the popup and closes the
     * activity.
     */
    private void showSuccessDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        Button button1 = dialog.findViewById(R.id.button1);
        Button button2 = dialog.findViewById(R.id.button2);
        Button button3 = dialog.findViewById(R.id.button3);
        LinearLayout layout = dialog.findViewById(R.id.layout);
        layout.setVisibility(View.GONE);
        button3.setVisibility(View.VISIBLE);
        text.setText(msg);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        dialog.show();
    }


    /**
     * createorModify 1 selects the create messages, and any other value selects the update
     * messages. The method builds a JSON body of school_id, class_id, the reformatted date, the
     * update-only fields, and an object keyed by subjectId that holds the notes plus parallel ext
     * and images arrays. It posts the body with JsonRequestSilentTask, and every exit path
     * dismisses the progress dialog.
     */
    private void uploadHomework(String url, int createorModify) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        try {

            // Mirrors imagesJSONArray and is read only by the isEmpty check that decides whether
            // to send empty arrays.
            List<String> imagesPath = new ArrayList<String>();//Images
            if (createorModify == 1) {
                pDialog.setMessage("Please wait...Creating Homework");
            } else {
                pDialog.setMessage("Please wait...Updating Homework");
            }
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            imagesPath.clear();
            List<String> ext = new ArrayList<>();
            JSONArray imagesJSONArray = new JSONArray();
            JSONArray extJSONArray = new JSONArray();
            // Lowercased so that ".PDF", or a display name such as "Sheet.PDF", still selects the
            // PDF branch.
            if (fileExtension.toLowerCase(Locale.ROOT).contains(".pdf")) {
                // The stored PDF of an edited homework is an https address, which the resolver
                // never opens: PdfDownloadTask's copy of it is sent. Only a picked file is checked.
                String encodedFile = fileUri.toString().startsWith("http") ? storedPdf : encodeFileToBase64(fileUri);
                if (encodedFile.isEmpty() && !fileUri.toString().startsWith("http")) {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_LONG).show();
                    return;
                }
                // A PDF becomes one images entry with ext "pdf", giving images of size 1 and ext
                // equal to ["pdf"].
                imagesPath.add(encodedFile);
                imagesJSONArray.put(encodedFile);
                extJSONArray.put("pdf");
            } else {
                for (int i = 0; i < selectedBitmaps.size(); i++) {
                    // imageOrientation holds an EXIF orientation code. 6, 3 and 8 are the standard
                    // codes for 90, 180 and 270 degrees, and any other value sends the bitmap
                    // unrotated. It stays 0, as each bitmap was turned upright when added.
                    if (imageOrientation == 6) {
                        imagesPath.add(bitmapToBase64(rotateByDegrees(selectedBitmaps.get(i), 90)));
                        imagesJSONArray.put(bitmapToBase64(rotateByDegrees(selectedBitmaps.get(i), 90)));
                    } else if (imageOrientation == 3) {
                        imagesPath.add(bitmapToBase64(rotateByDegrees(selectedBitmaps.get(i), 180)));
                        imagesJSONArray.put(bitmapToBase64(rotateByDegrees(selectedBitmaps.get(i), 180)));
                    } else if (imageOrientation == 8) {
                        imagesPath.add(bitmapToBase64(rotateByDegrees(selectedBitmaps.get(i), 270)));
                        imagesJSONArray.put(bitmapToBase64(rotateByDegrees(selectedBitmaps.get(i), 270)));
                    } else {
                        imagesPath.add(bitmapToBase64(selectedBitmaps.get(i)));
                        imagesJSONArray.put(bitmapToBase64(selectedBitmaps.get(i)));
                    }
                    // The ext entry is chosen per bitmap from fileExtension, so both arrays stay
                    // the same length. With the ".jpg" set by the chooser, three bitmaps give ext
                    // ["jpg","jpg","jpg"]. The final else sends fileExtension as it is, dot
                    // included.
                    if (fileExtension.toString().contains(".jpg") || fileExtension.toString().contains(".jpeg")) {
                        ext.add("jpg");
                        extJSONArray.put("jpg");
                    } else if (fileExtension.toString().contains(".png")) {
                        ext.add("png");
                        extJSONArray.put("png");
                    } else if (fileExtension.toString().contains(".pdf")) {
                        ext.add("pdf");
                        extJSONArray.put("pdf");
                    } else if (fileExtension.toString().contains(".ppt") || fileExtension.toString().contains(".pptx")) {
                        ext.add("ppt");
                        extJSONArray.put("ppt");
                    } else if (fileExtension.toString().contains(".xls") || fileExtension.toString().contains(".xlsx")) {
                        ext.add("xls");
                        extJSONArray.put("xls");
                    } else if (fileExtension.toString().contains(".zip")) {
                        ext.add("zip");
                        extJSONArray.put("zip");
                    } else if (fileExtension.toString().contains(".3gp") || fileExtension.toString().contains(".mpg") || fileExtension.toString().contains(".mpeg") || fileExtension.toString().contains(".mpe") || fileExtension.toString().contains(".mp4") || fileExtension.toString().contains(".avi")) {
                        ext.add("mp4");
                        extJSONArray.put("mp4");
                    } else if (fileExtension.toString().contains(".wav") || fileExtension.toString().contains(".mp3")) {
                        ext.add("mp3");
                        extJSONArray.put("mp3");
                    } else {
                        ext.add(fileExtension);
                        extJSONArray.put(fileExtension);
                    }
                }
            }

            JSONObject fileJson = new JSONObject();
            fileJson.put("school_id", schoolId);
            fileJson.put("class_id", classId);

            // The input pattern uses the default locale. A day/month/year value such as hwDate is
            // rewritten as year-month-day for the server.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            // A parse failure throws and is caught by the outer catch, which shows the failure
            // dialog.
            Date date = inputFormat.parse(hwDate);
            String formattedDate = outputFormat.format(date);

            fileJson.put("date", formattedDate);
            // Only update requests carry homework_id, updated_by and user_type; a create payload
            // omits them.
            if (!assignmentId.isEmpty()) {
                fileJson.put("homework_id", assignmentId);
                fileJson.put("updated_by", userId);
                fileJson.put("user_type", userType);
            }

            JSONObject subIdJSONObject = new JSONObject();
            subIdJSONObject.put("notes", descriptionEdit.getText().toString());
            // With no attachment, both keys are still sent as empty arrays, so the subject object
            // always has ext and images.
            if (imagesPath.isEmpty()) {
                subIdJSONObject.put("ext", new JSONArray());
                subIdJSONObject.put("images", new JSONArray());
            } else {
                subIdJSONObject.put("ext", extJSONArray);
                subIdJSONObject.put("images", imagesJSONArray);
            }

            // The subject id itself is the key, so subjectId "12" yields
            // {"12":{"notes":...,"ext":[...],"images":[...]}}.
            fileJson.put(subjectId, subIdJSONObject);
            Log.e("AfileJson", url + "  " + fileJson.toString());
            // The callback dismisses the progress dialog first. A response that is not JSON, or
            // that lacks "status", throws JSONException and leads to the failure dialog.
            JsonRequestSilentTask jsonPosttask = new JsonRequestSilentTask(CreateHomework_file.this, fileJson, url, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    try {
                        pDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("filresult", url + "  " + result);
                        String statusResult = jsonObject.getString("status");
                        if (statusResult.equals("success")) {
                            if (createorModify == 1) {
                                showSuccessDialog("Homework Created Successfully !!");
                            } else {
                                showSuccessDialog("Homework Updated Successfully !!");
                            }
                        } else {
                            if (createorModify == 1) {
                                showFailedDialog("Unable to Create Homework, Please try again");
                            } else {
                                showFailedDialog("Unable to Update Homework, Please try again");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailedDialog(createorModify == 1 ? "Unable to Create Homework, Please try again" : "Unable to Update Homework, Please try again");
                    }

                }
            });
            // The request runs asynchronously, so this method returns before any response arrives.
            jsonPosttask.execute();
        } catch (Exception e) {
            // This catches any failure while building the request, such as an unparsable date, a
            // JSON error or an unset fileUri, and no request is sent.
            e.printStackTrace();
            pDialog.dismiss();
            if (createorModify == 1) {
                showFailedDialog("Unable to Create Homework, Please try again");
            } else {
                showFailedDialog("Unable to Update Homework, Please try again");
            }
        }

    }


    /**
     * Copies the stream in 1 KB chunks until read returns -1, holding the whole content in memory;
     * the caller closes the stream. For example, a 5 MB file becomes a 5 MB array, and its Base64
     * form is about 6.7 MB plus line breaks.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Asks the package manager for every activity that handles GET_CONTENT for multiple images and
     * makes one explicit intent for each. The documents UI activity, if present, becomes the main
     * chooser target, and the rest become initial intents. At least one matching activity is
     * required, because with none, get(size - 1) throws.
     */
    public Intent createPickerIntent() {
        Intent photoPickerIntent;
        Uri outputFileUri = getCameraImageUri();
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final PackageManager packageManager = getPackageManager();

        // collect all activities that can pick images

        photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(photoPickerIntent, 0);
        for (final ResolveInfo res : listCam) {
            final Intent intent = new Intent(photoPickerIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            cameraIntents.add(intent);
        }
        Intent mainIntent;
        // The default main target is the last match; the loop below replaces it with the documents
        // UI activity when that activity is listed.
        mainIntent = cameraIntents.get(cameraIntents.size() - 1);
        for (final Intent intent : cameraIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // Removed from the extras so the main target is not listed twice in the chooser.
        cameraIntents.remove(mainIntent);

        // Create a chooser from the main intent
        final Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        return chooserIntent;
    }

    /**
     * Returns the camera URI when the result intent is null or is an image-capture result, and
     * otherwise returns getData. getData is null for a multi-select result, which makes the caller
     * fall through to the ClipData branch.
     */
    public Uri getImageUri(Intent data) {
        final boolean isCamera = data == null || (data.getAction() != null && data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
        return isCamera ? getCameraImageUri() : data.getData();
    }

    /**
     * Reads the MediaStore ORIENTATION column for the URI and uses 0 when no row is found, then
     * returns a filtered copy rotated by that many degrees. A value of 90 swaps width and height.
     * The Range suppression silences the lint warning that getColumnIndex may return -1.
     */
    @SuppressLint("Range")
    public Bitmap rotateBitmap(Bitmap originalBitmap, Uri imageUri) {
        String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
        int rotation = 0;
        if (cursor != null && cursor.moveToFirst()) {
            rotation = cursor.getInt(cursor.getColumnIndex(projection[0]));
        }
        if (cursor != null) {
            // The cursor is closed on both the found and not-found paths.
            cursor.close();
        }
        Log.d("tryOrientation", rotation + "");
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        return originalBitmap;
    }

    @SuppressLint("Range")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Cursor cursor = null;
            if (requestCode == 100) {
                // Pick image gallery
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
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
                    // Maps the EXIF tag to degrees, so ORIENTATION_ROTATE_90 gives 90. Mirrored or
                    // transposed codes fall through to 0 and are not rotated.
                    int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    if (bitmap != null && degrees != 0) bitmap = rotateByDegrees(bitmap, degrees);
                    if (bitmap != null) selectedBitmaps.add(bitmap);
                }
                // Kept at 0 so uploadHomework does not rotate the already upright bitmaps a second
                // time.
                imageOrientation = 0;
                imageAdapter.updateData(CreateHomework_file.this, selectedBitmaps, imageOrientation);
            } else if (requestCode == PICK_DOC) {
                // Pick PDF
                fileUri = data.getData();
                // On API 23 the raw URI path is used; other versions go through UriPathResolver.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    filePath = fileUri.getPath();
                } else {
                    filePath = UriPathResolver.getPathFromUri(getApplicationContext(), fileUri);
                }

                fileName = fileUri.toString();
                Log.e("FileName", fileName);
                file = new File(fileName);
                attachmentView.setText("");
                if (fileName.startsWith("content://")) {
                    try {
                        cursor = getApplicationContext().getContentResolver().query(fileUri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The display name, for example "worksheet.pdf", is stored in
                            // fileExtension and shown in the chip. uploadHomework matches it with
                            // contains(".pdf"), so a name without that suffix would send the
                            // bitmaps instead.
                            fileExtension = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", fileExtension);
                        }
                    } finally {
                        // The finally block closes the cursor even when reading the name throws.
                        if (cursor != null) cursor.close();
                    }
                } else if (fileName.startsWith("file://")) {
                    fileExtension = file.getName();
                    Log.d("pdfFilenameeeee>>>>  ", fileExtension);
                }

                // Swaps the attach prompt for the chip showing the picked file name.
                attachmentView.setVisibility(View.GONE);
                chipAttach.setVisibility(View.VISIBLE);
                fileNameView.setText(fileExtension);
                pdfFileView.setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_homework_fileattach);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Registered here, before the activity starts, as the Activity Result API requires; it
        // must be called before launchPhotoPicker can run.
        registerPickerLauncher();
        classView = findViewById(R.id.tv_class);
        subjectView = findViewById(R.id.tv_subname);
        hwDateView = findViewById(R.id.hw_date);
        attachmentView = findViewById(R.id.attachment);
        attachmentImage = findViewById(R.id.image_attachment);
        usersList = findViewById(R.id.users_list);
        chipAttach = findViewById(R.id.chip_attach);
        fileNameView = findViewById(R.id.tv_file_name);
        closeButton = findViewById(R.id.btn_close);
        titleEdit = findViewById(R.id.et_title);
        descriptionEdit = findViewById(R.id.et_desc);
        notifyCheckBox = findViewById(R.id.checkbox);
        subLayout = findViewById(R.id.Sub_layout);
        subDateView = findViewById(R.id.sub_date);
        subTimeView = findViewById(R.id.sub_time);
        addAssignmentButton = findViewById(R.id.add_assignment);
        deleteButton = findViewById(R.id.dlt_assignment);
        approveButton = findViewById(R.id.btn_approve);
        approveCardView = findViewById(R.id.approve_cv);
        viewSubmissionButton = findViewById(R.id.View_Sub);
        cardView = findViewById(R.id.cv);
        pdfFileView = findViewById(R.id.pdffileview);
        subLayout.setVisibility(View.GONE);

        // The adapter is built over the same selectedBitmaps list, so later additions appear after
        // updateData is called.
        imageAdapter = new ImageAdapter(this, R.layout.user_item, selectedBitmaps);
        usersList.setAdapter(imageAdapter);
        usersList.setItemMargin(10);

        // A missing key yields an empty string for the school, user and user type.
        SharedPreferences prefs = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = prefs.getString("school_id", "");
        userId = prefs.getString("User_id", "");
        userType = prefs.getString("userType", "");


        Intent intent = getIntent();
        // Without this extra the form is not filled from the intent and the mode views keep their
        // layout defaults.
        if (intent.hasExtra("assignment_id")) {
            subName = intent.getStringExtra("sub_name");
            subjectId = intent.getStringExtra("subject_id");
            status = intent.getStringExtra("status");
            classId = intent.getStringExtra("class_id");
            Log.e("getclassnsub", classId + " " + subjectId);
            className = intent.getStringExtra("class_name");
            hwDate = intent.getStringExtra("hw_date");//UI
            homeworkDate = intent.getStringExtra("homework_date");//validation
            Log.e("hwork-Homework", hwDate + "  " + homeworkDate);
            assignmentId = intent.getStringExtra("assignment_id");
            title = intent.getStringExtra("title");
            subDate = intent.getStringExtra("sub_date");
            description = intent.getStringExtra("desc");
            fileUrl = intent.getStringExtra("file");
            moduleId = intent.getStringExtra("module_id");
            approveFlag = intent.getStringExtra("approve");
            remarks = intent.getStringExtra("remarks");
            deleteFlag = intent.getStringExtra("delete");

            classView.setText(className);
            subjectView.setText(subName);
            hwDateView.setText(hwDate);
            hwDateView.setEnabled(false);
            Log.e("RestrictionsRAD", remarks + " " + approveFlag + " " + deleteFlag + " ");

            // An empty id puts the screen in create mode even though the extra is present: the
            // delete, approve and submission controls are hidden.
            if (assignmentId.equals("")) {
                actionBar.setTitle("Create Homework");
                addAssignmentButton.setText("Create Homework");
                deleteButton.setVisibility(View.INVISIBLE);
                viewSubmissionButton.setVisibility(View.INVISIBLE);
                approveButton.setVisibility(View.INVISIBLE);
                approveCardView.setVisibility(View.INVISIBLE);
                attachmentView.setVisibility(View.VISIBLE);
                chipAttach.setVisibility(View.GONE);
            } else {
                actionBar.setTitle("Update Homework");
                addAssignmentButton.setText("Update Homework");
                viewSubmissionButton.setVisibility(View.VISIBLE);
                approveCardView.setVisibility(View.VISIBLE);
                titleEdit.setText(title);
                if (!description.equals("")) {
                    descriptionEdit.setText(description);
                }
                // fileUrl is a comma-separated list of paths relative to the school folder, and
                // its raw text is shown in the chip.
                if (!fileUrl.equals("")) {
                    attachmentView.setVisibility(View.GONE);
                    chipAttach.setVisibility(View.VISIBLE);
                    fileNameView.setText(fileUrl);
                } else {
                    attachmentView.setVisibility(View.VISIBLE);
                    chipAttach.setVisibility(View.GONE);
                }
                if (!fileUrl.equals("")) {
                    // Each download address is Image_url + schoolId + "/" + path, so
                    // "hw/a.jpg,hw/b.jpg" gives two image downloads. Only the first entry is
                    // tested for ".pdf", and when it matches, only that entry is handled.
                    final List<String> files = Arrays.asList(fileUrl.split(","));
                    if (files.get(0).contains(".pdf")) {
                        pdfFileView.setVisibility(View.VISIBLE);
                        // Setting fileUri to the http address is what lets uploadHomework
                        // recognise the stored PDF and send storedPdf.
                        fileUri = Uri.parse(getString(R.string.Image_url) + schoolId + "/" + files.get(0));
                        fileExtension = ".pdf";
                        // Fetches and encodes the stored PDF in the background, so storedPdf is
                        // filled only after this task completes.
                        new PdfDownloadTask().execute(fileUri.toString());
                        pdfFileView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Tapping the PDF view downloads the stored file into the external
                                // cache and opens it with openFile, showing a progress dialog
                                // until completion or error.
                                final ProgressDialog pd = new ProgressDialog(CreateHomework_file.this);
                                pd.setMessage("Loading...");
                                pd.show();


                                Date dNow = new Date();
                                SimpleDateFormat ft = new SimpleDateFormat("yyMMddhhmmssMs");

                                String datetime = ft.format(dNow);
                                DownloadConfig config = DownloadConfig.builder()
                                        .setEnabled(true)
                                        .build();

                                // The downloader is initialized on every tap before the download
                                // is built.
                                Downloader.initialize(getApplicationContext(), config);
                                // Keeps only the last path segment, so "hw/sheet.pdf" is saved as
                                // "sheet.pdf" under the app-name/Invoices folder in the external
                                // cache.
                                String[] namesArray = files.get(0).split("/");
                                String name = namesArray[namesArray.length - 1];

                                Downloader.download(getString(R.string.Image_url) + schoolId + "/" + files.get(0), getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices", name)
                                        .build()
                                        .setOnStartListener(new DownloadStartListener() {
                                            @Override
                                            public void onDownloadStart() {
                                            }


                                        })
                                        .setOnPauseListener(new DownloadPauseListener() {
                                            @Override
                                            public void onDownloadPause() {
                                            }
                                        })
                                        .setOnCancelListener(new OnCancelListener() {
                                        })
                                        .setOnProgressListener(new DownloadProgressListener() {
                                            @Override
                                            public void onDownloadProgress(DownloadProgress downloadProgress) {

                                            }
                                        })
                                        .start(new DownloadCompleteListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                // Rebuilds the same directory and name given to the
                                                // download, so openFile receives the downloaded
                                                // file.
                                                java.io.File fileLoad = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices", name);
                                                pd.dismiss();
                                                openFile(fileLoad);
                                            }

                                            @Override
                                            public void onDownloadError(DownloadError errorMessage) {
                                                Log.e("error", errorMessage.toString());
                                                pd.dismiss();
                                                Toast.makeText(CreateHomework_file.this, "Download failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        });

                    } else {
                        if (files.size() > 0) {
                            for (int i = 0; i < files.size(); i++) {
                                // AsyncTask.execute runs tasks one at a time on the default serial
                                // executor, so images are added in list order. The bitmaps arrive
                                // only in onPostExecute, after the log and updateData calls below
                                // have already run.
                                loadImageFromUrl(getString(R.string.Image_url) + schoolId + "/" + files.get(i));
                            }
                            usersList.setVisibility(View.VISIBLE);

                            Log.e("images", selectedBitmaps.size() + selectedBitmaps.toString());
                            imageAdapter.updateData(CreateHomework_file.this, selectedBitmaps, imageOrientation);
                        }
                    }
                }
            }
        }
        // When offline, this button only shows a toast; when online, it does nothing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (!networkChecker.isConnected()) {

                    Toast.makeText(CreateHomework_file.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Attaching requires a connection. The image strip is shown before the chooser opens, and
        // the PDF option hides it again.
        attachmentImage.setOnClickListener(view -> {
            NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
            if (networkChecker.isConnected()) {
                usersList.setVisibility(View.VISIBLE);
                showAttachChooser(CreateHomework_file.this);
            } else {
                Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
        // An empty description blocks submission. Otherwise assignmentId picks the create endpoint
        // with mode 1 or the update endpoint with mode 2.
        addAssignmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descriptionEdit.getText().toString().isEmpty()) {
                    descriptionEdit.setError("Enter text here");
                    Toast.makeText(CreateHomework_file.this, "Enter Homework ", Toast.LENGTH_SHORT).show();
                } else {
                    if (assignmentId.equals("")) {
                        uploadHomework(getString(R.string.LinkApi) + "create_homework.php", 1);
                    } else {
                        uploadHomework(getString(R.string.LinkApi) + "updatehomework.php", 2);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar home arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from requestStoragePermission. The result only shows a toast, so
        // the pick has to be started again after a grant.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the URI through the content resolver, reads it whole, and encodes it with
     * Base64.DEFAULT, which inserts line breaks. Any failure returns an empty string, which
     * uploadHomework checks for a picked file. This method also overwrites fileName with the URI
     * string.
     */
    public String encodeFileToBase64(Uri fileUri) {
        String encodedString = "";
        fileName = fileUri.toString();
        try (InputStream inputStream = Objects.requireNonNull(getApplicationContext()).getContentResolver().openInputStream(fileUri)) {
            byte[] bytes = readAllBytes(inputStream);
            encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    /**
     * Downloads one image in the background and decodes it, giving null on an IOException or when
     * the data does not decode. onPostExecute runs on the UI thread, adds only non-null bitmaps
     * and refreshes the adapter.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {

            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                try (InputStream inputStream = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) selectedBitmaps.add(bitmap);
            imageAdapter.updateData(CreateHomework_file.this, selectedBitmaps, imageOrientation);

        }
    }

    /**
     * Reads the stored PDF of an edited homework from its address, Base64 as encodeFileToBase64
     * gives a picked one, so an update without a new pick sends it again as the stored images are.
     * A failed read leaves storedPdf empty.
     */
    private class PdfDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The whole PDF is read into memory before encoding, so its size bounds the memory
            // used.
            try (InputStream inputStream = new URL(params[0]).openStream()) {
                return Base64.encodeToString(readAllBytes(inputStream), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String encoded) {
            // onPostExecute runs on the UI thread, the same thread on which uploadHomework later
            // reads storedPdf.
            storedPdf = encoded;
        }
    }

}
