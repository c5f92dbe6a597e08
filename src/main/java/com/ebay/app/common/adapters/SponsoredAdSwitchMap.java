/*
 * Two lookup tables turn enum ordinals into case numbers: five sponsored-ad AdProvider constants
 * map to 1 through 5, and two SponsoredAdPlacement constants map to 1 and 2. Constants not listed
 * stay 0.
 */
package com.ebay.app.common.adapters;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;

public final class SponsoredAdSwitchMap {
    public static final int[] $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider = new int[AdInterface.AdProvider.values().length];
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement;

    static {
        // These assignments are not wrapped in try blocks, so a constant missing at run time
        // throws during static initialization and class loading fails.
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_DISPLAY_AD.ordinal()] = 1;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_TEXT_AD.ordinal()] = 2;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_TEXT_AD_PAGE_BASED.ordinal()] = 3;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_TOP_AD.ordinal()] = 4;
        $SwitchMap$com$ebay$app$common$models$AdInterface$AdProvider[AdInterface.AdProvider.NEW_SRP_BOTTOM_AD.ordinal()] = 5;

        // Allocated after the provider table is filled and sized to the placement enum's constant
        // count.
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_DISPLAY.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM.ordinal()] = 2;
    }
}
