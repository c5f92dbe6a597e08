package com.ebay.app.common.adDetails.views;

import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;

/**
 * Click listener for the footer's flag button; disables the button and checks the ad's
 * flagged state on a background thread.
 */
class AdDetailsFooterClickListener implements View.OnClickListener {

    final AdDetailsFooter footer;
    final Ad ad;

    AdDetailsFooterClickListener(AdDetailsFooter footer, Ad ad) {
        this.footer = footer;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before anything else, so repeated taps do nothing while the check
        // runs.
        footer.flagButton.setEnabled(false);

        AppConfig.getInstance().getFlagAdHelper().onFlagClicked(ad.getCategoryId());

        // The flag lookup runs off the UI thread; its result comes back only through the posted
        // event.
        Thread flagFavorite = new Thread(new AdFavoriteRunnable(this));
        flagFavorite.start();
    }
}
