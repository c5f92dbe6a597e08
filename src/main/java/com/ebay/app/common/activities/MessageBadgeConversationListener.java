/*
 * Keeps the drawer's message badge in step with conversations. Each of its four callbacks passes
 * the whole supplied list to setMessageBadgeCountOnUiThread and ignores the single conversation
 * argument. Because the badge is recounted from the full list, it stays the same whichever event
 * fires and in whatever order.
 */
package com.ebay.app.common.activities;

import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;

class MessageBadgeConversationListener implements ConversationManager.ConversationListener {
    final BaseDrawerActivity activity;

    MessageBadgeConversationListener(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
    }

    @Override
    public void onListLoaded(ConversationList loadedList) {
        activity.setMessageBadgeCountOnUiThread(loadedList);
    }

    @Override
    public void onConversationUpdated(Conversation conversation, ConversationList loadedList) {
        activity.setMessageBadgeCountOnUiThread(loadedList);
    }

    @Override
    public void onConversationAdded(Conversation conversation, ConversationList loadedList) {
        activity.setMessageBadgeCountOnUiThread(loadedList);
    }

    @Override
    public void onConversationChanged(Conversation conversation, ConversationList loadedList) {
        activity.setMessageBadgeCountOnUiThread(loadedList);
    }
}
