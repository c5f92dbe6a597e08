/*
 * Seeds two buyer messages, about ads 1003 and 1004, signs the seller in and opens the
 * notification centre on a 360 by 640 dp screen. Native graphics mode is used so the text views
 * get real line counts and heights. Row layout is checked by whole. Read state and deletion are
 * checked by notices, which fetches the seller's notification list as JSON from the backend's mock
 * URL. Deletion uses selection mode: a long press on one row, a plain click on the other, then the
 * menu's delete.
 */
package com.ebay.app.notificationCenter.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;

/** The notification centre lists the backend's notifications, each row's title and body laid out whole; opening one marks it read; deleting two selected removes both, on screen and at the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationCenterTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void listsMarksReadAndDeletes() throws Exception {
        ChatHost.buyerWrites(backend.server, "Is it still for sale?");
        ChatHost.buyerWrites(backend.server, "1004", "Does it still work?");
        PostingHost.signIn(ChatHost.SELLER);
        Activity centre = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class));
        RecyclerView list = centre.findViewById(com.belrevex.notificationCenter.R.id.notificationsRecyclerView);
        // This text shows only after the list has loaded from the backend.
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(list, "New message: Road bike, 54cm frame")));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each bound row's title and body must be tall enough for the lines they show.
            assertTrue(whole(list.getChildAt(i).findViewById(com.belrevex.notificationCenter.R.id.nc_notification_title_text_view)));
            assertTrue(whole(list.getChildAt(i).findViewById(com.belrevex.notificationCenter.R.id.nc_notification_body_text_view)));
        }
        list.getChildAt(0).performClick();
        // Clicking the first row marks it read at the backend, and the JSON then holds a read:true
        // entry.
        assertTrue(StartHost.waitFor(() -> notices().contains("\"read\":true")));

        String bike = "New message: Road bike, 54cm frame", speaker = "New message: Bluetooth speaker";
        // The second notification may come in later than the first, so the test waits for it
        // before selecting.
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(list, speaker)));
        // After the long press starts selection on the bike row, the plain click on the speaker
        // row selects that row too.
        row(list, bike).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, speaker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(centre).clickMenuItem(com.belrevex.notificationCenter.R.id.nc_menu_delete);
        shadowOf(Looper.getMainLooper()).idle();
        // Both rows must leave the list at once, before the backend is checked.
        assertFalse(ChatHost.shows(list, bike) || ChatHost.shows(list, speaker));
        // Moves the main looper's clock ahead five seconds so any delayed work queued by the
        // delete runs before the backend is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // An empty notifications array means both notifications are gone at the backend too.
        assertTrue(StartHost.waitFor(() -> notices().contains("\"notifications\":[]")));
    }

    /**
     * Unlike MyAdsTest.row, a missing row fails at once with an AssertionError that names the
     * text.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ChatHost.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether the text view is tall enough for each line it shows. */
    private static boolean whole(TextView text) {
        // Lines past maxLines aren't drawn, so the count is capped. For example, three lines with
        // maxLines 2 and a line height of 20 need a height of at least 40. Zero lines or a zero
        // line height counts as not whole.
        int lines = Math.min(text.getLineCount(), text.getMaxLines());
        return lines > 0 && text.getLineHeight() > 0 && text.getHeight() >= text.getLineHeight() * lines;
    }

    private String notices() {
        // A failed call returns the empty string, so the polling contains-checks read it as not
        // yet.
        try {
            return ChatHost.call(backend.server.mockUrl() + "notificationCenter", "GET", "application/json",
                    ChatHost.user(backend.server, ChatHost.SELLER), null);
        } catch (Exception e) {
            return "";
        }
    }
}
