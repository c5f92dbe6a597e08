package com.ebay.app.messageBoxSdk.activities;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import com.belrevex.messageBox.repositories.ConversationRepository;
import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;

/** J50: the inbox lists the signed-in seller's conversation from the backend (after a pull to refresh). */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void inboxListsTheConversation() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            StartHost.pointAt(backend);
            ChatHost.buyerWrites(backend, "Is it still for sale?");
            ChatHost.signIn(ChatHost.SELLER);
            MessageBoxSdkActivity inbox = (MessageBoxSdkActivity) StartHost.open(
                    new Intent(RuntimeEnvironment.getApplication(), MessageBoxSdkActivity.class));
            // what the list's pull-to-refresh listener calls
            ConversationRepository.Companion.getInstance().refreshConversations(true);
            RecyclerView list = inbox.findViewById(R.id.mb_id_conversationRecyclerView);
            ChatHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 15_000);
        } finally {
            backend.stop();
        }
    }
}
