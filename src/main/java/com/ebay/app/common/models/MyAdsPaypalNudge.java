package com.ebay.app.common.models;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;

/**
 * The card at the top of My Ads that offers PayPal payments; the user can swipe it away.
 */
public class MyAdsPaypalNudge extends Ad {
    private boolean dismissed;

    public boolean getDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * Shown while payments are on and the user has not linked a PayPal account yet.
     */
    public boolean shouldBeDisplayed() {
        PayPalConfig config = PayPalConfig.getInstance();
        return config.isPaymentsEnabled() && !config.isLinked();
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.MY_ADS_PAYPAL_NUDGE;
    }

    @Override
    public boolean hasVIP() {
        return false;
    }
}
