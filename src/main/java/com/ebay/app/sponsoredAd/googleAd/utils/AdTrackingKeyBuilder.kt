/*
 * Builds a tracking key string for one sponsored ad from its context, the ad configs and the
 * active test ids, putting "x" wherever a value is missing. buildFullKey starts from the
 * underscore-joined basic codes, then appends the parts stored by addSuffix, one segment per
 * Firebase test id, and finally the liberty suffix. Call addSuffix before buildFullKey. The extra
 * parts stay in the builder, so each later build includes them again.
 */
package com.ebay.app.sponsoredAd.googleAd.utils

import com.ebay.app.abTesting.AbTestManager
import com.ebay.app.abTesting.firebase.FirebaseTestId
import com.ebay.app.category.CategoryCache
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdContext
import com.ebay.app.sponsoredAd.models.SponsoredAdTrackingPage
import java.util.Locale
import kotlin.math.min

class AdTrackingKeyBuilder(
    private val sponsoredAdContext: SponsoredAdContext,
    private val sponsoredAdConfig: SponsoredAdConfig = SponsoredAdConfig.getInstance(),
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val categoryRepository: CategoryCache = CategoryCache.getInstance(),
    private val abTestManager: AbTestManager = AbTestManager,
    private val stateUtils: StateUtils = StateUtils()
) {
    private val extraParts = mutableSetOf<String>()

    /**
     * Joins ten codes with underscores in a fixed order: version, platform, page, L1 channel, L2
     * channel, slot, position bucket, L1-location channel, experiment name and experiment group.
     */
    private fun formatSimple(): String {
        return "${getVersionCode()}" +
                "_${getPlatformCode()}" +
                "_${getTrackingPageCode()}" +
                "_${getContextConfigA()}" +
                "_${getContextConfigB()}" +
                "_${getDefaultSlot()}" +
                "_${getResultCountBucket()}"+
                "_${getContextConfigC()}"+
                "_${getSearchSource()}"+
                "_${getSearchSessionId()}".lowercase(Locale.getDefault())
    }

    /**
     * Null or empty keys are ignored. Because extraParts is a set, adding the same key and suffix
     * twice keeps a single copy.
     */
    fun addSuffix(key: String?, suffix: String = ""): AdTrackingKeyBuilder {
        if (!key.isNullOrEmpty()) {
            extraParts.add("$key$suffix")
        }
        return this
    }

    fun buildFullKey(): String {
        val basicComponents = formatSimple()
        val basicComponentsLength = basicComponents.length
        // Only the first 30 characters of the basic codes are kept, so once the string grows past
        // that length the trailing codes, such as the experiment name and group, are cut off.
        val basicComponentsTrimmed = basicComponents.substring(0, min(30, basicComponentsLength))

        val full = StringBuilder(basicComponentsTrimmed)
        // Parts come out in insertion order. Each part is preceded by "+" unless it already
        // contains a "+" or nothing has been written yet, and it is then cut to 30 characters.
        extraParts.forEach { extraPart ->
            val joinedBy = if (extraPart.contains("+") || full.isEmpty()) {
                ""
            } else {
                "+"
            }
            full.append(joinedBy)

            val extraPartLength = extraPart.length
            val extraPartTrimmed = extraPart.substring(0, min(30, extraPartLength))
            full.append(extraPartTrimmed)
        }
        // Every test id gets its own "+"-prefixed segment, and this segment is not shortened.
        getTestIds().forEach { testId ->
            full.append("+")
                .append(formatTestId(testId))
        }

        val suffixString =  buildSuffixKey()
        // Appended only when buildSuffixKey returns text and stateUtils does not report liberty as
        // disabled.
        if (suffixString.isNotEmpty() && !stateUtils.isDisableLiberty()) {
            full.append("+")
                .append(suffixString)
        }
        return full.toString()
    }

    /**
     * Joins the product code, platform, page, search channel, filtered L2 category and id value
     * with underscores. For example, a search result list with no search channel and an
     * unsupported category gives "2_a_srl_x_x_" followed by the id.
     */
    private fun formatTestId(id: FirebaseTestId): String {
        val productCode = getProductCode()
        val platformCode = getPlatformCode()
        val trackingPageCode = getTrackingPageCode()
        val configValueF = getConfigValueF()
        val l2CategoryValue = validateL2Category(sponsoredAdContext.l2Category)
        val testId = id.value

        return "${productCode}_${platformCode}_${trackingPageCode}_${configValueF}_${l2CategoryValue}_$testId"
    }

    private fun getVersionCode(): String = "0"
    private fun getSdkVersion() = "3"
    private fun getPlatformCode() = "a"
    private fun getProductCode() = "2"
    private fun getDefaultSlot() = "x"

    /* Keeps the L2 category only when it is a car or real estate category,
    * otherwise x
    * */
    private fun validateL2Category(l2Category: String?): String {
        // The cast below requires the category cache to return a Category for any non-empty id.
        var validatedL2Category = "x"
        if (!l2Category.isNullOrEmpty()) {
            val category = categoryRepository.getItem(l2Category) as Category
            if (isSupportedCategory(category)) {
                validatedL2Category = l2Category
            }
        }
        return validatedL2Category
    }
    private fun isSupportedCategory(category: Category): Boolean {
        return category.equalsOrHasParent(appConfig.carCategory) || category.equalsOrHasParent(
            appConfig.realEstateCategory
        )
    }
    private fun getConfigValueC(mapContext: SponsoredAdContext): String? = sponsoredAdConfig.adSenseConfig.getChannelIdForL1Location(mapContext)
    /**
     * Gives each tracking page a short code, and OTHER falls back to "x".
     */
    private fun getTrackingPageCode(): String = when (sponsoredAdContext.trackingPage) {
        SponsoredAdTrackingPage.SEARCH_RESULT_LIST -> "srl"
        SponsoredAdTrackingPage.BROWSE_RESULT_LIST -> "brl"
        SponsoredAdTrackingPage.ZERO_SEARCH_RESULT_LIST -> "zrp"
        SponsoredAdTrackingPage.VIEW_ITEM_PAGE -> "vip"
        SponsoredAdTrackingPage.OTHER -> "x"
    }

    private fun getContextConfigC(): String = getConfigValueC(sponsoredAdContext) ?: "x"
    private fun getContextConfigA(): String = getConfigValueA() ?: "x"
    private fun getContextConfigD(): String = getConfigValueD() ?: "x"
    private fun getContextConfigB(): String = getConfigValueB() ?: "x"
    private fun getContextConfigE(): String = getConfigValueE() ?: "x"
    private fun getConfigValueA(): String? = sponsoredAdConfig.adSenseConfig.getL1CategoryChannelId(sponsoredAdContext)
    private fun getConfigValueB(): String? = sponsoredAdConfig.adSenseConfig.getL2CategoryChannelId(sponsoredAdContext)
    private fun getConfigValueD(): String? = sponsoredAdConfig.adSenseConfig.getL1CategoryKey(sponsoredAdContext)
    private fun getConfigValueE(): String? = sponsoredAdConfig.adSenseConfig.getL2CategoryKey(sponsoredAdContext)

    // Buckets the ad's position in the list: below 21, below 101, the rest
    private fun getResultCountBucket(): String = when {
        // Position 20 gives "1", positions 21 and 100 give "2", and position 101 gives "3".
        sponsoredAdContext.positionInList < 21 -> "1"
        sponsoredAdContext.positionInList < 101 -> "2"
        else -> "3"
    }

    private fun getSearchSessionId(): String = sponsoredAdContext.experimentGroup?: "x"
    private fun getSearchSource(): String = sponsoredAdContext.experimentName ?: "x"

    private fun getTestIds() = abTestManager.firebaseTestIds
    private fun getConfigValueF():String = sponsoredAdConfig.adSenseConfig.getSearchChannelId(sponsoredAdContext) ?: "x"

    /**
     * Returns an empty string unless the liberty loader yields a value. Otherwise it joins the SDK
     * version, platform, page, L1 key, L2 key and that value; with both keys missing on an item
     * page and value v, the result is "3_a_vip_x_x_v".
     */
    fun buildSuffixKey():String {
        val suffix = sponsoredAdConfig.libertyConfig.createLoader().value
        if (suffix.isNotEmpty()) {
            return (getSdkVersion() +
                    "_${getPlatformCode()}_" +
                    "${getTrackingPageCode()}" +
                    "_${getContextConfigD()}" +
                    "_${getContextConfigE()}" +
                    "_${suffix}")
        }
        return ""
    }

    companion object
}
