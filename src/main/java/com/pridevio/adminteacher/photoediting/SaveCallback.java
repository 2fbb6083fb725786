/*
 * Receives the result of PhotoEditor.saveAsFile for EditImageActivity. On success it announces the
 * new file, closes the progress dialog, stores the target Uri for sharing and reloads the source
 * image from it. On failure it closes the dialog and shows an error.
 */
package com.pridevio.adminteacher.photoediting;

import android.net.Uri;

import androidx.annotation.NonNull;

import ja.burhanrashid52.photoeditor.PhotoEditor;

class SaveCallback implements PhotoEditor.OnSaveListener {
    final EditImageActivity activity;
    final Uri uri;

    SaveCallback(EditImageActivity a, Uri u) {
        activity = a;
        uri = u;
    }

    @Override
    public void onSuccess(@NonNull String imagePath) {
        activity.fileSaver.notifyFileAvailable(activity.getContentResolver());
        activity.dismissDialog();
        activity.showMessage("Image Saved Successfully");
        activity.savedImageUri = uri;
        activity.photoEditorView.getSource().setImageURI(activity.savedImageUri);
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        activity.dismissDialog();
        activity.showMessage("Failed to save Image");
    }
}
