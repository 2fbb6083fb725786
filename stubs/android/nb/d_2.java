// Stand-in for RxJava 2's Observer (io.reactivex.Observer) under its shrunk name nb.d_2: c = onSubscribe, d = onNext, b = onComplete.
package nb;

import qb.b_2;

public interface d_2<T> {

    /** Shrunk name of onSubscribe(Disposable). */
    void c(b_2 disposable);

    /** Shrunk name of onNext(T). */
    void d(T value);

    void onError(Throwable e);

    /** Shrunk name of onComplete(). */
    void b();
}
