package com.ebay.app.myAds.activities;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.userAccount.models.UserProfile;

/**
 * Gives the loaded profile of the user to My Ads.
 */
class ProfileResultListener extends CacheListener.CacheListenerAdapter<UserProfile> {

    final MyAdsActivity activity;

    ProfileResultListener(MyAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String key, UserProfile profile) {
        activity.onUserProfileLoaded(profile);
    }
}
