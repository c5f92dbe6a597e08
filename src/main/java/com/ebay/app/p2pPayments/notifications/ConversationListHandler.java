/*
 * Handles the arrival of a conversation list for one payment notification. It looks up the
 * conversation that matches the stored ad, poster and seller ids through the notification handler.
 * Unless that conversation is missing, blocked or reported by the current user, it hands message
 * loading to a ConversationLoadHandler that points back to this object. That handler later reads
 * the ids stored here.
 */
package com.ebay.app.p2pPayments.notifications;

import com.ebay.app.messageBox.conversations.ConversationStore;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;

class ConversationListHandler extends P2pPaymentNotificationHandler.ConversationListCallback {

    final String adId;
    final String posterId;
    final String sellerId;
    final String requestId;
    final P2pPaymentNotificationHandler handler;

    ConversationListHandler(P2pPaymentNotificationHandler notificationHandler, ConversationStore conversationStore, String adId, String posterId, String sellerId, String requestId) {
        super(conversationStore);

        this.handler = notificationHandler;
        this.adId = adId;
        this.posterId = posterId;
        this.sellerId = sellerId;
        this.requestId = requestId;
    }

    @Override
    public void onConversationList(ConversationList conversationList) {
        Conversation conversation = P2pPaymentNotificationHandler.findConversation(handler, adId, posterId, sellerId);

        // Any of these three cases ends the notification path here, and nothing is fetched.
        if (conversation == null || conversation.isBlocked() || conversation.isReportedByMe()) {
            return; // do nothing
        }

        P2pPaymentNotificationHandler.ConversationLoadCallback callback = new ConversationLoadHandler(this, handler.conversationStore);
        // load() is called on the callback before the fetch is started with it.
        callback.load();
        handler.conversationStore.fetchConversation(conversation.getConversationId(), callback);
    }
}
