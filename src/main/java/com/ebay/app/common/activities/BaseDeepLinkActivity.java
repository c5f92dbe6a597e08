package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.logging.StringUtils;

import com.adjust.sdk.Adjust;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.core.events.AdFetchEvent;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.push.PushNotificationTracker;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDeepLinkActivity extends FragmentActivity {

    private static final int TIMEOUT = 6000;
    private Intent pendingIntent;
    private Handler handler;
    private Runnable timeoutRunnable;

    /**
     * Extract out of intent referrer
     * 
     * @return referral value
     * */
    private Uri extractReferrer() {
        Intent intent = getIntent();
        Uri referer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
        if (referer != null) {
            return referer;
        }

        String referer_name = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
        if (referer_name != null) {
            return Uri.parse(referer_name);
        }

        return null;
    }

    final void launchHome() {
        Intent intent = pendingIntent != null ? pendingIntent : new Intent();
        intent.putExtra("activity", HomeActivity.class.getName());
        launchActivityFromIntent(intent);
    }

    /**
     * Takes activity from intent and opens it.
     * 
     * @param intent
     *            intent which describes activity.
     */
    void launchActivityFromIntent(Intent intent) {
        var activityName = intent.getStringExtra("activity");
        var pushType = intent.getStringExtra("PushTypeForTracking");
        var requiresLogin = intent.getBooleanExtra("requireLogin", false);
        boolean locationSet = !LocationCache.getInstance().isEmpty();
        boolean categoriesLoaded = !CategoryCache.getInstance().isEmpty();

        PushNotificationTracker.INSTANCE.trackPushReceived(pushType);
        runOnUiThread(new ActivityLaunchRunnable(this, activityName, !locationSet, !categoriesLoaded, requiresLogin, intent));
    }

    final void trackEventWithTimeout(String adId) {
        new AdDetailsLoader().loadAd(adId, null);
        handler.postDelayed(timeoutRunnable, TIMEOUT);
    }

    /**
     * Returns the name of this Activity.
     */
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    protected void trackAdWordsSession(Uri deeplinkUri) {
        // get all query params and look for "gclid"
        if (deeplinkUri.getQueryParameterNames() != null && deeplinkUri.getQueryParameterNames().contains("gclid")) {
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }
        else if ("cpc".equals(deeplinkUri.getQueryParameter("utm_medium"))) {
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }
    }

    /**
     * Retrieve the URI for the creator of the activity. Below API level 22 it is read from the
     * referrer extras of the intent.
     * 
     * @return The {@link Uri} of the "referrer" of this activity, if supplied, otherwise null.
     */
    @Override
    public Uri getReferrer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return super.getReferrer();
        }
        else {
            return extractReferrer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handler = new Handler();
        timeoutRunnable = new TimeoutRunnable(this);

        // Forward the deep link to Adjust.
        Adjust.appWillOpenUrl(intent.getData());
        if (shouldProcessIntent()) {
            processIntent(intent);
        }
    }

    protected boolean shouldProcessIntent() {
        return true;
    }

    /**
     * This method is called when we receive an AdFetchEvent. It starts the pending activity with
     * the received ad, or the home activity if loading failed.
     * 
     * @param adFetchEvent
     *            is an event which contain information about ad
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdFetchEvent adFetchEvent) {
        boolean adLoadingError = adFetchEvent.hasError();
        Ad adFromServer = adFetchEvent.getAd();

        // If any error is occurred - just open home activity.
        boolean result = adLoadingError || pendingIntent == null;
        EventBus.getDefault().removeStickyEvent(adFetchEvent);

        handler.removeCallbacks(timeoutRunnable);

        if (result) {
            launchHome();
            return;
        }

        // Ad act as EXTRA AD only if it has categoryId. In another way we just don't use it.
        Bundle existingArgs = pendingIntent.getBundleExtra("args");
        String categoryId = adFromServer != null ? adFromServer.getCategoryId() : null;
        if (!StringUtils.isBlank(categoryId)) {
            // Remove old AD and put received.

            pendingIntent.removeExtra("args");
            existingArgs.remove("ad");
            existingArgs.putParcelable("ad", adFromServer);
            pendingIntent.putExtra("args", existingArgs);
        }

        launchActivityFromIntent(pendingIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Tracks the Deep Link.
     * 
     * @param requestedActivityName
     *            the activity the link is tracked for.
     * @param newDeeplink
     *            the deep link to track.
     * @param referrer
     *            the URI supplied by the system as the "referrer" of this activity, if supplied,
     *            otherwise null.
     */
    protected void trackDeepLink(String requestedActivityName, Uri newDeeplink, Uri referrer) {
        // Set the referring host and default deep link medium on the campaign,
        // only if not already set
        String referrerStr = referrer != null ? referrer.toString() : "(NULL)";
        if (TextUtils.isEmpty(newDeeplink.getQueryParameter("utm_source"))) {
            newDeeplink = newDeeplink.buildUpon().appendQueryParameter("utm_source", referrerStr).build();
        }
        if (TextUtils.isEmpty(newDeeplink.getQueryParameter("utm_medium"))) {
            newDeeplink = newDeeplink.buildUpon().appendQueryParameter("utm_medium", "deeplink").build();
        }

        AnalyticsUtils.logDeepLink(requestedActivityName, newDeeplink, referrer);

    }

    protected abstract void routeIntent(Intent intent);

    protected void processIntent(Intent intent) {
        routeIntent(intent);
        pendingIntent = intent;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new IntentProcessingRunnable(this, intent));
        executor.shutdown();
    }

    Ad getAdFromArgs(Bundle args) {
        Ad extraAd = null;
        if (args != null && args.containsKey("ad")) {
            extraAd = args.getParcelable("ad");
        }

        return extraAd;
    }

    /**
     * Tracks an organic deep link, filling in default UTM parameters where they are missing.
     */
    protected void trackOrganicDeepLink(String requestedActivityName, Uri newDeeplink, Uri referrer) {
        if (TextUtils.isEmpty(newDeeplink.getQueryParameter("utm_source"))) {
            newDeeplink = newDeeplink.buildUpon().appendQueryParameter("utm_source", "google").build();
        }
        if (TextUtils.isEmpty(newDeeplink.getQueryParameter("utm_medium"))) {
            newDeeplink = newDeeplink.buildUpon().appendQueryParameter("utm_medium", "organic").build();
        }
        if (TextUtils.isEmpty(newDeeplink.getQueryParameter("utm_campaign"))) {
            newDeeplink = newDeeplink.buildUpon().appendQueryParameter("utm_campaign", "appindex").build();
        }
        AnalyticsUtils.logDeepLink(requestedActivityName, newDeeplink, referrer);
    }

}
