// Stand-in for RxAndroid's AndroidSchedulers (io.reactivex.android.schedulers.AndroidSchedulers) under its shrunk name pb.a_2: a() is mainThread(), posting to the main looper.
package pb;

import android.os.Handler;
import android.os.Looper;

import nb.Scheduler;

public final class a_2 {
    private static final Scheduler MAIN = new Scheduler() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void scheduleDirect(Runnable run) {
            handler.post(run);
        }
    };

    /** Shrunk name of mainThread(). */
    public static Scheduler a() {
        return MAIN;
    }
}
