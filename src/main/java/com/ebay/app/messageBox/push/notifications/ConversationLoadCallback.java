/*
 * Callback for a conversation fetch that the push handler starts when a push for the open
 * conversation carries no sender id. On success it reopens that conversation through the handler's
 * message box, using the push's conversation id; API errors are dropped.
 */
package com.ebay.app.messageBox.push.notifications;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MessageData;

class ConversationLoadCallback implements ConversationManager.ConversationCallback {

    final PushMessageHandler outer;
    final MessageData data;

    ConversationLoadCallback(PushMessageHandler outer, MessageData data) {

        this.outer = outer;
        this.data = data;
    }

    @Override
    public void onSuccess(Conversation conversation, int newMessages) {
        outer.messageBoxManager.openConversation(data.getConversationId());
    }

    @Override
    public void onApiError(ApiErrorCode apiErrorCode) {
        // errors are ignored
    }
}
