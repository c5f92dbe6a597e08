/*
 * Holds three lookup tables, each an int array that turns a SponsoredAdPlacement into a small case
 * number by indexing with the constant's ordinal. Each array is sized to the whole enum, so the
 * ordinal of any placement is a valid index. Placements that a table does not list read as 0. The
 * static initializer fills the tables once, and nothing else changes them.
 */
package com.drarotor.android;

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;

public final class SponsoredAdPlacementSwitchMap {
    /**
     * Built at its declaration, so it exists before the static block fills it. It numbers only
     * three placements: VIP_BOTTOM_DISPLAY is 1, SRP_STICKY_BOTTOM is 2 and VIP_GALLERY is 3,
     * while HOME_FEED_DISPLAY, for example, reads 0.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement = new int[SponsoredAdPlacement.values().length];
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$;
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$;

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.SRP_STICKY_BOTTOM.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 3;
        // Assigned here and not at its declaration, which a static final field allows exactly
        // once. It numbers seven placements from 1 to 7.
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$ = new int[SponsoredAdPlacement.values().length];
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$[SponsoredAdPlacement.HOME_FEED_DISPLAY.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$[SponsoredAdPlacement.SRP_STICKY_BOTTOM.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$[SponsoredAdPlacement.SRP_DISPLAY_TOP.ordinal()] = 5;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$[SponsoredAdPlacement.SRP_DISPLAY_BOTTOM.ordinal()] = 6;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$[SponsoredAdPlacement.SRP_DISPLAY.ordinal()] = 7;
        // Lists the same seven placements as the previous table but in another order, so
        // SRP_DISPLAY reads 4 here and 7 there. Read each array with its own numbering.
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$ = new int[SponsoredAdPlacement.values().length];
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$[SponsoredAdPlacement.HOME_FEED_DISPLAY.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$[SponsoredAdPlacement.SRP_DISPLAY.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$[SponsoredAdPlacement.SRP_DISPLAY_TOP.ordinal()] = 5;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$[SponsoredAdPlacement.SRP_DISPLAY_BOTTOM.ordinal()] = 6;
        $SwitchMap$com$ebay$app$sponsoredAd$definitions$SponsoredAdPlacement$$[SponsoredAdPlacement.SRP_STICKY_BOTTOM.ordinal()] = 7;
    }
}
