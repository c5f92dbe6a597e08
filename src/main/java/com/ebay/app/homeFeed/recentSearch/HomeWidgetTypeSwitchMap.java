/*
 * Builds a lookup table from LandingScreenWidget.WidgetType ordinals to the case numbers 1 to 24,
 * filled once in a static initializer when the class first loads. The 24 constants listed are the
 * same set that onCreateViewHolder in LoadMoreAdapter turns into view holders, but the numbering
 * follows this list's own order rather than that switch. Any WidgetType not listed keeps the
 * default 0, so looking up an unlisted ordinal never yields a number in the 1 to 24 range.
 */
package com.ebay.app.homeFeed.recentSearch;

import com.ebay.app.home.models.LandingScreenWidget;

class HomeWidgetTypeSwitchMap {
    /**
     * Indexed by ordinal, not by case number, so the array length equals
     * WidgetType.values().length and grows with the enum. A type's ordinal and its stored number
     * are unrelated: FEED_GALLERY_CARD is stored as 24 whatever its ordinal is.
     */
    static final int[] $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType = new int[LandingScreenWidget.WidgetType.values().length];

    static {
        // Every entry has its own try block. A constant absent from WidgetType at run time throws
        // NoSuchFieldError only for that entry; the catch leaves its slot at 0, and the other 23
        // assignments still run.
        try {
            // Numbers are handed out in listing order starting at 1. Inserting a constant into the
            // middle of this list means renumbering every entry after it to keep the values
            // unique.
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.TRANSPARENT_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.FEED_ADS_LOADING_CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.LOADING_CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.POST_CARD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.POST_NUDGE_CARD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.BROWSE_CARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.HELP_DESK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.SIGN_IN_CARD.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.UNREAD_MESSAGES_CARD.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.FAVORITES_CARD.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.GUMTREE_GALLERY_CARD.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.SAVED_SEARCHES_CARD.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.MOST_RECENT_SEARCH_CARD.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.CATEGORY_CARD.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.NEAR_LOCATION_CARD.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.AD_PERFORMANCE_CARD.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        // The two fold types get 17 for above-fold and 18 for below-fold, while onCreateViewHolder
        // lists below-fold first; the values are not tied to that case order.
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.SPONSORED_AD_ABOVE_FOLD.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.SPONSORED_AD_BELOW_FOLD.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.SPONSORED_AD_HOME_FEED.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.SPONSORED_AD_AFSN_HOME_FEED.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.HOME_FEED_HEADER.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.SINGLE_AD_CARD.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        // RECENT_SEARCH_CARD gets 23 and FEED_GALLERY_CARD 24, although onCreateViewHolder handles
        // them in the reverse order.
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.RECENT_SEARCH_CARD.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$home$models$LandingScreenWidget$WidgetType[LandingScreenWidget.WidgetType.FEED_GALLERY_CARD.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
    }
}
