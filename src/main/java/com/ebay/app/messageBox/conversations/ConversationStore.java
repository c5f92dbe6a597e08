/*
 * Contract for the conversation cache, covering lookups by id, ad and counterparty, loading and
 * refreshing, local edits, server deletes, flags and message fetches, and listener and callback
 * registration.
 */
package com.ebay.app.messageBox.conversations;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;

/**
 * Holds a list of conversations, and deals with loading/caching them
 *
 */
public interface ConversationStore {
    /**
     * Finds a stored conversation for the given ad.
     */
    Conversation getConversationForAd(Ad ad);
    /**
     * get a conversation keyed by its conversation ID
     *
     */
    Conversation getConversation(String conversationID);
    /**
     * Finds a conversation matching both the ad id and the other participant's id.
     */
    Conversation getConversationForAdAndCounterParty(String adID, String counterParty);
    void refresh();
    void addCallback(ConversationManager.ConversationCallback callback);
    void addSecondaryListener(ConversationManager.ConversationListener listener);
    /**
     * forceRefresh set to true makes the implementation fetch even when its cached list is still
     * fresh.
     */
    void loadConversations(ConversationManager.ConversationListListener listener, boolean forceRefresh);
    void addConversation(Conversation conversation);
    void deleteConversation(final String conversationID, final ConversationManager.DeleteCallback listener);
    void flagConversation(final String conversationID, final ConversationManager.ConversationCallback listener);
    void addMessage(String conversationID, MBChatMessage message, boolean isIncoming);
    void setMessagesPopulated(String conversationId, boolean populated);
    Conversation getLocalConversationForAd(String adID);
    void invalidate();
    void removeCallback(ConversationManager.ConversationCallback callback);
    void removeSecondaryListener(ConversationManager.ConversationListener listener);
    /**
     * The callback receives the conversation and a new-message count, or an API error code.
     */
    void fetchConversation(String conversationID, ConversationManager.ConversationCallback listener);

    void fetchNewMessages(String conversationID );
}
