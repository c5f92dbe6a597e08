package com.ebay.app.common.models;

import com.ebay.app.common.models.ad.Ad;

/**
 * A nudge placed among the ads of a list.
 */
public abstract class AdListNudge extends Ad implements GeneralNudge {

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.NUDGE;
    }

    @Override
    public boolean hasVIP() {
        return false;
    }
}
