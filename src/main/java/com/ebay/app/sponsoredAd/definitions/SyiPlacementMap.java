package com.ebay.app.sponsoredAd.definitions;

/**
 * Switch table mapping SYI sponsored ad placements to case indexes.
 */
public final class SyiPlacementMap {
    /**
     * Only SYI_POST_SUCCESS_BOTTOM gets case 1; every other placement reads as 0.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM.ordinal()] = 1;
    }
}
