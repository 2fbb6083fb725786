// Stand-in for RxJava 2's Schedulers (io.reactivex.schedulers.Schedulers): io() is a pool of background threads.
package io.reactivex.schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;

public final class Schedulers {
    private static final Scheduler IO = new Scheduler() {
        private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
            // Every thread gets this same name, where RxJava numbers them.
            Thread thread = new Thread(runnable, "RxCachedThreadScheduler");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public void scheduleDirect(Runnable run) {
            pool.execute(run);
        }
    };

    public static Scheduler io() {
        return IO;
    }
}
