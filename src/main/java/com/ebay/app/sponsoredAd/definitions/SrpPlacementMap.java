/*
 * Assigns case indexes 1 to 5 to the five SRP placements, covering top, inline bottom, text,
 * display and sticky bottom, keyed by enum ordinal and filled once in the static block.
 */
package com.ebay.app.sponsoredAd.definitions;

/**
 * Switch table mapping SRP sponsored ad placements to case indexes.
 */
public final class SrpPlacementMap {
    /**
     * Holds one int per enum constant; a lookup for a placement from another page returns 0, which
     * equals none of the assigned indexes.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_TOP.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_INLINE_BOTTOM.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_TEXT.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_DISPLAY.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_STICKY_BOTTOM.ordinal()] = 5;
    }
}
