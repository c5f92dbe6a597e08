/*
 * Receives DFP events for one AdRequestDecorator and writes the outcome back into it. Load and
 * failure both stop its timer and log the result. Failure also records the error code, notifies
 * the callback and destroys the ad; load makes the view visible and passes the ad to the callback.
 * Opening an ad is forwarded to the owner's opened listener when one is set.
 */
package com.ebay.app.sponsoredAd.adProvider;

import android.view.View;

import app.logging.AppLog;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of DFP ad events
 */

class DfpAdListener extends AdListener {
    final AdRequestDecorator owner;

    DfpAdListener(final AdRequestDecorator adRequestDecorator) {
        owner = adRequestDecorator;
    }
    @Override
    public void onAdClosed() {
        AppLog.debug(AdRequestDecorator.TAG, "DFP: onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLog.debug(AdRequestDecorator.TAG, "DFP: onAdFailedToLoad "  + owner.getPlacement() + ", errorCode " + AdRequestDecorator.getErrorMessage(errorCode));
            // errorCode must be set before logLoadResult, which prints its name.
            owner.errorCode = errorCode;
            owner.stopTimer();
            owner.logLoadResult();

            if (owner.getLoadCallback() != null) {
            owner.getLoadCallback().onError();
        }
        // The ad is destroyed after the callback, so the callback runs while the view still
        // exists.
        owner.destroy();
    }

    @Override
    public void onAdLeftApplication() {
        AppLog.debug(AdRequestDecorator.TAG, "DFP: onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        AppLog.debug(AdRequestDecorator.TAG, "DFP: onAdLoaded " + owner.getPlacement());
        owner.loaded = true;
        owner.stopTimer();
        owner.logLoadResult();

        // With no view, the ad is destroyed and the callback is not told of the load.
        if (owner.publisherAdView != null) {
            owner.publisherAdView.setVisibility(View.VISIBLE);
            if (owner.getLoadCallback() != null) {
                owner.getLoadCallback().onAdLoaded(owner);
            }
        } else {
            owner.destroy();
        }
    }

    @Override
    public void onAdOpened() {
        AppLog.debug(AdRequestDecorator.TAG, "DFP: onAdOpened");
        if (owner.getOpenedListener() != null) {
            owner.getOpenedListener().onAdOpened();
        }
    }
}
