/*
 * Holds three independent lookup tables, each indexed by a placement's ordinal and filled once
 * during class initialization, that give int case labels for separate switches. A placement's
 * label depends on the table: VIP_GALLERY is 7 in the VIP table but 18 in the general one, so a
 * label only has meaning together with the table it came from. Unlisted slots are 0.
 */
package com.ebay.app.sponsoredAd.models;

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;

/**
 * Maps the ordinal of each {@link SponsoredAdPlacement} to an integer switch case label.
 * Placements that are not listed map to 0.
 */
public final class SponsoredAdPlacementSwitchMap {

    /**
     * Covers only the seven VIP placements, with labels 1 to 7; every other placement reads 0.
     */
    public static final int[] vipPlacementMap = new int[SponsoredAdPlacement.values().length];
    public static final int[] placementMap = new int[SponsoredAdPlacement.values().length];
    /**
     * Has a single non-zero entry, so a lookup returns 1 for SRP_TEXT and 0 for any other
     * placement.
     */
    public static final int[] srpTextPlacementMap = new int[SponsoredAdPlacement.values().length];

    static {
        // None of these assignments is guarded, so if a referenced constant is absent at run time,
        // the NoSuchFieldError ends the static initializer and the class fails to initialize.
        vipPlacementMap[SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT.ordinal()] = 1;
        vipPlacementMap[SponsoredAdPlacement.VIP_BOTTOM_TEXT.ordinal()] = 2;
        vipPlacementMap[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 3;
        vipPlacementMap[SponsoredAdPlacement.VIP_PARTNERSHIP_TOP.ordinal()] = 4;
        vipPlacementMap[SponsoredAdPlacement.VIP_PARTNERSHIP_BOTTOM.ordinal()] = 5;
        vipPlacementMap[SponsoredAdPlacement.VIP_ADVERTISING_TAB.ordinal()] = 6;
        vipPlacementMap[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 7;

        srpTextPlacementMap[SponsoredAdPlacement.SRP_TEXT.ordinal()] = 1;

        // The general table gives labels 1 to 24 to the search, watchlist, VIP, post-success,
        // category landing and home placements, in the order of the lines below.
        placementMap[SponsoredAdPlacement.ZSRP_DISPLAY.ordinal()] = 1;
        placementMap[SponsoredAdPlacement.ZSRP_TEXT.ordinal()] = 2;
        placementMap[SponsoredAdPlacement.ZSRP_TOP.ordinal()] = 3;
        placementMap[SponsoredAdPlacement.SRP_DISPLAY.ordinal()] = 4;
        placementMap[SponsoredAdPlacement.SRP_TEXT.ordinal()] = 5;
        placementMap[SponsoredAdPlacement.SRP_TOP.ordinal()] = 6;
        placementMap[SponsoredAdPlacement.SRP_INLINE_BOTTOM.ordinal()] = 7;
        placementMap[SponsoredAdPlacement.SRP_STICKY_BOTTOM.ordinal()] = 8;
        placementMap[SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM.ordinal()] = 9;
        placementMap[SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM.ordinal()] = 10;
        placementMap[SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT.ordinal()] = 11;
        placementMap[SponsoredAdPlacement.VIP_BOTTOM_TEXT.ordinal()] = 12;
        placementMap[SponsoredAdPlacement.VIP_PARTNERSHIP_BOTTOM.ordinal()] = 13;
        placementMap[SponsoredAdPlacement.VIP_PARTNERSHIP_TOP.ordinal()] = 14;
        placementMap[SponsoredAdPlacement.VIP_ADVERTISING_TAB.ordinal()] = 15;
        placementMap[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 16;
        placementMap[SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM.ordinal()] = 17;
        placementMap[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 18;
        placementMap[SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_TOP.ordinal()] = 19;
        placementMap[SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_BOTTOM.ordinal()] = 20;
        placementMap[SponsoredAdPlacement.CATEGORY_LANDING_DISPLAY.ordinal()] = 21;
        placementMap[SponsoredAdPlacement.HOME_ABOVE_THE_FOLD.ordinal()] = 22;
        placementMap[SponsoredAdPlacement.HOME_FEED_DISPLAY.ordinal()] = 23;
        // Placements such as SRP_DISPLAY_TOP and SRP_DISPLAY_BOTTOM appear in no table here and
        // read 0 in all three.
        placementMap[SponsoredAdPlacement.HOME_BELOW_THE_FOLD.ordinal()] = 24;
    }

}
