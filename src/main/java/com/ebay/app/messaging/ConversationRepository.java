package com.ebay.app.messaging;

/**
 * Where the message box keeps the user's conversations.
 */
public interface ConversationRepository {

    /**
     * Keeps the conversations on the device only, for this repository's life.
     */
    class Default implements ConversationRepository {
    }
}
