package com.ebay.app.home.models;

/**
 * An empty card that keeps room at the top of the feed.
 */
public class TransparentCard extends ContentWidget {

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.TRANSPARENT_CARD;
    }
}
