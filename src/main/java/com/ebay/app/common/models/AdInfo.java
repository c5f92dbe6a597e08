package com.ebay.app.common.models;

import com.ebay.app.common.models.ad.Ad;

/**
 * A row of text among the ads of a list.
 */
public class AdInfo extends Ad {
    private final String info;

    public AdInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.INFO;
    }

    @Override
    public boolean hasVIP() {
        return false;
    }
}
