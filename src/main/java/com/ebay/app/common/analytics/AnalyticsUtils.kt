/*
 * Holds process-wide analytics helpers. It fills common dimensions on the AnalyticsBuilder passed
 * in from login, A/B test and config state, keeps sticky location and category ids, and maintains
 * a bounded history of page view names under a lock. Callers record page views with recordPageView
 * and read them back by distance from the newest. It also labels ads for view tracking.
 */
package com.ebay.app.common.analytics

import android.net.Uri
import android.text.TextUtils

import app.logging.AppLog

import com.ebay.app.abTesting.AbTestManager
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.userAccount.UserManager

object AnalyticsUtils {
    private val lock = Object()
    /**
     * Guarded by lock; the whole list is replaced, not trimmed in place, when it grows too long.
     */
    private var recentPageViews: MutableList<String> = mutableListOf()
    private var categoryId = "-1"
    private var locationId = "-1"

    private val TAG = AppLog.tagFor(EventDispatcher::class.java)

    @JvmStatic
    fun getRecentPageViewName(): String {
        return getRecentPageViewName(0)
    }

    /**
     * Dimensions 12 and 10 are sticky: a non-empty value on the builder updates the stored id, and
     * an empty one is filled with the last stored id, or "-1" if none has been seen.
     */
    @JvmStatic
    fun addLocationAndCategory(data: AnalyticsBuilder) {
        val newLocationId = data.getDimension(12)
        val newCategoryId = data.getDimension(10)
        if (!TextUtils.isEmpty(newCategoryId)) {
            categoryId = newCategoryId
        }
        if (!TextUtils.isEmpty(newLocationId)) {
            locationId = newLocationId
        }

        data.putDimension(12, locationId)
        data.putDimension(10, categoryId)
    }

    private fun addAbTestLabels(data: AnalyticsBuilder) {
        AbTestManager.abLabelList.forEach {
            data.withDimension(25, it)
            data.addExperimentLabel(it)
        }
    }

    private fun addAbTestLabel(data: AnalyticsBuilder) {
        val ptgOverride = AbTestManager.getPtgOverride()
        if (!TextUtils.isEmpty(ptgOverride)) {
            data.withDimension(25, ptgOverride)
        }
    }

    private fun addLibertyConfig(data: AnalyticsBuilder) {
        val config = DefaultAppConfig.getInstance()?.sponsoredAdConfig?.libertyConfig

        if (config != null) {
            val deviceConfig = config.createLoader()
            val versionKey = deviceConfig.value
            // A blank version key from the loader adds nothing; otherwise the key gets a Lib_
            // prefix and goes into dimension 25 and the liberty labels.
            if (versionKey.isNotBlank()) {
                data.withDimension(25, "Lib_$versionKey")
                data.addLibertyLabel("Lib_$versionKey")
            }
        }
    }

    private fun addUserStatus(data: AnalyticsBuilder) {
        val userAccountManager = UserManager.getInstance()
        val userStatus = if (userAccountManager.isLoggedIn)
            "Yes"
        else
            "No"
        data.withDimension(23, userStatus)
    }

    private fun addHardCodedLabel(data: AnalyticsBuilder) {
        val ptgOverride = DefaultAppConfig.getInstance().hardCodedABTestLabel
        if (ptgOverride.isNotEmpty()) {
            data.withDimension(25, ptgOverride)
        }
    }

    @JvmStatic
    fun recordPageView(recentPageViewName: String) {
        synchronized (lock) {
            recentPageViews.add(recentPageViewName)
            // Keep only the most recent page views once the list grows past 100
            if (recentPageViews.size > 100) {
                // The subList view is copied into a new ArrayList. At 101 entries, indices 50 to
                // 100 survive, leaving the newest 51.
                recentPageViews = ArrayList(recentPageViews.subList(50, recentPageViews.size))
            }
        }
    }

    /**
     * Several helpers write dimension 25; they run in this order: override, hard-coded label, each
     * A/B label, then the liberty key.
     */
    @JvmStatic
    fun addCommonData(analyticsData: AnalyticsBuilder) {
        addUserStatus(analyticsData)
        addAbTestLabel(analyticsData)
        addHardCodedLabel(analyticsData)
        addAbTestLabels(analyticsData)
        addLibertyConfig(analyticsData)
    }

    @JvmStatic
    fun getRecentPageViewName(pagesBack: Int): String {
        synchronized (lock) {
            if (!recentPageViews.isEmpty()) {
                val lastItemIndex = recentPageViews.size - 1;
                val index = Math.max(0, lastItemIndex - pagesBack)
                return recentPageViews[index]
            }
        }
        return ""
    }

    @JvmStatic
    fun getVipStatus(ad: Ad?): String {
        if (ad != null) {
            return when {
                AdTracker.isPartnerAd(ad) -> "pVIP"
                ad.isExpiredDeletedOrArchived -> "eVIP"
                else -> "VIP"
            }
        }
        return ""
    }

    @JvmStatic
    fun logDeepLink(deeplinkPath: String, uri: Uri?, referrer: Uri?) {
        AppLog.debug(TAG, "Loaded deep link data, uri: " + uri + " referrer: " + referrer)
        // The link is logged before it is stored.
        DeepLinkHolder.storeDeepLink(deeplinkPath, uri, referrer)
    }
}
