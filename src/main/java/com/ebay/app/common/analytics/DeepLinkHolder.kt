/*
 * Keeps one deep link in process-wide state and answers whether a given page name is one on which
 * that link's path may be acted upon. Callers store a link with storeDeepLink, later ask
 * isValidForAnalytics with a page name, and drop it with clear. The check looks up the stored
 * link's deeplinkPath in the fixed pathToPages table, whose keys are enum toString values or
 * literal names and whose values are page-name lists. Because the state sits in a Kotlin object,
 * all callers in the process share one current value, and each store replaces the last; no access
 * here is synchronized.
 */
package com.ebay.app.common.analytics

import android.net.Uri
import android.util.Log
import com.ebay.app.common.activities.UniversalDeepLinkActivity
import com.ebay.app.indexing.ExternalDeepLinkPaths

/**
 * As a Kotlin object this is a single instance, so current outlives any one screen and is shared
 * by every caller until clear or the next store.
 */
object DeepLinkHolder {

    /**
     * Tag given to Log.d for both debug messages in this object.
     */
    private var logTag = "DeepLinkDataHolder"
    /**
     * The one stored link; null before the first store and after clear, and in that state every
     * validity check returns false.
     */
    private var current: DeepLinkData? = null

    // A key is a deeplink that can be set as a current deep link.
    //
    // A value is a list of pages on which that deep link can be actioned, e.g. Homepage, MyAds.
    private val pathToPages = mapOf(
        UniversalDeepLinkActivity.DeepLinkPaths.ACCOUNT_ACTIVATION.toString() to listOf("UserActivationPage"),
        UniversalDeepLinkActivity.DeepLinkPaths.ACTIVATE_AD.toString() to listOf("MyAds"),
        UniversalDeepLinkActivity.DeepLinkPaths.CHANGE_PASSWORD.toString() to listOf("PasswordResetForm"),
        UniversalDeepLinkActivity.DeepLinkPaths.DELETE_AD.toString() to listOf("MyAds"),
        UniversalDeepLinkActivity.DeepLinkPaths.EDIT_AD.toString() to listOf("EditAdDetails", "PostAdDetails"),
        UniversalDeepLinkActivity.DeepLinkPaths.EDIT_PROMOTE_AD.toString() to listOf("sVIP", "MyAds", "pVIP", "eVIP", "VIP", "OrderOptions", "OrderReview", "OrderPayment"),
        UniversalDeepLinkActivity.DeepLinkPaths.FORGOT_PASSWORD.toString() to emptyList(),
        UniversalDeepLinkActivity.DeepLinkPaths.LOGIN.toString() to listOf("LoginRegChoice"),
        UniversalDeepLinkActivity.DeepLinkPaths.MAIN_INDEX.toString() to listOf("LoginRegChoice", "Homepage", "MyAds", "sVIP", "pVIP", "eVIP", "VIP"),
        UniversalDeepLinkActivity.DeepLinkPaths.MY_ADS.toString() to listOf("MyAds"),
        UniversalDeepLinkActivity.DeepLinkPaths.MARKETING_CAROUSEL.toString() to listOf("MyAds" , "P2PPaymentLinkPrimer"),
        UniversalDeepLinkActivity.DeepLinkPaths.MY_WATCHLIST.toString() to listOf("WatchList"),
        UniversalDeepLinkActivity.DeepLinkPaths.POST_AD_CATEGORY.toString() to listOf("PostAdDetails"),
        UniversalDeepLinkActivity.DeepLinkPaths.POSTERS_OTHER_ADS.toString() to listOf("Homepage", "ResultsSeller"),
        UniversalDeepLinkActivity.DeepLinkPaths.PROMOTE_MY_ADS.toString() to listOf("MyAds", "OrderOptions", "OrderReview", "OrderPayment"),
        UniversalDeepLinkActivity.DeepLinkPaths.REPOST_AD.toString() to listOf("MyAds", "pVIP", "eVIP", "VIP"),
        UniversalDeepLinkActivity.DeepLinkPaths.RESET_PASSWORD.toString() to listOf("PasswordResetForm"),
        UniversalDeepLinkActivity.DeepLinkPaths.SETTINGS.toString() to listOf("Settings"),
        UniversalDeepLinkActivity.DeepLinkPaths.SIMILAR_ITEMS.toString() to listOf("Homepage", "RelatedAdsList"),
        UniversalDeepLinkActivity.DeepLinkPaths.SRP_BROWSE.toString() to listOf("ResultsBrowseList", "ResultsSearchList"),
        UniversalDeepLinkActivity.DeepLinkPaths.SRP_BROWSE_ALTERNATE.toString() to listOf("ResultsBrowseList", "ResultsSearchList"),
        UniversalDeepLinkActivity.DeepLinkPaths.USER_REGISTRATION.toString() to listOf("Homepage", "UserRegistrationForm"),
        UniversalDeepLinkActivity.DeepLinkPaths.VIP.toString() to listOf("Homepage", "sVIP", "MyAds", "pVIP", "eVIP", "VIP"),
        UniversalDeepLinkActivity.DeepLinkPaths.VIP_ALTERNATE.toString() to listOf("Homepage", "sVIP", "MyAds", "pVIP", "eVIP", "VIP"),
        UniversalDeepLinkActivity.DeepLinkPaths.INVALID.toString() to listOf("Homepage"),
        ExternalDeepLinkPaths.SEARCH_HOST.toString() to listOf("ResultsBrowseList", "ResultsSearchList"),
        ExternalDeepLinkPaths.CATEGORY_HOST.toString() to listOf("ResultsBrowseList","HomeBrowse"),
        ExternalDeepLinkPaths.LOGIN_HOST.toString() to listOf("LoginRegChoice"),
        ExternalDeepLinkPaths.HOME_HOST.toString() to listOf("Homepage"),
        ExternalDeepLinkPaths.POST_HOST.toString() to listOf("PostAdDetails"),
        ExternalDeepLinkPaths.VIEW_AD_HOST.toString() to listOf("Homepage", "sVIP", "MyAds", "pVIP", "eVIP", "VIP"),
        ExternalDeepLinkPaths.MESSAGE_BOX_HOST.toString() to listOf("MessageCenter"),
        ExternalDeepLinkPaths.MY_ADS_HOST.toString() to listOf("MyAds"),
        ExternalDeepLinkPaths.MARKETING_CAROUSEL_HOST.toString() to listOf("MyAds", "P2PPaymentLinkPrimer"),
        ExternalDeepLinkPaths.LINK_HOST.toString() to listOf("Browse"),
        ExternalDeepLinkPaths.INVALID_HOST.toString() to listOf("Homepage"),
        "BumpUp" to listOf("OrderOptions", "OrderReview", "OrderPayment"),
        "NewMessage" to listOf("AdConversation"),
        "DraftAd" to listOf("EditAdDetails", "PostAdDetails"),
        "p2pPayRequest" to listOf("AdConversation"),
        "PostAdCompletion" to listOf("sVIP", "PostAdDetails", "pVIP", "eVIP", "VIP"),
        "PostAdInProgress" to listOf("Homepage", "sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
        "PostAdError" to listOf("sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
        "PostAdCancelled" to listOf("sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
        "AttachmentUpload" to emptyList(),
        "SavedSearch" to listOf("SavedSearchResultsList", "sVIP", "pVIP", "eVIP", "VIP"),
        "WatchlistFOMO" to listOf("WatchList", "sVIP", "pVIP", "eVIP", "VIP"),
        UniversalDeepLinkActivity.DeepLinkPaths.POST_AD.toString() to listOf("PostAdDetails"),
        UniversalDeepLinkActivity.DeepLinkPaths.ALTERNATIVE_LOGIN.toString() to listOf("LoginRegChoice"),
        UniversalDeepLinkActivity.DeepLinkPaths.ALTERNATIVE_FORGOT_PASSWORD.toString() to emptyList(),
        UniversalDeepLinkActivity.DeepLinkPaths.MY_MESSAGES.toString() to listOf("MessageCenter", "AdConversation"),
        UniversalDeepLinkActivity.DeepLinkPaths.WATCHLIST.toString() to listOf("WatchList"),
        UniversalDeepLinkActivity.DeepLinkPaths.SAVED_SEARCHES.toString() to listOf("HomeSaved"),
        "Marketing" to listOf("Homepage", "MyAds", "sVIP", "pVIP", "eVIP", "VIP", "OrderOptions", "OrderReview", "OrderPayment", "LoginRegChoice", "P2PPaymentLinkPrimer", "WatchList", "EditAdDetails", "PostAdDetails", "ResultsSeller", "Settings", "RelatedAdsList", "ResultsBrowseList", "ResultsSearchList", "UserRegistrationForm", "HomeBrowse", "AdConversation", "MessageCenter")
    )

    /**
     * Overwrites whatever was stored before, with no check that the link's path is a key of
     * pathToPages; afLink is null when the caller omits it.
     */
    fun storeDeepLink(deepLink: String, universalLink: Uri?, afLink: Uri? = null) {
        // Note the constructor takes the arguments in a different order from this method:
        // universalLink, afLink, then deepLink.
        current = DeepLinkData(universalLink, afLink, deepLink)
    }

    /**
     * Returns the stored object itself, or null when nothing is stored.
     */
    fun getCurrent() = current
    fun clear() {
        // After this, isValidForAnalytics returns false for any input until storeDeepLink is
        // called again.
        current = null
    }

    /** Checks if a page is in the list of pages for the current deep link path.
     * This is used for setting values for analytics.
     */
    private fun isAllowedOnCurrentPage(
        deepLinkToTest: String
    ): Boolean {
        // Prints "null" when no link is stored.
        Log.d(logTag, "current path is ${current?.deeplinkPath}")
        // Every miss collapses to false through the safe calls: no stored link, a path that is not
        // a key, or a key mapped to an empty list such as the FORGOT_PASSWORD entry. For example,
        // with a stored path equal to the MY_ADS key, "MyAds" gives true and "Homepage" gives
        // false, since matching is exact string equality.
        return pathToPages[current?.deeplinkPath]?.contains(deepLinkToTest) == true
    }

    /**
     * Public entry point for the page check; a null page name is accepted and counts as invalid.
     */
    fun isValidForAnalytics(deepLinkToTest: String?): Boolean {
        // let runs only for a non-null name; for null the whole expression is null, and null ==
        // true is false, so no lookup happens.
        val isValid = deepLinkToTest?.let { isAllowedOnCurrentPage(it) } == true
        // Logs on every call, including null input, which prints as "null is invalid".
        Log.d(logTag, "$deepLinkToTest is ${if (isValid) "valid" else "invalid"} for setting dimensions for GA")
        return isValid
    }

}
