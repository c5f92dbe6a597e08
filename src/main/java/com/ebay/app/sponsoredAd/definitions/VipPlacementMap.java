/*
 * Assigns case indexes 1 to 7 to seven VIP placements, covering the bottom text and display slots,
 * the advertising tab, the gallery and the two partnership slots, keyed by enum ordinal.
 */
package com.ebay.app.sponsoredAd.definitions;

/**
 * Switch table mapping VIP sponsored ad placements to case indexes.
 */
public final class VipPlacementMap {
    /**
     * Holds one int per enum constant; only the seven placements below are non-zero, so any other
     * placement reads 0.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        // Each number here selects a case branch, and each placement has its own number, so
        // changing one moves that placement to a different branch.
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_BOTTOM_TEXT.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_ADVERTISING_TAB.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 5;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_PARTNERSHIP_BOTTOM.ordinal()] = 6;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_PARTNERSHIP_TOP.ordinal()] = 7;
    }
}
