/*
 * Gives each of five SponsoredAdPlacement constants a case number from 1 to 5, indexed by the
 * constant's ordinal, so code can branch on a placement through a plain int lookup.
 */
package com.ebay.addapptr;

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;

public final class SponsoredAdPlacementSwitchMap {
    /**
     * Sized to the full enum, so every ordinal is a valid index; placements not set in the static
     * block read as 0.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.HOME_FEED_DISPLAY.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_DISPLAY.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_STICKY_BOTTOM.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 5;
    }
}
