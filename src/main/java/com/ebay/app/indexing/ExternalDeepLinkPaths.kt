/*
 * Maps a deep link host string to one of these constants, falling back to INVALID_HOST for a blank
 * or unknown host.
 */
package com.ebay.app.indexing

import app.logging.StringUtils

enum class ExternalDeepLinkPaths(private val path: String) {
    SEARCH_HOST("search"),
    CATEGORY_HOST("category"),
    LOGIN_HOST("login"),
    HOME_HOST("home"),
    POST_HOST("post"),
    VIEW_AD_HOST("viewad"),
    MESSAGE_BOX_HOST("messagebox"),
    MY_ADS_HOST("myads"),
    MARKETING_CAROUSEL_HOST("mobilepayment"),
    LINK_HOST("link"),
    INVALID_HOST("Invalid");

    override fun toString() = path

    companion object {
        private val pathsByName: HashMap<String?, ExternalDeepLinkPaths> = buildPathMap()

        fun fromHost(name: String?) : ExternalDeepLinkPaths {
            return if(StringUtils.isBlank(name)) {
                INVALID_HOST
            }else{
                // The lookup is exact and case-sensitive, so "search" gives SEARCH_HOST while
                // "Search" gives INVALID_HOST.
                pathsByName.getOrElse(name, {INVALID_HOST})
            }
        }

        private fun buildPathMap() : HashMap<String?, ExternalDeepLinkPaths> {
            val pathMap = HashMap<String?, ExternalDeepLinkPaths>()

            // Keys come from toString, so each constant is stored under its path string; for
            // example "viewad" maps to VIEW_AD_HOST.
            values().iterator().forEach { pathMap[it.toString()] = it }

            return pathMap
        }
    }

}
