/*
 * Bundles what a sponsored-ad request needs: the placement, optional listing and search details,
 * and device and advertising-ID values read from app-wide singletons when the object is built. A
 * provider receives one at construction and reads it when loading.
 */
package com.ebay.app.sponsoredAd.models

import android.content.Context
import android.view.ViewGroup
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.googleAd.utils.AdvertisingIdLoader

/**
 * applicationContext must follow context in the parameter list because its default reads it; with
 * no context it falls back to the app instance's context.
 */
data class SponsoredAdParamData(
    var context: Context? = null, // cleared by clearContext()
    val sponsoredAdPlacement: SponsoredAdPlacement,
    val applicationContext: Context = context?.applicationContext
        ?: DefaultAppInstance.getInstance().applicationContext,

    // optional params
    val listPosition: Int? = null,
    val countAtPosition: Int? = null,
    val ad: Ad? = null,
    val sponsoredAdCount: Int? = null,
    val searchParameters: SearchParameters? = null,

    val dfpParamData: SponsoredAdParams? = null,

    // automatically add device related information
    val isTablet: Boolean = FormatUtils.isTablet(),

    // GAID or ADID
    val googleAdvertisingId: String? = AdvertisingIdLoader.getInstance().advertisingId,
    val doNotTrack: Boolean = AdvertisingIdLoader.getInstance().isLimitAdTrackingEnabled,

    val dummyContainer: ViewGroup? = null,
    val isTopAd: Boolean = false,
    val width: Int? = null,
    val height: Int? = null,
    val searchKeyword: String = "",
    val page: Int? = null,
) {
    /**
     * Only drops the context reference; applicationContext keeps the value it took at
     * construction.
     */
    fun clearContext() {
        context = null
    }
}
