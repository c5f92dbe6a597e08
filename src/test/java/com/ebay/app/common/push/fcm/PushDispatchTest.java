/*
 * Stores a saved search under id 77 in shared preferences, then starts the FCM messaging service.
 * It hands the service three data messages with types 2, 1 and WATCHLISTFOMO. After idling the
 * main looper, it expects exactly three notifications, the first carrying the saved-search push's
 * text.
 */
package com.ebay.app.common.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved-search, bump-up and favourites-reminder pushes handed to the app's messaging service each post a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {

    @Test
    public void pushesPostNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        // The saved-search push below uses alertId 77, so its URL is stored under "77" and its
        // description under "77description". commit writes synchronously, before the service
        // starts.
        app.getSharedPreferences("SavedSearchSharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("77", "https://127.0.0.1/ads?q=bike").putString("77description", "bike").commit();
        EcgFcmMessagingService service = Robolectric.setupService(EcgFcmMessagingService.class);
        // This message's body is given as a JSON object, and its "3 new bikes" text is what the
        // first notification must contain. The watchlist push below uses plain strings and the key
        // "AdId".
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("type", "2")
                .addData("alertId", "77").addData("message", "{\"body\":\"3 new bikes\"}").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("type", "1")
                .addData("adId", "12").addData("title", "{\"body\":\"Bump your bike\"}").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("type", "WATCHLISTFOMO")
                .addData("AdId", "13").addData("title", "Saved ad").addData("alert", "Ends soon").build());
        // Idles the main looper before counting, so any notification posted from queued work is
        // included.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(nm).getAllNotifications().size());
        assertTrue(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString().contains("3 new bikes"));
    }
}
