/*
 * Opens the notification centre without signing anyone in or seeding messages, waits for the row
 * showing the welcome title, clicks it and opens the activity it starts. The page's title and
 * message views are compared with the same string resources the list uses, and the title's text
 * size must exceed the message's.
 */
package com.ebay.app.notificationCenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belrevex.notificationCenter.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;

/** The welcome notification of the notification centre opens its page, with its title and text, the title larger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeNotificationTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void welcomeOpensItsPage() throws Exception {
        Activity centre = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class));
        RecyclerView list = centre.findViewById(R.id.notificationsRecyclerView);
        String title = centre.getString(R.string.notification_center_welcome_notification_title);
        // The welcome row shows up only after the list has loaded.
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(list, title)));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every bound row showing the title is clicked, and the next started activity is
            // opened below.
            if (ChatHost.shows(list.getChildAt(i), title)) list.getChildAt(i).performClick();
        }
        // Idling lets the click's start request be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = StartHost.open(shadowOf(centre.getApplication()).getNextStartedActivity());
        TextView titleView = page.findViewById(R.id.nc_welcome_notification_title_text_view);
        TextView messageView = page.findViewById(R.id.nc_welcome_notification_message_text_view);
        assertEquals(title, titleView.getText().toString());
        assertEquals(centre.getString(R.string.notification_center_welcome_notification_message), messageView.getText().toString());
        // getTextSize gives pixel sizes, so any title larger than the message passes, however
        // small the difference.
        assertTrue(titleView.getTextSize() > messageView.getTextSize());
    }
}
