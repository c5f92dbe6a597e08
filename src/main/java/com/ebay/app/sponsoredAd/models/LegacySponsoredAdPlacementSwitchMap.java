/*
 * Builds a lookup table, filled once when the class is first initialized, that turns a placement's
 * ordinal into a small integer so code can branch on a placement with a switch on int labels. The
 * table has one slot per placement constant that exists at run time, each listed placement gets a
 * distinct label, and every other slot stays 0.
 */
package com.ebay.app.sponsoredAd.models;

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;

/**
 * Maps the ordinal of each {@link SponsoredAdPlacement} to an integer switch case label.
 * Placements that are not listed map to 0; placements missing at runtime are skipped.
 */
class LegacySponsoredAdPlacementSwitchMap {

    /**
     * Sized from values() at class initialization, so every ordinal of the running enum is a valid
     * index; read it as placementMap[placement.ordinal()].
     */
    static final int placementMap[] = new int[SponsoredAdPlacement.values().length];

    static {
        // Each assignment sits in its own try block so that a constant absent from the enum at run
        // time raises NoSuchFieldError only for that entry; the error is swallowed and the later
        // entries are still filled in.
        try {
            // For example, if SRP_DISPLAY_TOP has ordinal 0, slot 0 becomes 1 and a lookup for
            // that placement yields case label 1.
            placementMap[SponsoredAdPlacement.SRP_DISPLAY_TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.SRP_DISPLAY_BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.SRP_DISPLAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.SRP_TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.SRP_INLINE_BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.SRP_TEXT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // Labels follow the order of these blocks rather than enum order, so ZSRP_DISPLAY gets
            // 7 wherever its ordinal falls.
            placementMap[SponsoredAdPlacement.ZSRP_DISPLAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.SRP_STICKY_BOTTOM.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.VIP_BOTTOM_DISPLAY.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.VIP_PARTNERSHIP_TOP.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.VIP_PARTNERSHIP_BOTTOM.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.VIP_GALLERY.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.VIP_ADVERTISING_TAB.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.HOME_BELOW_THE_FOLD.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.HOME_FEED_DISPLAY.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.HOME_ABOVE_THE_FOLD.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.CATEGORY_LANDING_DISPLAY.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            placementMap[SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_TOP.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            // Labels run from 1 to 22 without gaps. A placement not named here, such as ZSRP_TEXT
            // or VIP_BOTTOM_TEXT, keeps the default 0.
            placementMap[SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_BOTTOM.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
    }

}
