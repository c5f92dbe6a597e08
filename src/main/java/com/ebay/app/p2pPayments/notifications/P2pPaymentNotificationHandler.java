/*
 * Turns a P2P payment push into a system notification. handlePush checks the ad id and the login,
 * then asks the conversation store for the list through a ConversationListHandler that carries the
 * push's ids. The static helpers take the handler as a parameter so such callbacks can reach its
 * state. Two Loaded instances keep each conversation's payment requests and invites, and
 * showRequestNotification searches them to tie a notification to its conversation.
 * activeConversationId, set and cleared from outside, decides whether a conversation counts as
 * already on screen. Notifications records the ids shown per conversation so they can be cancelled
 * together.
 */
package com.ebay.app.p2pPayments.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.conversations.ConversationStore;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.models.P2pTransferDetails;
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository;
import com.ebay.app.p2pPayments.repositories.P2pInvoiceRepository;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.logging.AppLog;
import io.reactivex.Single;

/**
 * Turns a person-to-person payment push (a payment request for the buyer, or an invite to link
 * PayPal for the seller) into a notification. The conversation of the ad is looked up and loaded
 * with its payment requests and invite; nothing is shown while that conversation is open, it is
 * refreshed instead.
 */
public class P2pPaymentNotificationHandler {

    static final String TAG = "P2pPaymentNotification";

    /**
     * Eagerly created singleton built on ConversationManager; the package-private constructor that
     * takes a store lets another store be supplied.
     */
    private static final P2pPaymentNotificationHandler instance = new P2pPaymentNotificationHandler();

    public enum RequestType {PAYMENT, INVITE}

    final ConversationStore conversationStore;
    /**
     * The method references are bound to the repository singletons when this handler is
     * constructed.
     */
    final Loaded<P2pPaymentRecord> conversationCache = new Loaded<>(
            P2pInvoiceRepository.getInstance()::invalidate, P2pInvoiceRepository.getInstance()::getPaymentRequests);
    final Loaded<P2pTransferDetails> conversationRemote = new Loaded<>(
            InviteRequestRepository.getInstance()::invalidate, InviteRequestRepository.getInstance()::getInviteRequests);
    final Notifications notificationStore = new Notifications();
    final Map<String, Long> recentlyNotified = new ConcurrentHashMap<>();
    /** The payment request of the last loaded conversation that matched the push, or null. */
    P2pPaymentRecord currentPayment;

    /**
     * Keyed by "adId:posterId" with the conversation id as value; for example ad "7" and poster
     * "u1" give the key "7:u1".
     */
    private final Map<String, String> conversationIds = new ConcurrentHashMap<>();
    /**
     * Volatile because it is written by setActiveConversationId and read by
     * isConversationResolved, possibly on other threads.
     */
    private volatile String activeConversationId;

    public static P2pPaymentNotificationHandler getInstance() {
        return instance;
    }

    P2pPaymentNotificationHandler() {
        this(ConversationManager.getInstance());
    }

    P2pPaymentNotificationHandler(ConversationStore conversationStore) {
        this.conversationStore = conversationStore;
    }

    /**
     * Keys of the push: AdId, posterId (the ad's poster), sellerId (who asks for the money) and
     * requestId (the payment request). Ignored while logged out or without an ad.
     */
    public void handlePush(Bundle push) {
        String adId = push.getString("AdId");
        // A push without an ad id, or one that arrives while logged out, is dropped before any
        // loading starts.
        if (TextUtils.isEmpty(adId) || !UserAccountManager.getInstance().isLoggedIn()) {
            return;
        }
        String posterId = push.getString("posterId");
        String sellerId = push.getString("sellerId");
        String requestId = push.getString("requestId");
        // posterId, sellerId and requestId may each be null here; the list handler receives them
        // unchanged.
        conversationStore.loadConversations(
                new ConversationListHandler(this, conversationStore, adId, posterId, sellerId, requestId), true);
    }

    public void setActiveConversationId(String conversationId) {
        activeConversationId = conversationId;
    }

    public void clearActiveConversation() {
        activeConversationId = null;
    }

    /**
     * The asking seller is tried before the ad's poster, and null or empty ids are skipped. If
     * neither matches, the result is whatever the store's local conversation for the ad is.
     */
    static Conversation findConversation(P2pPaymentNotificationHandler handler, String adId, String posterId, String sellerId) {
        for (String counterParty : new String[]{sellerId, posterId}) {
            if (!TextUtils.isEmpty(counterParty)) {
                Conversation conversation = handler.conversationStore.getConversationForAdAndCounterParty(adId, counterParty);
                if (conversation != null) {
                    return conversation;
                }
            }
        }
        return handler.conversationStore.getLocalConversationForAd(adId);
    }

    static void recordConversation(P2pPaymentNotificationHandler handler, String adId, String posterId, Conversation conversation) {
        // A null posterId still makes a key, for example "7:null".
        handler.conversationIds.put(adId + ":" + posterId, conversation.getConversationId());
        // Only the latest recorded conversation is kept here; each call overwrites the previous
        // one.
        handler.notificationStore.conversationId = conversation.getConversationId();
    }

    /** The loaded payment request with this id, or null. */
    P2pPaymentRecord findPaymentRecord(String requestId) {
        if (requestId == null) {
            return null;
        }
        for (List<P2pPaymentRecord> records : conversationCache.loaded.values()) {
            for (P2pPaymentRecord record : records) {
                if (requestId.equals(record.getPaymentId())) {
                    return record;
                }
            }
        }
        return null;
    }

    /** The pending invite of the conversation, or null. */
    static P2pTransferDetails findInviteRequest(P2pPaymentNotificationHandler handler, Conversation conversation) {
        // Looked up by conversation id, so the invites must already have been loaded for that
        // conversation. Otherwise the result is null.
        List<P2pTransferDetails> invites = handler.conversationRemote.loaded.get(conversation.getConversationId());
        if (invites != null) {
            for (P2pTransferDetails invite : invites) {
                if (invite.getState() == P2pState.PENDING) {
                    return invite;
                }
            }
        }
        return null;
    }

    /** A conversation that is open on screen shows the request itself. */
    static boolean isConversationResolved(P2pPaymentNotificationHandler handler, Conversation conversation) {
        // A conversation without an id never counts as open, and no conversation does while
        // activeConversationId is null.
        return conversation.getConversationId() != null
                && conversation.getConversationId().equals(handler.activeConversationId);
    }

    static void handlePaymentRequest(P2pPaymentNotificationHandler handler, P2pPaymentRecord paymentRequest) {
        // The payment request's memo is passed to the ad loader as the ad id.
        String adId = paymentRequest.getMemo();
        new AdDetailsLoader().loadAd(adId, new PaymentAdLoadCallback(handler, adId, paymentRequest));
    }

    static void handleInviteRequest(P2pPaymentNotificationHandler handler, P2pTransferDetails inviteRequest) {
        // For an invite, its reference serves as the ad id.
        new AdDetailsLoader().loadAd(inviteRequest.getReference(), new InviteAdLoadCallback(handler, inviteRequest));
    }

    /**
     * Only a pending request is shown; any other state removes the notification of that request.
     * A tap opens the conversation.
     */
    void showRequestNotification(RequestType type, String name, int id, P2pState state, AdSimpleViewModel ad) {
        Context context = CoreApplication.getInstance();
        String conversationId = null;
        // Requests are matched to the given id by hashCode, across every loaded conversation. If
        // several match, the last one wins; if none does, conversationId stays null.
        Loaded<?> requests = type == RequestType.PAYMENT ? conversationCache : conversationRemote;
        for (Map.Entry<String, ? extends List<?>> loaded : requests.loaded.entrySet()) {
            for (Object request : loaded.getValue()) {
                if (request.hashCode() == id) {
                    conversationId = loaded.getKey();
                }
            }
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Cancelling uses the same tag and id as notify below, so a request that is no longer
        // pending removes its own earlier notification.
        if (state != P2pState.PENDING) {
            manager.cancel(conversationId, id);
            return;
        }
        String text = type == RequestType.PAYMENT
                ? context.getString(R.string.P2pPaymentRequestNotification, name, ad.getAdTitle())
                : context.getString(R.string.P2pInviteNotification, ad.getAdTitle());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelIdProvider.getPaymentsNotificationsChannelId())
                .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                .setContentTitle(context.getString(R.string.P2pNotificationTitle))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        // Without a matched conversation the notification gets no tap action. remember then
        // ignores it, and it is posted with a null tag.
        if (conversationId != null) {
            Intent intent = MessageBoxSdkChatActivity.buildConversationIntent(conversationId);
            // The request id doubles as the PendingIntent request code, so FLAG_UPDATE_CURRENT
            // only replaces the intent of a notification with the same id. FLAG_IMMUTABLE is
            // required for apps targeting Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationStore.remember(conversationId, id);
        manager.notify(conversationId, id, builder.build());
    }

    /** Told once about the user's conversation list. */
    abstract static class ConversationListCallback implements ConversationManager.ConversationListListener {
        final ConversationStore store;

        ConversationListCallback(ConversationStore store) {
            this.store = store;
        }

        abstract void onConversationList(ConversationList conversationList);

        @Override
        public void onListLoaded(ConversationList conversationList) {
            onConversationList(conversationList);
        }

        @Override
        public void onConversationChanged(Conversation changedConversation, ConversationList unchangedConversations) {
        }

        @Override
        public void onConversationUpdated(Conversation updatedConversation, ConversationList unchangedConversations) {
        }

        @Override
        public void onConversationAdded(Conversation addedConversation, ConversationList unchangedConversations) {
        }

        @Override
        public void onApiError(ApiErrorCode errorCode) {
            // On an error the push ends here after logging; no notification is shown.
            AppLog.error(TAG, "Could not load the conversations: " + errorCode);
        }
    }

    /** Told once about one conversation: load() registers it with the store until then. */
    abstract static class ConversationLoadCallback implements ConversationManager.ConversationCallback {
        final ConversationStore store;
        private boolean done;

        ConversationLoadCallback(ConversationStore store) {
            this.store = store;
        }

        /**
         * Must be called for the callback to hear anything; the callback removes itself once the
         * first result arrives.
         */
        void load() {
            store.addCallback(this);
        }

        abstract void onConversationLoaded(Conversation conversation, int messagesSinceLastPoll);

        abstract void onConversationError(ApiErrorCode error);

        /**
         * Synchronized so that when a success and an error race, only one of them gets true. The
         * store removal runs on every call, even after the first.
         */
        private synchronized boolean finish() {
            store.removeCallback(this);
            boolean first = !done;
            done = true;
            return first;
        }

        @Override
        public void onSuccess(Conversation conversation, int newMessages) {
            if (finish()) {
                onConversationLoaded(conversation, newMessages);
            }
        }

        @Override
        public void onApiError(ApiErrorCode errorCode) {
            if (finish()) {
                onConversationError(errorCode);
            }
        }
    }

    /**
     * What a push's conversation holds (its payment requests, or its PayPal invites), fetched
     * fresh for each push and kept by conversation id for the lookups above.
     */
    static class Loaded<T> {
        final Map<String, List<T>> loaded = new ConcurrentHashMap<>();
        private final io.reactivex.functions.Consumer<String> invalidate;
        private final io.reactivex.functions.Function<Conversation, Single<List<T>>> fetch;

        Loaded(io.reactivex.functions.Consumer<String> invalidate, io.reactivex.functions.Function<Conversation, Single<List<T>>> fetch) {
            this.invalidate = invalidate;
            this.fetch = fetch;
        }

        /** Forgets what was loaded for the conversation. */
        void addConversation(Conversation conversation) {
            // Removed before invalidating, so a failing invalidate still leaves this map cleared
            // for the conversation; the failure is only logged.
            loaded.remove(conversation.getConversationId());
            try {
                invalidate.accept(conversation.getConversationId());
            } catch (Exception e) {
                AppLog.error(TAG, "Could not forget conversation " + conversation.getConversationId());
            }
        }

        void storeConversation(Conversation conversation) {
            addConversation(conversation);
        }

        Single<List<T>> loadConversation(Conversation conversation) {
            // defer delays fetch.apply until subscription, and exceptions thrown by apply are
            // caught by onErrorReturnItem too. Because doOnSuccess comes after it, a failed load
            // stores an empty list, which then looks like a conversation with no requests.
            return Single.defer(() -> fetch.apply(conversation))
                    .onErrorReturnItem(Collections.<T>emptyList())
                    .doOnSuccess(items -> loaded.put(conversation.getConversationId(), items));
        }

        Single<List<T>> fetchConversation(Conversation conversation) {
            return loadConversation(conversation);
        }
    }

    /** The notifications shown per conversation, so that one conversation's can be cleared. */
    static class Notifications {
        /**
         * Lists are created on first use per conversation and are synchronized because several
         * threads may add ids.
         */
        private final Map<String, List<Integer>> ids = new ConcurrentHashMap<>();
        volatile String conversationId;

        void remember(String conversationId, int id) {
            // A null conversation id is not recorded, so clearNotification can never cancel such a
            // notification.
            if (conversationId != null) {
                List<Integer> shown = ids.get(conversationId);
                if (shown == null) {
                    shown = Collections.synchronizedList(new java.util.ArrayList<>());
                    ids.put(conversationId, shown);
                }
                shown.add(id);
            }
        }

        void clearNotification(String conversationId) {
            // The list is removed before cancelling, so a second clear for the same conversation
            // does nothing. An id recorded twice is simply cancelled twice.
            List<Integer> shown = ids.remove(conversationId);
            if (shown != null) {
                NotificationManagerCompat manager = NotificationManagerCompat.from(CoreApplication.getInstance());
                for (Integer id : shown) {
                    manager.cancel(conversationId, id);
                }
            }
        }
    }
}
