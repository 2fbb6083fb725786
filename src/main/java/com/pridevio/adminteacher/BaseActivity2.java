package com.pridevio.adminteacher;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import util.PrefsHelper;

/**
 * Base of the signed-in screens: the preference helper, a progress dialog, and the session values
 * that the dashboards read from get-user-details and the app details, shared as statics.
 */
public class BaseActivity2 extends AppCompatActivity {

    /** Academic year id of the signed-in user's school ("academic_year"). */
    public static String academicYear = "";
    /** "organization_id" of the school. */
    public static String organizationId = "";
    /** "attendance_date_restriction": how many days back attendance may be marked. */
    public static String maxBackDays = "";
    /** "yes" when the user has maintenance tickets assigned, "no" otherwise. */
    public static String maintenanceAssignee = "";
    /** "notification_font_style": "1" shows the style buttons when composing. */
    public static String notificationFontStyle = "";
    /** "transport_attendance_type" of the routes; "2" marks attendance by QR. */
    public static String transportAttendanceType = "";
    /** "gatepass_qr" of the school. */
    public static String gatepassQr = "";
    /** "parent_no_masking": "1" hides the parents' numbers. */
    public static String parentNoMasking = "";
    public static String googleMapApiKey = "";
    public static String youtubeDeveloperKey = "";
    public static String schoolAttendanceType = "";
    public static String studentAttendanceType = "";
    /** "staff_leave_date": "1" lets staff apply leave for past dates. */
    public static String staffLeaveDate = "";
    public static String teacherImage = "";
    /** Reset to "" by Settings on logout. */
    public static String session1 = "", session2 = "", session3 = "", session4 = "", session5 = "", session6 = "",
            session7 = "", session8 = "", session9 = "", session10 = "", session11 = "", session12 = "", session13 = "",
            session14 = "", session15 = "", session16 = "";

    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

    protected PrefsHelper helper;
    protected PrefsHelper prefsHelper;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new PrefsHelper(this);
        prefsHelper = helper;
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Forgets the stored preferences and the session values after a logout. */
    public void clearUserData() {
        helper.clearSession();
        academicYear = organizationId = maxBackDays = maintenanceAssignee = notificationFontStyle = "";
        transportAttendanceType = gatepassQr = parentNoMasking = googleMapApiKey = youtubeDeveloperKey = "";
        schoolAttendanceType = studentAttendanceType = staffLeaveDate = teacherImage = "";
    }

    /** Decodes the image file at path; null when it cannot be read. */
    public Bitmap loadBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(new File(path))) {
                return BitmapFactory.decodeStream(stream, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap loadBitmapFromPath(String path) {
        return loadBitmap(path);
    }

    public Bitmap getBitmapFromPath(String path) {
        return loadBitmap(path);
    }

    public Bitmap rotateByDegrees(Bitmap bitmap, int degrees) {
        return rotateBitmap(bitmap, degrees);
    }

    /** Opens the system location settings so that the user can switch GPS on. */
    public void checkLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** For a tick dialog's CANCEL: puts back the ticks and the picked list as they were when it opened. */
    public static DialogInterface.OnClickListener restoreSelection(final boolean[] checks, final ArrayList<String> list) {
        final boolean[] savedChecks = checks.clone();
        final ArrayList<String> savedList = new ArrayList<>(list);
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.arraycopy(savedChecks, 0, checks, 0, savedChecks.length);
                list.clear();
                list.addAll(savedList);
            }
        };
    }

    /**
     * Returns the bitmap turned by degrees (filtered), and the source bitmap is left unchanged.
     * Degrees of 90 or 270 swap width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Returns the bitmap turned upright by the EXIF orientation of the file at path; a missing tag or unreadable file leaves it as it is. */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        return degrees == 0 ? bitmap : rotateBitmap(bitmap, degrees);
    }

    /** Has a camera intent write its image to the file behind fileUri, handed over as a content Uri of the app's FileProvider that the camera may write. */
    public static void putCaptureOutput(Context context, Intent intent, Uri fileUri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", new File(fileUri.getPath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    /** The permission that reading the user's images needs on this Android version. */
    public static String getStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String[] getStoragePermissions() {
        return new String[]{getStoragePermission()};
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the storage permission. */
    public static int hasStoragePermission(Context context) {
        return context.checkSelfPermission(getStoragePermission());
    }

    public static int checkStoragePermission(Context context) {
        return hasStoragePermission(context);
    }

    public static int checkStoragePermissions(Context context) {
        return hasStoragePermission(context);
    }

    /**
     * True when the camera and storage permissions are held. Otherwise the missing ones are
     * requested (request code 1) and false is returned.
     */
    public static boolean checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, getStoragePermission()}) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), 1);
        return false;
    }

    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 112);
        }
    }

    public static boolean containsHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    /** "14:05" (also "14:05:00" or "9:5") to "02:05 PM"; "" when it cannot be read. */
    public static String convert24To12Time(String time) {
        return convertTime(time, "HH:mm", "hh:mm a");
    }

    public static String convert24To12ShortTime(String time) {
        return convert24To12Time(time);
    }

    /** "02:05 PM" to "14:05"; "" when it cannot be read. */
    public static String convert12To24Time(String time) {
        return convertTime(time, "hh:mm a", "HH:mm");
    }

    /** "2024-03-05" to "05 Mar"; null when it cannot be read. */
    public static String formatDate(String date) {
        try {
            return new SimpleDateFormat("dd MMM").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String convertTime(String time, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(time.trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Opens a WhatsApp chat with number. JSONException is declared for the callers that catch it. */
    public static void openWhatsApp(String number, Context context) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number));
        context.startActivity(intent);
    }

    /** Opens the SMS composer for number. JSONException is declared for the callers that catch it. */
    public static void openSms(String number, Context context) throws JSONException {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /** Hands url to the system download manager, saving it under its own name in Downloads. */
    public static void downloadFile(String url, Context context) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String filename = url.substring(url.lastIndexOf("/") + 1);
        request.setDescription("Downloading ...");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    /** A Glide transformation that rotates the loaded bitmap by a fixed angle. */
    public static class RotateTransformation extends BitmapTransformation {
        private final float rotateRotationAngle;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateRotationAngle);
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(("RotateTransformation" + rotateRotationAngle).getBytes(StandardCharsets.UTF_8));
        }
    }
}
