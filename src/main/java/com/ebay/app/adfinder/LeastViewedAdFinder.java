/*
 * Picks the active ad with the fewest views, first fetching details for every active ad so that
 * view counts are current. When the repository delivers its list, one detail request goes out per
 * active ad. Each success or failure counts toward expectedCount, and the last one reports
 * getBestAd to the listener.
 */
package com.ebay.app.adfinder;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import java.util.List;

public class LeastViewedAdFinder extends AbstractAdFinder implements AdDetailsLoader.AdDetailsListener {

    private AdDetailsLoader loader;
    private int receivedCount = 0;
    private int expectedCount = 0;

    public LeastViewedAdFinder() {
        this(new AdDetailsLoader(), MyAdsRepository.getInstance());
    }

    LeastViewedAdFinder(AdDetailsLoader loader, MyAdsRepository repository) {
        super(repository);
        this.loader = loader;
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean isFromCache) {
        // Listeners are removed first so a later repository delivery does not start another round
        // of detail loads.
        unregisterListeners();
        List<Ad> filteredAds = filterActive(ads);
        AdFinderListener l = listener.get();
        if (!filteredAds.isEmpty()) {
            expectedCount = filteredAds.size();
            for (int i = 0; i < expectedCount; i++) {
                Ad ad = filteredAds.get(i);
                loader.fetchUserAdDetails(ad, this);
            }
        } else if (l != null) {
            l.onFailure();
        }
    }

    // The best ad is reported once every requested detail load has finished, successful or not.
    @Override
    public void onAdLoaded(Ad report) {
        receivedCount++;
        if ((receivedCount) == expectedCount) {
            AdFinderListener l = listener.get();
            if (l != null) {
                l.onAdFound(getBestAd());
            }
        }
    }

    @Override
    public void onAdLoadFailed(ApiError error) {
        receivedCount++;
        if ((receivedCount) == expectedCount) {
            AdFinderListener l = listener.get();
            if (l != null) {
                l.onAdFound(getBestAd());
            }
        }
    }

    @Override
    protected boolean isPreferred(Ad ad) {
        // The comparison is strict, so on equal view counts the earlier ad stays chosen.
        return bestAd == null || bestAd.getAdViewCountAsInt() > ad.getAdViewCountAsInt();
    }
}
