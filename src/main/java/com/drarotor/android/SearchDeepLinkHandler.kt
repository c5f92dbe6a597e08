/*
 * Turns an app deep-link URI into a navigation target. route() checks the host: for the link host
 * it sends search links to a search screen, view-ad links to ad details and anything else home,
 * then packs the arguments, while other hosts go to the base router. Search routing unpacks the
 * nested url parameter into keyword, category, location and extra attributes, then stores the
 * built SearchParameters in the argument bundle.
 */
package com.drarotor.android

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.category.CategoryCache
import com.ebay.app.indexing.DeepLinkHandler
import com.ebay.app.indexing.DeepLinkRouter
import com.ebay.app.indexing.ExternalDeepLinkPaths
import com.ebay.app.search.activities.SearchAdListActivity
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import kotlin.reflect.KClass

class SearchDeepLinkHandler @JvmOverloads constructor(
        private val externalLinkUri: Uri,
        private val categoryRepository: CategoryCache = CategoryCache.getInstance(),
        private val locationRepository: LocationCache = LocationCache.getInstance())
    : DeepLinkRouter(externalLinkUri), DeepLinkHandler {

    override fun routeToSearch(deepLinkArgs: Bundle) {
        val deepLinkUrl = Uri.parse(externalLinkUri.toString().split("url=").last())
        val keyword = getKeyword(deepLinkUrl)
        val categoryId = getCategoryId(deepLinkUrl)
        val locationId = getLocationId(deepLinkUrl)
        val extraAttributes = getExtraAttributes(deepLinkUrl)

        val params = buildSearchParameters(keyword, categoryId, locationId, extraAttributes)

        // The target activity depends only on whether a keyword was given.
        setTargetActivity(resolveActivityClass(keyword))

        deepLinkArgs.putParcelable("search-parameters", params)
    }

    companion object DeepLinkMatcher {
        /**
         * Kotlin's infix `and` does not short-circuit, so all three checks always run. A search
         * link needs the app scheme, nav=search and a non-empty url.
         */
        fun isSearchLink(uri: Uri): Boolean {
            return ("gumtree" == uri.scheme) and
                    (uri.getQueryParameter("nav").orEmpty() == "search") and
                    (uri.getQueryParameter("url").orEmpty().isNotEmpty())
        }

        /**
         * Uses the same three non-short-circuiting checks as search links, but needs nav=viewAd
         * and a non-empty adID.
         */
        fun isViewAdLink(uri: Uri): Boolean {
            return ("gumtree" == uri.scheme) and
                    (uri.getQueryParameter("nav").orEmpty() == "viewAd") and
                    (uri.getQueryParameter("adID").orEmpty().isNotEmpty())
        }
    }

    override fun route(): DeepLinkHandler {
        val deepLinkArgs = Bundle()

        when (ExternalDeepLinkPaths.fromHost(externalLinkUri.host)) {
            ExternalDeepLinkPaths.LINK_HOST -> {
                // Routing fills the argument bundle before packExtras receives it.
                routeDeepLink(deepLinkArgs)
                packExtras(deepLinkArgs)
            }
            else -> super.route()
        }

        // Returns this for both host branches, so the caller always gets this handler back.
        return this
    }

    private fun getExtraAttributes(uri: Uri): HashMap<String, String> {
        val map = HashMap<String, String>()

        // Keyword, category and location have their own fields, so every other query parameter
        // becomes an attribute; a parameter without a value is stored as an empty string.
        val excludedLabels = listOf("q", "search_category", "search_location")

        val labels = uri.queryParameterNames
                .filter { it !in excludedLabels }

        labels.forEach { label ->
            val value = uri.getQueryParameter(label).orEmpty()
            map[label] = value
        }

        return map
    }

    private fun getKeyword(uri: Uri): String = uri.getQueryParameter("q").orEmpty()

    private fun getCategoryId(uri: Uri): String {
        val name = uri.getQueryParameter("search_category")
        // A missing or empty name, or a name the category cache does not know, falls back to
        // category "1".
        return if (TextUtils.isEmpty(name)) {
            "1"
        } else {
            categoryRepository.getIdForName(name.orEmpty()) ?: "1"
        }
    }

    private fun getLocationId(uri: Uri): String {
        val name = uri.getQueryParameter("search_location")
        // Tries the named location first, then the most recent location, then the location root,
        // in that order.
        return if (TextUtils.isEmpty(name)) {
            StateUtils().getMostRecentLocationId()
                    ?: locationRepository.rootId
        } else {
            locationRepository.getIdForName(name.orEmpty())
                    ?: StateUtils().getMostRecentLocationId()
                    ?: locationRepository.rootId
        }
    }

    private fun buildSearchParameters(keyword: String,
                                      categoryId: String,
                                      locationIdCsv: String,
                                      extraAttributes: HashMap<String, String>): SearchParameters {
        return SearchParametersFactory.Builder()
                .setCategoryId(categoryId)
                .setLocationIdCsv(locationIdCsv)
                .setKeyword(keyword)
                .setAttributes(extraAttributes)
                .build()
    }

    private fun resolveActivityClass(keyword: String): KClass<out Any> {
        // A blank keyword, such as a missing q, opens browsing; any other keyword opens search
        // results.
        return if (app.logging.StringUtils.isBlank(keyword)) BrowseAdListActivity::class else SearchAdListActivity::class
    }

    private fun routeDeepLink(deepLinkArgs: Bundle) {
        when {
            isSearchLink(externalLinkUri) -> routeToSearch(deepLinkArgs)
            isViewAdLink(externalLinkUri) -> routeToAdDetails(deepLinkArgs, externalLinkUri.getQueryParameter("adID"))
            else -> fallBackToHome()
        }
    }
}
