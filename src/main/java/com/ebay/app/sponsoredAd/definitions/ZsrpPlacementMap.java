/*
 * Assigns case indexes 1 to 3 to the ZSRP top, display and text placements, stored by enum ordinal
 * in the static block.
 */
package com.ebay.app.sponsoredAd.definitions;

/**
 * Switch table mapping ZSRP sponsored ad placements to case indexes.
 */
public final class ZsrpPlacementMap {
    /**
     * Unlisted placements keep the int default of 0.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.ZSRP_TOP.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.ZSRP_DISPLAY.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.ZSRP_TEXT.ordinal()] = 3;
    }
}
