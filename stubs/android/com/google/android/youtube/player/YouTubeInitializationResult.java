// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (com.google.android.youtube.player
// .YouTubeInitializationResult): why a player could not start. The stand-in player
// always starts, so no error ever reaches the app.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
