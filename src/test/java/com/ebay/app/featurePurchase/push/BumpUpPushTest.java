/*
 * Feeds two push bundles for the same ad to the bump-up handler singleton. The first bundle's
 * title is plain text and the second's is JSON with a body field. Only the JSON push must post a
 * notification. Its content text must be the body, and its content intent must carry args with a
 * feature_order key.
 */
package com.ebay.app.featurePurchase.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bump-up push (with its text as JSON; other text is dropped) shows a notification that opens the bump-up order for the ad. */
@RunWith(RobolectricTestRunner.class)
public class BumpUpPushTest {

    @Test
    public void pushShowsNotificationOpeningTheBumpUpOrder() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BumpUpPushHandler.getInstance().handlePush(push("Move your ad"));
        // The plain-text title must be dropped, so no notification of any id may be posted yet.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        BumpUpPushHandler.getInstance().handlePush(push("{\"body\":\"Move your ad to the top\"}"));
        Notification notification = shadowOf(manager).getNotification(20001003);
        assertEquals("Move your ad to the top", shadowOf(notification).getContentText().toString());
        // The pending intent can hold several saved intents; the last one is taken as the screen
        // the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[shadowOf(notification.contentIntent).getSavedIntents().length - 1];
        Bundle args = opens.getBundleExtra("args");
        assertTrue(args.containsKey("feature_order"));
    }

    /**
     * Every push built here has the same adId, so the two calls differ only in their title.
     */
    private static Bundle push(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("adId", "1003");
        bundle.putString("title", title);
        return bundle;
    }
}
