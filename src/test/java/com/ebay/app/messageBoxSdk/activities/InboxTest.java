package com.ebay.app.messageBoxSdk.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;

/** Opened from the home screen's menu, the inbox lists the signed-in seller's conversations from the backend, under their ads' titles; deleting one selected of two says one went. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void inboxListsTheConversation() throws Exception {
        ChatHost.buyerWrites(backend.server, "1004", "Does it still work?");
        RecyclerView list = ChatHost.sellersInbox(backend.server);
        assertTrue(StartHost.waitFor(() -> list.getChildCount() == 2));
        assertTrue(ChatHost.shows(list, "Road bike, 54cm frame"));

        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getRootView().findViewById(R.id.mb_menu_conversation_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ChatHost.shows(list.getRootView(), "Conversation deleted"));
    }
}
