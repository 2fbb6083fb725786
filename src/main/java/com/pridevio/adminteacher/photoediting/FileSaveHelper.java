package com.pridevio.adminteacher.photoediting;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Makes the file an edited image is saved to, in the app's own pictures folder, and tells the
 * observers of that file once the image is written.
 */
public class FileSaveHelper {

    private final Context context;
    private Uri fileUri;

    public FileSaveHelper(Context context) {
        this.context = context;
    }

    /** The app's own folders need no storage permission from Android 10 on. */
    public static boolean permissionNotRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Creates the empty file and reports (true, its path, null, its Uri), or (false, null, the
     * error message, null) when it cannot be made.
     */
    public void createFile(String fileName, OnFileCreateResult listener) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(folder, fileName);
        try {
            file.createNewFile();
            fileUri = Uri.fromFile(file);
            listener.onFileCreateResult(true, file.getAbsolutePath(), null, fileUri);
        } catch (IOException e) {
            listener.onFileCreateResult(false, null, "Failed to save " + fileName, null);
        }
    }

    /** Tells the observers of the last created file that it now holds the saved image. */
    public void notifyFileAvailable(ContentResolver contentResolver) {
        contentResolver.notifyChange(fileUri, null);
    }

    public interface OnFileCreateResult {
        void onFileCreateResult(boolean created, String filePath, String error, Uri uri);
    }
}
