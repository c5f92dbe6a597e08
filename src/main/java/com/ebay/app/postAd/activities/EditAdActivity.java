/*
 * Fills the edit form in one of two ways. A failed edit stored under failedPostKey is used at
 * once. Otherwise the ad's details are loaded: a cached copy or a new Ad holding only the id is
 * shown while the loader runs. On success the loaded ad is published, marked loaded and the post
 * screen is asked to refresh; its category metadata is also requested. This runs only on a first
 * create; after recreation the base class restores the ad from saved state.
 */
package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.category.CategoryPostMetadataCache;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.events.RefreshPostAdEvent;
import com.ebay.app.postAd.transmission.PostAdEvent;
import com.ebay.app.postAd.transmission.PostAdStorage;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits one of the user's ads ("adId", see EditAdPostActivity.createIntent), or an edit whose post
 * failed ("failedPostKey"). The ad's details are loaded before the form is filled.
 */
public class EditAdActivity extends BasePostActivity implements AdDetailsLoader.AdDetailsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String failedPostKey = intent.getStringExtra("failedPostKey");
            PostAdEvent failedPost = failedPostKey != null ? PostAdStorage.getInstance().takeFailedAd(failedPostKey) : null;
            if (failedPost != null) {
                setPostingAd(failedPost.getAd());
                adLoaded = true;
            } else {
                // "adId" is the key EditAdPostActivity.createIntent puts; "editAdIdKey" is read
                // only when that key is absent.
                String adId = intent.hasExtra("adId") ? intent.getStringExtra("adId") : intent.getStringExtra("editAdIdKey");
                Ad cachedAd = MyAdsRepository.getInstance().getAd(adId);
                // A cached ad shows its values at once; without one, an Ad built from the id is
                // held until onAdLoaded replaces it.
                setPostingAd(cachedAd != null ? cachedAd.makeCopy() : new Ad(adId));
                showBlockingProgressBar();
                new AdDetailsLoader().loadAd(adId, this);
            }
        }
    }

    @Override
    public boolean isEditMode() {
        return true;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        hideBlockingProgressBar();
        // The flag is set before publishing, so the ad stored in MyAdsRepository carries it.
        ad.setDetailsLoaded(true);
        publishAd(ad);
        adLoaded = true;
        // Posted after adLoaded is set, so screens refreshing on this event find the loaded ad.
        EventBus.getDefault().post(new RefreshPostAdEvent());
        CategoryPostMetadataCache.getInstance().requestMetadata(ad.getCategoryId());
    }

    @Override
    public void onAdLoadFailed(ApiError error) {
        hideBlockingProgressBar();
        // On failure the cached or id-only ad stays in place and adLoaded stays false.
        startNetworkFailureDialog();
    }
}
