/*
 * Turns incoming data messages into system notifications whose tap opens a screen chosen by the
 * "target" field. onMessageReceived loads the app name and calls handleMessage, which reads
 * message, target and notification_id and posts showNotification to the main thread with copies of
 * them. showNotification picks the activity, wraps it in an immutable PendingIntent and builds the
 * notification with one of three builders by Android version. The fields carry state between these
 * steps and across messages handled by the same instance.
 */
package com.pridevio.adminteacher.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.PSupport_ViewOpenTickets;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SecurityGatepassesActivity;
import com.pridevio.adminteacher.SplashActivity;
import com.pridevio.adminteacher.NotifTabsActivity;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationManager notificationManager;
    Intent intent;
    String message,target,appName;
    /**
     * Every notification on Android O and later goes to channel "1"; notificationId is overwritten
     * only when a message has notification_id, otherwise it keeps an earlier message's value.
     */
    String channelId="1",notificationId;


    private void handleMessage(RemoteMessage remoteMessage) {

        Log.e("received_Msg", remoteMessage.getData().get("message"));
        try {
            // getString throws when "message" or "target" is missing; the exception is printed and
            // the fields keep their previous values.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            message = jsonObject.getString("message");
            target = jsonObject.getString("target");
            if (jsonObject.has("notification_id")) {
                notificationId = jsonObject.getString("notification_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (remoteMessage.getData() != null) {
            // showNotification runs later on the main thread, so this message's values are
            // captured now.
            final String msgCopy = message, targetCopy = target, idCopy = notificationId;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run()
                {
                    notificationId = idCopy;
                    showNotification(msgCopy, targetCopy);
                }
            });
        }

    }

    private void showNotification(String msg, String target) {
        Calendar now = Calendar.getInstance();
        // The id sums the current millisecond and the day of month twice, e.g. millisecond 250 on
        // day 14 gives 250 + 14 + 14 = 278; the range is 2 to 1061, and a later notification with
        // the same sum replaces the one shown.
        int no = now.get(Calendar.MILLISECOND) + now.get(Calendar.DATE) +now.get(Calendar.DATE);
        // Text that BaseActivity2.containsHtml accepts goes through Html.fromHtml so tags do not
        // show in the notification.
        if (BaseActivity2.containsHtml(msg))
            msg = String.valueOf(Html.fromHtml(msg));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        if(target.equals("showcase")){
            intent=new Intent(MyFirebaseMessagingService.this,ShowCase_updated.class);
            this.intent = intent;
        }else if(target.equals("support")){
            intent=new Intent(MyFirebaseMessagingService.this,PSupport_ViewOpenTickets.class);
            this.intent = intent;
        }else if(target.equals("security")){
            intent=new Intent(MyFirebaseMessagingService.this,SecurityGatepassesActivity.class);
            this.intent = intent;
        }else if(target.equals("welcome_message")){
            intent=new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
            this.intent = intent;
        }else if(target.equals("notification")){
            // The second apply leaves notification_id holding this message's id; a null id removes
            // the key instead.
            this.intent = new Intent(MyFirebaseMessagingService.this, NotifTabsActivity.class);
            SharedPreferences prefs = getSharedPreferences("notification", MODE_PRIVATE);
            prefs.edit().putString("notification_id","").apply();
            prefs.edit().putString("notification_id",notificationId).apply();
        }else{
            // Any other target, including unknown ones, opens SplashActivity; only "maintenance"
            // adds a prefix to the text.
            if(target.equals("maintenance"))
                msg = "Maintenance : "+msg;
            intent=new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
            this.intent = intent;
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the chosen activity forward
        // instead of stacking a new one.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and no extras, notifications for the same activity share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, this.intent, PendingIntent.FLAG_IMMUTABLE);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Android O and later need a channel; API 23 alone gets the compat builder with a large
        // icon, and older versions get it without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launche)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launche))
                    .setContentTitle(appName)
                    .setStyle(new Notification.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setOngoing(false)
                    .setChannelId(channelId);

            // Creating a channel whose id already exists does not change its importance, so only
            // the first call sets IMPORTANCE_HIGH.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(no, notificationBuilder.build());
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
        {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launche)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launche))
                    .setContentTitle(appName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(sound);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(no, notificationBuilder.build());
        }
        else
        {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launche)
                    .setContentTitle(appName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(sound);
            notificationBuilder.setContentIntent(pendingIntent).setOngoing(false);
            notificationManager.notify(no, notificationBuilder.build());
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The app name is reloaded for each message and used as both the notification title and
        // the channel name.
        appName = getResources().getString(R.string.app_name);
        if (remoteMessage.getData() != null) {
            handleMessage(remoteMessage);
        }
    }

}
