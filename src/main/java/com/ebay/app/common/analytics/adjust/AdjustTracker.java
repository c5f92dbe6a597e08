/*
 * Bridges the app's analytics events to the Adjust SDK and, when Criteo retargeting is enabled,
 * attaches Criteo data to each Adjust event before it is sent. startIfSupported builds the single
 * instance only when Adjust is enabled and debug mode is off, then registers it with
 * EventDispatcher; the constructor configures Adjust and hooks activity pause and resume. Actions
 * and page views are looked up in configured token maps, and a match builds an AdjustEvent, passes
 * it through dispatchEvent for the Criteo injections and sends it with trackEvent. Attribution
 * changes arrive through AttributionListener and are sent back as an analytics event named
 * "AdjustAttribution".
 */
package com.ebay.app.common.analytics.adjust;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.plugin.AdjustCriteo;
import com.adjust.sdk.plugin.CriteoProduct;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.EventDispatcher;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ActivityLifecycleAdapter;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.drarotor.android.beta.R;

import app.logging.AppLog;
import app.logging.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for sending events over to Adjust.
 */
public class AdjustTracker implements EventDispatcher.EventListener {

    /**
     * Decided once in the constructor; when false the three event-name sets below stay null, which
     * is only harmless because dispatchEvent returns before any of them is read.
     */
    private boolean criteoEnabled;
    /**
     * Set only by startIfSupported and cleared by stopIfUnsupported, so getInstance can return
     * null.
     */
    private static AdjustTracker instance;

    private static final String TAG = AppLog.tagFor(AdjustTracker.class);

    /**
     * Read through getPostAdEvents, so a subclass can change the seller list; these names get the
     * "_sellers" partner id. "FeatureAdBegin" is also in r2sEvents, so it gets both the seller
     * partner id and a transaction confirmation.
     */
    private static final String[] postAdEvents = {
            "FeatureAdBegin",
            "PostAdFreeSuccess",
            "PostAdPaidSuccess",
            "PostAdGoodsSuccess",
            "PostAdBegin"
    };

    /**
     * Events that get a Criteo transaction confirmation priced from the ad, falling back to 1.0.
     */
    private static final String[] r2sEvents = {
            "FeatureAdBegin",
            "R2SChatBegin",
            "R2SEmailSuccess",
            "R2SPhoneBegin",
            "R2SSMSBegin"
    };

    /**
     * Events that get a transaction confirmation keyed by category, priced 10.0 for configured
     * categories and 1.0 otherwise.
     */
    private static final String[] paidPostEvents = {
            "PostAdFreeSuccess",
            "PostAdPaidSuccess",
            "PostAdGoodsSuccess"
    };

    /**
     * Action name to Adjust token; only actions present as keys are forwarded to Adjust.
     */
    private Map<String, String> eventTokens;
    /**
     * Page name to Adjust token; only page views whose name is a key are forwarded.
     */
    private Map<String, String> pageTokens;
    private Set<String> r2sEventNames;
    private Set<String> paidPostEventNames;
    private Set<String> sellerEventNames;
    private ActivityPauseResumeTracker pauseResumeTracker;

    protected String[] getPostAdEvents() {
        return postAdEvents;
    }

    AdjustTracker() {
        this(AppConfig.getInstance());
    }

    AdjustTracker(AppConfig appConfig) {
        Application context = CoreApplication.getInstance();
        // Criteo needs both the config flag and the Adjust enabled check.
        criteoEnabled = appConfig.defaultOtherType() && new AdjustEnabledChecker().isAdjustEnabled();

        eventTokens = appConfig.getAdjustTokenMap();
        pageTokens = appConfig.getAdjustEventMap();

        // Debug builds use the sandbox with verbose logging and unbuffered events; release builds
        // use production with buffering.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        boolean isDebug = AppSettingsImpl.getInstance().isDebugBuild();
        if (isDebug) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        AdjustConfig config = new AdjustConfig(context, appConfig.getAdjustToken(), environment);
        config.setEventBufferingEnabled(!isDebug);
        if (isDebug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.setOnAttributionChangedListener(new AttributionListener(this));
        // Adjust is only started outside debug mode; startIfSupported never calls the constructor
        // in that mode.
        if (!AppSettingsImpl.getInstance().isDebugEnabled()) {
            Adjust.onCreate(config);
        }
        // Registered on every construction; stopIfUnsupported unregisters it through the instance
        // field.
        pauseResumeTracker = new ActivityPauseResumeTracker();
        context.registerActivityLifecycleCallbacks(pauseResumeTracker);

        if (criteoEnabled) {
            r2sEventNames = toSet(r2sEvents);
            paidPostEventNames = toSet(paidPostEvents);
            sellerEventNames = toSet(getPostAdEvents());
        } else {
            AppLog.debug(TAG, "Criteo retargeting is not supported");
        }
    }

    /**
     * Forwards activity pause and resume to Adjust.
     */
    static class ActivityPauseResumeTracker extends ActivityLifecycleAdapter {
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
    }

    /**
     * Synchronized with startIfSupported so the instance is not created and cleared at the same
     * time; it removes the listener and lifecycle callbacks and drops the instance when Adjust is
     * disabled.
     */
    public static synchronized void stopIfUnsupported() {
        AdjustEnabledChecker adjustEnabledChecker = new AdjustEnabledChecker();
        boolean isAdjustEnabled = adjustEnabledChecker.isAdjustEnabled();
        if (!isAdjustEnabled) {
            if (instance != null) {
                CoreApplication.getInstance().unregisterActivityLifecycleCallbacks(instance.pauseResumeTracker);
            }
            EventDispatcher.getInstance().removeListener(instance);
            instance = null;
        }
    }

    public static AdjustTracker getInstance() {
        return instance;
    }

    /**
     * Creates at most one instance, and none while debug mode is enabled.
     */
    public static synchronized void startIfSupported() {
        AdjustEnabledChecker adjustEnabledChecker = new AdjustEnabledChecker();
        boolean isAdjustEnabled = adjustEnabledChecker.isAdjustEnabled();
        if (isAdjustEnabled && instance == null) {
            if (!AppSettingsImpl.getInstance().isDebugEnabled()) {
                instance = new AdjustTracker();
                EventDispatcher.getInstance().addListener(instance);
            }
        }
    }

    /**
     * These two successes also fire "PostAdGoodsSuccess" when the ad's category is relevant.
     */
    private boolean isPostAdSuccess(String event) {
        return event.equals("PostAdFreeSuccess") ||
                event.equals("PostAdPaidSuccess");
    }

    /**
     * Generic events are handled exactly like actions.
     */
    @Override
    public void onEvent(AnalyticsBuilder event) {
        onAction(event);
    }

    /**
     * A "CategorySuggestedSelected" action fires only when its label starts with "newCatId"; any
     * other mapped action fires once, and a free or paid post success in a relevant category
     * (dimension 10) fires a second "PostAdGoodsSuccess" event from the same builder.
     */
    @Override
    public void onAction(AnalyticsBuilder event) {
        String eventName = event.getAction();

        if (eventTokens.containsKey(eventName)) {

            if (isCategorySuggestedSelected(event)) {
                if (isNewCategorySuggestion(event)) {
                    fireEvent(eventName, event);
                }
            } else {
                fireEvent(eventName, event);

                if (isPostAdSuccess(eventName)
                        && isCategoryRelevant(event.getDimension(10))) {
                    fireEvent("PostAdGoodsSuccess", event);
                }
            }
        }
    }

    /**
     * Use the supplied {@code partnerId} to inject a Criteo event.
     *
     * @param partnerId the Criteo partner's ID
     */
    void injectPartnerId(String partnerId) {
        AppLog.debug(TAG, "\tPartner id: " + partnerId);
        AdjustCriteo.injectPartnerIdIntoCriteoEvents(partnerId);
    }

    /**
     * Generate a {@link Set} of event names (Strings) from an array of event names.
     *
     * @param events array of event names
     * @return set of event names
     */
    private Set<String> toSet(String[] events) {
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(events));
        return set;
    }

    /**
     * If the specified event represents a Criteo event relating to contacting a
     * seller, then inject the event data.
     *
     * @param event the event.
     */
    private void trackR2SEvent(String eventName, com.adjust.sdk.AdjustEvent adjustEvent, AnalyticsBuilder event) {
        // Product id falls back to "1" and price to 1.0; a price string "12.50" becomes 12.5,
        // while an unparseable one is logged and leaves 1.0.
        if (r2sEventNames.contains(eventName)) {

            String productId = event.getTrackingId();
            if (productId == null) {
                productId = "1";
            }

            Float price = Float.valueOf(1.0F);

            String priceStr = event.getPriceValue();
            if (!TextUtils.isEmpty(priceStr)) {
                try {

                    price = Float.parseFloat(priceStr);
                } catch (NumberFormatException e) {
                    AppLog.verbose(TAG, "Could not parse ad price", e);
                }
            }

            injectTransactionConfirmation(adjustEvent, productId, price);
        }
    }

    private boolean isNewCategorySuggestion(AnalyticsBuilder event) {
        return isCategorySuggestedSelected(event) &&
                event.getLabel() != null &&
                event.getLabel().startsWith("newCatId");
    }

    /**
     * If the specified event represents a Criteo event relating to posting an ad, then inject
     * the event data.
     *
     * @param event the event.
     */
    private void trackPostAdEvent(String eventName, com.adjust.sdk.AdjustEvent adjustEvent, AnalyticsBuilder event) {
        // Inject a product view when posting an ad begins.
        if ("PostAdBegin".equals(eventName)) {
            // The begin-post event's tracking id is used as the viewed product id.
            String categoryId = event.getTrackingId();
            injectProductView(adjustEvent, categoryId);
        }
        // If this is a newly suggested relationship, inject view with the selected category id.
        if (isNewCategorySuggestion(event)) {
            // Dimension 10 holds the newly selected category id.
            String categoryId = event.getDimension(10);
            injectProductView(adjustEvent, categoryId);
        }
    }

    /**
     * Generate an event for submission to Adjust.
     *
     * @param eventName    name of the event
     * @param event        the analytics event being tracked
     */
    private void fireEvent(String eventName, AnalyticsBuilder event) {
        // Criteo data must be injected before trackEvent, since the event is handed to Adjust at
        // that point.
        String token = eventTokens.get(eventName);
        AppLog.debug(TAG, "Adjust Fired for Event: " + eventName + " token: " + token);
        com.adjust.sdk.AdjustEvent adjustEvent = new com.adjust.sdk.AdjustEvent(token);
        dispatchEvent(eventName, adjustEvent, event);
        trackEvent(adjustEvent);
    }

    private boolean isCategorySuggestedSelected(AnalyticsBuilder event) {
        return "CategorySuggestedSelected".equals(event.getAction());
    }

    /**
     * Return true if the specified category is one of the configured categories or a child of
     * one, otherwise return false.
     *
     * @param categoryId the category ID.
     * @return true if the specified category is or belongs to a configured category.
     */
    protected boolean isCategoryRelevant(String categoryId) {
        // Relevant when the id equals a keyword in config.keywordSet or the cached category's
        // hasParent reports true for one; e.g. keyword "9299" matches id "9299" directly, or a
        // child category whose hasParent("9299") is true.
        Category category = (Category) CategoryCache.getInstance().getCategory(categoryId);
        AppConfig config = AppConfig.getInstance();
        for (String keyword : config.keywordSet) {
            if (categoryId.equals(keyword)) {
                return true;
            }
            if (category.hasParent(keyword)) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void onPageView(AnalyticsBuilder event) {
        // The page name also serves as the event name for Criteo, so list and VIP page names
        // trigger listing and product views.
        if (pageTokens.containsKey(event.getPageName())) {
            String token = pageTokens.get(event.getPageName());
            AppLog.debug(TAG, "Adjust Fired for Page: " + event.getPageName() + " token: " + token);
            com.adjust.sdk.AdjustEvent adjustEvent = new com.adjust.sdk.AdjustEvent(token);
            dispatchEvent(event.getPageName(), adjustEvent, event);
            trackEvent(adjustEvent);
        }
    }

    /**
     * Reports attribution back into the app's own analytics under the "Adjust" page.
     */
    protected void trackAttributionEvent(String attributionData) {
        AnalyticsBuilder event = new AnalyticsBuilder();
        event.setPageName("Adjust");
        event.setLabel(attributionData);
        event.sendEvent("AdjustAttribution");
    }

    private void trackPaidPostEvent(String eventName, com.adjust.sdk.AdjustEvent adjustEvent, AnalyticsBuilder event) {
        if (paidPostEventNames.contains(eventName)) {
            Float price = Float.valueOf(1.0F);
            String categoryId = event.getDimension(10);
            // For example, a paid post in a configured category is confirmed at 10.0, any other at
            // 1.0, with the category id as the product id.
            if (isCategoryRelevant(categoryId)) {
                price = Float.valueOf(10.0F);
            }
            injectTransactionConfirmation(adjustEvent, categoryId, price);
        }
    }

    /**
     * SDK calls sit behind instance methods so subclasses can override them.
     */
    void trackEvent(AdjustEvent adjustEvent) {
        Adjust.trackEvent(adjustEvent);
    }

    void injectCriteoEvent(com.adjust.sdk.AdjustEvent adjustEvent, List<CriteoProduct> criteoProductList, String transactionId, String customerId) {
        AdjustCriteo.injectTransactionConfirmedIntoEvent(adjustEvent, criteoProductList, transactionId, customerId);
    }

    /**
     * The partner id is injected first; each tracker then checks its own name set, so one event
     * can receive several injections.
     */
    private void dispatchEvent(String eventName, com.adjust.sdk.AdjustEvent adjustEvent, AnalyticsBuilder event) {
        if (!criteoEnabled) {
            return;
        }
        injectAppPartnerId(eventName);
        trackR2SEvent(eventName, adjustEvent, event);
        trackPaidPostEvent(eventName, adjustEvent, event);
        trackPostAdEvent(eventName, adjustEvent, event);
        trackListingView(eventName, adjustEvent, event);
    }

    private void trackListingView(String eventName, com.adjust.sdk.AdjustEvent adjustEvent, AnalyticsBuilder event) {
        // Indices 0 to 2 are result-list pages and inject a listing view of their ads; 3 is the ad
        // page and injects a product view; -1 injects nothing.
        int pageIndex = getPageIndex(eventName);
        switch(pageIndex) {
            case 0:
            case 1:
            case 2:
                List<Ad> ads = event.getAds();
                injectListingView(adjustEvent, ads);
                break;
            case 3:
                String adId = event.getTrackingId();
                injectProductView(adjustEvent, adId);
                break;
        }
    }

    private int getPageIndex(String eventName) {
        switch(eventName) {
            case "SavedSearchResultsList":
                return 2;
            case "ResultsSearchList":
                return 1;
            case "VIP":
                return 3;
            case "ResultsBrowseList":
                return 0;
            default:
                return -1;
        }
    }

    /**
     * The partner id is the app_package string, with "_sellers" appended for post-ad events.
     */
    void injectAppPartnerId(String eventName) {
        StringBuilder builder = new StringBuilder(CoreApplication.getInstance().getResources().getString(R.string.app_package));
        if (sellerEventNames.contains(eventName)) {
            builder.append("_sellers");
        }
        injectPartnerId(builder.toString());
    }

    void injectViewProduct(com.adjust.sdk.AdjustEvent adjustEvent, String adId, String customerId) {
        AdjustCriteo.injectViewProductIntoEvent(adjustEvent, adId, customerId);
    }

    void injectViewListing(com.adjust.sdk.AdjustEvent adjustEvent, List<String> adIds, String customerId) {
        AdjustCriteo.injectViewListingIntoEvent(adjustEvent, adIds, customerId);
    }

    private void injectTransactionConfirmation(com.adjust.sdk.AdjustEvent adjustEvent, String categoryId, Float price) {
        AppLog.debug(TAG, "Injecting TransactionConfirmation Event, id: " + categoryId + ", price: " + price);

        CriteoProduct criteoProduct = new CriteoProduct(
                price,
                1,
                categoryId);

        List<CriteoProduct> productList = new ArrayList<CriteoProduct>(1);
        productList.add(criteoProduct);
        // Transaction id is the current time in milliseconds; customer id is empty and quantity is
        // 1.
        injectCriteoEvent(adjustEvent, productList, Long.toString(System.currentTimeMillis()), "");
    }

    private void injectProductView(com.adjust.sdk.AdjustEvent event, String categoryId) {
        // A missing id is reported as "1".
        if (categoryId == null) {
            categoryId = "1";
        }
        AppLog.debug(TAG, "Injecting ProductView Event: " + categoryId);
        injectViewProduct(event, categoryId, "");
    }

    private void injectListingView(com.adjust.sdk.AdjustEvent event, List<Ad> ads) {
        if (ads == null) {
            return;
        }
        // Takes the first three ads that are not top ads; for ads [top, a, b, top, c, d] the ids
        // are a, b and c.
        final int ids = 3;
        List<String> adIds = new ArrayList<String>(ids);
        StringBuilder builder = new StringBuilder();
        builder.append("Injecting ListingView event");
        int count = 0;
        int index = 0;
        while (index < ads.size() && count < ids) {
            Ad ad = ads.get(index);
            if (!ad.isTopAd()) {
                count++;
                builder.append("\n\t").append(ad.toString());
                adIds.add(ad.getId());
            }
            index++;
        }
        AppLog.debug(TAG, builder.toString());
        injectViewListing(event, adIds, "");
    }

    void trackAttributionChange(AttributionEvent attributionEvent) {
        String attributionString;
        // Facebook networks are reported as "Private" with parentheses stripped from the campaign;
        // the result looks like "Network=Private;Campaign=X;Adgroup=Y;Creative=Z;".
        if (NetworkUtils.isFacebookNetwork(attributionEvent.getAttribution().network)) {
            attributionString = "Network=" + NetworkUtils.privateNetworkLabel + ";Campaign=" + StringUtils.removeParentheses(attributionEvent.getAttribution().campaign);
        } else {
            attributionString = "Network=" + attributionEvent.getAttribution().network + ";Campaign=" + attributionEvent.getAttribution().campaign;
        }
        attributionString += ";Adgroup=" + attributionEvent.getAttribution().adgroup + ";" + "Creative=" + attributionEvent.getAttribution().creative + ";";
        trackAttributionEvent(attributionString);
    }

    /**
     * Static, so it works without an instance; nothing is sent when no deeplink token is
     * configured.
     */
    public static void trackDeeplink(Uri deeplink) {
        String token = AppConfig.getInstance().getDeeplinkToken();

        if (!TextUtils.isEmpty(token)) {
            com.adjust.sdk.AdjustEvent adjustEvent = new com.adjust.sdk.AdjustEvent(token);
            AdjustCriteo.injectDeeplinkIntoEvent(adjustEvent, deeplink);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Toggles the Adjust SDK globally.
     */
    public void setEnabled(boolean enabled) {
        Adjust.setEnabled(enabled);
    }

}
