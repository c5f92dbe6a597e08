/*
 * Creates the FCM messaging service through Robolectric, hands it a data message of type MARKETING
 * with a title, an alert and a link, runs the pending main-thread work and then counts the
 * notifications posted.
 */
package com.drarotor.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ebay.app.common.push.fcm.EcgFcmMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A marketing push reaches the marketing handler, which drops it: this build has marketing push off and no one is signed in. */
@RunWith(RobolectricTestRunner.class)
public class MarketingPushTest {

    @Test
    public void marketingPushWithoutOptInShowsNothing() {
        // setupService creates the service and calls onCreate, as the system would before any
        // message.
        EcgFcmMessagingService service = Robolectric.setupService(EcgFcmMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("type", "MARKETING")
                .addData("title", "Spring sale").addData("alert", "Everything must go").addData("_od", "http://127.0.0.1/sale").build());
        // Runs work posted to the main thread, so a notification posted later by the handler would
        // still be counted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
