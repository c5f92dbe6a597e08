/*
 * Builds sponsored-ad unit IDs and targeting extras on top of DefaultDfpConfig. The init block
 * fills the inherited adSizeCollectors map with the sizes allowed per placement. Every unit-ID
 * getter routes to buildUnitId, which joins the publisher path, platform, page type, position and,
 * when a category is set, the L1 category. buildExtras adds location, category, network and
 * version params to the base extras, vehicle params for the 2551 category tree, and a price bucket
 * from getPriceSegment. getPriceSegment picks one of three bucket tables by category ancestry.
 */
package com.drarotor.android

import android.os.Bundle
import com.ebay.app.category.CategoryCache
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.networking.NetworkUtils
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.sponsoredAd.config.DefaultDfpConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement.*
import com.ebay.app.sponsoredAd.googleAd.utils.AdSizeCollector
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.google.android.gms.ads.AdSize
import java.util.Locale

class SponsoredAdUnitConfig : DefaultDfpConfig() {

    /**
     * Home and all SRP inline slots accept the same three sizes, with FLUID letting the creative
     * size itself; the sticky bottom slot takes only 320x50 and the VIP gallery only 300x250.
     */
    init {
        adSizeCollectors[HOME_FEED_DISPLAY] = AdSizeCollector().apply {
            addSize (300, 250)
            addSize (320, 50)
            addSize (AdSize.FLUID)
        }
        adSizeCollectors[SRP_DISPLAY] = AdSizeCollector().apply {
            addSize (300, 250)
            addSize (320, 50)
            addSize (AdSize.FLUID)
        }
        adSizeCollectors[SRP_DISPLAY_TOP] = AdSizeCollector().apply {
            addSize (300, 250)
            addSize (320, 50)
            addSize (AdSize.FLUID)
        }
        adSizeCollectors[SRP_DISPLAY_BOTTOM] = AdSizeCollector().apply {
            addSize (300, 250)
            addSize (320, 50)
            addSize (AdSize.FLUID)
        }
        adSizeCollectors[SRP_STICKY_BOTTOM] = AdSizeCollector().apply {
            addSize (320, 50)
        }
        adSizeCollectors[VIP_GALLERY] = AdSizeCollector().apply {
            addSize (300, 250)
        }
        adSizeCollectors[VIP_BOTTOM_DISPLAY] = AdSizeCollector().apply {
            addSize (300, 250)
            addSize (320, 50)
        }
    }

    companion object {
        /**
         * These IDs are matched exactly, not by ancestry, in getFsFrBucket to choose the fs or fr
         * price table.
         */
        private val fsCategoryIds = arrayOf("12173", "12177", "12179", "12182")
        private val frCategoryIds = arrayOf("12174", "12176", "12180", "12181")
    }

    /**
     * Example: on a phone, VIP_GALLERY with a null categoryId gives
     * "/NETWORK_CODE/android.m/vip/gallery"; with a category set, "/" plus category1 is appended.
     */
    private fun buildUnitId(data: SponsoredAdParams): String {
        val unitId = StringBuilder()
            .append(publisherPath)
            .append("/")
            .append(platform)
            .append("/")
            .append(getPageType(data))
            .append("/")
            .append(getPosition(data))

        // When the L1 category is empty the ID ends at the position segment, with no trailing
        // slash.
        return if (getL1Category(data).isEmpty()) unitId.toString() else unitId.append("/")
            .append(getL1Category(data)).toString()
    }

    /**
     * Because -1 and 0 are caught first, sfs1 in effect covers 1..24. For example, 120 gives sfs4.
     * Other negatives, and prices above Int.MAX_VALUE, match no branch and give an empty string.
     */
    private fun getSfsPriceBucket(data: SponsoredAdParams): String {
        val maxPrice = data.maxPriceValue

        return when (maxPrice) {
            -1L, 0L -> "sfs0"
            in 0..24 -> "sfs1"
            in 25..49 -> "sfs2"
            in 50..99 -> "sfs3"
            in 100..149 -> "sfs4"
            in 150..199 -> "sfs5"
            in 200..299 -> "sfs6"
            in 300..399 -> "sfs7"
            in 400..499 -> "sfs8"
            in 500..599 -> "sfs9"
            in 600..699 -> "sfs10"
            in 700..799 -> "sfs11"
            in 800..899 -> "sfs12"
            in 900..999 -> "sfs13"
            in 1000..1499 -> "sfs14"
            in 1500..1999 -> "sfs15"
            in 2000..2999 -> "sfs16"
            in 3000..3999 -> "sfs17"
            in 4000..4999 -> "sfs18"
            in 5000..9999 -> "sfs19"
            in 10000..Int.MAX_VALUE -> "sfs20"
            else -> ""
        }
    }

    /**
     * Unlike the sfs table, -1 has no bucket here and gives an empty string, while 0 falls in c1;
     * for example, 12000 gives c5.
     */
    private fun getCPriceBucket(data: SponsoredAdParams): String {
        val maxPrice = data.maxPriceValue

        return when (maxPrice) {
            in 0..500 -> "c1"
            in 501..999 -> "c2"
            in 1000..4999 -> "c3"
            in 5000..9999 -> "c4"
            in 10000..14999 -> "c5"
            in 15000..19999 -> "c6"
            in 20000..24999 -> "c7"
            in 25000..29999 -> "c8"
            in 30000..39999 -> "c9"
            in 40000..49999 -> "c10"
            in 50000..74999 -> "c11"
            in 75000..99999 -> "c12"
            in 100000..Int.MAX_VALUE -> "c13"
            else -> ""
        }
    }

    // The price segment is only sent outside of search result pages
    private fun getPriceSegment(data: SponsoredAdParams): String {
        val categoryId = data.categoryId

        // The test is a substring match on the enum name, so SRP_DISPLAY, SRP_DISPLAY_TOP,
        // SRP_DISPLAY_BOTTOM and SRP_STICKY_BOTTOM all skip the category lookup.
        if (categoryId.isNullOrEmpty() || placementNameContains("SRP", data.placement)) {
            return ""
        }

        // The cast needs the cache to hold a Category for this ID.
        val category =
            (CategoryCache.getInstance().getItem(categoryId) as Category)
        return when {
            // Trees are tested in order 2549, 2551, 10201, and the first match picks the table; a
            // category outside all three sends an empty price.
            category.hasParent("2549") || category.id == "2549" -> getSfsPriceBucket(data)
            (category.hasParent("2551") || category.id == "2551") -> getCPriceBucket(data)
            (category.hasParent("10201") || category.id == "10201") -> getFsFrBucket(data)
            else -> ""
        }
    }

    /**
     * Reached from getPriceSegment only for the 10201 tree; a category in neither list gives an
     * empty string. For example, categoryId "12174" with a max price of 250 gives fr2.
     */
    private fun getFsFrBucket(data: SponsoredAdParams): String {
        val isFs = fsCategoryIds.contains(data.categoryId)
        val isFr = frCategoryIds.contains(data.categoryId)
        val maxPrice = data.maxPriceValue

        return when {
            isFs -> {
                when (maxPrice) {
                    in 0..49999 -> "fs1"
                    in 50000..99999 -> "fs2"
                    in 100000..149999 -> "fs3"
                    in 150000..199999 -> "fs4"
                    in 200000..249999 -> "fs5"
                    in 250000..299999 -> "fs6"
                    in 300000..349999 -> "fs7"
                    in 350000..399999 -> "fs8"
                    in 400000..449999 -> "fs9"
                    in 450000..499999 -> "fs10"
                    in 500000..599999 -> "fs11"
                    in 600000..699999 -> "fs12"
                    in 700000..799999 -> "fs13"
                    in 800000..899999 -> "fs14"
                    in 900000..999999 -> "fs15"
                    in 1000000..Int.MAX_VALUE -> "fs16"
                    else -> ""
                }
            }
            isFr -> {
                when (maxPrice) {
                    in 0..199 -> "fr1"
                    in 200..299 -> "fr2"
                    in 300..399 -> "fr3"
                    in 400..499 -> "fr4"
                    in 500..599 -> "fr5"
                    in 600..699 -> "fr6"
                    in 700..799 -> "fr7"
                    in 800..999 -> "fr8"
                    in 1000..Int.MAX_VALUE -> "fr9"
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /**
     * A placement not listed here yields an empty page segment, so the unit ID then contains "//".
     */
    private fun getPageType(data: SponsoredAdParams) = when (data.placement) {
        HOME_FEED_DISPLAY -> getHomeKey()
        VIP_GALLERY, VIP_BOTTOM_DISPLAY -> getVipKey()
        SponsoredAdPlacement.SRP_DISPLAY, SRP_DISPLAY_TOP, SRP_DISPLAY_BOTTOM, SRP_STICKY_BOTTOM -> getSrpKey()
        else -> ""
    }

    /**
     * The 1 or 0 passed along only matters for placements that reach the parity branch of
     * getPlacementPosition. HOME_FEED_DISPLAY with 1 gives "top", and SRP_STICKY_BOTTOM gives
     * "floating" regardless of the 0.
     */
    private fun getPosition(data: SponsoredAdParams) = when (val placement = data.placement) {
        HOME_FEED_DISPLAY, VIP_GALLERY, VIP_BOTTOM_DISPLAY -> getPlacementPosition(placement, 1)
        SRP_STICKY_BOTTOM -> getPlacementPosition(placement, 0)
        SRP_DISPLAY_TOP, SRP_DISPLAY_BOTTOM, SRP_DISPLAY -> "SRP_POS"
        else -> ""
    }

    /**
     * Only a null categoryId suppresses the segment; an empty string still reads category1.
     */
    private fun getL1Category(data: SponsoredAdParams): String = if (data.categoryId == null) "" else data.category1

    /**
     * Recomputed on every access, so each unit ID reflects the current tablet check.
     */
    private val platform: String
        get() = if (FormatUtils.isTablet()) {
            "android.t"
        } else {
            "android.m"
        }

    override fun getAdUnitId(data: SponsoredAdParams): String = buildUnitId(data)

    /**
     * No params are passed in here, so they are built on the spot for the home feed placement.
     */
    override fun getHomeFeedAdUnitId(): String = buildUnitId(SponsoredAdParams(HOME_FEED_DISPLAY, ""))

    /**
     * Steps run in order: replace accents, turn spaces into underscores, drop disallowed
     * characters, then lowercase with the default locale. A null input gives an empty string.
     */
    override fun formatKeywords(keywords: String?): String {
        return if (keywords == null) ""
        else removeNonAllowedChars(replaceSpaces(replaceAccents(keywords), "_"))
            .lowercase(Locale.getDefault())
    }

    override fun getSearchAdUnitId(data: SponsoredAdParams) = buildUnitId(data)

    /**
     * Same cast requirement as getPriceSegment: the cache must hold a Category for this ID.
     */
    override fun getCategoryNames(categoryId: String): Array<String> {
        val category =
            (CategoryCache.getInstance().getItem(categoryId) as Category)
        return category.namesArray
    }

    override fun getViewAdUnitId(data: SponsoredAdParams) = buildUnitId(data)

    override fun getListAdUnitId(data: SponsoredAdParams) = buildUnitId(data)

    /**
     * Named placements get fixed labels. Others alternate by parity: 1 gives "top" and 2 gives
     * "bottom".
     */
    override fun getPlacementPosition(placement: SponsoredAdPlacement, position: Int) = when (placement) {
        VIP_GALLERY -> "gallery"
        SRP_STICKY_BOTTOM -> "floating"
        VIP_BOTTOM_DISPLAY -> "bottom"
        else -> if (position % 2 == 0) "bottom" else "top"
    }

    /**
     * Base extras are built first, and these params are added to the same Bundle.
     */
    override fun buildExtras(data: SponsoredAdParams, position: Int): Bundle {
        val extras = super.buildExtras(data, position)

        putParam(extras, "country", cleanValue(data.location1))
        putParam(extras, "region", cleanValue(data.location2))
        putParam(extras, "area", cleanValue(data.location3))
        putParam(extras, "location", cleanValue(data.location4))
        putParam(extras, "l2", cleanValue(data.category2))
        putParam(extras, "l3", cleanValue(data.category3))
        putParam(extras, "l4", cleanValue(data.category4))
        putParam(extras, "l5", cleanValue(data.category5))
        putParam(extras, "network", NetworkUtils.getNetworkClass().lowercase(Locale.getDefault()))
        putParam(extras, "app_ver", AppSettings.getInstance().appVersionName)

        // Unlike getPriceSegment, this lookup runs without first checking categoryId for null or
        // empty.
        val category = (CategoryCache.getInstance().getItem(
            data.categoryId
            ) as Category)

        // The vehicle params are sent only for the 2551 tree, the same tree that selects the c
        // price table.
        if (category.id == "2551" ||  category.hasParent("2551")) {
            // sellerType is only lowercased, while the other values pass through cleanValue.
            putParam(extras, "seller_type", data.sellerType?.lowercase(Locale.getDefault()))
            putParam(extras, "vehicle_body_type", cleanValue(data.carBodyType))
            putParam(extras, "vehicle_fuel_type", cleanValue(data.fuelType))
        }

        // Added for every placement, but getPriceSegment returns an empty string on SRP
        // placements.
        putParam(extras, "price", getPriceSegment(data))

        return extras
    }

    // Spaces and slashes are replaced with underscores (_)
    override fun formatLocation(location: String): String =
        removeNonAllowedChars(replaceAccents(location).replace("[ ///]+".toRegex(), "_"))
            .lowercase(Locale.getDefault())

    /**
     * Null or empty breadcrumbs give null; the return inside let exits the whole function. For the
     * current location only the first crumb is kept; otherwise the last is dropped, so
     * ["a","b","c"] becomes ["a","b"].
     */
    override fun getLocationBreadCrumbs(locationId: String): Array<String>? {
        val location = LocationCache.getInstance().get(locationId) as Location
        val breadCrumbs = location.breadCrumbs

        return breadCrumbs?.let {
            if (breadCrumbs.isEmpty()) {
                return null
            }

            if (location.id == LocationCache.getCurrentLocationId()) {
                arrayOf(breadCrumbs[0])
            } else {
                breadCrumbs.take(breadCrumbs.size - 1).toTypedArray()
            }
        }
    }

    /**
     * Compares against the enum's name, so any placement whose name holds the pattern matches.
     */
    private fun placementNameContains(pattern: String, placement: SponsoredAdPlacement): Boolean =
        placement.name.contains(pattern)

    /**
     * VIP_BOTTOM_DISPLAY never sends a query, and a blank query is also turned into null.
     */
    override fun getSearchQuery(data: SponsoredAdParams): String? =
        if (data.placement != VIP_BOTTOM_DISPLAY && !data.query.isNullOrBlank()) data.query
        else null

    /**
     * Disallowed characters are replaced with underscores here, whereas formatKeywords and
     * formatLocation remove them.
     */
    override fun formatCategory(category: String): String =
        replaceNonAllowedChars(replaceAccents(category), "_")
            .lowercase(Locale.getDefault())

    /**
     * Forms the first segment of every unit ID from buildUnitId.
     */
    private val publisherPath: String
        get() = "/NETWORK_CODE"

    /**
     * These three keys are the page-type segments chosen by getPageType.
     */
    override fun getHomeKey(): String = "home"

    override fun getSrpKey(): String = "srp"

    override fun getVipKey(): String = "vip"
}
