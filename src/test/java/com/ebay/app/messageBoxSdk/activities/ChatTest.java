/*
 * Walks the seller through one conversation: the buyer's message is seeded at the backend, the
 * first inbox row is clicked, and the chat activity recorded as started is opened. Reading is
 * checked by the message list and by profileLookupsWaiting, which reads the profile cache's
 * private listener set through reflection. The answer goes through the MessageTextInput that find
 * locates and is gated by the send button's enabled state. The report goes through the options
 * menu and the dialog's positive button, and the backend's copy of the conversation is checked
 * after both the answer and the report.
 */
package com.ebay.app.messageBoxSdk.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belrevex.messageBox.views.MessageTextInput;
import com.drarotor.android.beta.R;
import com.ebay.app.cache.sync.RemoteCache;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.reactiveWrappers.AbstractIdRequester;

/** The seller opens the buyer's conversation from the inbox, reads it (its profile lookups done, none stays listening) and answers (a blank answer can't be sent), then reports it. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void sellerReadsAndAnswers() throws Exception {
        // sellersInbox seeds the buyer's message and waits for the list's first row before
        // returning it, so child 0 is that conversation.
        RecyclerView list = ChatHost.sellersInbox(backend.server);
        list.getChildAt(0).performClick();
        Activity chat = StartHost.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View messages = chat.findViewById(R.id.mb_id_conversationMessageRecyclerView);
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(messages, "Is it still for sale?")));
        // A count of zero IdListener entries in the profile cache means every profile lookup the
        // chat started has finished and left the cache.
        assertTrue(StartHost.waitFor(() -> profileLookupsWaiting() == 0));

        // The input is found by its type, searching the whole window, because the test has no view
        // id for it.
        MessageTextInput input = find(chat.getWindow().getDecorView());
        View send = chat.findViewById(R.id.mb_id_sendButton);
        input.setText("   ");
        // Idling runs the text change's queued work before the button state is read; whitespace
        // alone must leave the button disabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(send.isEnabled());
        input.setText("Yes, it is.");
        // Enabling can come on a later pass of the looper, so this waits rather than idling once.
        StartHost.waitFor(() -> send.isEnabled());
        send.performClick();
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(messages, "Yes, it is.")));
        // Checking the backend copy shows the message was really sent, not only drawn on screen.
        assertTrue(ChatHost.conversation(backend.server).contains("Yes, it is."));

        // The report item opens a confirm dialog once the looper runs; the dialog's positive
        // button confirms the report.
        shadowOf(chat).clickMenuItem(R.id.mb_menu_conversation_report);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        // Once the report is done, the chat hides its input; waiting on that orders the backend
        // read after the report.
        assertTrue(StartHost.waitFor(() -> !input.isShown()));
        // The backend marks the report in the conversation XML as flagged-seller true.
        assertTrue(ChatHost.conversation(backend.server).contains("<user:flagged-seller>true<"));
    }

    /** Profile lookups of the chat still listening on the profile cache. */
    private static long profileLookupsWaiting() {
        try {
            // The field is looked up on RemoteCache and read from the UserProfileManager instance,
            // so that instance must be a RemoteCache.
            Field listeners = RemoteCache.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            // Only IdListener entries are counted, so other listeners on the cache don't keep the
            // wait open.
            return ((Set<?>) listeners.get(UserProfileManager.getInstance())).stream()
                    .filter(l -> l instanceof AbstractIdRequester.IdListener).count();
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access becomes an AssertionError, which fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that returns the first MessageTextInput in child order, or null when the
     * tree holds none.
     */
    private static MessageTextInput find(View view) {
        if (view instanceof MessageTextInput) return (MessageTextInput) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                MessageTextInput found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
