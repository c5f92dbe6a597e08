/*
 * Receives the result of an ad-details load that MapSearchActivity.loadAdDetails starts, and
 * updates that activity's fields directly. On success it puts the one loaded ad into the adapter
 * and slides the ad holder in. On success or failure it stops the progress bar and clears the
 * activity's reference to this callback.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import app.logging.AppLog;

class AdDetailsCallback implements AdDetailsLoader.AdDetailsListener {
    final MapSearchActivity activity;

    AdDetailsCallback(MapSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.hideProgressBar();

        activity.selectedAd = ad;
        // The adapter is emptied first so the holder shows only the newly loaded ad, which is the
        // one onItemClick later opens.
        activity.adapter.removeAllAds();
        activity.adapter.add(activity.selectedAd);
        activity.adapter.notifyDataSetChanged();

        activity.showAdHolderAnimated();

            activity.adDetailsCallback = null;
    }

    @Override
    public void onAdLoadFailed(ApiError error) {
        activity.hideProgressBar();

        AppLog.error(MapSearchActivity.TAG, "onError when retrieving ad details: " + error.getMessage());

        activity.adDetailsCallback = null;
    }
}
