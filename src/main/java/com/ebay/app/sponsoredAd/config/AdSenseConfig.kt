package com.ebay.app.sponsoredAd.config

import com.ebay.app.abTesting.AdSenseAbTest
import com.ebay.app.abTesting.GlobalDominantCategoryAbTest
import com.ebay.app.abTesting.VipLoadAbTest
import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.googleAd.utils.AdTrackingKeyBuilder
import com.ebay.app.sponsoredAd.models.SponsoredAdContext
import com.ebay.app.sponsoredAd.models.SponsoredAdContextFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdTrackingPage

/**
 * Master switch to control logic for adsense
 */
open class AdSenseConfig {

    companion object {
        /**
         * Gets an instance of the ad sense config
         */
        @JvmStatic
        fun getInstance(): AdSenseConfig {
            return SponsoredAdConfig.getInstance().adSenseConfig
        }
    }

    /**
     * Firebase config wrapper for remote configuration
     */
    open val firebaseConfig : FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()!!

    /**
     * Are ads enabled in the app?
     */
    open val adsEnabled : Boolean = true

    /**
     * is ad sense enabled for Home Feed page
     */
    open val homeFeedEnabled : Boolean = false

    /**
     * is ad sense enabled for SRP page
     */
    private val srpEnabled = false

    /**
     * is ad sense enabled for VIP page
     */
    open val vipEnabled : Boolean = false

    /**
     * is ad sense enabled for browse page
     */
    open val browseEnabled : Boolean = false

    /**
     * is ad sense enabled for search page
     */
    open val searchEnabled : Boolean = false

    /**
     * is ad sense for show similar enabled for VIP page
     */
    open val afshEnabled : Boolean = false

    /**
     * Adsense channel id for VIP
     */
    open val vipChannelId = ""

    /**
     * Adsense channel id for SRP
     */
    open val srpChannelId = ""

    /**
     * Default client Id for adsense
     */
    open val defaultClientId : String
        get() = ""

    /**
     * Channel id to fall back on.
     */
    open val defaultChannelId: String
        get() = ""

    /**
     * Adsense channel id for appending
     */
    private val adSenseChannelPrefix = ""

    /**
     * Default max ads
     */
    private val maxAdCount = 1

    /**
     * A map of L1 category ids to their corresponding channel IDs.
     */
    open val categoryChannelIds: Map<String, String> = emptyMap()

    /**
     * Return a set of the valid adsense channel IDs for this.
     */
    open fun getAdSenseChannelIds(): Set<String> {
        return emptySet()
    }

    /**
     * Return the adsense client id for SRP
     */
    open fun getAdSenseClientIdSrp(): String {

        val defaultClientId = defaultClientId
        // If Firebase has no value for this key, defaultClientId is used. That is empty unless a
        // subclass overrides it.
        return firebaseConfig.getString("sAdSenseClientIdSrp", defaultClientId)

    }

    /**
     * Return the adsense client id for VIP
     */
    open fun getAdSenseClientIdVip(): String {

        val defaultClientId = defaultClientId
        // This uses the same fallback rule as the SRP client id, but reads the VIP-specific
        // Firebase key.
        return firebaseConfig.getString("sAdSenseClientIdVip", defaultClientId)

    }

    private val adsenseAdditionalProperty = true

    private val refreshIntervalSeconds = 3

    /**
     * One ad per page
     */
    private val adsPerPage = 1

    /**
     * A list of L1 categories to exclude from SRP adsense
     */
    open val excludedCategories: List<String> = ArrayList()

    /**
     * Get the channel for a given context.
     */
    open fun getL1CategoryChannelId(context: SponsoredAdContext): String? {
        // The category value itself is used as the channel id. Subclasses that map categories to
        // channels override this.
        return context.l1Category
    }

    /**
     * Get the channel for a given context.
     */
    open fun getL2CategoryChannelId(context: SponsoredAdContext): String? {
        return context.l2Category
    }

    /**
     * This is the base key used for buckets and page types.
     */
    open fun getL1CategoryKey(context: SponsoredAdContext): String? {
        return context.l1Category
    }

    /**
     * This is the base key used for buckets.
     */
    open fun getL2CategoryKey(context: SponsoredAdContext): String? {
        return context.l2Category
    }

    /**
     * All paths for search should currently utilize this.
     */
    open fun getSearchChannelId(context: SponsoredAdContext): String? {
        // Every search channel lookup goes through the L1 channel, so overriding
        // getL1CategoryChannelId changes search channels too.
        return getL1CategoryChannelId(context)
    }

    /**
     * A channel id to be used if one cannot be inferred from any L1/L2 category.
     */
    open fun getFallbackChannelId(): String {
        // This is empty unless defaultChannelId is overridden.
        return defaultChannelId
    }

    /**
     * Returns the channel that should be used for this ad.
     *
     * @param ad The ad.
     * @return A string representing the channel to use.
     */
    fun getAdSenseChannelForAd(ad: Ad) : String {
        // The ad's context supplies the base of the key. The A/B test suffixes are then appended
        // to it in the order below.
        val contextFactory = SponsoredAdContextFactory()
        val context = contextFactory.createAdContext(ad)
        val builder = AdTrackingKeyBuilder(context)

        builder.addSuffix(VipLoadAbTest().getAdSenseChannelId())

        // The "-vip" argument is passed only on this VIP path. The search paths add the same
        // test's suffix without it.
        builder.addSuffix(GlobalDominantCategoryAbTest().getAdSenseChannelId(), "-vip")

        return builder.buildFullKey()
    }

    /**
     * Returns the channel that should be used for a given search.
     *
     * @param paramIndex The param index.
     * @param searchParameters The search parameters.
     * @return A string representing the channel to use.
     */
    fun getSrpAdChannel(paramIndex: Int, searchParameters: SearchParameters): String {
        val keyword = searchParameters.keyword
        // An empty keyword means the user is browsing a category, so the browse tracking page is
        // used. Any keyword selects the search page.
        val trackingPage = if (keyword.isEmpty())
            SponsoredAdTrackingPage.BROWSE_RESULT_LIST
        else
            SponsoredAdTrackingPage.SEARCH_RESULT_LIST
        val adSenseContext = SponsoredAdContextFactory()
                .createSearchContext(paramIndex, searchParameters, trackingPage)
        val builder = AdTrackingKeyBuilder(adSenseContext)

        // AdSenseAbTest holds shared state. The category and keyword must be set before
        // getAdSenseChannelId() is read, or the suffix reflects a previous search.
        AdSenseAbTest.setCategoryId(searchParameters.categoryId)
        AdSenseAbTest.setKeyword(keyword)
        builder.addSuffix(AdSenseAbTest.getAdSenseChannelId())

        builder.addSuffix(GlobalDominantCategoryAbTest().getAdSenseChannelId())

        return builder.buildFullKey()
    }

    /**
     * Returns the channel that should be used for a given search.
     *
     * @param paramIndex The param index.
     * @param searchParameters The search parameters.
     * @return A string representing the channel to use.
     */
    fun getSearchAdChannel(paramIndex: Int, searchParameters: SearchParameters): String {
        // These steps match getSrpAdChannel. Changes to one should be made to the other, or SRP
        // and search channels will diverge.
        val keyword = searchParameters.keyword
        val trackingPage = if (keyword.isEmpty())
            SponsoredAdTrackingPage.BROWSE_RESULT_LIST
        else
            SponsoredAdTrackingPage.SEARCH_RESULT_LIST
        val builder = AdTrackingKeyBuilder(SponsoredAdContextFactory()
                .createSearchContext(paramIndex, searchParameters, trackingPage))

        // As in getSrpAdChannel, set the shared category and keyword before reading the channel
        // id.
        AdSenseAbTest.setCategoryId(searchParameters.categoryId)

        AdSenseAbTest.setKeyword(keyword)
        builder.addSuffix(AdSenseAbTest.getAdSenseChannelId())

        builder.addSuffix(GlobalDominantCategoryAbTest().getAdSenseChannelId())

        return builder.buildFullKey()
    }

    /**
     * Gets channel ID for a given L1 location.
     */
    open fun getChannelIdForL1Location(context: SponsoredAdContext): String? {
        // The result is null when the location is null or has no entry. The default map is empty,
        // so this is always null unless a subclass overrides categoryChannelIds.
        return context.l1Location?.let{ categoryChannelIds[it] }
    }

    open fun isAdsEnabledForSrp(): Boolean {
        // This is always false unless a subclass overrides it, because srpEnabled is private and
        // fixed.
        return srpEnabled
    }

    open fun getMaxAdCount(): Int {
        // Fixed at 1 unless overridden.
        return maxAdCount
    }

    open val isAfsEnabled: Boolean
        get() = searchEnabled

    open val isAfshEnabled: Boolean
        get() = afshEnabled

    open val isSrpEnabled: Boolean
        get() = isAdsEnabledForSrp()

    open fun isSrpTopEnabled(): Boolean = isAdsEnabledForSrp()

    open fun isAttributeFilterEnabled(): Boolean = false

    open fun isCategoryAttributesEnabled(): Boolean = false

    open fun getBrowseChannelId(): String = getFallbackChannelId()

    open fun getSearchChannelId(): String = srpChannelId.ifEmpty { getFallbackChannelId() }

    /** The AdSense client the search ad views use; empty unless a market sets one. */
    open fun getAdUnitId(): String = ""

    /** The height of an AdSense row ad, sent as csa_height. */
    open fun getRowHeight(): String = "100"

    /** Where the icons of AdSense shopping ads are fetched from; empty when there are none. */
    open fun getIconBaseUrl(): String = ""

    fun getAfshExclusions(isVip: Boolean): Set<String> {
        // VIP uses the browse exclusion list and everything else uses the search list. Both keys
        // hold comma-separated values read as a set.
        val key = if (isVip) "csvAFSHBrowseCategoryExclusions" else "csvAFSHSearchCategoryExclusions"
        return firebaseConfig.getStringCsvAsSet(key)
    }


}
