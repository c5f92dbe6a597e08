package com.ebay.app.notificationCenter.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;

/** J55: the notification centre lists the backend's notifications; opening one marks it read; deleting removes it at the backend. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void listsMarksReadAndDeletes() throws Exception {
        ChatHost.buyerWrites(backend.server, "Is it still for sale?");
        PostingHost.signIn(ChatHost.SELLER);
        Activity centre = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class));
        RecyclerView list = centre.findViewById(com.belrevex.notificationCenter.R.id.notificationsRecyclerView);
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(list, "New message: Road bike, 54cm frame")));
        list.getChildAt(0).performClick();
        assertTrue(StartHost.waitFor(() -> notices().contains("\"read\":true")));

        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(centre).clickMenuItem(com.belrevex.notificationCenter.R.id.nc_menu_delete);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(StartHost.waitFor(() -> notices().contains("\"notifications\":[]")));
    }

    private String notices() {
        try {
            return ChatHost.call(backend.server.mockUrl() + "notificationCenter", "GET", "application/json",
                    ChatHost.user(backend.server, ChatHost.SELLER), null);
        } catch (Exception e) {
            return "";
        }
    }
}
