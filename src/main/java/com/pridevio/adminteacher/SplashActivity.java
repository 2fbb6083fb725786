/*
 * Shows an animated splash and then opens the LoginAs screen. On API 33 and above it may first
 * request notification permission. If no push token is stored under "Notif"/"Notification", it
 * fetches one from Firebase Messaging, saves it and navigates once the fetch completes, whether or
 * not it succeeded. If a token is already stored, a Timer opens LoginAs after 3000 ms. Back
 * presses are ignored throughout.
 */
package com.pridevio.adminteacher;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Timer;
import java.util.TimerTask;

import util.NetworkChecker;

public class SplashActivity extends AppCompatActivity {
    androidx.appcompat.app.ActionBar actionBar;
    String status = "0", lastError = "", lastMessage = "";
    boolean readyToProceed;
    SharedPreferences prefs;
    String value;

    /**
     * Empty on purpose, so back cannot leave the splash before navigation.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.splash);

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        Animation bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        imageView.startAnimation(bottomDown);
        imageView.setVisibility(View.VISIBLE);

        NetworkChecker network = new NetworkChecker(this);
        readyToProceed = network.isConnected();
        // Returns "" when no token has been saved yet, which selects the fetch branch below.
        value = getSharedPreferences("Notif", MODE_PRIVATE).getString("Notification", "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks only when the system reports no rationale is needed, such as on first launch;
            // after the user has once denied, it is not asked again here.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                BaseActivity2.requestNotificationPermission(this);
            }
        }
        if (value.isEmpty()) {
            fetchPushToken();
        } else {
            // Stored token: navigation simply waits 3000 ms. The TimerTask runs on the Timer's own
            // thread, not the main thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    openLoginScreen();
                }

            }, 3000L);
        }

        bottomDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }

                }, 1000L);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    private void openLoginScreen() {
        // Returns early once the activity is finishing, so a second call after finish() does not
        // open LoginAs twice.
        if (isFinishing())
            return;
        Intent i = new Intent(SplashActivity.this, LoginAs.class);
        startActivity(i);
        finish();
    }

    /**
     * The token fetch completes asynchronously. A failed task still navigates, so the splash never
     * waits forever. A successful one stores the token with a synchronous commit before
     * navigating, so later launches take the 3000 ms timer path.
     */
    private void fetchPushToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            openLoginScreen();
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.e("PushNotification", "token: " + token);
                        prefs = getSharedPreferences("Notif", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Notification", task.getResult());
                        editor.commit();
                        openLoginScreen();
                    }
                });
    }
}
