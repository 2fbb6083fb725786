// Stand-in for GCM's GoogleCloudMessaging (com.google.android.gms.gcm.GoogleCloudMessaging). Registration answers the
// install's push token, the one FirebaseMessaging hands out.
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    public void close() {
    }
}
