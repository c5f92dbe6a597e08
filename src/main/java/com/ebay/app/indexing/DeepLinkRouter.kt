package com.ebay.app.indexing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.logging.AppLog
import app.logging.StringUtils
import com.ebay.app.common.activities.SingleAdDetailsActivity
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.search.activities.SearchAdListActivity
import com.ebay.app.search.browse.activities.BrowseActivity
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity
import kotlin.reflect.KClass

/**
 * Create a new DeepLinkRouter. This implementation will select which
 * Activity should be routed to with what parameters to handle hosts of
 * external deep links.
 * @param externalLinkUri The Uri from which to detect application routes
 * from.
 * @see ExternalDeepLinkPaths
 */
@Suppress("TooManyFunctions")
open class DeepLinkRouter(externalLinkUri: Uri) : DeepLinkHandler {
    private var recognized = true
    private var requiresLogin = false
    private val uri = externalLinkUri
    /**
     * Resolved once at construction; route() and packExtras both read this value.
     */
    private val pathType = ExternalDeepLinkPaths.fromHost(uri.host)
    private val extras = Bundle()
    /**
     * Stays HomeActivity if no routing step replaces it.
     */
    private var targetActivity: KClass<out Any> = HomeActivity::class
    /**
     * Null unless the home or login route sets FLAG_ACTIVITY_NEW_TASK.
     */
    private var flags: Int? = null

    private fun routeToHomePage() {
        targetActivity = HomeActivity::class
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    private fun routeToLogin() {
        targetActivity = LinkedLoginActivity::class
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    private fun routeToMyAds() {
        targetActivity = MyAdsActivity::class
    }

    private fun routeToPostAd() {
        targetActivity = PostActivity::class
    }

    /**
     * Prepare the target activity to route to a specific Kotlin Class Type
     */
    protected fun setTargetActivity(activity: KClass<out Any>) {
        targetActivity = activity
    }

    /**
     * Get the host from the artifact object that is used to calculate the route.
     */
    override fun getHost() = uri.host ?: ""


    /**
     * Perform the logic that will allow this object to route its traffic.
     */
    open fun route(): DeepLinkHandler {
        // Route-specific values go here and are nested under "args" in extras, apart from the
        // routing keys.
        val deepLinkArgs = Bundle()

        // LINK_HOST and INVALID_HOST both reach else and are reported as unrecognized.
        when(pathType) {
            ExternalDeepLinkPaths.HOME_HOST -> {routeToHomePage()}
            ExternalDeepLinkPaths.LOGIN_HOST -> {routeToLogin()}
            ExternalDeepLinkPaths.SEARCH_HOST -> {routeToSearch(deepLinkArgs)}
            ExternalDeepLinkPaths.CATEGORY_HOST -> {routeToBrowse(deepLinkArgs)}
            // For host viewad with path /123 the ad id is "123".
            ExternalDeepLinkPaths.VIEW_AD_HOST -> {routeToAdDetails(deepLinkArgs, uri.lastPathSegment)}
            ExternalDeepLinkPaths.POST_HOST -> {routeToPostAd()}
            ExternalDeepLinkPaths.MESSAGE_BOX_HOST -> {routeToMessageBox(deepLinkArgs)}
            ExternalDeepLinkPaths.MY_ADS_HOST -> {routeToMyAds()}
            ExternalDeepLinkPaths.MARKETING_CAROUSEL_HOST -> {routeToMarketing(deepLinkArgs)}
            else -> {fallBackToHome()}
        }

        // Must run after routing, because it reads targetActivity and requiresLogin as the routing
        // step left them.
        packExtras(deepLinkArgs)

        return this
    }

    /**
     * Prepare the target activity to route to home.
     */
    protected fun fallBackToHome() {
        // flags are left untouched, so the home fallback carries no NEW_TASK flag.
        recognized = false
        targetActivity = HomeActivity::class
        AppLog.warn(javaClass.simpleName, "Unrecognized host '${uri.host}', going to home page")
    }

    override fun isRecognized() = recognized

    /**
     * Expects the last segment to be a category id, and sends the caller to the ad list of that
     * category in the current locations. Without a category id, the user is sent to the browse page.
     */
    private fun routeToBrowse(deepLinkArgs: Bundle) {
        val id: String? = uri.lastPathSegment

        // Without a category id, BrowseActivity opens with no search parameters.
        if(!StringUtils.isBlank(id)) {
            targetActivity = BrowseAdListActivity::class
            val params = SearchParametersFactory.Builder().setCategoryId(id)
                    .setLocationIds(LocationCache.getInstance().loadFromLocal())
                    .build()
            deepLinkArgs.putParcelable("search-parameters", params)
        }
        else {
            targetActivity = BrowseActivity::class
        }
    }

    private fun routeToMarketing(deepLinkArgs: Bundle) {
        targetActivity = MyAdsActivity::class

        // Only ever set to true; packExtras then adds "requireLogin".
        if(!UserManager.getInstance().isLoggedIn()) {
            requiresLogin = true
        }

        deepLinkArgs.putBoolean("StartMarketingCarousel", true)
    }

    private fun routeToMessageBox(deepLinkArgs: Bundle) {
        val id: String? = uri.lastPathSegment

        // A last segment equal to "messagebox" counts as no conversation id and opens the inbox.
        if (StringUtils.isBlank(id) || id == "messagebox") {
            targetActivity = MessageBoxSdkActivity::class
        }
        else {
            targetActivity = MessageBoxSdkChatActivity::class
            deepLinkArgs.putString("conversation_id", id)
        }
    }

    override fun getFlags(): Int? = flags

    /**
     * Parses the search path and its parameters into search parameters. Without a keyword the
     * user is sent to the browse ad list, otherwise to the search ad list.
     */
    protected open fun routeToSearch(deepLinkArgs: Bundle) {
        val parser = DeepLinkUris()
        val params = parser.parseSearchUri(uri)
        // Both targets receive the same parsed parameters; only a blank keyword selects the browse
        // list.
        targetActivity = if(StringUtils.isBlank(params.keyword)) BrowseAdListActivity::class else SearchAdListActivity::class
        deepLinkArgs.putParcelable("search-parameters", params)
    }

    /**
     * Send the ad to the destination view consumer to be rendered.
     * @param deepLinkArgs The args to package and route to the destination consumer.
     * @param id The ad identifier.
     */
    protected fun routeToAdDetails(deepLinkArgs: Bundle, id: String?) {
        // A blank id falls back to HomeActivity without marking the link unrecognized.
        if(!StringUtils.isBlank(id)) {
            targetActivity = SingleAdDetailsActivity::class
            deepLinkArgs.putParcelable("ad", Ad(id))
        }
        else {
            targetActivity = HomeActivity::class
        }
    }

    override fun getExtras() = extras

    /**
     * Takes the populated Bundle of route parameters & pushes them onto the
     * [extras] that will be forwarded into the route.
     */
    protected fun packExtras(deepLinkArgs: Bundle) {
        // The target is passed by class name, not as a class object.
        extras.putString("activity", targetActivity.java.name)

        // When login isn't needed the key is absent rather than false.
        if(requiresLogin) {
            extras.putBoolean("requireLogin", true)
        }

        // extras is created once per router, so a second route() overwrites these keys but keeps
        // an earlier "requireLogin".
        extras.putBundle("args", deepLinkArgs)
        extras.putBoolean("com.ebay.app.DeepLink", true)
        // Unknown hosts are reported as "Invalid".
        extras.putString("EcgDeeplinkPathForGa", pathType.toString())
    }

    protected fun getPath() = pathType


    protected fun getUri() = uri

}
