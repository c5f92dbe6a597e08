/*
 * Drives one chat conversation through the push path against the test backend from the
 * StartHost.Backend rule. The buyer's messages are posted straight to the backend. A push built by
 * push() is then fed to the messaging service that Robolectric creates, first before the app is
 * launched and again while the seller's inbox is open. The reply pending intent is fired with a
 * RemoteInput bundle, as a notification's reply field delivers it, and then the conversation
 * pending intent opens the chat. Each step reads the conversation and reply the earlier steps
 * left, so the order of steps matters.
 */
package com.ebay.app.messageBox.push.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.drarotor.android.beta.R;
import com.ebay.app.common.push.fcm.EcgFcmMessagingService;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBox.models.MBNotification;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.postAd.PostingHost;

/**
 * A chat push handed to the messaging service while no screen is open shows its notification; one
 * reaching the open inbox brings the new message in; a reply typed into the message's
 * notification reaches the backend; tapping the notification opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class ChatPushTest {

    /**
     * Its server is handed to every ChatHost helper and to the launch, so all of them talk to the
     * same backend.
     */
    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void pushRefreshesRepliesAndOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatHost.buyerWrites(backend.server, "Is it still for sale?");
        PostingHost.signIn(ChatHost.SELLER);
        EcgFcmMessagingService fcm = Robolectric.setupService(EcgFcmMessagingService.class);
        // The conversation id is read from the backend, so the push names the conversation that
        // really exists; only the count of posted notifications is checked, so any notification
        // passes.
        fcm.onMessageReceived(push(ChatHost.conversationId(backend.server), "Is it still for sale?"));
        assertTrue(StartHost.waitFor(() -> shadowOf(app.getSystemService(NotificationManager.class)).size() > 0));

        StartHost.launch(backend.server, 30_000);
        // sellersInbox posts the first message again before opening the inbox, so by now the
        // conversation holds more than one buyer message.
        RecyclerView inbox = ChatHost.sellersInbox(backend.server);
        ChatHost.buyerWrites(backend.server, "Can you deliver?");
        // This is read after the new message, so the push carries the id of the conversation that
        // the backend now holds.
        String id = ChatHost.conversationId(backend.server);
        fcm.onMessageReceived(push(id, "Can you deliver?"));
        // The pushed text can only show up if the open inbox reloaded after the push; waitFor
        // keeps polling the views until a text view shows it.
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(inbox, "Can you deliver?")));

        // This is built by hand from the same conversation id, ad id 1003 and ad title that the
        // push carried, and both intents below are made from it.
        MBNotification notification = new MBNotification(id, null, "Bea Buyer", "Can you deliver?", "1003", "Road bike, 54cm frame");
        Intent typed = new Intent();
        Bundle answer = new Bundle();
        // The key must match the RemoteInput built on the next line, because addResultsToIntent
        // files the bundle's value under that input's key.
        answer.putCharSequence("remote_reply", "Yes, for a small fee.");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("remote_reply").build()}, typed, answer);
        // Sending with the typed intent as fill-in hands the reply text to the receiver, as the
        // inline reply field would.
        new MessageNotificationIntents().getReplyPendingIntent(app, notification).send(app, 0, typed);
        assertTrue(StartHost.waitFor(() -> {
            try {
                // The fetch can throw while the reply is still in flight; that counts as not yet,
                // and waitFor polls again.
                return ChatHost.conversation(backend.server).contains("Yes, for a small fee.");
            } catch (Exception e) {
                return false;
            }
        }));

        // This is sent without a fill-in intent, and the activity it starts is recorded by the
        // shadow application rather than run.
        new MessageNotificationIntents().getPendingIntentForConversation(notification).send();
        // follow turns the recorded start intent into a running activity, with 30_000 as its wait
        // limit in StartHost's unit.
        Activity chat = StartHost.follow(shadowOf(app).getNextStartedActivity(), 30_000);
        assertTrue(chat instanceof MessageBoxSdkChatActivity);
        // Seeing the reply in the chat's message list shows that the opened screen loaded the same
        // conversation the reply went to.
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(chat.findViewById(R.id.mb_id_conversationMessageRecyclerView),
                "Yes, for a small fee.")));
    }

    /**
     * Builds the data payload the messaging service reads. Ad id 1003 is the same ad the buyer
     * writes about by default, and the title joins the sender's name, a colon and the message
     * text.
     */
    private static RemoteMessage push(String conversation, String text) {
        return new RemoteMessage.Builder("sender@fcm").addData("type", "3").addData("ConversationId", conversation)
                .addData("AdId", "1003").addData("senderId", "1002").addData("AdSubject", "Road bike, 54cm frame")
                .addData("title", "Bea Buyer: " + text).build();
    }
}
