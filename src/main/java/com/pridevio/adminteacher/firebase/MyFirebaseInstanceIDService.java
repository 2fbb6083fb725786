/*
 * Receives each new messaging registration token, logs it and stores it in the private "Notif"
 * preferences under "Notification" before passing it to the base class.
 */
package com.pridevio.adminteacher.firebase;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    SharedPreferences prefs;
    private void saveToken(String token) {
        prefs = getSharedPreferences("Notif", MODE_PRIVATE);
        SharedPreferences.Editor edittor = prefs.edit();
        edittor.putString("Notification", token);
        // commit writes synchronously, so the token is saved before onNewToken returns.
        edittor.commit();
    }


    @Override
    public void onNewToken(String token) {
        Log.e("PushNotification", "Refreshed token: " + token);
        saveToken(token);
        super.onNewToken(token);
    }


}
