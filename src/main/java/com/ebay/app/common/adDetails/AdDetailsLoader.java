package com.ebay.app.common.adDetails;

import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.core.events.AdFetchEvent;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.repositories.TreebayRepository;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads Ad details from the API for a given request
 */
public class AdDetailsLoader {

    /**
     * Fills in a missing price type from the post-ad config before the base callback marks the ad
     * as loaded and delivers it.
     */
    private static class PriceTypeCallback extends AdLoadCallback {

        private final PostAdConfig postAdConfig;

        private PriceTypeCallback(AdDetailsLoader loader, AdDetailsListener adDetailsListener, PostAdConfig postAdConfig) {
            super(loader, adDetailsListener);
            this.postAdConfig = postAdConfig;
        }

        @Override
        public void onSuccess(Ad ad) {
            SupportedValue priceType = postAdConfig.getSupportedValue();
            // Only an empty price type is replaced, and only when the config supplies a value. A
            // null ad falls through to the base class, which reports it as a server error.
            if (ad != null && TextUtils.isEmpty(ad.getPriceType()) && priceType != null) {
                ad.setPriceType(priceType.value);
            }

            // Runs after the price type is set, so the listener already sees the filled-in value.
            super.onSuccess(ad);
        }
    }

    /**
     * Holds strong references to listeners until their request completes.
     */
    private final Set<AdDetailsListener> pendingCallbacks = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<AdDetailsListener, Boolean>()));
    private final EbayApiService adApi;
    private final TreebayRepository treebayRepository;
    private final PostAdConfig postAdConfig;
    private final UserAccountManager userAccount;
    private final AppConfig appConfig;

    /**
     * Defaults to the shared singletons; the other constructor lets callers inject each
     * dependency.
     */
    public AdDetailsLoader() {
        this(ApiServiceImpl.getDefaultInstance(), TreebayRepository.getInstance(), UserAccountManager.getInstance(), AppConfig.getInstance(), PostAdConfig.getInstance());
    }

    private AdLoadCallback createCallback(AdDetailsLoader adDetailsLoader, AdDetailsListener adDetailsListener) {
        return new AdLoadCallback(adDetailsLoader, adDetailsListener);
    }

    private AdLoadCallback createPriceTypeCallback(AdDetailsLoader adDetailsLoader, AdDetailsListener adDetailsListener) {
        return new PriceTypeCallback(adDetailsLoader, adDetailsListener, postAdConfig);
    }

    public AdDetailsLoader(EbayApiService adApi, TreebayRepository treebayRepository, UserAccountManager userAccount, AppConfig appConfig, PostAdConfig postAdConfig) {
        this.adApi = adApi;
        this.userAccount = userAccount;
        this.appConfig = appConfig;
        this.treebayRepository = treebayRepository;
        this.postAdConfig = postAdConfig;
    }

    /**
     * A null listener is never stored. The set holds each listener once, so a listener shared by
     * two requests is released by whichever request finishes first.
     */
    private void addCallback(AdDetailsListener callback) {
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
    }

    private void removeCallback(AdDetailsListener callback) {
        pendingCallbacks.remove(callback);
    }

    /**
     * Loads the details for a given ad id, notifying the given callback when the data is loaded successfully or if the
     * load fails.
     *
     * @param adId of the ad to load
     */
    public void loadAd(String adId, AdDetailsListener callback) {
        fetchAdDetails(new Ad(adId), callback);
    }

    /**
     * Loads the logged-in user's details of an Ad.
     *
     * @param ad       Ad to be loaded
     * @param callback to notify on success or failure of the load
     */
    public void fetchUserAdDetails(Ad ad, AdDetailsListener callback) {
        // The load goes through getUserAdDetails for the logged-in user, and its response gets the price
        // type fallback.
        adApi.getUserAdDetails(userAccount.getLoggedInUserId(), ad).enqueue(createPriceTypeCallback(this, callback));
    }

    /**
     * Fetches the Ad details using the details from the given Ad
     */
    public void fetchAdDetails(Ad ad, AdDetailsListener callback) {
        // A reporter type is sent only for CAS ads whose config parameter is non-empty; every
        // other ad sends null.
        final String reporterType = !ad.isCASAd() || TextUtils.isEmpty(getConfigValue()) ? null : getConfigValue();

        // Treebay ads go to the repository with the raw listener. They are therefore never held in
        // pendingCallbacks and are not marked as loaded here.
        if (ad instanceof TreebayAd) {
            treebayRepository.loadDetails((TreebayAd) ad, callback);
        } else {
            adApi.getAdDetails(ad, reporterType).enqueue(createCallback(this, callback));
        }
    }

    private String getConfigValue() {
        return appConfig.getCasAdConfig().getParameter();
    }

    /**
     * A callback to be used when making API requests to load an Ad. Marks the loaded Ad as having its details loaded
     * and notifies the given listener when the request succeeds or failed.
     */
    protected static class AdLoadCallback extends ApiCallback<Ad> {

        private AdDetailsLoader loader;

        private final WeakReference<AdDetailsListener> listenerRef;

        /**
         * Registering the listener here keeps it strongly reachable until detachListener runs,
         * because this callback holds it only weakly.
         */
        AdLoadCallback(AdDetailsLoader adDetailsLoader, AdDetailsListener listener) {
            loader = adDetailsLoader;
            listenerRef = new WeakReference<>(listener);
            loader.addCallback(listener);
        }

        @Override
        public void onSuccess(Ad messageBoxAd) {
            // A null body counts as a server error, so a listener never receives a null ad.
            if (messageBoxAd == null) {
                onFail(ApiError.serverError());
                return;
            }

            messageBoxAd.setDetailsLoaded(true);

            AdDetailsListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(messageBoxAd);
                detachListener(listener);
            } else {
                // Reached when no listener was given or it was already released; the ad is wrapped
                // in an AdFetchEvent for EventBus instead.
                EventBus.getDefault().post(new AdFetchEvent(messageBoxAd));
            }
        }

        @Override
        public void onFail(ApiError error) {
            AdDetailsListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoadFailed(error);
                detachListener(listener);
            } else {
                EventBus.getDefault().post(new AdFetchEvent(error));
            }
        }

        /**
         * Clearing the loader makes the removal happen at most once per callback.
         */
        private void detachListener(AdDetailsListener listener) {
            if (loader != null) {
                loader.removeCallback(listener);
                loader = null;
            }
        }
    }

    /**
     * An interface for classes that wish to be notified when an Ad contents is loaded or failed loading
     */
    public interface AdDetailsListener {
        /**
         * Called once an Ad has successfully loaded
         * @param ad which has loaded
         */
        void onAdLoaded(Ad ad);

        /**
         * Called when an Ad failed to load
         */
        void onAdLoadFailed(ApiError error);
    }
}
