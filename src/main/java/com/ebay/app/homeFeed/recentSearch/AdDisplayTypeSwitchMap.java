/*
 * Builds a lookup table from AdListRecyclerViewAdapter.DisplayType ordinals to the case numbers 1
 * to 7. The table is filled once, when the class initializes. Any constant not listed keeps the
 * default 0.
 */
package com.ebay.app.homeFeed.recentSearch;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;

class AdDisplayTypeSwitchMap {
    /**
     * Sized to the full DisplayType count so that any ordinal can index it. For example, if
     * HOME_SCREEN_STRIPE_IN_CARD had ordinal 4, slot 4 would hold 2.
     */
    static final int[] $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType = new int[AdListRecyclerViewAdapter.DisplayType.values().length];

    static {
        // Each assignment sits in its own try block. A constant missing from the enum at run time
        // raises NoSuchFieldError for that one entry only, which leaves its slot at 0 while the
        // remaining entries still load.
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_IMAGE_TRIPTYCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_STRIPE_IN_CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_LIST_IN_CARD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_IMAGE_IN_CARD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.HOME_FEED_STRIPE_IN_CARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.HOME_FEED_VIEW_MORE_CARD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
