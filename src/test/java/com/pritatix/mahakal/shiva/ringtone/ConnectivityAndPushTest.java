/*
 * Two Robolectric checks. In the first, the wallpaper slider is open when the active network is
 * switched to a disconnected one and the connectivity broadcast is sent, and its ad banner must go
 * from visible to gone. In the second, a push message is started on PushNotificationService, and
 * the notification it posts must carry the app name, the message text and the logo icon.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.pritatix.mahakal.shiva.ringtone.models.Images;
import com.pritatix.mahakal.shiva.ringtone.utility.PushNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityAndPushTest {

    @Test
    public void aNetworkChangeReachesTheSliderWhichHidesItsBannerOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // The same three-entry wallpaper list the launcher sends to the slider.
        ArrayList<Images> wallpapers = QuoteActivity.readList(context, "wallpapers");
        ImagesSliderActivity slider = Robolectric.buildActivity(ImagesSliderActivity.class, new Intent()
                .putExtra("list", wallpapers).putExtra("position", 0).putExtra("intent", "Wallpapers")).setup().get();
        assertEquals(View.VISIBLE, slider.findViewById(R.id.ad_view).getVisibility());

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, type, subtype, availability and state; the
        // DISCONNECTED state makes Connectivity.isConnected return false.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is run until idle before the banner
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, slider.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void aDeliveredMessagePostsItsNotification() {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("message", "Har Har Mahadev");
        // create, then startCommand with flags 0 and start id 1, delivers the message intent to
        // the service.
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class, message)
                .create().startCommand(0, 1).get();
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service must post under id 0; under another id this lookup finds nothing.
        Notification notification = shadowOf(notificationManager).getNotification(0);
        assertEquals("Shiva Mahakal Ringtone", shadowOf(notification).getContentTitle());
        assertEquals("Har Har Mahadev", shadowOf(notification).getContentText());
        assertEquals(R.drawable.logo, notification.getSmallIcon().getResId());
    }
}
