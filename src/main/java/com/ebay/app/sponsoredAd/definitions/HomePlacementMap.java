/*
 * Assigns case indexes 1 to 4 to the four home page placements, from above the fold through the
 * two feed placements, keyed by enum ordinal when the class is first initialized.
 */
package com.ebay.app.sponsoredAd.definitions;

/**
 * Switch table mapping home page sponsored ad placements to case indexes.
 */
public final class HomePlacementMap {
    /**
     * One slot per enum constant, so looking up any placement stays in range; placements outside
     * the home set read 0.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.HOME_ABOVE_THE_FOLD.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.HOME_BELOW_THE_FOLD.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.HOME_FEED_DISPLAY.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.HOME_FEED_NATIVE.ordinal()] = 4;
    }
}
