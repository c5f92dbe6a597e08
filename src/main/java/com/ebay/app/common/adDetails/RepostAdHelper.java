/*
 * Runs the repost of one ad as a chain of asynchronous calls. attemptRepost posts the tracker as a
 * sticky event and enqueues the repost request, and RepostAdCallback then calls repostAd, which
 * loads the logged-in user's ad details into RepostAdListener. A loaded ad that is not expired
 * leads to fetchAdStats, whose RepostAdListCallback calls onRepostSucceeded, and a failure at any
 * step calls onRepostFailed. Both endings send an analytics event, post a result event and remove
 * the sticky tracker, so the tracker stays on the bus only while a repost is in flight.
 */
package com.ebay.app.common.adDetails;

import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.common.adDetails.events.AdApiResult;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.RepostTracker;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates logic for reposting an Ad
 */
public class RepostAdHelper {

    final Ad ad;
    private String trackingSuffix;
    private final EbayApiService adApi;
    private final UserAccountManager userAccount;

    private Bundle extras;
    private RepostTracker repostTracker;
    /**
     * One listener per helper, reused by every details load this helper starts.
     */
    private AdDetailsLoader.AdDetailsListener loadListener = new RepostAdListener(this);

    public RepostAdHelper(Ad ad) {
        this(ApiServiceImpl.getDefaultInstance(), UserAccountManager.getInstance(), ad);
    }

    final void fetchAdStats() {
        // The stats request takes a list, so the single ad is wrapped in an AdList whose count is
        // 1.
        List<Ad> adList = new ArrayList<>();
        adList.add(ad);

        adApi.getAdStats(userAccount.getLoggedInUserId(),
                new AdList(adList.size(), adList)).enqueue(new RepostAdListCallback(this));
    }

    public RepostAdHelper(EbayApiService adApi, UserAccountManager userAccount,
                          Ad ad) {
        this.ad = ad;
        this.adApi = adApi;
        this.userAccount = userAccount;
        this.repostTracker = new RepostTracker(this.ad);
    }

    private ApiError createRepostError() {
        // onRepostFailed receives no error, so every failure reaches listeners as this same
        // business error with status 400 and a localized message.
        return new ApiError(ApiErrorCode.BIZ_ERROR,
                400,
                CoreApplication.getInstance().getString(R.string.Repost_failure));
    }

    final void repostAd() {
        // Each details load uses a new loader, which holds the listener strongly until the response
        // arrives.
        new AdDetailsLoader().fetchUserAdDetails(ad, loadListener);
    }

    final void onRepostFailed() {
        trackEvent("RepostAdFail");
        EventBus.getDefault().post(new AdApiResult(ad, createRepostError()));
        EventBus.getDefault().removeStickyEvent(repostTracker);
    }

    final void onRepostSucceeded() {
        trackEvent("RepostAdSuccess");
        // extras come from repost(); if attemptRepost is called directly, they keep their last
        // value, which is null before the first repost call.
        EventBus.getDefault().post(new AdDetailsEvent(ad, extras));
        EventBus.getDefault().removeStickyEvent(repostTracker);
    }

    public void repost(Bundle extras) {
        this.extras = extras;
        attemptRepost();
    }

    /**
     * First step of the repost chain: repostAd, then fetchUserAdDetails, then the expiry check and
     * getAdStats. Any failure along the way ends in onRepostFailed.
     */
    public void attemptRepost() {
        EventBus.getDefault().postSticky(repostTracker);
        trackEvent("RepostAdAttempt");
        adApi.repostAd(userAccount.getLoggedInUserId(), ad).enqueue(new RepostAdCallback(this));
    }

    private void trackEvent(final String eventCategory) {
        // Label example: an ad with 5 days left gives "DaysLeft=5", and a non-empty trackingSuffix
        // "abc" turns it into "DaysLeft=5;abc".
        String trackInfo = "DaysLeft=" + String.valueOf(ad.daysUntilAdExpires());
        if (!TextUtils.isEmpty(trackingSuffix)) {
            trackInfo = trackInfo + ";" + trackingSuffix;
        }
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withAd(ad);
        analyticsBuilder.addDefaultDimensions();
        analyticsBuilder.setLabel(trackInfo);
        analyticsBuilder.sendEvent(eventCategory);
    }
}
