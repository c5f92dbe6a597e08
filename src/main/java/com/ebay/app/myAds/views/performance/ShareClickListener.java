/*
 * Forwards a share-button click to ShareButtonsPresenter.startShare, using the ad and target app
 * package captured when the button was set up.
 */
package com.ebay.app.myAds.views.performance;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;

class ShareClickListener implements View.OnClickListener {

    final ShareButtonsPresenter shareButtons;
    final Ad ad;
    final String packageName;

    ShareClickListener(ShareButtonsPresenter shareButtons, Ad ad, String packageName) {
        this.shareButtons = shareButtons;
        this.ad = ad;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        shareButtons.startShare(ad, packageName);
    }
}
