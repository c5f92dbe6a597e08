/*
 * Builds and sends post-ad analytics events through AnalyticsBuilder. Every event starts from
 * baseEvent, which fills a fixed set of numbered dimensions from the ad and falls back to
 * StateUtils when the category or location id is missing. The static configure call sets state
 * shared by all instances: session prefix, edit mode, category override and feature flag. Call it
 * before trackEventWithParams so the prefix and category name apply. The attempt, success and fail
 * methods pick an event name from edit mode and payability, then go through trackEventWithParams
 * and sendEvent, which add page name, category and extra context data.
 */
package com.ebay.app.postAd.transmission;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import app.logging.StringUtils;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.models.DraftAd;

/**
 * A helper class for all analytics related to Post Ad
 */
public class PostAdAnalytics {

    /**
     * Static, so every instance sees the values from the latest configure call; until configure
     * runs they stay null and false.
     */
    private static String sessionPrefix, categoryOverride;
    private static boolean edit;
    private static boolean featureEnabled;

    /**
     * Set shared information needed in each tracking event.
     * @param _featureEnabled is the notifyOneDay feature enabled
     * @param _edit whether or not we're editing an ad
     * @param _categoryOverride if this is set, it will be used as the category name event param instead of looking it up
     * @param _sessionPrefix used to prefix the event context data
     */
    public static void configure(boolean _featureEnabled, boolean _edit, String _categoryOverride, String _sessionPrefix) {
        sessionPrefix = _sessionPrefix;
        edit = _edit;
        categoryOverride = _categoryOverride;
        featureEnabled = _featureEnabled;
    }

    /**
     * Creates a fresh builder and sets dimensions 10, 12 and 30 to 35 from the ad, with 35 always
     * the literal "0". Each value passes through String.valueOf, so a null id becomes the text
     * "null" instead of failing.
     */
    private AnalyticsBuilder baseEvent(Ad ad) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withDimension(10, String.valueOf(categoryIdOf(ad)));
        builder.withDimension(12, String.valueOf(locationIdOf(ad)));
        builder.withDimension(30, String.valueOf(ad.getId()));
        builder.withDimension(31, String.valueOf(wholePriceOf(ad)));
        // An absent price type reaches getApiPriceTypeName as "" because priceTypeOf normalizes
        // it.
        builder.withDimension(32, String.valueOf(Ad.getApiPriceTypeName(priceTypeOf(ad))));
        builder.withDimension(33, String.valueOf(pictureCountOf(ad)));
        builder.withDimension(34, String.valueOf(adTypeOf(ad)));
        builder.withDimension(35, "0");

        return builder;
    }

    /**
     * Turns null into ""; a non-null value, empty or not, is returned as it is.
     */
    private String adTypeOf(Ad ad) {
        String result = ad.getAdType();
        if (result == null || result.length() == 0) {
            result = "";
        }
        return result;
    }

    private String categoryIdOf(Ad ad) {
        String categoryId = ad.getCategoryId();
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
        if (TextUtils.isEmpty(categoryId)){
            StateUtils stateUtils = new StateUtils();
            categoryId = stateUtils.getPostAdCategoryId();      // fall back to the value kept in StateUtils
        }
        return categoryId;
    }

    private String locationIdOf(Ad ad) {
        String locationId = ad.getLocationId();
        if (TextUtils.isEmpty(locationId)){
            StateUtils stateUtils = new StateUtils();
            locationId = stateUtils.getPostAdLocationId();      // fall back to the value kept in StateUtils
        }
        return locationId;
    }

    private String pictureCountOf(Ad ad) {
        return Integer.toString(ad.getPictureCount());
    }

    /**
     * Cuts at the first dot with no rounding, e.g. "12.99" gives "12" and ".5" gives ""; null also
     * gives "".
     */
    private String wholePriceOf(Ad ad) {
        String result = ad.getPriceValue();
        if (result == null || result.length() == 0) {
            result = "";
        } else if (result.contains(".")) {
            result = result.substring(0, result.indexOf("."));
        }
        return result;
    }

    private String priceTypeOf(Ad ad) {
        String result = ad.getPriceType();
        if (result == null || result.length() == 0) {
            result = "";
        }
        return result;
    }

    /**
     * Each location event logs a debug line, then sends a base event tagged with the most recent
     * page name.
     */
    public void trackLocationToggleOff(Ad ad) {
        Log.d("LocationAnalytics", "sendLocationAddressToggleOffEvent");
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withRecentPageName();
        builder.sendEvent("LocationToggleOff");
    }

    /**
     * data is used as the event name itself; no page name or context data is added.
     */
    public void trackWithData(Ad ad, String data) {
        baseEvent(ad).sendEvent(data);
    }

    public void trackLocationContactOpen(Ad ad) {
        Log.d("LocationAnalytics", "sendLocationContactOpenEvent");
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withRecentPageName();
        builder.sendEvent("LocContactOpen");
    }

    public void trackLocationManualEntered(Ad ad) {
        Log.d("LocationAnalytics", "sendLocationManualEnteredEvent");
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withRecentPageName();
        builder.sendEvent("LocManualEntered");
    }

    public void trackLocationMapChanged(Ad ad) {
        Log.d("LocationAnalytics", "sendLocationMapChangedEvent");
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withRecentPageName();
        builder.sendEvent("LocMapChanged");
    }

    public void trackLocationSearchFailed(Ad ad) {
        Log.d("LocationAnalytics", "sendLocationSearchFailedEvent");
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withRecentPageName();
        builder.sendEvent("LocationSearchFail");
    }

    /**
     * Sends nothing unless the post-ad config shows extra fields. The recent page view name
     * becomes the event category, and the extra data records whether the phone-contact setting in
     * StateUtils is on.
     */
    public void trackShowPhoneNumberOnVip(Ad ad) {
        if (PostAdConfig.getInstance().isExtraFieldsVisible()) {
            AnalyticsBuilder builder = baseEvent(ad);
            builder.withRecentPageName();
            String pageViewId = AnalyticsUtils.getRecentPageViewName();
            builder.withCategory(pageViewId);
            StateUtils stateUtils = new StateUtils();
            String eventContextData = stateUtils.isUsePhoneContact() ? "DisplayNumber" : "HideNumber";
            builder.withExtra(eventContextData);
            builder.sendEvent("ShowPhoneNumberOnVIP");
        }
    }

    public void trackLocationToggleOn(Ad ad) {
        Log.d("LocationAnalytics", "sendLocationAddressToggleOnEvent");
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withRecentPageName();
        builder.sendEvent("LocationToggleOn");
    }

    /**
     * Dimension 98 is set only when addressName is not blank, so a blank location type leaves it
     * unset.
     */
    private AnalyticsBuilder buildEventWithLocation(Ad ad, String addressName) {
        AnalyticsBuilder builder = baseEvent(ad);
        if (!StringUtils.isBlank(addressName)) {
            builder.withDimension(98, String.valueOf(addressName));
        }
        return builder;
    }

    public void trackLocationSelected(Ad ad, String locationType) {
        Log.d("LocationAnalytics", "sendLocationSelectedEvent");
        AnalyticsBuilder builder = buildEventWithLocation(ad, locationType);
        builder.withRecentPageName();
        builder.sendEvent("LocationSelected");
    }


    /**
     * The prefix and event are joined with a semicolon, e.g. prefix "abc" and event "Save" give
     * "abc;Save", and a null or empty event gives "abc;".
     */
    private String withPrefix(String eventName) {
        return sessionPrefix + ";" + (TextUtils.isEmpty(eventName) ? "" : eventName);
    }

    /**
     * Editing is decided by whether the ad already has an id. The context data carries the address
     * input type only when shipping is visible. A second event always follows with the title
     * length, e.g. a 12-character title sends "12", so getTitle must not return null.
     */
    void trackPostAdAttempt(Ad ad) {
        final boolean editing = ad.hasId();
        String trackingData = PostAdConfig.getInstance().isShippingVisible() ? AnalyticsParams.addressInputParam(DraftAd.getInstance().getAddressInputType()) : "";

        if (editing) {
            trackEvent(ad, "EditAdAttempt", trackingData);
        } else {
            String eventName = ad.isPayable() ? "PostAdPaidAttempt" : "PostAdFreeAttempt";
            trackEvent(ad, eventName, trackingData);
        }
        String length = String.valueOf(ad.getTitle().length());
        trackEvent(ad, "AdTitleLengthIndicator", length);
    }


    /**
     * Unlike the attempt, the caller decides edit mode here. Dimension 30 carries the ad id and
     * 104 the payment method id.
     */
    void trackPostAdSuccess(Ad ad, boolean editing, int paymentMethodId) {
        Pair<Integer, String> idParam = new Pair<>(30, ad.getId());
        Pair<Integer, String> paymentMethodParam = new Pair<>(104, Integer.toString(paymentMethodId));

        String trackingData = PostAdConfig.getInstance().isShippingVisible() ? AnalyticsParams.addressInputParam(DraftAd.getInstance().getAddressInputType()) : "";
        if (editing) {
            // Edit success adds PriceReduced=yes or no. It is joined after the address data with
            // ", " when that data is present, and used alone otherwise.
            final String priceTrackingData = new StringBuilder().append("PriceReduced=").append(ad.hasReducedPrice() ? "yes" : "no").toString();
            trackingData = TextUtils.isEmpty(trackingData) ? priceTrackingData : trackingData + ", " + priceTrackingData;
            trackEventWithParams(ad, "EditAdSuccess", trackingData, 0, idParam);
        } else {
            String eventName = ad.isPayable() ? "PostAdPaidSuccess" : "PostAdFreeSuccess";
            // notifyOneDayParam gives null when the feature is off, and sendEvent skips null
            // pairs, so that dimension is simply left out.
            trackEventWithParams(ad, eventName, trackingData, 0, notifyOneDayParam("Notify-1Day-NotifiedToPost-ListingPosted"), idParam, paymentMethodParam);
        }
    }

    /**
     * The context data is the error param from the response body, then ";", then the address data.
     * When shipping is hidden it therefore ends with a bare ";".
     */
    void trackPostAdFail(Ad ad, boolean editing, String responseBody) {
        String trackingData = PostAdConfig.getInstance().isShippingVisible() ? AnalyticsParams.addressInputParam(DraftAd.getInstance().getAddressInputType()) : "";
        String errorParams = AnalyticsParams.errorParam(responseBody);
        errorParams += ";" + trackingData;
        if (editing) {
            trackEvent(ad, "EditAdFail", errorParams);
        } else {
            String eventName = ad.isPayable() ? "PostAdPaidFail" : "PostAdFreeFail";
            trackEvent(ad, eventName, errorParams);
        }
    }

    /**
     * Send an event with standard params such as ad id and category id
     */
    public void trackEvent(Ad ad, String eventName, String eventContextData) {
        // The cast picks the varargs overload with a null array, which sendEvent treats as no
        // extra params.
        trackEventWithParams(ad, eventName, eventContextData, 0, (Pair<Integer, String>[]) null);
    }

    /**
     * Send an event with standard params such as ad id and category id
     */
    public void trackEventWithCode(Ad ad, String eventName, String eventContextData, int trackingCode) {
        trackEventWithParams(ad, eventName, eventContextData, trackingCode, (Pair<Integer, String>[]) null);
    }

    /**
     * Send an event with standard params such as ad id and category id, with any additional arbitrary event
     * parameters
     *
     * @param ad               the current ad
     * @param eventName        the name of the event
     * @param eventContextData the event data param1
     * @param trackingCode     used to look up the page name of the event
     * @param additionalParams additional parameters in key value pairs
     */
    @SafeVarargs
    public final void trackEventWithParams(Ad ad,
                                           String eventName,
                                           String eventContextData,
                                           int trackingCode,
                                           Pair<Integer, String>... additionalParams) {
        // In edit mode the configured override is used as it is, even when null. Otherwise the
        // name comes from the category cache and stays null when the id is not cached.
        String categoryName = null;
        if (edit) {
            categoryName = categoryOverride;
        } else {
            Category category = (Category) CategoryCache.getInstance().getCategory(ad.getCategoryId());
            if (category != null) {
                categoryName = category.getName();
            }
        }

        // The session prefix goes on the context data only when it is non-empty.
        sendEvent(ad, eventName, !TextUtils.isEmpty(sessionPrefix) ? withPrefix(eventContextData) : eventContextData,
                trackingCode, categoryName, additionalParams);
    }

    /**
     * Returns null unless configure enabled the feature; when it is on, the audience id is sent as
     * dimension 140.
     */
    public Pair<Integer, String> notifyOneDayParam(String audienceId) {
        Pair<Integer, String> audienceIdParam = null;
        if (featureEnabled) {
            audienceIdParam = new Pair<>(140, audienceId);
        }
        return audienceIdParam;
    }

    @SafeVarargs
    private final void sendEvent(Ad ad, String eventName, String eventContextData, int trackingCode, String categoryName, Pair<Integer, String>... additionalParams) {
        String pageName = AnalyticsUtils.getRecentPageViewName(trackingCode);
        // The extra pairs are applied after baseEvent, so an index such as 30 is set again with
        // the caller's value after the base one.
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withPageName(pageName);
        builder.withCategory(categoryName);
        builder.withCategoryId(ad.getCategoryId());
        builder.withExtra(eventContextData);

        // Skipping null pairs lets callers pass notifyOneDayParam's result directly.
        if (additionalParams != null && additionalParams.length != 0) {
            for (Pair<Integer, String> pair : additionalParams) {
                if (pair != null) {
                    builder.withDimension(pair.first, String.valueOf(pair.second));
                }
            }
        }
        builder.sendEvent(eventName);
    }

    /**
     * Works like the location events without the log line: base dimensions plus the recent page
     * name.
     */
    public void trackEventName(Ad ad, String eventName) {
        AnalyticsBuilder builder = baseEvent(ad);
        builder.withRecentPageName();
        builder.sendEvent(eventName);
    }

}
