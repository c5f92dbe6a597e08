/*
 * Receives AdSense events for one AdSenseSponsoredAd and updates its state. On load it marks the
 * ad loaded and resizes the view; on failure it empties the container. In both cases it fires the
 * stored callback once and clears it. A leave-application event is tracked as AdSenseClick only
 * when the owner's clicked flag is true.
 */
package com.ebay.app.sponsoredAd.adProvider;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.logging.AppLog;

/**
 * Listener of Google AdSense ad events
 */
class AdSenseListener extends AdSenseSponsoredAd.AdSenseEventListener {

    final AdSenseSponsoredAd owner;

    AdSenseListener(final AdSenseSponsoredAd adProvider) {
        owner = adProvider;
    }

    @Override
    public void onAdClosed() {
        AppLog.debug(AdSenseSponsoredAd.TAG, "AdSense: onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLog.debug(AdSenseSponsoredAd.TAG, "AdSense: onAdFailedToLoad" +
                "; errorCode " + owner.getErrorMessage(errorCode) + " : " + owner.getParamData().getSponsoredAdPlacement());
        // Clearing the callback after use means the pending timeout task or a later event finds
        // null and reports nothing more.
        if (owner.callback != null) {
            owner.callback.onError();
            owner.callback = null;
        }

        if (owner.container != null) {
            owner.container.removeAllViews();
        }
    }

    @Override
    public void onAdLeftApplication() {
        AppLog.debug(AdSenseSponsoredAd.TAG, "AdSense: onAdLeftApplication");
        if (owner.clicked) {
            owner.trackEvent("AdSenseClick");
        }
    }

    @Override
    public void onAdLoaded() {
        owner.loaded = true;
        AppLog.debug(AdSenseSponsoredAd.TAG, "AdSense: onAdLoaded: " +owner.getParamData().getSponsoredAdPlacement());
        // The view was created with zero height; switching to wrap-content lets the loaded ad take
        // its own height.
        owner.adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (owner.callback != null) {
            owner.callback.onAdLoaded(owner);
            owner.callback = null;
        }

        // The container is emptied only after the callback has run.
        if (owner.container != null) {
            owner.container.removeAllViews();
        }
        owner.callback = null;
    }

    @Override
    public void onAdOpened() {
        AppLog.debug(AdSenseSponsoredAd.TAG, "AdSense: onAdOpened");
    }
}
