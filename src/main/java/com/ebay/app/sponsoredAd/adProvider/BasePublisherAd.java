package com.ebay.app.sponsoredAd.adProvider;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.ebay.app.sponsoredAd.config.DfpConfig;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * A Google Ad Manager (DFP) ad: it builds a {@link PublisherAdView} for the placement of its
 * params, loads it with the request (after any bids are attached) and times the request.
 */
public abstract class BasePublisherAd extends BaseSponsoredAd {

    /** Names this ad in the logs until it has an ad unit id. */
    protected final Object adIdentifier = new Object();
    protected PublisherAdRequest.Builder publisherRequestBuilder = new PublisherAdRequest.Builder();
    protected PublisherAdView publisherAdView;
    protected boolean loaded;
    protected Bundle extras = new Bundle();
    protected AdSize[] mAdSizes;
    protected String mAdUnitId;

    private long startTime;
    private long elapsedMillis;

    public BasePublisherAd(SponsoredAdParamData paramData) {
        super(paramData);
    }

    /**
     * Finishes the custom targeting of a request; the params are logged as they go out.
     */
    public static void decorateBundle(Bundle bundle) {
        AdRequestDecorator.logCustomParams(bundle);
    }

    protected abstract PublisherAdView loadAdView();

    protected abstract void loadPublisherAd(PublisherAdView publisherAdView, PublisherAdRequest request, Bundle bundle);

    /**
     * Loads the view with a request that already carries the bids, and keeps the view.
     */
    protected void loadAdWithBids(PublisherAdView view, PublisherAdRequest request, Bundle bundle) {
        publisherAdView = view;
        loadPublisherAd(view, request, bundle);
    }

    /** The view the ad was loaded into, null until a load started. */
    public PublisherAdView getPublisherAdView() {
        return publisherAdView;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public Context getContext() {
        return getParamData().getContext();
    }

    public DfpConfig getDfpConfig() {
        return DfpConfig.getInstance();
    }

    public PublisherAdRequest.Builder getRequestBuilder() {
        return publisherRequestBuilder;
    }

    public Bundle getDfpExtras() {
        return extras;
    }

    public void setDfpExtras(Bundle dfpExtras) {
        extras = dfpExtras;
    }

    public AdSize[] getSizes() {
        return mAdSizes;
    }

    public String getUnitId() {
        return mAdUnitId;
    }

    public void setUnitId(String unitId) {
        mAdUnitId = unitId;
    }

    /** The placement name the DFP targeting is built for. */
    public String getAdUnitName() {
        return getPlacementType().name();
    }

    public int getAdPosition() {
        Integer position = getParamData().getListPosition();
        return position != null ? position : 0;
    }

    /** The placement the params ask for. */
    public SponsoredAdPlacement getPlacementType() {
        return getParamData().getSponsoredAdPlacement();
    }

    /** The placement the ad is requested for; subclasses may narrow the asked-for one. */
    protected SponsoredAdPlacement resolvePlacement() {
        return getPlacementType();
    }

    public SponsoredAdPlacement sponsoredAdPlacement() {
        return resolvePlacement();
    }

    public SponsoredAdPlacement getPlacement() {
        return resolvePlacement();
    }

    protected void startTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    protected void stopTimer() {
        elapsedMillis = SystemClock.elapsedRealtime() - startTime;
    }

    protected long getElapsedMillis() {
        return elapsedMillis;
    }
}
