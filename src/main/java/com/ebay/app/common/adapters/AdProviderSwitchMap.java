/*
 * Holds two lookup tables that turn enum ordinals into small fixed case numbers, one for
 * AdInterface.AdProvider and one for AdListRecyclerViewAdapter.DisplayType, so code that switches
 * on those enums can use stable integers. Both tables are filled once, in the static initializer,
 * when the class is first loaded. Any slot not assigned below stays 0, which matches no case.
 */
package com.ebay.app.common.adapters;

import com.ebay.app.common.models.AdInterface;

class AdProviderSwitchMap {
    /**
     * Indexed by AdProvider ordinal and sized to the enum's constant count at load time, so every
     * constant has a slot. For example, LIBERTY_AD's slot holds 1 and EMPTY's slot holds 10.
     */
    static final int[] $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider = new int[AdInterface.AdProvider.values().length];
    /**
     * Indexed by DisplayType ordinal; it is assigned inside the static block rather than here, so
     * it is created only after the AdProvider entries are filled.
     */
    static final int[] $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType;

    static {
        // Each assignment sits in its own try block. If a constant is absent from the enum at run
        // time, the NoSuchFieldError is swallowed, that slot stays 0, and the remaining entries
        // are still filled.
        try {
            // Providers not assigned here, such as CLASSIFIED, which the adapter checks elsewhere,
            // keep 0 in this table.
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.LIBERTY_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.SPONSORED_AD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.TREEBAY_AD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.ZIP_RECRUITER_AD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.EXTENDED_SEARCH_INFO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NUDGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.MY_ADS_PAYPAL_NUDGE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.SAVE_SEARCH_NUDGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.EMPTY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}

        // The case numbers 1 through 12 below follow the order of these assignments and do not
        // depend on the ordinals they are stored under.
        $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType = new int[AdListRecyclerViewAdapter.DisplayType.values().length];
        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.LOADING_INDICATOR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.TREEBAY_AD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.ZIP_RECRUITER_AD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.EXTENDED_SEARCH_INFO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.NUDGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.MY_ADS_PAYPAL_NUDGE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.SPONSORED_AD.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.LIBERTY_SPONSORED_AD.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.SAVED_SEARCH_NUDGE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$adapters$AdListRecyclerViewAdapter$DisplayType[AdListRecyclerViewAdapter.DisplayType.EMPTY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }
}
