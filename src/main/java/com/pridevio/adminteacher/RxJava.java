/*
 * Shows an RxJava 2 pipeline. On creation a fixed list of thirteen animal names is emitted on the
 * io scheduler, switched to the main thread, and filtered to names starting with b. The four
 * matches (Bat, Bee, Bear, Butterfly) then reach an observer that logs each one and a completion
 * line. The observer stores its Disposable so onDestroy can dispose of the subscription.
 */
package com.pridevio.adminteacher;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class RxJava extends AppCompatActivity {
    private static final String logTag = RxJava.class.getSimpleName();
    /**
     * Assigned in the observer's onSubscribe so that onDestroy can call dispose() on it.
     */
    Disposable disposable;

    /**
     * Emits the names in the order listed, then completes.
     */
    private Observable<String> createAnimalObservable() {
        return Observable.just("Ant",
                "Ape",
                "Bat",
                "Bee",
                "Bear",
                "Butterfly",
                "Cat",
                "Crab",
                "Cod",
                "Dog",
                "Dove",
                "Fox",
                "Frog");
    }

    /**
     * Each callback only logs, except onSubscribe, which runs first and keeps the Disposable.
     */
    private Observer<String> createAnimalObserver() {
        Observer<String> stringDisposableObserver = new Observer<String>() {
            @Override
            public void onNext(String value) {
                Log.d(logTag, "Name: " + value);
            }

            @Override
            public void onComplete() {
                Log.d(logTag, "All items are emitted!");
            }

            @Override
            public void onSubscribe(Disposable d) {
                Log.d(logTag, "onSubscribe");
                disposable = d;
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "onError: " + e.getMessage());
            }
        };
        return stringDisposableObserver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rx_java);
        Observable<String> animalsObservable = createAnimalObservable();
        Observer<String> animalsObserver = createAnimalObserver();
        // Only animals whose name starts with "b" reach the observer
        animalsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        // Lower-casing makes the test case-insensitive, so "Bat" passes and "Ant"
                        // does not.
                        return s.toLowerCase().startsWith("b");
                    }

                }).subscribe(animalsObserver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By now the stream has usually completed, and disposing a finished subscription has no
        // effect.
        disposable.dispose();
    }
}
