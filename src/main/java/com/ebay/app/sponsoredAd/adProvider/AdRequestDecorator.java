/*
 * Serves as the base for ads shown in a PublisherAdView: subclasses build the view in loadAdView,
 * while this class records the screen name, times the request, logs outcomes and tears the view
 * down. startLoad stores the load callback and then calls loadAdView. loadPublisherAd starts the
 * timer, sends the request and adds tracking params. The DfpAdListener created per instance writes
 * errorCode and the loaded flag back here, stops the timer and calls logLoadResult and destroy on
 * this object.
 */
package com.ebay.app.sponsoredAd.adProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.logging.AppLog;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.debug.SlackLoggerFactory;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.sponsoredAd.config.DfpConfig;
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd.AdLoadCallback;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Arrays;
import java.util.Locale;

/**
 * Base for DFP ads loaded into a PublisherAdView.
 */
public abstract class AdRequestDecorator extends BasePublisherAd {
    static final String TAG = AppLog.tagFor(AdRequestDecorator.class);

    /**
     * config related to this specific unit id
     */
    protected DfpConfig adConfig;

    /**
     * all the various ad formats we may receive
     */
    protected AdSize[] adSizes;

    /**
     * text value representing unit id of ad
     */
    protected String adUnitId;

    /**
     * the screen in which the ad is being loaded to
     */
    private String screenName = "";

    /**
     * the current error response code
     */
    protected int errorCode = -1;

    /**
     * One listener per instance; it reports DFP outcomes back into this object's errorCode, loaded
     * flag, timer and load callback.
     */
    protected final AdListener adListener = new DfpAdListener(this);

    public AdRequestDecorator(SponsoredAdParamData paramData) {
        super(paramData);

        // Without a context the screen name stays empty, and loadPublisherAd then skips adding
        // tracker custom params.
        if (paramData.getContext() != null) {
            screenName = FormatUtils.getActivity(paramData.getContext()).getClass().getSimpleName();
        }

        initConfig();
    }

    private void destroyPublisherView(PublisherAdView publisherAdView) {
        // The log label falls back to the ad identifier when no unit id was assigned.
        String adUnit = adUnitId;
        if (adUnit == null) {
            adUnit = adIdentifier.toString();
        }
        AppLog.debug(TAG, "destroy: " + super.toString() + " adUnit: " + adUnit);

        publisherAdView.removeCallbacks(null);
        // Listeners are cleared before pause and destroy so events the view raises during teardown
        // no longer reach this object.
        publisherAdView.setAdListener(null);
        publisherAdView.setAppEventListener(null);
        publisherAdView.destroyDrawingCache();
        publisherAdView.pause();
        publisherAdView.destroy();
    }

    /**
     * A null bundle is logged as a notice instead of being passed to bundleToString, which reads
     * its key set.
     */
    public static void logCustomParams(Bundle params) {
        if (params != null) {
            String extrasString = bundleToString(params);
            AppLog.debug(TAG, "cust_params:" + extrasString);
        } else {
            AppLog.debug(TAG, "attempted to log DFP extras, but extras are null");
        }
    }

    public String buildDebugInfo(Bundle params) {
        // A fresh request is built from the shared builder only to read its content URL, publisher
        // id and location. params must be non-null; e.g. extras a=1 and b=2 end the text as
        // networkExtras[a=1, newline, tab, b=2].
        PublisherAdRequest request = publisherRequestBuilder.build();
        return "iu=" + adUnitId +
                "\nplacement=" + getPlacement() +
                "\nsz=" + Arrays.toString(adSizes) +
                "\ncontentUrl=" + request.getContentUrl() +
                "\npublisherProvidedId=" + request.getPublisherProvidedId() +
                "\nlocation=" + request.getLocation() +
                "\nnetworkExtras[" + bundleToString(params).replaceAll("&", "\n\t") + "]";
    }

    @Override
    public void destroy() {
        if (publisherAdView != null) {
            // The view is removed from its parent layout before it is destroyed, so the layout no
            // longer holds it.
            ViewParent parent = publisherAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(publisherAdView);
            }
            destroyPublisherView(publisherAdView);
        }
        // Base cleanup runs after this class has released the view.
        super.destroy();
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initializers have
     * been applied.
     */
    protected void initConfig() {
        adConfig = DfpConfig.getInstance();
    }

    /**
     * Subclasses create the ad view here; startLoad ignores the returned value.
     */
    protected abstract PublisherAdView loadAdView();

    protected void logLoadResult() {
        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            // Elapsed milliseconds are shown as seconds with three decimals, e.g. 1234 ms gives
            // 1.234, with the decimal separator of the default locale.
            String time = String.format(Locale.getDefault(), "%.3f", getElapsedMillis() / 1000f);
            String adUnit = adUnitId;
            if (adUnit == null) {
                adUnit = adIdentifier.toString();
            }

            // The loaded flag picks the message; on failure the stored errorCode names the cause,
            // e.g. 3 prints ERROR_CODE_NO_FILL.
            if (loaded) {
                AppLog.debug(TAG, "success: '" + adUnit + "', elapsed " + time);
            } else {
                AppLog.debug(TAG, "failure " + getErrorMessage(errorCode) + ": '" + adUnit + "', elapsed " + time);
            }
        }
    }

    @Override
    public void pause() {
        if (publisherAdView != null) {
            // Unlike resume, this log always uses adIdentifier, even when adUnitId is set.
            AppLog.debug(TAG, "pause: " + super.toString() + " adUnit: " + adIdentifier.toString());
            publisherAdView.pause();
        }
    }

    @Override
    public void resume() {
        String adUnit;
        adUnit = adUnitId;
        if (adUnit == null) {
            adUnit = adIdentifier.toString();
        }

        // A missing view is logged as a failed resume rather than skipped silently.
        if (publisherAdView != null) {
            AppLog.debug(TAG, "resume: " + super.toString() + " adUnit: " + adUnit);
            publisherAdView.resume();
        } else {
            AppLog.debug(TAG, "resume failed: " + super.toString() + " adUnit: " + adUnit);
        }

    }

    @Override
    public void startLoad(AdLoadCallback callback) {
        // The callback is stored before loadAdView, so a listener event fired during creation
        // already finds it.
        setLoadCallback(callback);
        loadAdView();
    }

    protected void loadPublisherAd(PublisherAdView publisherAdView, PublisherAdRequest request, Bundle bundle) {
        // The timer starts before loadAd so the elapsed time covers the whole request;
        // DfpAdListener stops it on load or on failure.
        startTimer();
        publisherAdView.loadAd(request);

        (SlackLoggerFactory.getExternalAdsLogger()).logIfEnabled(buildDebugInfo(bundle));

        // Tracker custom params for this placement and screen are added to the bundle only when
        // the constructor resolved a screen name.
        if (!TextUtils.isEmpty(screenName)) {
            AppConfig.getInstance().getAdTracker().addCustomParams(bundle, getParamData().getSponsoredAdPlacement(), screenName);
        }
    }

    protected static String bundleToString(Bundle bundle) {
        StringBuilder stringBuilder = new StringBuilder();
        String delimiter = "";
        // Entries are joined as key=value with & between them, in key-set order; e.g. q=car and c
        // holding the array a, b give q=car&c=[a, b].
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            stringBuilder.append(delimiter).append(key).append("=");
            // String arrays are expanded element by element; any other value, including null, is
            // appended through its string form, so null prints as null.
            if (value instanceof String[]) {
                value = Arrays.toString((String[]) value);
            }
            stringBuilder.append(value);
            delimiter = "&";
        }
        return stringBuilder.toString();
    }

    public static String getErrorMessage(int errorCode) {
        String errorMessage;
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
            // Integer.MAX_VALUE is kept as its own case; every other unlisted code, including the
            // initial -1, maps to Unknown error.
            case Integer.MAX_VALUE: {
                errorMessage = "INVALID_CONTEXT";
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
