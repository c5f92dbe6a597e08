package com.ebay.app.messaging;

/**
 * Keeps the conversations with the backend; one for the app.
 */
public final class RemoteConversationRepository implements ConversationRepository {
    private static final RemoteConversationRepository instance = new RemoteConversationRepository();

    private RemoteConversationRepository() {
    }

    public static RemoteConversationRepository getInstance() {
        return instance;
    }
}
