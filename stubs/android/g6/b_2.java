// Stand-in for the YouTube Android Player API's YouTubeInitializationResult under its shrunk name (g6.b_2):
// c = isUserRecoverableError, a = getErrorDialog. The stand-in player always starts, so no error reaches the app.
package g6;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.youtube.player.YouTubeInitializationResult;

public enum b_2 {
    SUCCESS;

    public boolean c() {
        return YouTubeInitializationResult.valueOf(name()).d();
    }

    public Dialog a(Activity activity, int requestCode) {
        return YouTubeInitializationResult.valueOf(name()).getErrorDialog(activity, requestCode);
    }
}
