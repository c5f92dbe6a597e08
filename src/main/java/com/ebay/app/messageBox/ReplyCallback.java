/*
 * Completes a reply request started by MessageBoxManager: it updates the sent message and its
 * conversation in the owner's repository, then reports the outcome to an optional listener. Each
 * listener call is guarded by a null check. The status and flag changes on the message and the
 * conversation happen either way.
 */
package com.ebay.app.messageBox;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;

class ReplyCallback extends ApiCallback<Void> {
    final MBChatMessage message;
    final Conversation conversation;
    final MessageBoxManager.ReplyListener listener;
    final MessageBoxManager owner;

    ReplyCallback(MessageBoxManager owner, MBChatMessage message, Conversation conversation, MessageBoxManager.ReplyListener listener) {
        super();
        this.owner = owner;
        this.message = message;
        this.conversation = conversation;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void response) {
        message.setStatus(MBChatMessage.MBMessageStatus.SENT);

        // Stored with SENT status so the repository copy reflects the completed send.
        owner.repository.addMessage(conversation.getConversationId(), message, false);

        // If this is a locally created conversation, re-fetch the data
        if (conversation.isLocallyCreated()) {
            owner.repository.invalidate();
            owner.repository.refresh();
        }

        if (listener != null) {
            listener.onMessageSent(message, conversation.getConversationId());
        }
    }

    @Override
    public void onFail(ApiError error) {
        // A 400 business error means the conversation is closed or the message was blocked
        ApiErrorCode errorCode = error.getErrorCode();
        // Only a business error with HTTP status 400 takes the closed-or-blocked path, and the
        // config's legal-notice flag decides which of the two it is. Any other failure goes
        // straight to onError.
        if (errorCode == ApiErrorCode.BIZ_ERROR && error.getStatusCode() == 400) {

            boolean legalNoticeShown = MessageBoxConfig.getConfig().isLegalNoticeShown();

            if(legalNoticeShown) {
                // The conversation object itself is marked closed, so whoever holds it sees the
                // change even when no listener is set.
                conversation.setIsClosed(true);

                if(listener != null) {
                    listener.onConversationClosed(message, conversation.getConversationId(), conversation.getCounterPartyName());
                }
            } else {
                // Flag Conversation as blocked
                conversation.setIsBlocked(true);

                // The user has entered something that has been blocked
                if(listener != null) {
                    listener.onMessageBlocked(message, conversation.getConversationId());
                }
            }

        } else if(listener != null) {
            listener.onError(error);
        }
    }
}
