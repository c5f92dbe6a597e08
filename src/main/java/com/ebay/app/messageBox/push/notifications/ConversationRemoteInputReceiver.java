package com.ebay.app.messageBox.push.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.messageBox.MessageBoxManager;

/**
 * Handles the inline reply typed into a message notification's reply action.
 */
public class ConversationRemoteInputReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            // A missing id becomes "" rather than null, and that value is still passed on below.
            String conversationId = data.getString("conversation_id", "");

            // grab reply text from intent, and go
            Bundle results = RemoteInput.getResultsFromIntent(intent);
            // null when the intent did not come from a RemoteInput action. Then nothing is sent
            // and the notification is left in place.
            if (results != null) {
                CharSequence reply = results.getCharSequence("remote_reply");
                // The key must match the one used when the RemoteInput was built. A missing reply
                // is passed on as null.
                replyToConversation(conversationId, (reply != null) ? reply.toString() : null);

                // dismiss the notification of this conversation
                Intent dismiss = DismissNotificationsReceiver.createMessageBoxIntent(conversationId);
                context.sendBroadcast(dismiss);
            }
        }
    }

    /**
     * A new MessageBoxManager is created per reply; the reply text goes to fetchConversationAndSendMessage
     * together with the id.
     */
    private void replyToConversation(String conversationId, String message) {
        MessageBoxManager messageBoxManager = new MessageBoxManager();
        messageBoxManager.fetchConversationAndSendMessage(conversationId, message);
    }
}
