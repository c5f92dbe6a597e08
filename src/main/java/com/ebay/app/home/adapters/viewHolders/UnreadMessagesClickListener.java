/*
 * Click handler for the unread messages card. It reads the holder's unread conversations and opens
 * the only one directly, or opens the message box when there are several.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.messageBox.models.Conversation;

import java.util.List;

class UnreadMessagesClickListener implements View.OnClickListener {
    final UnreadMessagesViewHolder holder;

    UnreadMessagesClickListener(UnreadMessagesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setPageName("Homepage");
        analytics.setWidgetName("UnreadMessagesCard");
        analytics.setActionName("CardItemClicked");
        List<Conversation> unreadConversations = holder.conversationList.getUnreadConversations();
        // An empty list falls through both branches, so the click opens nothing.
        if (unreadConversations.size() == 1) {
            holder.openConversation(unreadConversations.get(0));
        } else if (unreadConversations.size() > 1) {
            holder.openMessageBox();
        }
    }
}
