/*
 * Lets a teacher create or update one classwork entry for a class and subject. It collects a
 * description and either one PDF or a set of images, then posts them as a JSON body to a create or
 * update endpoint. The caller's Intent extras decide the mode: a non-empty assignment_id switches
 * the screen, the endpoint and the body to update form and preloads the stored attachments. Images
 * from every source (the launcher on API 33 and later, the Pix picker under request code 100, and
 * URL downloads of stored images) land in the shared bitmaps list behind attachmentAdapter, while
 * a picked PDF arrives under request code 199 and sets pdfUri. At submit time, fileExtension alone
 * decides whether the PDF or the bitmaps are sent, and for an edited PDF classwork storedPdf holds
 * the file only after PdfLoadTask has finished.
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
import android.content.ContentResolver;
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

import app.adapters.ImageAdapter;

import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;
import util.PrefsHelper;
import com.fxn.pix.Options;

/**
 * Permission checks and bitmap work are handed to static helpers of BaseActivity2. This class
 * decides which picker runs, what its fields keep and how the request body is shaped.
 */
public class CreateClasswork_file extends BaseActivity2 {

    ImageView attachmentImage, closeButton, pdfFileView;
    TwoWayView imageList;
    TextView classText, subjectText, hwDateText, attachmentText, fileNameText, subDateText, subTimeText;
    Button addButton, deleteButton, approveButton, viewSubButton;
    EditText titleEdit, descEdit;
    ImageAdapter attachmentAdapter;
    ActionBar actionBar;
    CheckBox checkBox;
    CardView cardView, attachCard, approveCard;
    LinearLayout subLayout, fileAttachLayout;
    /**
     * assignmentId starts empty, so a screen opened without an assignment_id extra stays in create
     * mode: addButton posts to the create endpoint and submitClasswork adds no update keys.
     * subjectId later becomes the JSON key under which the notes and attachments are nested.
     */
    String assignmentId = "", title, subDate, status, attachedFile, moduleId, userId, userType, classId = "", subjectId = "", description;
    String hwDate, homeworkDate;
    String className;
    String subjectName;
    String emptyText = "";
    /**
     * fileExtension does two jobs. It starts as ".jpg", becomes ".pdf" when PDF is chosen, and
     * after a PDF pick holds the file's display name instead. submitClasswork only tests it with
     * contains, so a name such as "notes.pdf" still selects the PDF branch.
     */
    String fileExtension = ".jpg", filePath = "", defaultValue = "0";
    String tempString = "", schoolId, enabledFlag = "true", deleteFlag, approve, remarks;
    /**
     * Shared list of image attachments; its order is the order the images are sent. It is not
     * emptied when the user switches to PDF.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Passed to updateData and checked in submitClasswork, where 6, 3 and 8 select turns of 90,
     * 180 and 270 degrees. The Pix result handler resets it to 0, and no code in this class sets
     * any other value.
     */
    private int orientation = 0;
    /**
     * Registered in onCreate through registerImagePicker. The Activity Result API needs that
     * registration before the activity is started, so the launcher can only be launched after that
     * call.
     */
    ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * Holds either the URI returned under request code 199 or, when editing a classwork whose
     * first stored file is a PDF, an http address built from Image_url and schoolId.
     * submitClasswork tells the two apart by the "http" prefix.
     */
    private Uri pdfUri;
    /**
     * Base64 text of the stored PDF once PdfLoadTask has finished. Before that, or after a failed
     * read, it is the empty string.
     */
    String storedPdf = "";
    File pdfFile;
    /**
     * Holds the last PDF URI string handled; both the request-199 result and encodeFileToBase64
     * write it.
     */
    String fileUri;

    /**
     * Offers three choices and routes each one to a picker. PDF hides the image strip, sets
     * fileExtension to ".pdf" and opens a document chooser whose result comes back under request
     * code 199. IMAGE restores ".jpg", hides the PDF icon and opens the launcher on API 33 and
     * later, or the Pix picker below that. Switching type leaves the bitmaps list as it is.
     */
    private void showFileTypeDialog(final Context context) {
        final CharSequence[] s = {"PDF", "IMAGE", "Exit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(s, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (s[which].equals("PDF")) {
                    imageList.setVisibility(View.GONE);
                    fileExtension = ".pdf";
                    // When permission is missing, only a request with code 1 is made.
                    // onRequestPermissionsResult just shows a toast, so after granting the user
                    // has to pick PDF again.
                    if (checkAndRequestPermissions(CreateClasswork_file.this)) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // GET_CONTENT with CATEGORY_OPENABLE returns a URI that can be opened as a
                        // stream, which encodeFileToBase64 needs. EXTRA_LOCAL_ONLY asks providers
                        // for documents already on the device.
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 199);
                    } else {
                        requestStoragePermission();
                    }
                } else if (s[which].equals("IMAGE")) {
                    fileExtension = ".jpg";
                    pdfFileView.setVisibility(View.GONE);
                    // Image picking is gated here; the launcher path checks permissions a second
                    // time inside launchImagePicker.
                    if (hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            launchImagePicker();
                        } else {
                            launchPixPicker();

                        }
                    } else {
                        requestStoragePermission();
                    }
                } else if (s[which].equals("Exit")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Both buttons dismiss the dialog. button1 also finishes the activity and drops whatever was
     * entered, while button2 keeps the form open so the user can correct it and submit again. The
     * dialog cannot be cancelled, so one of the two buttons must be pressed.
     */
    private void showFailedDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        final TextView text = (TextView) dialog.findViewById(R.id.text);
        Button button1 = (Button) dialog.findViewById(R.id.button1);
        Button button2 = (Button) dialog.findViewById(R.id.button2);
        text.setText(message);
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
     * Points at a fixed profile.png in the public Pictures directory, or returns null when that
     * directory is unavailable. getImageUri and the launcher's fallback branch read images from
     * this location.
     */
    private Uri getProfileImageUri() {
        final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return path != null ? Uri.fromFile(new File(path.getPath(), "profile" + ".png")) : null;
    }

    /**
     * A helper result of 0 counts as granted, the value of PackageManager.PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        return hasStoragePermission(CreateClasswork_file.this) == 0;
    }

    private void openFile(File url) {

        try {
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.pridevio.adminteacher.GenericFileProvider", url);
            }
            Log.e("URL", uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Grants the viewer temporary read access; without it the receiving app could not open
            // a FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Pick the MIME type by comparing the file name with known extensions,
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
                // ZIP file
                intent.setDataAndType(uri, "application/zip");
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
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: Android shows all installed applications to choose from
                intent.setDataAndType(uri, "*/*");
            }

            // Starts the viewer as a new task instead of on top of this activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // Only the case where no viewer exists is caught, and this toast is the user's only
            // feedback.
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The launcher callback handles three shapes of result: a single URI from getImageUri, several
     * items in ClipData when more than one image was selected, or neither, in which case the fixed
     * profile.png is read. Each image is turned by its MediaStore orientation before it is
     * appended, and the adapter is refreshed after each append.
     */
    private void registerImagePicker() {
        this.pickImageLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    @SuppressLint("Range")
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled picks return another result code and leave the list unchanged.
                        if (result.getResultCode() == RESULT_OK) {
                            try {
                                Bitmap bitmap = null;
                                // When the result intent carries no single URI and is not a
                                // capture action, getImageUri returns null and control falls
                                // through to the ClipData branch.
                                if (getImageUri(result.getData()) != null) {
                                    Uri uri = getImageUri(result.getData());
                                    try {
                                        Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        Bitmap rotated = fixBitmapOrientation(picked, uri);
                                        bitmaps.add(rotated);
                                        attachmentAdapter.updateData(CreateClasswork_file.this, bitmaps, orientation);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (result.getData().getClipData() != null) {
                                    // Several images were selected
                                    ClipData clipData = result.getData().getClipData();
                                    // Each item is loaded and rotated inside its own try, so an
                                    // unreadable image is skipped and the others are still added.
                                    // For example, three items with one failing add two bitmaps.
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        Uri uri = clipData.getItemAt(i).getUri();
                                        try {
                                            Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                            Bitmap rotated = fixBitmapOrientation(picked, uri);
                                            bitmaps.add(rotated);
                                            attachmentAdapter.updateData(CreateClasswork_file.this, bitmaps, orientation);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // This fallback reads the fixed profile.png file. If that read
                                    // fails, nothing is appended.
                                    try {
                                        // An IOException here leaves bitmap null, so nothing is
                                        // appended; any other exception goes to the outer catch.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getProfileImageUri());
                                        bitmap = fixBitmapOrientation(bitmap, getProfileImageUri());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (bitmap != null) bitmaps.add(bitmap);
                                    attachmentAdapter.updateData(CreateClasswork_file.this, bitmaps, orientation);
                                }
                            } catch (Exception e) {
                                // Catches anything else thrown while the result is processed, such
                                // as a failing orientation query. Images appended before the
                                // failure stay in the list.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void requestStoragePermission() {
        // Request code 1 is the only code onRequestPermissionsResult reacts to.
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }

    private void launchPixPicker() {
        // Request code 100 must stay equal to the branch in onActivityResult that reads
        // Pix.IMAGE_RESULTS. Up to 100 pictures can be chosen, videos are excluded and the picker
        // is held in portrait.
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
     * The chooser opens only when checkAndRequestPermissions returns true; otherwise nothing opens
     * and the user must tap again.
     */
    private void launchImagePicker() {
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            pickImageLauncher.launch(createImageChooserIntent());
        }
    }

    /**
     * Returns null at once. The bitmap is fetched by an ImageLoadTask and appended to bitmaps
     * later on the UI thread, and callers ignore the return value.
     */
    private Bitmap loadBitmapFromUrl(String imageUrl) {
        new ImageLoadTask().execute(imageUrl);
        return null;
    }

    /**
     * Downloads one image off the UI thread and appends the decoded bitmap when it is done.
     * AsyncTask.execute runs tasks one at a time in the order they were submitted, so stored
     * images enter the list in the order their names were listed.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            // try-with-resources closes the stream even when decoding fails.
            // BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
            // passed on unchanged.
            try (InputStream in = new URL(strings[0]).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {


            // This runs on the UI thread. A failed download or decode gives null, which is not
            // appended to the list.
            if (result != null) bitmaps.add(result);
            attachmentAdapter.updateData(CreateClasswork_file.this, bitmaps, orientation);
        }

    }

    /**
     * Reads the stored PDF of an edited classwork from its address, Base64 as encodeFileToBase64
     * gives a picked one, so an update without a new pick sends it again as the stored images are.
     * A failed read leaves storedPdf empty.
     */
    private class PdfLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Reads the whole response into memory through readBytes and encodes it with
         * Base64.DEFAULT, the flag encodeFileToBase64 also uses. Text from both sources therefore
         * has the same format, including a line break every 76 characters.
         */
        @Override
        protected String doInBackground(String... strings) {
            try (InputStream in = new URL(strings[0]).openStream()) {
                return Base64.encodeToString(readBytes(in), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, the same thread that runs submitClasswork, so submitClasswork
            // sees either the empty starting value or the full text.
            storedPdf = result;
        }
    }

    /**
     * Reuses the popup layout with its normal button row hidden and only button3 shown. That
     * button closes the dialog and finishes the activity, and the dialog cannot be cancelled in
     * any other way, so a success always ends the screen.
     */
    private void showSuccessDialog(String warning) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        final TextView text = (TextView) dialog.findViewById(R.id.text);
        Button button1 = (Button) dialog.findViewById(R.id.button1);
        Button button2 = (Button) dialog.findViewById(R.id.button2);
        Button button3 = (Button) dialog.findViewById(R.id.button3);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        linearLayout.setVisibility(View.GONE);
        button3.setVisibility(View.VISIBLE);
        text.setText(warning);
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
     * Builds and posts the request for both modes: flag 1 means create and 2 means update, and the
     * flag picks the wait text, the notes key and the result messages. Every exit closes the wait
     * dialog: the unreadable-PDF return, the outer catch and the response callback. The body has
     * school_id, class_id and date at the top, the update keys when editing, and a key equal to
     * subjectId that holds the notes with ext and images arrays.
     */
    private void submitClasswork(String url, final int flag) {

        final ProgressDialog waitDialog = new ProgressDialog(CreateClasswork_file.this);
        try {
            // Only its emptiness is read later, to choose between the built arrays and fresh empty
            // ones.
            List<String> fileString = new ArrayList<>();
            if (flag == 1)
                waitDialog.setMessage("Please wait...Creating Classwork");
            else
                waitDialog.setMessage("Please wait...Updating Classwork");

            waitDialog.setIndeterminate(false);
            // so that user can not dismiss this dialog by pressing its back button.
            waitDialog.setCancelable(false);
            waitDialog.show();
            fileString.clear();
            List<String> ext = new ArrayList<>();
            // fileAttachments and exts stay in step: index n of exts tags index n of
            // fileAttachments. For example, two bitmaps with ".jpg" give images [a, b] and ext
            // ["jpg", "jpg"].
            JSONArray fileAttachments = new JSONArray();

            JSONArray exts = new JSONArray();

            // After a PDF is picked, fileExtension holds the display name, for example
            // "notes.pdf" or "NOTES.PDF". The contains(".pdf") test, in any letter case, still
            // matches that, so only the PDF is sent and any bitmaps in the list are ignored.
            if (fileExtension.toLowerCase(Locale.ROOT).contains(".pdf")) {
                // The stored PDF of an edited classwork is an https address, which the resolver
                // never opens: PdfLoadTask's copy of it is sent. Only a picked file is checked.
                String encodedFile = pdfUri.toString().startsWith("http") ? storedPdf : encodeFileToBase64(pdfUri);
                // A picked file that reads as empty stops the request. An http address passes even
                // when storedPdf is still empty.
                if (encodedFile.isEmpty() && !pdfUri.toString().startsWith("http")) {
                    waitDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_LONG).show();
                    return;
                }
                // A PDF classwork sends exactly one file, tagged "pdf".
                fileString.add(encodedFile);
                fileAttachments.put(encodedFile);
                exts.put("pdf");
            } else {
                // Sends every bitmap in list order. An empty list leaves fileString empty, and the
                // body then carries two fresh empty arrays.
                for (int i = 0; i < bitmaps.size(); i++) {
                    // Every path turns its bitmaps upright as they are added, so orientation stays
                    // 0 and each bitmap is sent as it is.
                    if (orientation == 6) {
                        fileString.add(BaseActivity2.bitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 90)));
                        fileAttachments.put(BaseActivity2.bitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 90)));
                    } else if (orientation == 3) {
                        fileString.add(BaseActivity2.bitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 180)));
                        fileAttachments.put(BaseActivity2.bitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 180)));
                    } else if (orientation == 8) {
                        fileString.add(BaseActivity2.bitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 270)));
                        fileAttachments.put(BaseActivity2.bitmapToBase64(BaseActivity2.rotateBitmap(bitmaps.get(i), 270)));
                    } else {
                        fileString.add(BaseActivity2.bitmapToBase64(bitmaps.get(i)));
                        fileAttachments.put(BaseActivity2.bitmapToBase64(bitmaps.get(i)));
                    }
                    // fileExtension is the same for every bitmap, so every entry gets the same
                    // tag. After an IMAGE choice, or from the start, it holds ".jpg" and each
                    // image is tagged "jpg".
                    if (fileExtension.toString().contains(".jpg") || fileExtension.toString().contains(".jpeg")) {
                        ext.add("jpg");
                        exts.put("jpg");
                    } else if (fileExtension.toString().contains(".png")) {
                        ext.add("png");
                        exts.put("png");
                    } else if (fileExtension.toString().contains(".pdf")) {
                        ext.add("pdf");
                        exts.put("pdf");
                    } else if (fileExtension.toString().contains(".ppt") || fileExtension.toString().contains(".pptx")) {
                        ext.add("ppt");
                        exts.put("ppt");
                    } else if (fileExtension.toString().contains(".xls") || fileExtension.toString().contains(".xlsx")) {
                        ext.add("xls");
                        exts.put("xls");
                    } else if (fileExtension.toString().contains(".zip")) {
                        ext.add("zip");
                        exts.put("zip");
                    } else if (fileExtension.toString().contains(".3gp") || fileExtension.toString().contains(".mpg") ||
                            fileExtension.toString().contains(".mpeg") || fileExtension.toString().contains(".mpe") || fileExtension.toString().contains(".mp4") || fileExtension.toString().contains(".avi")) {
                        // Video files
                        ext.add("mp4");
                        exts.put("mp4");
                    } else if (fileExtension.toString().contains(".wav") || fileExtension.toString().contains(".mp3")) {
                        // Audio files
                        ext.add("mp3");
                        exts.put("mp3");
                    } else {

                        // Any other value, for example a display name from a PDF pick with no
                        // recognised extension, is sent unchanged as the tag.
                        ext.add(fileExtension);
                        exts.put(fileExtension);
                    }
                }
            }
            JSONObject classwork = new JSONObject();
            // The input pattern takes no locale and so follows the device default, while the
            // server format is fixed to Locale.US.
            SimpleDateFormat Date = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat Date_Format_Server = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // hwDate must be in day/month/year form; it is rewritten below as year-month-day for
            // the server. A parse failure throws into the outer catch, which closes the wait dialog
            // and shows the failure dialog.
            Date input_hw_date = Date.parse(hwDate);

            classwork.put("school_id", schoolId);
            classwork.put("class_id", classId);
            classwork.put("date", Date_Format_Server.format(input_hw_date));
            // Uses the same empty test on assignmentId that chooses the endpoint in addButton, so
            // the update keys are sent only with the update URL.
            if (!assignmentId.isEmpty()) {
                classwork.put("classwork_id", assignmentId);
                classwork.put("updated_by", userId);
                classwork.put("user_type", userType);
            }

            JSONObject section_one = new JSONObject();
            // Create requests carry the text under class_notes and updates under notes. The value
            // is the description field, which addButton has already checked is not empty.
            String note = flag == 1 ? "class_notes" : "notes";
            section_one.put(note, descEdit.getText().toString());

            // A PDF submit always puts one entry in fileString, even an empty one, so it uses the
            // built arrays. Only the image path with no bitmaps reaches this branch.
            if (fileString.isEmpty()) {
                section_one.put("ext", new JSONArray());
                section_one.put("images", new JSONArray());
            } else {
                section_one.put("ext", exts);
                section_one.put("images", fileAttachments);
            }

            // The subject is named by the key itself: a subjectId of "12" gives {"12": {"notes":
            // ..., "ext": [...], "images": [...]}}.
            classwork.put(subjectId, section_one);
            Log.e("AfileJson", url + "  " + classwork);
            // The listener runs after the request returns, so the wait dialog stays up until then.
            JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(CreateClasswork_file.this, classwork, url,
                    new ResponseListener() {

                        @Override
                        public void onResponse(String result) {
                            try {
                                waitDialog.dismiss();
                                JSONObject jsonObject = new JSONObject(result);

                                Log.e("filresult", url + "  " + result);
                                // Only an exact "success" shows the success dialog. Any other
                                // status, a reply without a status field, or a reply that is not
                                // JSON shows the failure dialog.
                                if (jsonObject.getString("status").equals("success")) {
                                    showSuccessDialog(flag == 1 ?
                                            "Classwork Created Successfully !!" : "Classwork Updated Successfully !!");
                                } else {
                                    showFailedDialog(flag == 1 ?
                                            "Unable to Create Classwork, Please try again" : "Unable to Update Classwork, Please try again");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showFailedDialog(flag == 1 ?
                                        "Unable to Create Classwork, Please try again" : "Unable to Update Classwork, Please try again");
                            }
                        }
                    }
            );
            jsonPostTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
            waitDialog.dismiss();
            showFailedDialog(flag == 1 ?
                    "Unable to Create Classwork, Please try again" : "Unable to Update Classwork, Please try again");
        }
    }


    /**
     * Copies the stream into memory in reads of up to 1024 bytes until read returns -1; a
     * 2500-byte file takes reads of 1024, 1024 and 452 bytes. The stream is not closed here, and
     * both callers close it with try-with-resources.
     */
    public byte[] readBytes(InputStream is) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
        return os.toByteArray();
    }

    /**
     * Builds a chooser of image apps: one explicit copy of the image intent for each activity that
     * can handle it. One copy becomes the chooser's main target and the rest go in
     * EXTRA_INITIAL_INTENTS. ALLOW_MULTIPLE lets apps return several images, which arrive as
     * ClipData in the launcher callback.
     */
    public Intent createImageChooserIntent() {
        getProfileImageUri();
        List<Intent> allIntents = new ArrayList();
        PackageManager packageManager = getPackageManager();

        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // setType clears the data URI given to the constructor, and this line replaces PICK with
        // GET_CONTENT, so activities are matched on action and image type alone.
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);   // Multiple Images

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(intent, 0);
        Iterator iterator = listGallery.iterator();
        while (iterator.hasNext()) {
            ResolveInfo res = (ResolveInfo) iterator.next();
            // Fixing the component and package on a copy makes each entry start exactly one
            // activity.
            Intent intent3 = new Intent(intent);
            intent3.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent3.setPackage(res.activityInfo.packageName);
            allIntents.add(intent3);
        }

        // Prefer the system document picker as the main intent
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        Iterator intentIterator = allIntents.iterator();
        while (intentIterator.hasNext()) {
            Intent intent4 = (Intent) intentIterator.next();
            if (intent4.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent4;
                break;
            }
        }
        // Removing the main target keeps it from appearing twice, once as the target and once
        // among the initial intents.
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * Returns the profile.png URI when there is no result intent or when its action is
     * IMAGE_CAPTURE; otherwise it returns the intent's own data, which may be null. A gallery
     * result with one image gives that image's URI, and a multi-image result without data gives
     * null.
     */
    public Uri getImageUri(Intent data) {
        // Starts at 1 and stays 1 for a null intent or a capture action; only a non-capture intent
        // sets 0.
        Object isCamera = Integer.valueOf(1) ;
        if (data == null) {
            isCamera = Integer.valueOf(1);
        } else {
            String action = data.getAction();
            if (action == null || !action.equals("android.media.action.IMAGE_CAPTURE")) {
                isCamera = Integer.valueOf(0);
            }
        }
        return ((Integer) isCamera).intValue() != 0 ? getProfileImageUri() : data.getData();
    }

    /**
     * Returns a new, filtered bitmap turned by the degrees MediaStore stores for imageUri, so a
     * 4000 by 3000 bitmap at 90 degrees comes back 3000 by 4000. Exceptions from the query are not
     * caught here and reach the caller.
     */
    @SuppressLint("Range")
    public Bitmap fixBitmapOrientation(Bitmap bitmap, Uri imageUri) {
        // MediaStore's ORIENTATION column holds the rotation in degrees. When the query returns no
        // row, the value stays 0 and no rotation is applied.
        String[] projection = {android.provider.MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(imageUri,
                projection, null, null, null);

        // This local shadows the field of the same name, so the orientation value passed to the
        // adapter does not change.
        int orientation = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(cursor.getColumnIndex(projection[0]));
            }
            // The cursor is closed before any bitmap work, whether or not a row was found.
            cursor.close();
        }

        Log.d("tryOrientation", orientation + "");
        final Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    /**
     * Handles the Pix result (100) and the PDF pick (199), and only when the result is OK. super
     * is always called last; in an AndroidX activity that call also delivers results to registered
     * launchers, so without it pickImageLauncher would never get its callback.
     */
    @Override
    @SuppressLint("Range")
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Pix returns file paths, not URIs. Each path is decoded and its EXIF orientation
                // is read from the same path.
                ArrayList<String> returnValue = resultIntent.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", returnValue.toString());

                // Each image is turned by its own EXIF orientation as it is added, so the list
                // holds upright bitmaps and no orientation is applied later. A file that cannot be
                // decoded is not added.
                for (int i = 0; i < returnValue.size(); i++) {
                    Bitmap bitmap = getBitmapFromPath(returnValue.get(i));
                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        orientation = new ExifInterface(returnValue.get(i)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the three plain rotations count: ROTATE_90 gives 90, ROTATE_180 gives
                    // 180 and ROTATE_270 gives 270. Normal, mirrored or transposed tags give 0,
                    // and the bitmap is kept as decoded.
                    int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    if (bitmap != null && degrees != 0) bitmap = BaseActivity2.rotateBitmap(bitmap, degrees);
                    if (bitmap != null) bitmaps.add(bitmap);
                }
                this.orientation = 0;
                attachmentAdapter.updateData(this, bitmaps, this.orientation);
            } else if (requestCode == 199) {
                // The URI is kept for submitClasswork, which reads the file through
                // ContentResolver at submit time; nothing is read now.
                pdfUri = resultIntent.getData();
                Cursor returnCursor = null;
                // API level M takes the URI's raw path, and every other level asks
                // UriPathResolver.
                if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) {
                    filePath = pdfUri.getPath();
                } else {
                    filePath = UriPathResolver.getPathFromUri(getApplicationContext(), pdfUri);
                }
                fileUri = pdfUri.toString();
                Log.e("FileName", fileUri);
                pdfFile = new File(fileUri);

                attachmentText.setText("");
                // For content URIs the display name comes from OpenableColumns, for example
                // "notes.pdf", and replaces the ".pdf" set in the dialog; a URI with neither
                // scheme keeps ".pdf". submitClasswork sends the PDF only if the kept name
                // contains ".pdf" in any letter case.
                if (fileUri.startsWith("content://")) {
                    try {
                        returnCursor = getApplicationContext().getContentResolver().query(pdfUri, null, null, null, null);
                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            fileExtension = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", fileExtension);
                        }
                    } finally {
                        // The finally block closes the cursor even when reading the column fails.
                        if (returnCursor != null) returnCursor.close();
                    }

                } else if (fileUri.startsWith("file://")) {
                    fileExtension = pdfFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", fileExtension);
                }

                // Shows the chip with the chosen name instead of the plain attachment text.
                attachmentText.setVisibility(View.GONE);
                attachCard.setVisibility(View.VISIBLE);
                fileNameText.setText(fileExtension);
                pdfFileView.setVisibility(View.GONE);

            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    public String encodeFileToBase64(Uri pdfeUri) {
        fileUri = pdfeUri.toString();
        try {
            Context baseContext = getApplicationContext();
            Objects.requireNonNull(baseContext);
            ContentResolver cr = baseContext.getContentResolver();
            try (InputStream inputStream = cr.openInputStream(pdfeUri)) {
                byte[] bytes = readBytes(inputStream);
                String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
                return encoded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order of set-up matters. The launcher is registered, the adapter is bound to bitmaps
     * before any image can arrive, and user details are read from the userDetails preferences
     * before the Intent extras. In update mode the stored attachments start loading here, and the
     * click listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_classwork_fileattach);
        actionBar = getSupportActionBar();
        final ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Must run during onCreate; registering a launcher after the activity has started throws
        // IllegalStateException.
        registerImagePicker();
        classText = (TextView) findViewById(R.id.tv_class);
        subjectText = (TextView) findViewById(R.id.tv_subname);
        hwDateText = (TextView) findViewById(R.id.hw_date);
        attachmentText = (TextView) findViewById(R.id.attachment);
        attachmentImage = (ImageView) findViewById(R.id.image_attachment);
        imageList = (TwoWayView) findViewById(R.id.users_list);
        attachCard = (CardView) findViewById(R.id.chip_attach);
        fileNameText = (TextView) findViewById(R.id.tv_file_name);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        titleEdit = (EditText) findViewById(R.id.et_title);
        descEdit = (EditText) findViewById(R.id.et_desc);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        subLayout = (LinearLayout) findViewById(R.id.Sub_layout);
        subDateText = (TextView) findViewById(R.id.sub_date);
        subTimeText = (TextView) findViewById(R.id.sub_time);
        addButton = (Button) findViewById(R.id.add_assignment);
        deleteButton = (Button) findViewById(R.id.dlt_assignment);
        approveButton = (Button) findViewById(R.id.btn_approve);
        approveCard = (CardView) findViewById(R.id.approve_cv);
        viewSubButton = (Button) findViewById(R.id.View_Sub);
        cardView = (CardView) findViewById(R.id.cv);
        pdfFileView = (ImageView) findViewById(R.id.pdffileview);
        fileAttachLayout = (LinearLayout) findViewById(R.id.filattll);
        subLayout.setVisibility(View.GONE);
        // The adapter is built on the bitmaps list, and every later change to the list is followed
        // by updateData with the same list.
        attachmentAdapter = new ImageAdapter(CreateClasswork_file.this, R.layout.user_item, bitmaps);
        imageList.setAdapter(attachmentAdapter);
        imageList.setItemMargin(10);
        // Only the stored value "2" shows the attachment section; any other value hides it.
        if (PrefsHelper.getValue("classwork_file").equals("2")) {
            fileAttachLayout.setVisibility(View.VISIBLE);

        } else {
            fileAttachLayout.setVisibility(View.GONE);

        }
        // Missing entries give empty strings, which are sent as they are in school_id or
        // updated_by.
        SharedPreferences sp = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = sp.getString("school_id", "");
        userId = sp.getString("User_id", "");
        userType = sp.getString("userType", "");

        //Getting Intent Classwork Full Details from previous Activity
        Intent intent = getIntent();
        // Without an assignment_id extra the whole create or update set-up below is skipped.
        if (intent.hasExtra("assignment_id")) {
            subjectName = intent.getStringExtra("sub_name");
            subjectId = intent.getStringExtra("subject_id");
            status = intent.getStringExtra("status");
            classId = intent.getStringExtra("class_id");
            Log.e("getclassnsub", classId + " " + subjectId);
            className = intent.getStringExtra("class_name");
            hwDate = intent.getStringExtra("hw_date");
            homeworkDate = intent.getStringExtra("homework_date");
            Log.e("hwork-Homework", hwDate + "  " + homeworkDate);
            assignmentId = intent.getStringExtra("assignment_id");
            title = intent.getStringExtra("title");
            subDate = intent.getStringExtra("sub_date");
            description = intent.getStringExtra("desc");
            attachedFile = intent.getStringExtra("file");
            moduleId = intent.getStringExtra("module_id");
            approve = intent.getStringExtra("approve");
            remarks = intent.getStringExtra("remarks");
            deleteFlag = intent.getStringExtra("delete");
            classText.setText(className);
            subjectText.setText(subjectName);
            hwDateText.setText(hwDate);
            // The date comes from the caller and cannot be edited here; submitClasswork parses
            // this same string.
            hwDateText.setEnabled(false);
            Log.e("RestrictionsRAD", remarks + " " + approve + " " + deleteFlag + " ");
            // An empty assignment_id means create mode: the update-only buttons and the approval
            // card are hidden, and the attachment chip starts hidden.
            if (assignmentId.equals("")) {
                actionBar.setTitle("Create Classwork");
                addButton.setText("Create Classwork");
                deleteButton.setVisibility(View.INVISIBLE);
                viewSubButton.setVisibility(View.INVISIBLE);
                approveButton.setVisibility(View.INVISIBLE);
                approveCard.setVisibility(View.INVISIBLE);
                attachmentText.setVisibility(View.VISIBLE);
                attachCard.setVisibility(View.GONE);
            } else {
                actionBar.setTitle("Update Classwork");
                addButton.setText("Update Classwork");
                viewSubButton.setVisibility(View.VISIBLE);
                approveCard.setVisibility(View.VISIBLE);
                // Update mode fills the form from the extras. attachedFile is a comma-separated
                // list of stored names, each relative to Image_url plus schoolId.
                titleEdit.setText(title);
                if (!description.equals(""))
                    descEdit.setText(description);
                if (!attachedFile.equals("")) {
                    attachmentText.setVisibility(View.GONE);
                    attachCard.setVisibility(View.VISIBLE);
                    fileNameText.setText(attachedFile);
                } else {
                    attachmentText.setVisibility(View.VISIBLE);
                    attachCard.setVisibility(View.GONE);
                }
                if (!attachedFile.equals("")) {
                    List<String> fileNames = Arrays.asList(attachedFile.split(","));
                    // Only the first name is checked. If it contains ".pdf", the entry is treated
                    // as a single PDF and the other names are ignored; otherwise every name is
                    // loaded as an image. For "a.pdf,b.jpg" only a.pdf is used.
                    if (fileNames.get(0).contains(".pdf")) {
                        pdfFileView.setVisibility(View.VISIBLE);
                        // This http address makes submitClasswork send storedPdf instead of
                        // reading the URI.
                        pdfUri = Uri.parse(getString(R.string.Image_url) + schoolId + "/" + fileNames.get(0));
                        fileExtension = ".pdf";
                        new PdfLoadTask().execute(pdfUri.toString());
                        // Tapping the PDF icon downloads the stored file into the app's external
                        // cache and opens it when the download completes. The progress dialog is
                        // closed in the completion callback.
                        pdfFileView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final ProgressDialog progressDialog = new ProgressDialog(CreateClasswork_file.this);
                                progressDialog.setMessage("Loading...");
                                progressDialog.show();


                                String durl;
                                Date date = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmssMs");


                                sdf.format(date);

                                // create the configuration and set it with a builder:
                                DownloadConfig config = DownloadConfig.builder().setEnabled(true).build();
                                // initialise the downloader with it
                                Downloader.initialize(getApplicationContext(), config);


                                // The saved name is the last path segment of the stored name, so
                                // "docs/sheet.pdf" gives "sheet.pdf".
                                String[] separated = fileNames.get(0).split("/");
                                String filName = separated[separated.length - 1];
                                durl = getString(R.string.Image_url) + schoolId + "/" + fileNames.get(0);

                                Downloader
                                        // from where the file has to be downloaded:
                                        .download(durl,
                                                // the directory the file is saved to:
                                                getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices",
                                                // the name of the saved file:
                                                filName)

                                        // build the request:
                                        .build()

                                        // set your desired callbacks to listen to the progress status:
                                        // when the download has started:
                                        .setOnStartListener(new DownloadStartListener() {
                                            @Override
                                            public void onStart() {
                                            }
                                        })
                                        // you can set a callback also on pause:
                                        .setOnPauseListener(new DownloadPauseListener() {
                                            @Override
                                            public void onPause() {
                                            }
                                        })
                                        // you can also set a callback on cancel:
                                        .setOnCancelListener(new OnCancelListener() {

                                        })
                                        // when there is progress on the download:
                                        .setOnProgressListener(new DownloadProgressListener() {
                                            @Override
                                            public void onProgress(DownloadProgress downloadProgress) {
                                            }
                                        })
                                        // when the download has completed successfully:
                                        .start(new DownloadCompleteListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                // Rebuilds the same directory and name that were
                                                // passed to download, so the file opened is the one
                                                // just written.
                                                File file = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices", filName);
                                                progressDialog.dismiss();
                                                openFile(file);
                                            }

                                            @Override
                                            public void onError(DownloadError downloadError) {
                                                // when there is an error:
                                                Log.e("error", downloadError.toString());
                                            }
                                        });
                            }
                        });
                    } else {
                        if (fileNames.size() > 0) {
                            for (int i = 0; i < fileNames.size(); i++) {
                                // Each call queues one ImageLoadTask, and its bitmap is appended
                                // only when that download finishes.
                                loadBitmapFromUrl(getString(R.string.Image_url) + schoolId + "/" + fileNames.get(i));
                            }
                            imageList.setVisibility(View.VISIBLE);

                            Log.e("images", bitmaps.size() + bitmaps.toString());
                            // Runs before any download has finished, so this refresh shows the
                            // list as it stands; each ImageLoadTask refreshes the adapter again
                            // when its image arrives.
                            attachmentAdapter.updateData(this, bitmaps, orientation);
                        }
                    }

                }
            }
        }

        //Close Button onClickListener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only feedback here is a toast when the device is offline.
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (!networkChecker.isConnected()) {
                    Toast.makeText(CreateClasswork_file.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //Image attachment onClickListener
        attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                // Picking attachments requires a connection. The image strip is shown before the
                // type dialog, and choosing PDF hides it again.
                if (networkChecker.isConnected()) {
                    imageList.setVisibility(View.VISIBLE);
                    showFileTypeDialog(CreateClasswork_file.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        //Add Button OnClickListener
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty description blocks submission and marks the field with an error; it is
                // the only input checked before the request.
                if (descEdit.getText().toString().isEmpty()) {
                    descEdit.setError("Enter text here");
                    Toast.makeText(CreateClasswork_file.this, "Enter Classwork ", Toast.LENGTH_SHORT).show();
                } else {
                    // The flag must match the endpoint, flag 1 with create and flag 2 with update,
                    // because it also picks the notes key in the body.
                    if (assignmentId.equals("")) {
                        submitClasswork(getString(R.string.LinkApi)+"create_classwork.php", 1);
                    } else {
                        submitClasswork(getString(R.string.LinkApi)+"updateclasswork.php", 2);
                    }

                }
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button, and the call still falls through to
        // super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Only request code 1, which the storage requests use, shows a toast. The result of
                // the first permission alone decides which message appears.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
            // Any other request code shows no message.
            default:
                break;
        }
    }

}
