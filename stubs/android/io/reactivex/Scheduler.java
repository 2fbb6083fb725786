// Stand-in for RxJava 2's Scheduler (io.reactivex.Scheduler), a type the app only passes along: runs a task on its thread(s).
package io.reactivex;

public abstract class Scheduler {

    public abstract void scheduleDirect(Runnable run);
}
