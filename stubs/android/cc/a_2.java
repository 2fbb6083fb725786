// Stand-in for RxJava 2's Schedulers (io.reactivex.schedulers.Schedulers) under its shrunk name cc.a_2: a() is io(), a pool of background threads.
package cc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nb.Scheduler;

public final class a_2 {
    private static final Scheduler IO = new Scheduler() {
        private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "RxCachedThreadScheduler");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public void scheduleDirect(Runnable run) {
            pool.execute(run);
        }
    };

    /** Shrunk name of io(). */
    public static Scheduler a() {
        return IO;
    }
}
