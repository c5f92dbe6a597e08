/*
 * Finds one preferred active ad among the user's own ads held by MyAdsRepository, with the choice
 * rule supplied by a subclass through isPreferred. load answers at once when the cached ads
 * already yield a pick; otherwise it registers for ad and network-status callbacks and asks the
 * repository for ads, and the subclass handles the delivered list. Results go to a weakly held
 * listener, so each notification first checks that it is still alive.
 */
package com.ebay.app.adfinder;

import android.os.Bundle;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdFinder implements AdRepository.AdRepositoryListener, ApiResultView {

    /**
     * Weakly held so the finder does not keep its host alive; it starts empty, so notifications
     * sent before setListener are dropped.
     */
    WeakReference<AdFinderListener> listener = new WeakReference<>(null);

    /**
     * Called for each active cached ad in order while bestAd holds the current pick; returning
     * true makes that ad the new pick.
     */
    protected abstract boolean isPreferred(Ad ad);

    private MyAdsRepository repository;
    /**
     * Once non-null, getBestAd returns this value without rescanning the cache.
     */
    Ad bestAd = null;

    AbstractAdFinder(MyAdsRepository repository) {
        this.repository = repository;
    }

    public void setListener(AdFinderListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void load() {
        Ad ad = getBestAd();
        if (ad != null) {
            AdFinderListener l = listener.get();
            if (l != null) {
                l.onAdFound(ad);
            }
        } else {
            registerListeners();
        }
    }

    public int getBestPosition() {
        Ad bestAd = getBestAd();
        if (bestAd != null) {
            // The index is taken in the full cached list, inactive ads included; -1 means no ad
            // qualified.
            return getRepository().getCachedAds().indexOf(bestAd);
        }
        return -1;
    }

    public void stop() {
        unregisterListeners();
    }

    public void cancel() {
        unregisterListeners();
    }


    //--------------- Internal Logic ---------------------


    private void registerListeners() {
        MyAdsRepository repository = getRepository();
        repository.addAdUpdatedListener(this);
        repository.addNetworkStatusListener(this);
        repository.getAds(false, false);
    }

    void unregisterListeners() {
        AdRepository repository = getRepository();
        repository.removeAdUpdatedListener(this);
        repository.removeNetworkStatusListener(this);
    }


    @Override
    public void onAdAdded(int position, Ad ad) { }

    @Override
    public void onAdUpdated(Ad ad) { }

    @Override
    public void onAdRemoved(Ad ad) { }

    @Override
    public void showProgress() { }

    @Override
    public void hideProgress() { }

    @Override
    public void onCapiError(ApiError error) {
        // A request error ends the wait: callbacks are removed so no later delivery is handled,
        // and then the listener is told of the failure.
        unregisterListeners();

        AdFinderListener l = listener.get();
        if (l != null) {
            l.onFailure();
        }
    }

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle eventAttrs) { }

    private MyAdsRepository getRepository() {
        return repository;
    }


    public interface AdFinderListener {

        void onAdFound(Ad ad);

        void onFailure();
    }

    public Ad getBestAd() {
        if (bestAd == null) {
            // The scan keeps the last ad that isPreferred accepts; with a least-viewed rule and
            // counts 5, 3, 3, the first 3 replaces 5 and the second 3 is rejected.
            List<Ad> ads = filterActive(getRepository().getCachedAds());
            int size = ads.size();
            for (int i = 0; i < size; i++) {
                Ad ad = ads.get(i);
                if (isPreferred(ad)) {
                    bestAd = ad;
                }
            }
        }
        return bestAd;
    }

    List<Ad> filterActive(List<Ad> ads) {
        // Builds a new list of the active ads in their original order and leaves the input
        // unchanged.
        List<Ad> filteredAds = new ArrayList<>();
        for (Ad ad : ads) {
            if (ad.isActive()) {
                filteredAds.add(ad);
            }
        }
        return filteredAds;
    }
}
