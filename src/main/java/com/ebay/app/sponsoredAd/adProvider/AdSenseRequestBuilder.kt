package com.ebay.app.sponsoredAd.adProvider

import android.content.Context
import android.preference.PreferenceManager
import app.logging.AppLog
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.gdpr.config.GdprConfig
import com.ebay.app.gdpr.repository.GdprConsentManager
import com.ebay.app.gdpr.repository.GdprRepositoryImpl
import com.ebay.app.search.cache.SearchMetaDataCache
import com.ebay.app.attributes.AttributeFormatter
import com.ebay.app.attributes.ValueLabelFormatter
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.googleAd.utils.AdAttributeBuilder
import com.ebay.app.sponsoredAd.models.AdSenseQueryBuilder
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest
import com.drarotor.android.beta.R

/**
 * This class builds DynamicHeightSearchAdRequest objects for search or vip ads.
 * It has methods to configure the search or vip criteria to be used in the process.
 */
class AdSenseRequestBuilder constructor(
        private val mAdSenseConfig: AdSenseConfig = AdSenseConfig.getInstance(),
        private val gdprConfig: GdprConfig = DefaultAppConfig.getInstance().gdprConfig,
        private val gdprRepository: GdprConsentManager = GdprRepositoryImpl.instance) {

    /**
     * A field left null is not sent, because buildRequest sets each option only when it is
     * non-null. Fields keep their values between configure calls.
     */
    private var searchQuery: String? = null
    private var channel: String? = null
    private var channelOverride: String? = null
    private var client: String? = null
    private var adTest: Boolean? = null
    private var number: Int? = null
    private var page: Int? = null
    private var cssWidth: Int? = null
    private var siteLinksEnabled = false
    private var sellerRatingsEnabled = false
    private var width: String? = null
    private var height: String? = null
    private var adType: String? = null
    private var callouts: String? = null
    private var built: Boolean? = false

    /**
     * Builds the keyword query used for row ads; it has no location name.
     */
    private fun buildKeywordQuery(parameters: SearchParameters?) : String {
        val queryBuilder = AdSenseQueryBuilder()

        // The keyword is suppressed when it is null or empty.
        queryBuilder.setSuppressKeyword(parameters?.keyword.isNullOrEmpty())
        queryBuilder.setKeyword(parameters?.keyword)
        queryBuilder.setCategoryId(parameters?.categoryId)
        queryBuilder.setAttributes(getChannelIds(parameters))

        return queryBuilder.buildSrpAfshQuery()
    }

    private fun resolveLocationQuery(parameters: SearchParameters?) : String? {
        // An empty list is treated like null. For example, ["Leeds", "Bradford"] becomes "Leeds
        // Bradford".
        val locationNames = parameters?.locationIdsOrEmpty.orEmpty()
            .mapNotNull { LocationCache.getInstance().getItem(it)?.name }
        var locationString = locationNames.takeIf { it.isNotEmpty() }?.joinToString(" ")

        if (locationString.isNullOrEmpty()) {
            // This is used only when there are no location names. The result can still be null or
            // empty.
            locationString = LocationCache.getInstance().locationNamesSpaced
        }
        return locationString
    }

    fun configureSearch(context: Context,
                        searchParameters: SearchParameters,
                        promotedAd: Boolean = false,
                        row: Int = 1,
                        page: Int = 0)
            : AdSenseRequestBuilder {

        // Unlike row ads, this query includes the location name.
        searchQuery = resolveSearchQuery(searchParameters)
        // A search request asks for a single ad.
        number = 1
        this.page = page

        // Allow using a test ad if needed.
        adTest = StateUtils().isAdSenseDebug()

        // Indicate this method has been invoked and we can build the request.
        built = true

        // SRP ads use the default AdSense client.
        client = mAdSenseConfig.getAdSenseClientIdSrp()

        // Update CSS width from the screen width.
        updateCssWidth(context)

        // callouts is set to "false" on the promoted path and cleared on the normal path.
        setEnabledFlags(promotedAd)

        // Use the channel override if set.
        channel = channelOverride ?: mAdSenseConfig.getSrpAdChannel(row, searchParameters)

        AppLog.debug(TAG, "client: $client")
        AppLog.debug(TAG, "row: $row")
        AppLog.debug(TAG, "adPage: $page")
        AppLog.debug(TAG, "channel: $channel")
        AppLog.debug(TAG, "SearchRequest query: $searchQuery")

        return this
    }

    private fun getChannelIds(parameters: SearchParameters?): List<String> {

            // build the attribute values used for AfS matching
            val avrfFormatter = ValueLabelFormatter()
            val formatter = AttributeFormatter(DefaultAppConfig.getInstance(), avrfFormatter)
            val adAttributeBuilder = AdAttributeBuilder(formatter)
            val metaData = SearchMetaDataCache.getInstance().getMetaData(parameters?.categoryId)

            return adAttributeBuilder.buildAdAttributes(parameters, metaData)
    }

    /**
     * This sets no client, number or cssWidth. Those keep the values from any earlier configure
     * call, or stay null and are left out.
     */
    fun configureSearchRow(context: Context, searchParameters: SearchParameters, width: Int, row: Int, page: Int)
            : AdSenseRequestBuilder {

        // Row ads use the keyword query, which has no location name.
        searchQuery = buildKeywordQuery(searchParameters)

        // The width is stored as a dp string for csa_width.
        this.width = ViewUtils.pxToDp(width, context.resources).toString()
        this.height = AdSenseConfig.getInstance().getRowHeight()
        // This is sent as csa_adType.
        adType = "plas"
        this.page = page

        // Identify AdSense test ads
        adTest = StateUtils().isAdSenseDebug()

        // Indicate this method has been invoked and we can build the request.
        built = true

        // Use the channel override if set.
        channel = channelOverride ?: mAdSenseConfig.getSearchAdChannel(row, searchParameters)

        AppLog.debug(TAG, "row: $row")
        AppLog.debug(TAG, "adPage: $page")
        AppLog.debug(TAG, "channel: $channel")
        AppLog.debug(TAG, "SearchRequest query: $searchQuery")

        return this
    }

    /**
     * Page is not set here, and sitelinks and seller ratings are always on.
     */
    fun configureAd(ad: Ad, keywords: String, number: Int) : AdSenseRequestBuilder {

        // The query field needs to send ad params and keywords together; handle that here.
        searchQuery = buildAdQuery(ad, keywords)

        this.number = number

        // Channel for this ad.
        channel = mAdSenseConfig.getAdSenseChannelForAd(ad)

        // Identify AdSense test ads
        adTest = StateUtils().isAdSenseDebug()

        // Include Google sitelinks and seller ratings
        siteLinksEnabled = true
        sellerRatingsEnabled = true

        // Use the alternate AdSense client.
        client = mAdSenseConfig.getAdSenseClientIdVip()

        AppLog.debug(TAG, "channel: $channel")
        AppLog.debug(TAG, "client: $client")
        AppLog.debug(TAG, "SearchRequest query: $searchQuery")

        return this
    }

    fun buildAdQuery(ad: Ad?, keywords: String?) : String {
        // A forced debug query takes precedence.
        return if (getDebugForcedQuery().isEmpty()) {
            val builder = AdSenseQueryBuilder(mAdSenseConfig)
            builder.setSuppressKeyword(keywords.isNullOrEmpty())
            builder.setAd(ad)
            builder.setKeyword(keywords)
            builder.buildVipQuery()
        } else {
            getDebugForcedQuery()
        }
    }

    fun resolveSearchQuery(parameters: SearchParameters?) : String {

        // A forced debug query takes precedence.
        return if (getDebugForcedQuery().isEmpty()) {
            val queryBuilder = AdSenseQueryBuilder(mAdSenseConfig)
            queryBuilder.setSuppressKeyword(parameters?.keyword.isNullOrEmpty())
            queryBuilder.setCategoryId(parameters?.categoryId)
            queryBuilder.setKeyword(parameters?.keyword)
            queryBuilder.setAttributes(getChannelIds(parameters))
            queryBuilder.setLocationName(resolveLocationQuery(parameters))
            queryBuilder.buildSrpAfsQuery()

        } else {
            getDebugForcedQuery()
        }
    }

    private fun setEnabledFlags(promotedAd: Boolean) {

        if (!promotedAd) {
            siteLinksEnabled = true
            sellerRatingsEnabled = true
            callouts = null
        } else {
            siteLinksEnabled = false
            sellerRatingsEnabled = false
            callouts = "false"
        }
    }

    /**
     * Returns the forced AdSense debug query from the default shared preferences, or an empty string.
     */
    private fun getDebugForcedQuery(): String {
        // The "" default and the elvis operator mean this never returns null.
        return PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance())
                .getString("AdSenseDebugForcedQuery", "") ?: ""
    }

    /**
     * This ensures that the colors are supported before asking AdSense to use them.
     */
    private fun validateColor(id: Int, context: Context, value: String?) : String? {
        // Only the length is checked, not the digits. "#FF112233" becomes 8 characters and is
        // returned unchanged, with its '#'. A null value, or a value of any other length, falls
        // back to "000000".
        val hexColor = value?.replace("#", "")
        val stringLength = hexColor?.length
        return if (stringLength == 6 || stringLength == 8) {
            value
        } else {
            "000000"
        }
    }

    /**
     * This method calculates the CSS width in dp based on the device screen width.
     */
    private fun updateCssWidth(context: Context) {

        val metrics = context.resources?.displayMetrics

        metrics?.let {
            // The width is reduced by 28 dp. If pxToDp gives 360, cssWidth is 332. A result of
            // zero or less keeps the previous cssWidth, which is null on a new builder.
            val customWidth = ViewUtils.pxToDp(it.widthPixels, context.resources) - 28

            // Only use a positive width.
            if (customWidth > 0) {
                cssWidth = customWidth
            }
        }
    }

    /**
     * Returns a DynamicHeightSearchAdRequest built from the values configured in this class.
     */
    fun buildRequest(context: Context): DynamicHeightSearchAdRequest {
        // Every call starts a new builder from the current field values, so the same configuration
        // can be built more than once.
        val requestBuilder = DynamicHeightSearchAdRequest.Builder()

        // Pass the query string (think server search query).
        searchQuery?.let {
            requestBuilder.setQuery(it)
        }

        // Set the custom ad channel for this request.
        channel?.let {
            requestBuilder.setChannel(it)
        }

        // Number of ads to render.
        number?.let {
            requestBuilder.setNumber(it)
        }

        // Custom CSS width.
        cssWidth?.let {
            requestBuilder.setCssWidth(it)
        }

        // Treat this as a test ad.
        adTest?.let {
            requestBuilder.setAdTest(it)
        }

        // Page of the ads.
        page?.let {
            requestBuilder.setPage(it)
        }

        adType?.let {
            requestBuilder.setAdvancedOptionValue("csa_adType", it)
        }

        // Width in dp for row ads.
        width?.let {
            requestBuilder.setAdvancedOptionValue("csa_width", it)
        }

        // Height for row ads.
        height?.let {
            requestBuilder.setAdvancedOptionValue("csa_height", it)
        }

        // Callouts are disabled for promoted ads.
        callouts?.let {
            requestBuilder.setAdvancedOptionValue("csa_callouts", it)
        }

        // This is sent only when GDPR is enabled by default. It passes the consent-required flag
        // as "true" or "false".
        if (gdprConfig.gdprEnabledDefault) {
            requestBuilder.setAdvancedOptionValue("csa_personalizedAds", gdprRepository.isConsentRequired.toString())
        }

        // The same title styling, colours and icon layout are applied to every request.
        requestBuilder.setIsTitleBold(true)
                .setIsTitleUnderlined(false)
                .setColorTitleLink(validateColor(R.color.textSecondaryLightBackground,
                        context, context.resources.getString(R.color.textSecondaryLightBackground)))
                .setColorText(validateColor(R.color.adSenseText,
                        context, context.resources.getString(R.color.adSenseText)))
                .setColorDomainLink(validateColor(R.color.accentPrimary,
                        context, context.resources.getString(R.color.accentPrimary)))
                .setColorBackground(validateColor(R.color.white,
                        context, context.resources.getString(R.color.white)))
                .setAdvancedOptionValue("csa_adIconUrl", mAdSenseConfig.getIconBaseUrl() + "" +
                        "SrpPlaceholder-large.png")
                .setAdvancedOptionValue("csa_adIconWidth", "76")
                .setAdvancedOptionValue("csa_adIconHeight", "76")
                .setAdvancedOptionValue("csa_adIconLocation", "ad-left")
                .setAdvancedOptionValue("csa_adIconSpacingAbove", "10")
                .setAdvancedOptionValue("csa_adIconSpacingBelow", "10")
                .setAdvancedOptionValue("csa_adIconSpacingBefore", "6")
                .setAdvancedOptionValue("csa_adIconSpacingAfter", "10")
                .setIsSiteLinksEnabled(siteLinksEnabled)
                .setIsSellerRatingsEnabled(sellerRatingsEnabled)

        return requestBuilder.build()
    }

    companion object {
        private val TAG = AppLog.tagFor(AdSenseRequestBuilder::class.java)
    }
}
