/*
 * Fetch callback that, on success with a non-null conversation, passes the stored text to the
 * owner's sendMessage.
 */
package com.ebay.app.messageBox;

import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;

/**
 * Sends a message once the conversation it belongs to has been fetched.
 */
class ConversationLoadListener extends ConversationManager.NoOpCallback {
    final String message;
    final MessageBoxManager owner;
    ConversationLoadListener(MessageBoxManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onSuccess(Conversation conversation, int newMessages) {
        if (conversation != null) {
            // A null listener is passed, so the outcome of this send is reported to no one.
            owner.sendMessage(conversation, message, null);
        }
    }
}
