package com.ebay.app.home.models;

/**
 * A card that shows the latest unread messages.
 */
public class UnreadMessagesCard extends ContentWidget {

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.UNREAD_MESSAGES_CARD;
    }
}
