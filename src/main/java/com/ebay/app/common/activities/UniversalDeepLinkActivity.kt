/*
 * Turns an incoming link into the screen to open. DeepLinkPaths maps the link's first path segment
 * to a known path. routeIntent then picks the target activity, builds its arguments from the query
 * or the last segment, and writes the target, the arguments and the flags back onto the same
 * intent as extras. Nothing is started here; the extras stay on the intent for the code that runs
 * after routeIntent.
 */
package com.ebay.app.common.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.logging.StringUtils
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.favorites.activities.FavoritesActivity
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.indexing.DeepLinkUris
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.recommendations.activities.SimilarAdListActivity
import com.ebay.app.search.activities.PostersAdListActivity
import com.ebay.app.search.activities.SearchAdListActivity
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity
import com.ebay.app.settings.activities.SettingsActivity
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.login.activities.ResetPasswordActivity
import com.ebay.app.userAccount.register.activate.ActivationActivity
import com.ebay.app.userAccount.register.activities.RegistrationActivity

/**
 * Opens web links (marketing pushes, notification center items) in the app: the first path
 * segment of the link picks the screen, the last one carries the ad or user id where one is needed.
 */
class UniversalDeepLinkActivity : BaseDeepLinkActivity() {

    /**
     * Each path is compared exactly, case included, with the link's first segment.
     */
    enum class DeepLinkPaths(private val path: String) {
        ACCOUNT_ACTIVATION("activate-account"),
        ACTIVATE_AD("activate-ad"),
        CHANGE_PASSWORD("change-password"),
        DELETE_AD("delete-ad"),
        EDIT_AD("edit-ad"),
        EDIT_PROMOTE_AD("edit-promote-ad"),
        FORGOT_PASSWORD("forgot-password"),
        LOGIN("login"),
        MAIN_INDEX("index"),
        MY_ADS("my-ads"),
        MARKETING_CAROUSEL("mobile-payment"),
        MY_WATCHLIST("my-watchlist"),
        POST_AD_CATEGORY("post-ad-category"),
        POSTERS_OTHER_ADS("posters-other-ads"),
        PROMOTE_MY_ADS("promote-my-ads"),
        REPOST_AD("repost-ad"),
        RESET_PASSWORD("reset-password"),
        SETTINGS("settings"),
        SIMILAR_ITEMS("similar-items"),
        SRP_BROWSE("search"),
        SRP_BROWSE_ALTERNATE("browse"),
        USER_REGISTRATION("register"),
        VIP("view-ad"),
        VIP_ALTERNATE("ad"),
        POST_AD("post-ad"),
        ALTERNATIVE_LOGIN("sign-in"),
        ALTERNATIVE_FORGOT_PASSWORD("password-reminder"),
        MY_MESSAGES("my-messages"),
        WATCHLIST("watchlist"),
        SAVED_SEARCHES("saved-searches"),
        /**
         * fromUri returns this for any first segment that is missing or unmatched.
         */
        INVALID("Invalid");

        /** The path string, not the enum name, is the lookup key and the analytics value. */
        override fun toString() = path

        companion object {
            /** The path of the link's first segment; an unknown or missing one gives INVALID. */
            fun fromUri(uri: Uri): DeepLinkPaths =
                values().firstOrNull { it.path == uri.pathSegments.firstOrNull() } ?: INVALID
        }
    }

    override fun routeIntent(intent: Intent) {
        // Links without data are ignored: nothing is tracked and no extras are added.
        val uri = intent.data ?: return
        trackAdWordsSession(uri)
        val path = DeepLinkPaths.fromUri(uri)
        val args = Bundle()
        // An id exists only when there are at least two segments. Example: /view-ad/123 gives VIP
        // with id 123, while /view-ad alone gives null and falls back to HomeActivity.
        val id: String? = uri.lastPathSegment?.takeIf { uri.pathSegments.size > 1 }
        var requiresLogin = false
        // The when is used as a value, so it must be exhaustive over the enum; a new constant will
        // not compile until it is given a target here.
        val target: Class<*> = when (path) {
            DeepLinkPaths.LOGIN, DeepLinkPaths.ALTERNATIVE_LOGIN -> LoginActivity::class.java
            DeepLinkPaths.ACCOUNT_ACTIVATION -> {
                // getQueryParameter gives null for a missing key, and that null is stored as is.
                args.putString("token", uri.getQueryParameter("token"))
                args.putString("signature", uri.getQueryParameter("signature"))
                ActivationActivity::class.java
            }
            DeepLinkPaths.FORGOT_PASSWORD, DeepLinkPaths.ALTERNATIVE_FORGOT_PASSWORD -> ForgotPasswordActivity::class.java
            DeepLinkPaths.RESET_PASSWORD, DeepLinkPaths.CHANGE_PASSWORD -> ResetPasswordActivity::class.java
            DeepLinkPaths.USER_REGISTRATION -> RegistrationActivity::class.java
            // All these paths open My Ads behind login. Only the marketing carousel adds its own
            // flag, and any id in the link is not passed on.
            DeepLinkPaths.MY_ADS, DeepLinkPaths.ACTIVATE_AD, DeepLinkPaths.DELETE_AD, DeepLinkPaths.EDIT_AD,
            DeepLinkPaths.EDIT_PROMOTE_AD, DeepLinkPaths.PROMOTE_MY_ADS, DeepLinkPaths.REPOST_AD,
            DeepLinkPaths.MARKETING_CAROUSEL -> {
                requiresLogin = true
                if (path == DeepLinkPaths.MARKETING_CAROUSEL) args.putBoolean("StartMarketingCarousel", true)
                MyAdsActivity::class.java
            }
            DeepLinkPaths.POST_AD, DeepLinkPaths.POST_AD_CATEGORY -> PostActivity::class.java
            DeepLinkPaths.MY_MESSAGES -> {
                requiresLogin = true
                MessageBoxSdkActivity::class.java
            }
            DeepLinkPaths.WATCHLIST, DeepLinkPaths.MY_WATCHLIST -> FavoritesActivity::class.java
            DeepLinkPaths.SAVED_SEARCHES -> SavedSearchActivity::class.java
            DeepLinkPaths.SETTINGS -> SettingsActivity::class.java
            // A blank keyword opens the browse list of the parsed search; any keyword opens the
            // search results instead.
            DeepLinkPaths.SRP_BROWSE, DeepLinkPaths.SRP_BROWSE_ALTERNATE -> {
                val params = DeepLinkUris().parseSearchUri(uri)
                args.putParcelable("search-parameters", params)
                if (StringUtils.isBlank(params.keyword)) BrowseAdListActivity::class.java else SearchAdListActivity::class.java
            }
            // Builds the ad from its id alone.
            DeepLinkPaths.VIP, DeepLinkPaths.VIP_ALTERNATE -> if (id == null) HomeActivity::class.java else {
                args.putParcelable("ad", Ad(id))
                SingleAdDetailsActivity::class.java
            }
            DeepLinkPaths.SIMILAR_ITEMS -> if (id == null) HomeActivity::class.java else {
                args.putString("ID", id)
                SimilarAdListActivity::class.java
            }
            // The same id names the poster and goes into search parameters built with that user
            // id.
            DeepLinkPaths.POSTERS_OTHER_ADS -> if (id == null) HomeActivity::class.java else {
                args.putString("userId", id)
                args.putParcelable("search-parameters", SearchParametersFactory.Builder().setUserId(id).build())
                PostersAdListActivity::class.java
            }
            DeepLinkPaths.MAIN_INDEX, DeepLinkPaths.INVALID -> HomeActivity::class.java
        }
        // Tracks the path string, not the enum name, before any extras are written.
        trackDeepLink(path.toString(), uri, referrer)

        // The target is stored by its class name, not by the class itself.
        intent.putExtra("activity", target.name)
        // requireLogin is set only when true and is left out otherwise.
        if (requiresLogin) intent.putExtra("requireLogin", true)
        intent.putExtra("args", args)
        intent.putExtra("com.ebay.app.DeepLink", true)
        // Carries the path string for analytics, with INVALID sent as "Invalid".
        intent.putExtra("EcgDeeplinkPathForGa", path.toString())
    }
}
