/*
 * Takes a conversation loaded for a notification and stores it in the handler's cache and remote
 * stores. It then waits for both stores to load it back before deciding what to show. On success
 * it records the conversation and looks up a payment record by request id and an invite request
 * inside the conversation. If the conversation is unresolved, a payment record is handled first,
 * then an invite request, and otherwise an error is logged. A resolved conversation instead gets
 * its new messages fetched and its notification cleared.
 */
package com.ebay.app.p2pPayments.notifications;

import android.annotation.SuppressLint;
import android.util.Pair;

import app.logging.AppLog;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.messageBox.conversations.ConversationStore;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.models.P2pTransferDetails;

import io.reactivex.Single;

class ConversationLoadHandler extends P2pPaymentNotificationHandler.ConversationLoadCallback {

    final ConversationListHandler parentHandler;

    ConversationLoadHandler(ConversationListHandler parent, ConversationStore conversationStore) {
        super(conversationStore);

        this.parentHandler = parent;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onConversationLoaded(Conversation conversation, int messagesSinceLastPoll) {
        P2pPaymentNotificationHandler handler = parentHandler.handler;
        ConversationListHandler conversationListHandler = parentHandler;

        // Both stores receive the conversation before the zip below subscribes to their loads.
        handler.conversationCache.addConversation(conversation);
        handler.conversationRemote.storeConversation(conversation);

        // zip emits only after both Singles succeed, and the pair is never read, so it serves only
        // as a join; if either source fails, only the error lambda runs.
        Single.zip(
                handler.conversationCache.loadConversation(conversation),
                handler.conversationRemote.fetchConversation(conversation), Pair::new)
                .subscribe(pair -> {
                    // The ids come from the parent list handler, because this callback stores only
                    // a reference to it.
                    P2pPaymentNotificationHandler.recordConversation(handler, conversationListHandler.adId, conversationListHandler.posterId, conversation);

                    P2pPaymentRecord paymentRequest = handler.findPaymentRecord(conversationListHandler.requestId);
                    // currentPayment is assigned before the branch, and it is set to null when no
                    // record matches the request id.
                    handler.currentPayment = paymentRequest;
                    P2pTransferDetails inviteRequest = P2pPaymentNotificationHandler.findInviteRequest(handler, conversation);

                    // If not resolved, handle the payment or invite request
                    if(!P2pPaymentNotificationHandler.isConversationResolved(handler, conversation)) {
                        // When both a payment record and an invite request exist, the payment
                        // record wins and the invite is ignored.
                        if(paymentRequest != null) {
                            P2pPaymentNotificationHandler.handlePaymentRequest(handler, paymentRequest);
                        } else if(inviteRequest != null) {
                            P2pPaymentNotificationHandler.handleInviteRequest(handler, inviteRequest);
                        } else {
                            AppLog.error(P2pPaymentNotificationHandler.TAG, "Could not find paymentRequest with id " + conversationListHandler.requestId + " or inviteRequest in conversation with id " + conversation.getConversationId());
                        }
                    } else {
                        // A resolved conversation shows no request notification; its messages are
                        // refreshed and any notification for its id is cleared.
                        handler.conversationStore.fetchNewMessages(conversation.getConversationId());
                        handler.notificationStore.clearNotification(conversation.getConversationId());
                    }
                }, ex -> {
                    AppLog.error(P2pPaymentNotificationHandler.TAG, "Error loading conversation with id " + conversation.getConversationId() + ": " + ex);
                });
    }

    @Override
    public void onConversationError(ApiErrorCode error) {
        // Only logs the failure, with no retry and no notification.
        AppLog.error(P2pPaymentNotificationHandler.TAG, "Error loading conversation messaged for ad ID: " + parentHandler.adId + ", posterId: " + parentHandler.posterId);
    }
}
