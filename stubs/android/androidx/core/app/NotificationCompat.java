// Stand-in for AndroidX NotificationCompat (androidx.core.app.NotificationCompat): its Builder builds a framework Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {
    /** Id and name of the channel a builder made without one posts to (the framework reserves its own default id). */
    static final String DEFAULT_CHANNEL_ID = "default";
    static final String DEFAULT_CHANNEL_NAME = "Notifications";

    public static class Builder {
        private final Notification.Builder builder;

        /** A builder without a channel: posts to a default channel, created here if missing. */
        public Builder(Context context) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // AndroidX's Builder(Context) leaves the channel id null and creates no channel; here
            // a channel is created at default importance when the manager lacks it.
            if (manager != null && manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID,
                        DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setStyle(Style style) {
            builder.setStyle(style.style);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style style;

        Style(Notification.Style style) {
            this.style = style;
        }
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            super(new Notification.BigTextStyle());
        }

        public BigTextStyle bigText(CharSequence text) {
            ((Notification.BigTextStyle) style).bigText(text);
            return this;
        }
    }
}
