/*
 * Gives each of three category landing placements a case index from 1 to 3 in an array indexed by
 * enum ordinal, filled once when the class is initialized.
 */
package com.ebay.app.sponsoredAd.definitions;

/**
 * Switch table mapping category landing sponsored ad placements to case indexes.
 */
public final class CategoryLandingPlacementMap {
    /**
     * Sized from values().length so every placement's ordinal is in range; placements not assigned
     * below keep the int default 0, which matches none of the indexes.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.CATEGORY_LANDING_DISPLAY.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_TOP.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_BOTTOM.ordinal()] = 3;
    }
}
