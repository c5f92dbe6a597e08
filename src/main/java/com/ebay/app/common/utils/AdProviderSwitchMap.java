/*
 * Maps the ordinal of each listed AdInterface.AdProvider constant to a case number from 1 to 5, so
 * code can switch on a plain int instead of the enum.
 */
package com.ebay.app.common.utils;

import com.ebay.app.common.models.AdInterface;

// ordinal lookup used when switching over AdInterface.AdProvider
public final class AdProviderSwitchMap {

    /**
     * Sized to the enum's constant count, so any ordinal is a valid index; providers not assigned
     * below keep 0, which matches none of the cases 1 to 5.
     */
    public static final int[] $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider = new int[AdInterface.AdProvider.values().length];

    static {
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_DISPLAY_AD.ordinal()] = 1;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_TEXT_AD.ordinal()] = 2;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_TEXT_AD_PAGE_BASED.ordinal()] = 3;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_TOP_AD.ordinal()] = 4;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_BOTTOM_AD.ordinal()] = 5;
    }
}
