/*
 * Handles each incoming GCM message by posting a promotional notification with the app name as its
 * title and the message's "message" extra as its text. If the logo resource decodes to a bitmap,
 * it is used as the large icon; otherwise the notification has no large icon, and its text starts
 * with a newline. Both branches use the default sound, a vibration pattern, auto-cancel on tap and
 * the fixed id 0. A new message therefore replaces the notification still showing from the last
 * one. Any exception while building or posting is printed, and that message shows nothing.
 */
package com.pritatix.mahakal.shiva.ringtone.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.pritatix.mahakal.shiva.ringtone.R;

public class PushNotificationService extends GcmListenerService {
    private static final String TAG = "PushNotificationService";

    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        Log.e(TAG, "onMessageReceived() called with: from = [" + from + "], data = [" + data + "]");
        try {
            // A message with no "message" extra gives null, so the notification has no body text.
            String message = data.getString("message");
            // decodeResource returns null when the drawable cannot be decoded as a bitmap, and
            // that case picks the branch without a large icon.
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo, null);
            if (originalBitmap != null) {
                Notification notifications = new NotificationCompat.Builder(PushNotificationService.this)
                        .setCategory(NotificationCompat.CATEGORY_PROMO)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(originalBitmap)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000, 1000})
                        .build();

                NotificationManager notificationManager =
                        (NotificationManager) PushNotificationService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 0 is shared by every message, so the newest one replaces the one before it.
                notificationManager.notify(0, notifications);
            } else {
                Notification notifications = new NotificationCompat.Builder(PushNotificationService.this)
                        .setCategory(NotificationCompat.CATEGORY_PROMO)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("\n" + message)
                        .setSmallIcon(R.drawable.logo)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000, 1000})
                        .build();

                NotificationManager notificationManager =
                        (NotificationManager) PushNotificationService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, notifications);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
