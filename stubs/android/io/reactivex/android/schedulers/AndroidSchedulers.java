// Stand-in for RxAndroid's AndroidSchedulers (io.reactivex.android.schedulers.AndroidSchedulers): mainThread() posts to the main looper.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

public final class AndroidSchedulers {
    private static final Scheduler MAIN = new Scheduler() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void scheduleDirect(Runnable run) {
            // Posted tasks cannot be cancelled, unlike RxAndroid's disposable ones.
            handler.post(run);
        }
    };

    public static Scheduler mainThread() {
        return MAIN;
    }
}
