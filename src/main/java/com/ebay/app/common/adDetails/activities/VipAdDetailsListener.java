/*
 * Applies the results of an ad details load to the VIP activity, moving each result onto the root
 * view's message queue before it touches the activity.
 */
package com.ebay.app.common.adDetails.activities;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;

import org.greenrobot.eventbus.EventBus;

class VipAdDetailsListener implements AdDetailsLoader.AdDetailsListener {
    final AdDetailsBaseActivity activity;

    VipAdDetailsListener(AdDetailsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        activity.getRootView().post(() -> {
            // mAd is set before the sticky AdPageTextEvent is built, because that event reads
            // activity.mAd.
            activity.mAd = ad;
            activity.invalidateOptionsMenu();

            EventBus.getDefault().postSticky(new AdPageTextEvent(activity.mAd, activity.getSearchKeywords(), activity.getPageType()));
            activity.hideProgressBar();
            activity.sendVipPageViewIfNew();
        });
    }

    @Override
    public void onAdLoadFailed(final ApiError error) {
        activity.getRootView().post(() -> {
            // On failure, the progress bar is hidden before the error is shown.
            activity.hideProgressBar();
            activity.onError(error);
        });
    }
}
