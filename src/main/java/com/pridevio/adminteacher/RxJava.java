package com.pridevio.adminteacher;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class RxJava extends AppCompatActivity {
    private static final String logTag = RxJava.class.getSimpleName();
    /**
     * Assigned in the observer's c callback so that onDestroy can call a() on it.
     */
    qb.b_2 disposable;

    private nb.b_2<String> createAnimalObservable() {
        // Thirteen fixed names. Four of them, Bat, Bee, Bear and Butterfly, pass the "b" test in
        // onCreate.
        return nb.b_2.e("Ant",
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

    private nb.d_2<String> createAnimalObserver() {
        nb.d_2<String> stringDisposableObserver = new nb.d_2<String>() {
            @Override
            public void d(String value) {
                Log.d(logTag, "Name: " + value);
            }

            @Override
            public void b() {
                Log.d(logTag, "All items are emitted!");
            }

            @Override
            public void c(qb.b_2 d) {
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
        nb.b_2<String> animalsObservable = createAnimalObservable();
        nb.d_2<String> animalsObserver = createAnimalObserver();
        // Only animals whose name starts with "b" reach the observer
        animalsObservable
                .j(cc.a_2.a())
                .g(pb.a_2.a())
                .d(new sb.e_2<String>() {
                    @Override
                    public boolean test(String s) {
                        // Lowercasing first is what lets "Bat" match "b". Every name here starts
                        // with a capital, so without it none would pass.
                        return s.toLowerCase().startsWith("b");
                    }

                }).k(animalsObserver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.a();
    }
}
