/*
 * Loads one AdSense search ad. startLoad posts a SponsoredAdLoader to the main thread, which calls
 * createAdView to build a SearchAdView and attach it to the container, then loadAd to send the
 * request and schedule a ten-second timeout. The callback field is shared with AdSenseListener and
 * AdRequestTimeoutTask; whichever reports first clears it, so the caller gets at most one result
 * from them. The loaded flag, set by the listener, answers isLoaded and isAdLoaded and is reset by
 * destroy.
 */
package com.ebay.app.sponsoredAd.adProvider;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.logging.AppLog;

import com.ebay.app.adverts.display.tracking.DefaultAdRenderer;
import com.ebay.app.ads.display.view.SponsoredAdView;
import com.ebay.app.adverts.display.tracking.SrpAdRenderer;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.sponsoredAd.config.AdSenseConfig;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd;
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd.AdLoadCallback;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;
import com.drarotor.android.beta.R;

public class AdSenseSponsoredAd extends BaseSponsoredAd {

    /**
     * Log tag shared by AdSenseListener and AdRequestTimeoutTask.
     */
    static final String TAG = AppLog.tagFor(AdSenseSponsoredAd.class);

    /**
     * The view of the ad displayed inside container
     */
    protected SearchAdView adView;

    /**
     * The container to which adView should be attached
     */
    ViewGroup container;

    /**
     * Set in createAdView and cleared by whichever of the listener or the timeout task reports
     * first.
     */
    AdLoadCallback callback;

    /**
     * Empty subclass of AdListener that AdSenseListener extends.
     */
    public static class AdSenseEventListener extends AdListener {}

    /**
     * Read by AdSenseListener to decide whether leaving the app counts as an AdSense click.
     */
    boolean clicked = false;
    protected boolean loaded = false;
    protected AdSenseRequestBuilder requestBuilder;

    public AdSenseSponsoredAd(SponsoredAdParamData paramData, AdSenseRequestBuilder requestBuilder) {
        super(paramData);
        this.requestBuilder = requestBuilder;
        // The container comes from the param data; when it is null, the ad view is built but
        // attached nowhere.
        container = paramData.getDummyContainer();
    }

    void loadAd() {
        if (adView == null) {
            AppLog.debug(TAG, "Ad view is null");
        } else if (SessionDeepLinkSource.getInstance().isAdWords() || AppSettingsImpl.getInstance().isDebugEnabled()) {
            AppLog.debug(TAG, "AdSense is disabled due to AdWords attribution or the debug setting");
        } else {
            try {
                adView.loadAd(buildRequest());
                // The timeout is scheduled only after loadAd returns without throwing.
                scheduleTimeout();
            } catch (IllegalStateException e) {
                AppLog.debug(TAG, "The ad is not in the right state:" + e.getMessage(), e);
            }
        }
    }

    private void scheduleTimeout() {
        // After 10000 ms on the main thread, AdRequestTimeoutTask reports onError if no result has
        // cleared the callback yet; the task stays queued after a result arrives and then finds
        // the callback null.
        new Handler(Looper.getMainLooper()).postDelayed(new AdRequestTimeoutTask(this), 10000L);
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // The listener is removed first so events raised after this point no longer reach
            // AdSenseListener.
            adView.setAdListener(null);

            adView.destroyDrawingCache();
            adView.destroy();
            // Nulling the view lets createAdView build a new one later, since it returns early
            // while a view exists.
            adView = null;
        }
        loaded = false;
        super.destroy();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    protected String getAdUnitId() {
        return AdSenseConfig.Companion.getInstance().getAdUnitId();
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.ADSENSE_AD;
    }

    public View getView() {
        return adView;
    }

    /**
     * The request content comes entirely from the injected requestBuilder, built with the
     * application context.
     */
    public DynamicHeightSearchAdRequest buildRequest() {
        return requestBuilder.buildRequest(getParamData().getApplicationContext());
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Creates adView - call the onError callback if problems occurred. This method will be invoked on the Main Thread
     */
    final void createAdView(AdLoadCallback context) {
        // Returns without calling the callback when there is no context or a view already exists;
        // in the latter case the earlier callback stays stored and loadAd reuses the existing
        // view.
        if (getParamData().getContext() == null || adView != null) {
            return;
        }
        Resources resources = getParamData().getContext().getResources();
        int screenWidth = FormatUtils.getScreenWidth(getParamData().getContext());
        // Width is the screen width in pixels minus the offset dimension, e.g. 1080 px minus 48 px
        // gives 1032 px, then converted by ViewUtils.pxToDp.
        int width = screenWidth - resources.getDimensionPixelSize(R.dimen.adsense_width_offset);
        width = ViewUtils.pxToDp(width, resources);
        // A negative width reports onError straight to the given callback without storing it, and
        // no view is built.
        if (width < 0) {
            AppLog.debug(TAG, "AdSense: onAdFailedToLoad; The width is less than zero. width=" + width);
            if (context != null) {
                context.onError();
            }
            return;
        }

        // Stored only once the view will be built, so the listener and timeout task can find it.
        callback = context;

        adView = new SearchAdView(getParamData().getContext());
        adView.setAdSize(AdSize.SEARCH);
        // Height stays zero until the ad loads, when AdSenseListener switches it to wrap-content.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        adView.setAdUnitId(getAdUnitId());
        adView.setAdListener(new AdSenseListener(this));

        detachFromParent(adView);
        if (container != null) {
            container.addView(adView);
        }
    }

    /**
     * Starts loading the ad on the main thread.
     */
    @Override
    public void startLoad(final AdLoadCallback context) {

        // Posting defers the work to a later main-loop pass even when already on the main thread,
        // so startLoad returns before createAdView runs.
        new Handler(Looper.getMainLooper()).post(new SponsoredAdLoader(this, context));
    }

    @Override
    public SponsoredAdView getAdTracking() {
        // SRP placements get the SRP renderer; every other placement gets the default one, and
        // each call creates a new renderer.
        switch (getParamData().getSponsoredAdPlacement()) {
            case SRP_TOP:
            case SRP_DISPLAY:
            case SRP_TEXT:
                return new SrpAdRenderer(getParamData().getApplicationContext());
            default:
                return new DefaultAdRenderer(getParamData().getApplicationContext());
        }
    }

    /**
     * Removes the view from any ViewGroup parent, since addView throws for a child that already
     * has one.
     */
    private void detachFromParent(SearchAdView adView) {
        final ViewParent parent = adView.getParent();

        // detach from old parent if current parent is a ViewGroup
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
    }

    void trackEvent(String eventMsg) {
        final AnalyticsBuilder analytics = new AnalyticsBuilder();
        // Each call builds a new analytics builder with default dimensions and sends one event
        // named by eventMsg.
        analytics.addDefaultDimensions();
        analytics.sendEvent(eventMsg);
    }

    /**
     * Returns 0 for a null view, else measured width minus offset, e.g. 720 minus 32 gives 688;
     * before measurement the width is 0, so the result is minus offset.
     */
    public static int getMeasuredWidthOffset(View view, int offset) {
        if (view == null) {
            return 0;
        }

        return view.getMeasuredWidth() - offset;
    }

    /**
     * Gets Ad Error message based on error code
     */
    String getErrorMessage(int errorCode) {
        String errorMessage;
        // Unlike AdRequestDecorator.getErrorMessage, there is no case for Integer.MAX_VALUE, which
        // maps to Unknown error here.
        switch (errorCode) {
            case 0: {
                errorMessage = "ERROR_CODE_INTERNAL_ERROR";
                break;
            }
            case 1: {
                errorMessage = "ERROR_CODE_INVALID_REQUEST";
                break;
            }
            case 2: {
                errorMessage = "ERROR_CODE_NETWORK_ERROR";
                break;
            }
            case 3: {
                errorMessage = "ERROR_CODE_NO_FILL";
                break;
            }
            default: {
                errorMessage = "Unknown error";
                break;
            }
        }
        return errorMessage;
    }
}
