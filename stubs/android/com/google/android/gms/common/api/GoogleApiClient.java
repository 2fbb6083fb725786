// Stand-in for Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient): a plain stand-in
// with no service behind it. connect() succeeds and calls onConnected on the main looper; the connection is
// never suspended and never fails.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient extends f_2 {
    private final Context context;
    private final List<f_2.b_2> callbacks;
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, List<f_2.b_2> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<f_2.b_2>(callbacks);
    }

    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (f_2.b_2 callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    @Override
    public void d() {
        connect();
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public interface ConnectionCallbacks extends f_2.b_2 {
    }

    public interface OnConnectionFailedListener extends f_2.c_2 {
        default void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
        }

        default void onConnectionFailed(f4.a_2 result) {
        }

        default void q(f4.ConnectionResult result) {
        }
    }

    /** OnConnectionFailedListener under a shrunk name (b_2, ConnectionCallbacks, is inherited from f_2). */
    public interface c_2 extends f_2.c_2 {
        default void onConnectionFailed(common.ConnectionResult result) {
        }
    }

    public static class Builder extends f_2.a_2 {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
            super(context);
            b(callbacks);
            c(listener);
        }

        public Builder addApi(Api api) {
            return a(api);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return b(callbacks);
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return c(listener);
        }

        public GoogleApiClient build() {
            return d();
        }

        @Override
        public Builder a(Api api) {
            super.a(api);
            return this;
        }

        @Override
        public Builder b(f_2.b_2 callbacks) {
            super.b(callbacks);
            return this;
        }

        @Override
        public Builder c(f_2.c_2 listener) {
            super.c(listener);
            return this;
        }
    }
}
