package com.ebay.app.messageBoxSdk.activities;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ebay.app.common.startup.StartHost;

/** J50: opened from the home screen's menu, the inbox lists the signed-in seller's conversation from the backend, under its ad's title. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void inboxListsTheConversation() throws Exception {
        RecyclerView list = ChatHost.sellersInbox(backend.server);
        assertTrue(ChatHost.shows(list, "Road bike, 54cm frame"));
    }
}
