// Stand-in for RxJava 2's Disposable (io.reactivex.disposables.Disposable) under its shrunk name qb.b_2: a() is dispose.
package qb;

public interface b_2 {

    /** Shrunk name of dispose(). */
    void a();
}
