package com.ebay.app.home.models;

/**
 * A card that leads to browsing the categories.
 */
public class BrowseCtaCard extends ContentWidget {

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.BROWSE_CARD;
    }
}
