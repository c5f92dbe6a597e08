/*
 * Receives page views, events and social actions from EventDispatcher and turns each
 * AnalyticsBuilder into a Google Analytics hit, sent through one shared static Tracker. start()
 * builds the Tracker only when GA is enabled and debug mode is off, creates the single instance
 * and registers it as a listener. getTracker() calls start() lazily, so every handler checks it
 * for null and drops the hit when tracking is off. Each handler resets a static debug log, fills a
 * hit builder through the apply* and setCustom* helpers, sends the hit and flushes the log. A
 * new-session flag, set when the saved app version differs from the running one, marks the first
 * event hit after an install or upgrade.
 */
package com.ebay.app.common.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import app.logging.AppLog;
import app.logging.StringUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.userAccount.UserAccountManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.HitBuilders.SocialBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.drarotor.android.beta.R;

import java.security.InvalidParameterException;
import java.util.Map;
import java.util.Set;

/**
 * The only instance state is the new-session flag. The Tracker, the instance and the log are
 * static and shared by all calls.
 */
public class AnalyticsTracker implements EventDispatcher.EventListener {
    private static final String TAG = AppLog.tagFor(AnalyticsTracker.class);

    /**
     * Null until initTracker builds it, and null again after stop(). While it is null, every
     * handler skips sending.
     */
    private static Tracker tracker = null;
    private static AnalyticsTracker instance;

    /**
     * Holds the debug text for the current hit. It is recreated by resetLog at the start of each
     * handler and written out by flushLog. Until the first reset it is null, and appendLog
     * discards text.
     */
    private static StringBuilder log;

    /**
     * This flag is used to determine if this is the first hit in the session
     */
    private boolean newSession = false;

    /**
     * Runs once, from start(). The version check must come before saveAppVersion; otherwise the
     * stored version would always match and no new session would ever be flagged.
     */
    private AnalyticsTracker() {
        // Determine if the app has been upgraded or not to determine if we need to set a new session
        newSession = isAppVersionChanged();

        // Remember the current version for the next start
        saveAppVersion();
    }

    /**
     * initTracker runs on every call but builds a Tracker only when none exists, so repeat calls
     * keep the current one.
     */
    public static void start() {
        initTracker();

        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        // The listener is added on every call to start(), including the calls made through
        // getTracker().
        EventDispatcher.getInstance().addListener(instance);
    }

    /**
     * Drops the Tracker so that the following initTracker reads the current config again. The
     * instance and its session flag are kept.
     */
    public static void restart() {
        stop();
        start();
    }

    /**
     * Only clears the reference. The next getTracker() call rebuilds the Tracker through start().
     */
    public static void stop() {
        AppLog.debug(TAG, "Stopping GA");

        if (tracker != null) {
            tracker = null;
        }
    }

    /**
     * Copies the promotions and the promotion action onto whichever of the four GA hit builder
     * types is passed. Any other builder type throws InvalidParameterException.
     */
    private static void applyPromotions(AnalyticsBuilder trackingData, Object builder) {
        if (builder instanceof ScreenViewBuilder) {
            for (Promotion promotion : trackingData.getPromotions()) {
                ((ScreenViewBuilder) builder).addPromotion(promotion);
            }
            if (trackingData.getPromotionAction() != null) {
                ((ScreenViewBuilder) builder).setPromotionAction(trackingData.getPromotionAction());
            }
        } else if (builder instanceof EventBuilder) {
            for (Promotion promotion : trackingData.getPromotions()) {
                ((EventBuilder) builder).addPromotion(promotion);
            }
            if (trackingData.getPromotionAction() != null) {
                ((EventBuilder) builder).setPromotionAction(trackingData.getPromotionAction());
            }
        } else if (builder instanceof SocialBuilder) {
            for (Promotion promotion : trackingData.getPromotions()) {
                ((SocialBuilder) builder).addPromotion(promotion);
            }
            if (trackingData.getPromotionAction() != null) {
                ((SocialBuilder) builder).setPromotionAction(trackingData.getPromotionAction());
            }
        } else if (builder instanceof HitBuilders.TimingBuilder) {
            for (Promotion promotion : trackingData.getPromotions()) {
                ((HitBuilders.TimingBuilder) builder).addPromotion(promotion);
            }
            if (trackingData.getPromotionAction() != null) {
                ((HitBuilders.TimingBuilder) builder).setPromotionAction(trackingData.getPromotionAction());
            }
        } else {
            throw new InvalidParameterException("builder type " + builder.getClass() + "not handled");
        }

        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            for (Promotion promotion : trackingData.getPromotions()) {
                appendLog("   Promotion -> " + promotion.toString());
            }
        }
        if (trackingData.getPromotionAction() != null) {
            appendLog("   PromotionAction -> " + trackingData.getPromotionAction());
        }
    }

    /**
     * @return The application context.
     */
    private static Context getContext() {
        return CoreApplication.getInstance();
    }

    /**
     * Returns the GA Tracker object.  If GA isn't initialised yet then this calls start()
     *
     * @return The GA Tracker object
     */
    private static Tracker getTracker() {
        // Starts tracking lazily. The result stays null when GA is disabled or debug mode is on,
        // because initTracker then builds nothing.
        if (tracker == null) {
            start();
        }

        return tracker;
    }

    private static void initTracker() {
        AppConfig appConfig = AppConfig.getInstance();

        // Only initialise when analytics is enabled
        if (appConfig.isGaEnabled() && !AppSettingsImpl.getInstance().isDebugEnabled()) {
            // Prevents a second Tracker from being built when start() runs again.
            if (tracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(getContext());

                analytics.newTracker(appConfig.getGaTrackingId());

                if (AppSettingsImpl.getInstance().isDebugBuild()) {
                    // verbose logging
                    analytics.getLogger().setLogLevel(0);
                }

                // The Tracker kept is the one for the id in app settings. It reports uncaught
                // exceptions and collects the advertising id.
                tracker = analytics.newTracker(AppSettingsImpl.getInstance().getGAConfigValue());

                tracker.enableExceptionReporting(true);

                tracker.enableAdvertisingIdCollection(true);
            }
        }

    }

    /**
     * Is the app version different to the one in shared prefs.  This indicates that we have an
     * upgrade or first time install happening.
     */
    private boolean isAppVersionChanged() {
        // Retrieve the saved version if any
        SharedPreferences prefs = getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        // The empty default makes a fresh install count as a version change.
        String lastAppVersion = prefs.getString("LastAppVersion", "");
        appendLog("Last saved app version: " + lastAppVersion);

        // If the old version was != new version then this is the first start
        return !lastAppVersion.equals(AppSettingsImpl.getInstance().getAppVersionName());
    }

    private void saveAppVersion() {
        // Write the version name to shared prefs
        SharedPreferences prefs = getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        String appVersion = AppSettingsImpl.getInstance().getAppVersionName();
        // apply() writes asynchronously. The constructor has already read the old value by this
        // point.
        prefs.edit().putString("LastAppVersion", appVersion).apply();
        appendLog("New saved app version: " + appVersion);
    }

    private static void resetLog() {
        log = new StringBuilder();

    }

    /**
     * Sends every metric from trackingData. SparseArray iterates in ascending key order, and
     * setCustomMetric skips null values.
     */
    private static void applyMetrics(AnalyticsBuilder trackingData, Object builder) {
        SparseArray<Float> metrics = trackingData.getMetrics();

        for (int i = 0; i < metrics.size(); i++) {
            int key = metrics.keyAt(i);
            setCustomMetric(builder, key, metrics.get(key));
        }
    }

    /**
     * Works like applyPromotions but for e-commerce products and the product action, and it also
     * throws for any other builder type.
     */
    private static void applyProducts(AnalyticsBuilder trackingData, Object builder) {
        // Set e-commerce products on whichever builder type this is
        if (builder instanceof ScreenViewBuilder) {
            for (Product p : trackingData.getProducts()) {
                ((ScreenViewBuilder) builder).addProduct(p);
            }

            if (trackingData.getProductAction() != null) {
                ((ScreenViewBuilder) builder).setProductAction(trackingData.getProductAction());
            }
        } else if (builder instanceof EventBuilder) {
            for (Product p : trackingData.getProducts()) {
                ((EventBuilder) builder).addProduct(p);
            }

            if (trackingData.getProductAction() != null) {
                ((EventBuilder) builder).setProductAction(trackingData.getProductAction());
            }
        } else if (builder instanceof SocialBuilder) {
            for (Product p : trackingData.getProducts()) {
                ((SocialBuilder) builder).addProduct(p);
            }

            if (trackingData.getProductAction() != null) {
                ((SocialBuilder) builder).setProductAction(trackingData.getProductAction());
            }
        } else if (builder instanceof HitBuilders.TimingBuilder) {
            for (Product p : trackingData.getProducts()) {
                ((HitBuilders.TimingBuilder) builder).addProduct(p);
            }

            if (trackingData.getProductAction() != null) {
                ((HitBuilders.TimingBuilder) builder).setProductAction(trackingData.getProductAction());
            }
        } else {
            throw new InvalidParameterException("builder type " + builder.getClass() + "not handled");
        }

        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            // Extra logging for debug builds
            if (trackingData.getProductAction() != null) {
                // ProductAction.build() returns its hit parameter map, which is logged as " {
                // key:value }" pairs.
                Map productActionData = trackingData.getProductAction().build();
                String dataString = "";
                for (String key : (Set<String>) productActionData.keySet()) {
                    dataString += String.format(" { %s:%s }", key, productActionData.get(key));
                }
                appendLog("ProductAction Set ---> " + dataString);
            }

            for (Product p : trackingData.getProducts()) {
                appendLog("Product Added ---> " + p.toString());
            }
        }
    }

    /**
     * Campaign data comes from the current deep link and is used only when DeepLinkHolder accepts
     * it for this page. Afterwards the holder is cleared, so the same link is not attached to a
     * later page view.
     */
    private static void applyCampaign(String page, HitBuilders.ScreenViewBuilder builder) {
        DeepLinkData data = DeepLinkHolder.INSTANCE.getCurrent();

        // Set Dimension 16 - Campaign URL
        if (DeepLinkHolder.INSTANCE.isValidForAnalytics(page)) {
            // A missing link or URI leaves the campaign URL null. That skips the campaign params
            // and dimension 16, but the referrer and dimensions 50 and 53 are still set.
            String campaignUrl = data != null && data.getUri() != null ? data.getUri().toString() : null;
            if (!StringUtils.isBlank(campaignUrl)) {
                appendLog("campaign url: " + campaignUrl);
                builder.setCampaignParamsFromUrl(campaignUrl);
                setCustomDimension(builder, 16, campaignUrl);
            }

            Uri referrer = data != null ? data.getReferrerUri() : null;
            String referrerString = referrer != null ? referrer.toString() : "(NULL)";
            // &dr is the GA document referrer field. Without a referrer URI it is sent as the
            // literal "(NULL)".
            builder.set("&dr", referrerString);


            Uri campaignUri = !StringUtils.isBlank(campaignUrl) ? Uri.parse(campaignUrl) : null;
            // Dimension 50 holds the resolved traffic source, and dimension 53 holds the kept utm
            // and gclid parameters.
            setCustomDimension(builder, 50, resolveSource(campaignUri, referrerString));
            setCustomDimension(builder, 53, buildUtmParams(campaignUri));
            DeepLinkHolder.INSTANCE.clear();
        }
    }

    @Override
    public void onAction(AnalyticsBuilder trackingData) {
        // Starts a fresh debug log for this hit.
        resetLog();

        String socialNetwork = trackingData.getType();
        String action = trackingData.getAction();
        String target = trackingData.getLabel();

        // The Tracker is null when tracking is off. The action then only reaches the log, and the
        // log is not flushed on this path.
        if (getTracker() == null) {
            appendLog("socialTracker: tracker is null");
        } else {
            // Log this action for debug
            appendLog("\nsocial - network: '" + socialNetwork + "' ");
            appendLog("   action: '" + action + "' ");
            if (target != null) {
                appendLog("   label: '" + target + "' ");
            }

            // GA receives an empty target instead of null.
            if (target == null) {
                target = "";
            }

            // Social hits carry only the dimensions from trackingData. They get no common params,
            // products, metrics or new-session flag.
            HitBuilders.HitBuilder builder = new SocialBuilder()
                    .setNetwork(socialNetwork)
                    .setAction(action)
                    .setTarget(target);

            // Set dimensions that can be sent with all GA events
            applyDimensions(trackingData, builder);

            getTracker().send(builder.build());

            flushLog();
        }
    }

    private static String resolveSource(Uri campaignUri, String referrer) {
        String utm = campaignUri != null ? campaignUri.getQueryParameter("utm_source") : null;
        boolean hasUtm = !StringUtils.isBlank(referrer) && !"(NULL)".equals(referrer);
        return hasUtm ? (referrer.contains(getContext().getString(R.string.app_package)) ? "(NULL)" : referrer) : (StringUtils.isBlank(utm) ? "(NULL)" : utm);
    }

    /**
     * Keeps query params whose name contains "utm_" or "gclid" and whose value is non-blank,
     * joined as name=value& in the order the name set yields, with the trailing '&' kept. For
     * example, "?utm_source=mail&id=5&gclid=abc" gives "utm_source=mail&gclid=abc&". No URI or no
     * match gives "(NULL)".
     */
    private static String buildUtmParams(Uri campaignUri) {
        String utmParams = "(NULL)";
        Set<String> queryParams = null;
        if (campaignUri != null && campaignUri.getQueryParameterNames() != null) {
            queryParams = campaignUri.getQueryParameterNames();
            StringBuilder eventValueBuilder = new StringBuilder();
            for (String queryParam : queryParams) {
                // keep only utm_ and gclid parameters
                boolean isUtmParam = !StringUtils.isBlank(queryParam) && (queryParam.contains("utm_") || queryParam.contains("gclid"));
                String queryParamValue = isUtmParam ? campaignUri.getQueryParameter(queryParam) : null;
                if (isUtmParam && !StringUtils.isBlank(queryParamValue)) {
                    eventValueBuilder.append(queryParam).append("=").append(queryParamValue).append("&");
                }
            }
            if (eventValueBuilder.toString().length() > 0) {
                utmParams = eventValueBuilder.toString();
            }
        }
        return utmParams;
    }

    /**
     * Writes the whole hit log as one debug entry. The log is not cleared here; only the next
     * resetLog replaces it.
     */
    private static void flushLog() {
        if (log != null) {
            AppLog.debug(TAG, log.toString());
        }
    }

    /**
     * Sets the device, page, user and connection dimensions shared by events and page views. It
     * uses the static tracker field directly, so callers must have checked getTracker() for null
     * first.
     */
    private static void applyCommonParams(Object builder, String page) {
        setCustomDimension(builder, 60, android.os.Build.MODEL);
        // API levels outside 21–29 are sent as "Unknown".
        setCustomDimension(builder, 61, androidVersionName(android.os.Build.VERSION.SDK_INT));

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Any state other than CONNECTED, including CONNECTING, counts as not connected.
        boolean isOnGSM = (mobileNetwork != null) && (mobileNetwork.getState() == NetworkInfo.State.CONNECTED);
        boolean isOnWiFi = (wifiNetwork != null) && (wifiNetwork.getState() == NetworkInfo.State.CONNECTED);

        setCustomDimension(builder, 1, page);

        // hashed user id goes out as dimension 20 and as the GA user id
        if (!TextUtils.isEmpty(UserAccountManager.getInstance().getHashedUserId())) {
            setCustomDimension(builder, 20, UserAccountManager.getInstance().getHashedUserId());
            // &uid is set on the Tracker itself rather than on this builder, so it also goes out
            // with every later hit, social ones included.
            tracker.set("&uid", UserAccountManager.getInstance().getHashedUserId());
        }

        if (!TextUtils.isEmpty(UserAccountManager.getInstance().getHashedUserEmail())) {
            setCustomDimension(builder, 21, UserAccountManager.getInstance().getHashedUserEmail());
        }

        // Mobile is checked first, so a device connected on both mobile and Wi-Fi reports
        // "Network".
        if (isOnGSM) {
            setCustomDimension(builder, 64, "Network");
        } else if (isOnWiFi) {
            setCustomDimension(builder, 64, "Wifi");
        } else {
            setCustomDimension(builder, 64, "None");
        }

        // Any orientation other than landscape, including undefined, is reported as "P".
        String orientation = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "L" : "P";
        setCustomDimension(builder, 65, orientation);
    }

    @Override
    public void onEvent(AnalyticsBuilder trackingData) {
        // Starts a fresh debug log for this event hit.
        resetLog();


        String action = trackingData.getAction();
        String page = trackingData.getPageName();
        String category = trackingData.getCategoryName();
        String target = trackingData.getLabel();

        // The event is dropped when tracking is off.
        if (getTracker() == null) {
            appendLog("Not tracking event, tracker null - " + action);
        } else {

            // A null action is sent as "EVENT".
            if (action == null) {
                action = "EVENT";
            }

            appendLog("\nevent - action '" + action + "'");
            appendLog("   category: '" + category + "'");
            if (target != null) {
                appendLog("   label: '" + target + "'");
            }
            if (target == null) {
                target = "";
            }

            EventBuilder builder = new EventBuilder();

            // Only the first event hit after an install or upgrade starts a new session. Page
            // views and social hits never consume the flag, so it stays true until an event is
            // sent.
            if (newSession) {
                appendLog("   * Setting new session with GA for hit event: " + action + "*");
                builder.setNewSession();

                // Unset the new session flag as this one has now gone
                newSession = false;
            }

            // The order matters for shared indices. trackingData's dimensions are set after the
            // common ones, so an index used by both ends up with trackingData's value.
            applyProducts(trackingData, builder);
            applyPromotions(trackingData, builder);
            applyCommonParams(builder, page);
            applyDimensions(trackingData, builder);
            applyMetrics(trackingData, builder);

            if (trackingData.isNonInteractive()) {
                setNonInteractive(builder);
            }

            // The event value is fixed at 0.
            getTracker().send(builder
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(target)      // Add event label
                    .setValue(0L)
                    .build());


            // Debug builds dispatch queued hits right away instead of waiting for GA's periodic
            // dispatch.
            if (AppSettingsImpl.getInstance().isDebugBuild()) {
                try {
                    GoogleAnalytics.getInstance(getContext()).dispatchLocalHits();
                } catch (IllegalStateException e) {
                    // dispatching may fail here; the hits stay queued
                    appendLog("Handled IllegalStateException when trying to dispatch Analytics hits.");
                }
            }

            flushLog();
        }
    }

    /**
     * Null or empty values are skipped and not logged. A builder of an unlisted type is left
     * unchanged, but the value is still logged.
     */
    private static void setCustomDimension(Object builder, int index, String value) {
        if ((value != null) && !value.equals("")) {

            if (builder instanceof ScreenViewBuilder) {
                ((ScreenViewBuilder) builder).setCustomDimension(index, value);
            } else if (builder instanceof EventBuilder) {
                ((EventBuilder) builder).setCustomDimension(index, value);
            } else if (builder instanceof SocialBuilder) {
                ((SocialBuilder) builder).setCustomDimension(index, value);
            } else if (builder instanceof HitBuilders.TimingBuilder) {
                ((HitBuilders.TimingBuilder) builder).setCustomDimension(index, value);
            }

            appendLog("   cd" + index + ": " + value);
        }
    }

    /**
     * Only null is skipped, so a value of 0 is still sent.
     */
    private static void setCustomMetric(Object builder, int index, Float value) {
        if (value != null) {
            if (builder instanceof ScreenViewBuilder) {
                ((ScreenViewBuilder) builder).setCustomMetric(index, value);
            } else if (builder instanceof EventBuilder) {
                ((EventBuilder) builder).setCustomMetric(index, value);
            } else if (builder instanceof SocialBuilder) {
                ((SocialBuilder) builder).setCustomMetric(index, value);
            } else if (builder instanceof HitBuilders.TimingBuilder) {
                ((HitBuilders.TimingBuilder) builder).setCustomMetric(index, value);
            }

            appendLog("   cm" + index + ": " + value);
        }
    }

    /**
     * Every dimension in trackingData goes through setCustomDimension, so entries with empty
     * strings are dropped.
     */
    private static void applyDimensions(AnalyticsBuilder trackingData, Object builder) {
        SparseArray<String> dims = trackingData.getDimensions();

        for (int i = 0; i < dims.size(); i++) {
            int key = dims.keyAt(i);
            setCustomDimension(builder, key, dims.get(key));
        }
    }

    /**
     * Does nothing while log is null.
     */
    private static void appendLog(String event) {
        if (log != null) {
            log.append(event).append("\n");
        }
    }

    @Override
    public void onPageView(AnalyticsBuilder trackingData) {
        // Starts a fresh debug log for this page view.
        resetLog();

        String page = trackingData.getPageName();

        if (getTracker() == null) {
            appendLog("Not tracking pageview, tracker null - " + page);
        } else {
            appendLog("\npageView - page: '" + page + "'");
            ScreenViewBuilder builder = new ScreenViewBuilder();

            applyCommonParams(builder, page);
            applyDimensions(trackingData, builder);
            applyProducts(trackingData, builder);
            applyPromotions(trackingData, builder);

            // The screen name is set on the Tracker rather than on the builder, so later hits keep
            // it until another page view changes it.
            getTracker().setScreenName(page);
            // Campaign data is considered only while a deep link is pending.
            if (DeepLinkHolder.INSTANCE.getCurrent() != null) {
                applyCampaign(page, builder);
            }

            getTracker().send(builder.build());


            if (AppSettingsImpl.getInstance().isDebugBuild()) {
                try {
                    GoogleAnalytics.getInstance(getContext()).dispatchLocalHits();
                } catch (IllegalStateException e) {
                    // dispatching may fail here; the hits stay queued
                    appendLog("Handled IllegalStateException when trying to dispatch Analytics hits.");
                }
            }


            flushLog();
        }
    }

    /**
     * Force a GA event to be non-interactive.
     */
    private void setNonInteractive(Object builder) {
        // Non-interaction hits do not count toward bounce rate in GA. Unlisted builder types are
        // left unchanged, but the log line is still written.
        if (builder instanceof ScreenViewBuilder) {
            ((ScreenViewBuilder) builder).setNonInteraction(true);
        } else if (builder instanceof EventBuilder) {
            ((EventBuilder) builder).setNonInteraction(true);
        } else if (builder instanceof SocialBuilder) {
            ((SocialBuilder) builder).setNonInteraction(true);
        } else if (builder instanceof HitBuilders.TimingBuilder) {
            ((HitBuilders.TimingBuilder) builder).setNonInteraction(true);
        }

        appendLog("   noninteractive Event");
    }

    /**
     * Maps an API level to the release name sent as dimension 61. For example, 28 gives "Android
     * 9" and 30 gives "Unknown".
     */
    private static String androidVersionName(int apiLevel) {
        switch (apiLevel) {
            case Build.VERSION_CODES.LOLLIPOP:
                return "Android 5.0";
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "Android 5.1";
            case Build.VERSION_CODES.M:
                return "Android 6.0";
            case 24:
                return "Android 7.0";
            case 25:
                return "Android 7.1";
            case 26:
                return "Android 8.0.0";
            case 27:
                return "Android 8.1";
            case 28:
                return "Android 9";
            case 29:
                return "Android 10";
            default:
                return "Unknown";
        }
    }
}
