// Test support: waits for the app's answers: its popup, or its background requests done and handled on the main looper.
package communication;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.pridevio.adminteacher.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;

import support.Portal;

import static org.robolectric.Shadows.shadowOf;

final class Background {

    private Background() {
    }

    /** Waits for the app's popup (custom_popup or custom_popup_failed, not a picker or progress dialog) and returns its view. */
    static View popup() {
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** For answers that change nothing on screen (e.g. a class list kept for a later dialog). */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Portal.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
