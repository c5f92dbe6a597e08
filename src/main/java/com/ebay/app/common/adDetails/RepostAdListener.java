package com.ebay.app.common.adDetails;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.myAds.repositories.MyAdsRepository;

class RepostAdListener implements AdDetailsLoader.AdDetailsListener {
    final RepostAdHelper helper;

    RepostAdListener(RepostAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Expiry is checked on the ad just loaded, not on the helper's own ad. The loaded ad is
        // saved locally after the list submission is queued.
        if (!ad.isExpired()) {
            helper.fetchAdStats();
            MyAdsRepository.getInstance().saveAd(ad);
        } else {
            helper.onRepostFailed();
        }
    }

    @Override
    public void onAdLoadFailed(ApiError error) {
        helper.onRepostFailed();
    }
}
