/*
 * Sends one ad to the server synchronously and turns the response into a PostAdResult. postAd
 * records the attempt, runs the Retrofit call on the calling thread and routes the response to
 * handlePostSuccess or handlePostError. On success it adjusts the status of payable ads, clears
 * the pending listing-fee sticky event and tracks analytics. It also stores the payable ad id,
 * drops the purchase package and cleans shared temp images. On failure it tracks the error, drops
 * the package and logs the ad to Crashlytics.
 */
package com.ebay.app.postAd.transmission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.logging.AppLog;

import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.TmpImageDirs;
import com.ebay.app.featurePurchase.repositories.PurchasableItemRepository;
import com.ebay.app.postAd.events.PendingPostListingFeeEvent;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class PostAdSubmitter {
    private static final String logTag = AppLog.tagFor(PostAdService.class);
    private final AdTransmitter apiService;
    private final PostAdAnalytics adRepository;
    private final PurchasableItemRepository purchaseRepository;
    private final EventBus eventBus;
    
    public PostAdSubmitter() {
        this(new PostAdAnalytics(), new AdTransmitter(), PurchasableItemRepository.getInstance(), EventBus.getDefault());
    }

    public PostAdSubmitter(PostAdAnalytics adRepository, AdTransmitter apiService, PurchasableItemRepository purchaseRepository, EventBus eventBus) {
        this.adRepository = adRepository;
        this.apiService = apiService;
        this.purchaseRepository = purchaseRepository;
        this.eventBus = eventBus;
    }

    PostAdResult postAd(PostAdEvent event) {
        AppLog.debug(logTag, "Posting ad to server " + event);
        Ad ad = event.getAd();
        adRepository.trackPostAdAttempt(ad);
        // An ad that already has an id is an edit; an empty id means a new post.
        boolean isEdit = !TextUtils.isEmpty(event.getAd().getId());

        Call<Ad> call = apiService.postAd(event);
        Response<Ad> result;
        try {
            // execute blocks the calling thread until the server answers.
            result = call.execute();
        } catch (IOException ex) {
            AppLog.error(logTag, "Exception posting ad " + ex);
            // A network failure becomes a service-unavailable response, so it takes the same error
            // path instead of throwing.
            result = HttpErrors.serviceUnavailableResponse();
        }

        if(result.isSuccessful()) {
            return handlePostSuccess(result, isEdit, ad.getOptionalAttributesCount());
        }

        return handlePostError(result, event.getAd(), isEdit);
    }

    private PostAdResult handlePostSuccess(Response<Ad> result, boolean isAdEdit, int optionalAttributesCount){
        Ad resultAd = result.body();
        PendingPostListingFeeEvent pendingEvent = eventBus.getStickyEvent(PendingPostListingFeeEvent.class);
        // With the config switch on, a payable ad is reported as pending unless a
        // PendingPostListingFeeEvent is waiting as a sticky event.
        if(resultAd != null && AppConfig.getInstance().shouldPostPayableAdsAsPending()
                           && resultAd.getStatus() == Ad.AdStatus.PAYABLE
                           && pendingEvent == null){
            resultAd.setStatus(Ad.AdStatus.PENDING);
        }
        // The sticky event is removed either way, so it affects only this one post.
        eventBus.removeStickyEvent(PendingPostListingFeeEvent.class);
        adRepository.trackPostAdSuccess(resultAd, isAdEdit, optionalAttributesCount);
        adRepository.trackShowPhoneNumberOnVip(resultAd);
        storePayableAdId(resultAd);
        clearPurchaseFor(resultAd);
        TmpImageDirs.cleanShareTmpImages();
        return new PostAdResult(resultAd, isAdEdit);
    }

    private PostAdResult handlePostError(Response<Ad> result, Ad ad, boolean isAdEdit){
        AppLog.error(logTag, "Error posting ad " + result.errorBody());
        ApiError error = HttpErrors.toApiError(result);
        adRepository.trackPostAdFail(ad, isAdEdit, error.getMessage());
        // Uses the submitted ad's id; a new ad has none, so no package is cleared.
        clearPurchaseFor(ad);
        String adDump;
        try {
            // Falls back to toString if Gson cannot serialise the ad.
            adDump = new GsonBuilder().create().toJson(ad);
        } catch (Exception e) {
            adDump = ad.toString();
        }
        CrashlyticsTracker.INSTANCE.logException(new Throwable("Post Api Error: " + error.getMessage() + " : " + adDump));
        return new PostAdResult(error);
    }

    private void storePayableAdId(Ad postedAd) {
        // Only a payable ad with an id is stored, and it overwrites the previous one.
        if(postedAd == null || !postedAd.isPayable() || TextUtils.isEmpty(postedAd.getId())) {
            return;
        }


        Context context = CoreApplication.getInstance();
        SharedPreferences postedAdStore = context.getSharedPreferences("PostedAdData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = postedAdStore.edit();
        editor.putString("lastPostedPayableAdId", postedAd.getId());
        editor.apply();
    }

    private void clearPurchaseFor(Ad ad) {
        String adId = ad != null ? ad.getId() : null;
        // A null ad or an empty id leaves purchases untouched.
        if (!TextUtils.isEmpty(adId)) {
            purchaseRepository.clearPackage(adId);
        }
    }
}
