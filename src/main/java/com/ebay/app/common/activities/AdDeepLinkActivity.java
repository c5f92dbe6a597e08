/*
 * Turns an incoming deep link URI into routing extras on the same intent, which the base class's
 * processIntent then keeps as the pending intent and hands to a background runnable. The URI's
 * query decides whether the session is marked as coming from AdWords. Its host, or its last path
 * segment when the host is the app's package name, picks the target activity. The result is
 * written as an "activity" class name, an "args" bundle and a true "com.ebay.app.DeepLink" flag.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;

/**
 * Resolves a deep link to the activity for its target path/location.
 */
public class AdDeepLinkActivity extends BaseDeepLinkActivity  {

    @Override
    protected void routeIntent(Intent intent) {
        // Runs from processIntent before the intent is stored as pendingIntent, so the extras
        // added here are what the later launch code reads.
        buildDeepLinkIntent(intent);
    }

    public void buildDeepLinkIntent(Intent deeplinkIntent) {
        Uri deeplinkUri = deeplinkIntent.getData();

        // Without data no extras are added, and the intent stays as it came in.
        if (deeplinkUri == null)
            return;

        // get all query params and look for "gclid"
        if (deeplinkUri.getQueryParameterNames() != null && deeplinkUri.getQueryParameterNames().contains("gclid")) {
            // A gclid parameter, or a utm_medium equal to cpc, marks the session source as
            // AD_WORDS; otherwise the current source is left alone.
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }
        else if ("cpc".equals(deeplinkUri.getQueryParameter("utm_medium"))) {
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }

        String activityName;
        Bundle activityArgs = new Bundle();
        String host = deeplinkUri.getHost();
        if (host != null && host.equals(CoreApplication.getInstance().getPackageName())) {
            host = deeplinkUri.getLastPathSegment();
        }
        // A missing host or segment falls back to home, and unknown names hit the default branch,
        // which also opens HomeActivity.
        if (host == null) {
            host = "home";
        }
        switch (host) {
            case "categories":
                activityName = BrowseActivity.class.getName();
                break;
            case "search":
                // The first occurrence of android-app is swapped for http so the factory parses
                // the link as a web URL. An empty keyword then opens the browse list, and any
                // keyword opens the search list.
                SearchParameters params = SearchParametersFactory.getInstance().createSearchParameters(
                        deeplinkUri.toString().replaceFirst("android-app", "http"), SearchOrigin.SRP);
                activityName = params.getKeyword().isEmpty() ? BrowseAdListActivity.class.getName()
                        : SearchAdListActivity.class.getName();
                activityArgs.putParcelable("search-parameters", params);
                break;
            case "my_ads":
            case "myads":
                activityName = MyAdsActivity.class.getName();
                break;
            case "recent_search":
                activityName = SearchActivity.class.getName();
                break;
            case "saved_search":
                activityName = SavedSearchActivity.class.getName();
                break;
            case "settings":
                activityName = SettingsActivity.class.getName();
                break;
            case "registration":
            case "register":
                activityName = RegistrationActivity.class.getName();
                break;
            case "messagebox":
            case "message_box":
                activityName = MessageBoxSdkActivity.class.getName();
                break;
            case "postad":
            case "post":
            case "post_ad":
                activityName = PostActivity.class.getName();
                break;
            case "watchlist":
            case "watch_list":
                activityName = FavoritesActivity.class.getName();
                break;
            case "home":
            default:
                activityName = HomeActivity.class.getName();
                break;
        }

        Bundle intentArgs = new Bundle();
        intentArgs.putString("activity", activityName);
        intentArgs.putBundle("args", activityArgs);
        intentArgs.putBoolean("com.ebay.app.DeepLink", true);
        deeplinkIntent.putExtras(intentArgs);
    }
}
