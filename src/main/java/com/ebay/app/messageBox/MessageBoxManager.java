package com.ebay.app.messageBox;

import android.text.TextUtils;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.conversations.ConversationStore;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.Date;
import java.util.UUID;

import app.logging.AppLog;

public class MessageBoxManager {

    private static final String TAG = AppLog.tagFor(MessageBoxManager.class);

    public static interface ReplyListener {
        void onError(ApiError error);
        void onConversationClosed(MBChatMessage message, String conversationId, String sellerName);
        void onMessageBlocked(MBChatMessage message, String conversationId);
        void onMessageSent(MBChatMessage message, String conversationId);
    }

    private EbayApiService replyApi;

    private UserAccountManager userAccount;

    /**
     * Package-private so ReplyCallback can update the store after a reply.
     */
    ConversationStore repository;

    public MessageBoxManager() {
        this(
                ConversationManager.getInstance(),
                ApiServiceImpl.getDefaultInstance(),
                UserAccountManager.getInstance()
        );
    }

    MessageBoxManager(ConversationStore repository, EbayApiService replyApi, UserAccountManager userAccount) {
        this.repository = repository;
        this.replyApi = replyApi;
        this.userAccount = userAccount;
    }

    public void fetchConversationAndSendMessage(String conversationId, String message) {
        // Fetch the conversation, then send the given text to it from the call back
        repository.fetchConversation(conversationId, new ConversationLoadListener(this, message));
    }

    /**
     * Send a message to a message box conversation by id using the messaging api
     * @param conversationId the id used to query the Conversation
     * @param message message to send to the counter party
     */
    public void sendMessageById(String conversationId, String adId, String message, final ReplyListener listener) {
        // Load the conversation from the repository and send the reply call
        Conversation conversation;
        // conversationId must be non-null. A temporary id is resolved through the ad: first the
        // local conversation, then one built from an Ad holding only the id.
        if (conversationId.startsWith("temporaryConversation")) {
            // For a temporary conversation, check for a local one for the ad first, then build one from the ad id
            conversation = repository.getLocalConversationForAd(adId);
            if (conversation == null) {
                conversation = repository.getConversationForAd(new Ad(adId));
            }
        } else {
            conversation = repository.getConversation(conversationId);
        }

        // When nothing is found, the listener gets a business error. Without a listener, the call
        // does nothing.
        if (conversation != null) {
            sendMessage(conversation, message, listener);
        } else if (listener != null) {
            listener.onError(ApiError.bizError("The conversation was not found in the repository!"));
        }
    }

    /**
     * Send a message to a message box conversation using the messaging api
     * @param conversation the conversation receiving this conversation
     * @param message message to send to the counter party
     */
    public void sendMessage(Conversation conversation, String message, ReplyListener listener) {
        // The message is built on the client with a random UUID id and status CREATED.
        // ReplyCallback changes it to SENT once the server accepts the reply.
        MBChatMessage tempMessage = new MBChatMessage();
        tempMessage.setMessage(message);
        tempMessage.setSentDate(new Date());
        tempMessage.setSenderId(userAccount.getUserId());
        tempMessage.setId(UUID.randomUUID().toString());
        tempMessage.setMyMessage(true);
        tempMessage.setConversationId(conversation.getConversationId());
        tempMessage.setStatus(MBChatMessage.MBMessageStatus.CREATED);

        postMessage(tempMessage, conversation, listener);
    }

    /**
     * The reply is sent asynchronously; all results arrive through ReplyCallback.
     */
    private void postMessage(MBChatMessage message, Conversation conversation, ReplyListener listener) {
        // Kick of the reply call
        replyApi.replyToAdConversation(buildReplyRequest(conversation, message.getMessage()))
                .enqueue(new ReplyCallback(this, message, conversation, listener));
    }

    /**
     * The user info store must be non-null here.
     */
    private RawReplyToAdConversation buildReplyRequest(Conversation conversation, String message) {
        RawReplyToAdConversation request = new RawReplyToAdConversation();

        String conversationId = conversation.getConversationId();

        String displayName = userAccount.getUserInfoStore().getDisplayName();

        String uid = userAccount.getUserId();

        // The current user counts as buyer only when the conversation's buyer id matches; a null
        // buyer id means not buyer.
        boolean isBuyer = conversation.getBuyerId() != null && conversation.getBuyerId().equals(uid);

        // An empty store name falls back to the account's display name.
        if (TextUtils.isEmpty(displayName)) {
            displayName = userAccount.getDisplayName();
        }

        // Temporary ids are never sent, so such a request identifies the conversation only by its
        // ad id.
        if (!conversationId.startsWith("temporaryConversation")) {
            request.conversationId = conversationId;
        }

        String counterEmail = conversation.getBuyerEmail();

        request.adId = conversation.getAdId();
        request.email = counterEmail;
        request.username = displayName;
        request.message = message;
        // The buyer writes to the ad owner; anyone else writes to the buyer.
        request.direction.value = isBuyer ? "TO_OWNER" : "TO_BUYER";

        return request;
    }
}
