// Stand-in for Play services' GoogleApiClient under its shrunk name (com.google.android.gms.common.api.f_2):
// d() = connect(). GoogleApiClient extends it; nested a_2 = Builder, b_2 = ConnectionCallbacks,
// c_2 = OnConnectionFailedListener.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class f_2 {

    public abstract void d();

    public abstract Context getContext();

    /** Builder: a = addApi, b = addConnectionCallbacks, c = addOnConnectionFailedListener, d = build. */
    public static class a_2 {
        private final Context context;
        private final List<b_2> callbacks = new ArrayList<b_2>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(Api api) {
            return this;
        }

        public a_2 b(b_2 callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        /** The stand-in connection never fails, so failure listeners are not kept. */
        public a_2 c(c_2 listener) {
            return this;
        }

        public GoogleApiClient d() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    /**
     * ConnectionCallbacks under every spelling the app overrides: m = onConnected, l = onConnectionSuspended.
     * The client calls onConnected, which reaches m unless the implementer overrides onConnected itself.
     */
    public interface b_2 {
        default void onConnected(Bundle connectionHint) {
            m(connectionHint);
        }

        default void m(Bundle connectionHint) {
        }

        default void onConnectionSuspended(int cause) {
            l(cause);
        }

        default void l(int cause) {
        }
    }

    /** OnConnectionFailedListener: q = onConnectionFailed. */
    public interface c_2 {
        default void q(f4.a_2 result) {
        }
    }
}
