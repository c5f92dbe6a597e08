/*
 * Gives the two watchlist placements, inline bottom and sticky bottom, case indexes 1 and 2 in an
 * ordinal-indexed array filled once at class initialization; every other placement reads 0.
 */
package com.ebay.app.sponsoredAd.definitions;

/**
 * Switch table mapping watchlist sponsored ad placements to case indexes.
 */
public final class WatchlistPlacementMap {
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM.ordinal()] = 2;
    }
}
