// Stand-in for Play services' PendingResult (com.google.android.gms.common.api.PendingResult): the result of an API
// call, handed to its ResultCallback on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R extends Result> {
    private final R result;

    protected PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
