// Test support: waits until the app's background requests are done and their answers handled on the main looper.
package communication;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import support.Portal;

import static org.robolectric.Shadows.shadowOf;

final class Background {

    private Background() {
    }

    /** For answers that change nothing on screen (e.g. a class list kept for a later dialog). */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Portal.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
