/*
 * Builds the SponsoredAdParamData that describes each sponsored ad placement, one function per
 * placement. Each function sets its placement constant plus only the fields that placement uses:
 * context, the listing ad, search parameters, SponsoredAdParams passed as dfpParamData, list
 * position, count at position, dummy container, top-ad flag or height. Every other field is left
 * to the SponsoredAdParamData constructor's defaults. The object holds no state, so the functions
 * can be called in any order.
 */
package com.ebay.app.sponsoredfeed

import android.content.Context
import android.view.ViewGroup
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

object SponsoredAdFactory {

    /** Param data with no placement, for the loader and provider that never fill. */
    fun createEmptyParamData(): SponsoredAdParamData {
        return SponsoredAdParamData(sponsoredAdPlacement = SponsoredAdPlacement.UNDEFINED)
    }

    /**
     * Sets only the SRP_DISPLAY placement. createSrpDisplaySizedAd uses the same placement but
     * also carries position, count, search parameters and context.
     */
    fun createSrpDisplayAd(): SponsoredAdParamData {
        return SponsoredAdParamData(sponsoredAdPlacement = SponsoredAdPlacement.SRP_DISPLAY)
    }

    /**
     * The listing Ad itself is carried along with the params, and no list position or count is
     * set.
     */
    fun createVipBottomTextAd(ad: Ad, sponsoredAdParams: SponsoredAdParams?, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.VIP_BOTTOM_TEXT,
                ad = ad,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Takes the same inputs as createVipBottomTextAd, and only the placement constant differs.
     */
    fun createVipPrecedingBottomTextAd(ad: Ad, sponsoredAdParams: SponsoredAdParams?, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT,
                ad = ad,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * The SearchParameters argument is passed as searchParameters, not as dfpParamData.
     */
    fun createZsrpTextAd(searchParameters: SearchParameters?, context: Context?): SponsoredAdParamData {
        // Position and count are fixed at 0, and no SponsoredAdParams are attached.
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.ZSRP_TEXT,
                listPosition = 0,
                countAtPosition = 0,
                searchParameters = searchParameters
        )
    }

    /**
     * The position and count are fixed at 0 for this placement, while both the search parameters
     * and the SponsoredAdParams are kept.
     */
    fun createSrpStickyBottomAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.SRP_STICKY_BOTTOM,
                listPosition = 0,
                countAtPosition = 0,
                searchParameters = searchParams,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Has the same shape as createSrpStickyBottomAd, with the ZSRP_DISPLAY placement instead.
     */
    fun createZsrpDisplayAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.ZSRP_DISPLAY,
                listPosition = 0,
                countAtPosition = 0,
                searchParameters = searchParams,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * The caller's listPosition and countAtPosition are stored unchanged; for example, 10 and 2
     * stay 10 and 2. This is one of the builders that requires a non-null Context.
     */
    fun createSrpTextAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context, listPosition: Int, countAtPosition: Int, dummyContainer: ViewGroup?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.SRP_TEXT,
                listPosition = listPosition,
                countAtPosition = countAtPosition,
                searchParameters = searchParams,
                dfpParamData = sponsoredAdParams,
                dummyContainer = dummyContainer
        )
    }

    /**
     * Carries only the context and the SponsoredAdParams, with no position or search data.
     */
    fun createVipGalleryAd(sponsoredAdParams: SponsoredAdParams?, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.VIP_GALLERY,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Uses the same SRP_DISPLAY placement as createSrpDisplayAd, but also takes the caller's
     * position, count and search parameters.
     */
    fun createSrpDisplaySizedAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context, listPosition: Int, countAtPosition: Int): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.SRP_DISPLAY,
                listPosition = listPosition,
                countAtPosition = countAtPosition,
                searchParameters = searchParams,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Count at position is fixed to 1 here, while the bottom partnership ad uses 2. No search
     * parameters are attached.
     */
    fun createCategoryLandingPartnershipTopAd(sponsoredAdParams: SponsoredAdParams?, context: Context, listPosition: Int): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_TOP,
                listPosition = listPosition,
                countAtPosition = 1,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Always placed at position 0 with count 0 and marked as a top ad.
     */
    fun createSrpTopAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context, dummyContainer: ViewGroup?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.SRP_TOP,
                listPosition = 0,
                countAtPosition = 0,
                searchParameters = searchParams,
                dfpParamData = sponsoredAdParams,
                dummyContainer = dummyContainer,
                isTopAd = true
        )
    }

    /**
     * Takes the same inputs as the partnership top ad, but the count at position is fixed to 2.
     */
    fun createCategoryLandingPartnershipBottomAd(sponsoredAdParams: SponsoredAdParams?, context: Context, listPosition: Int): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_BOTTOM,
                listPosition = listPosition,
                countAtPosition = 2,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Takes the caller's list position with the count fixed at 0, and passes the dummy container
     * through.
     */
    fun createSrpInlineBottomAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context, listPosition: Int, dummyContainer: ViewGroup?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.SRP_INLINE_BOTTOM,
                listPosition = listPosition,
                countAtPosition = 0,
                searchParameters = searchParams,
                dfpParamData = sponsoredAdParams,
                dummyContainer = dummyContainer,
                isTopAd = true
        )
    }

    /**
     * Only the context and the SponsoredAdParams are set.
     */
    fun createSyiPostSuccessBottomAd(sponsoredAdParams: SponsoredAdParams?, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Position and count are fixed at 0, and the search parameters are attached.
     */
    fun createHomeFeedNativeAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.HOME_FEED_NATIVE,
                listPosition = 0,
                countAtPosition = 0,
                searchParameters = searchParams,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * The SearchParameters argument is passed as searchParameters, not as dfpParamData.
     */
    fun createZsrpTopAd(searchParameters: SearchParameters?, dummyContainer: ViewGroup?, context: Context?): SponsoredAdParamData {
        // Unlike createSrpTopAd, attaches no SponsoredAdParams and leaves the top-ad flag at its
        // default.
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.ZSRP_TOP,
                listPosition = 0,
                countAtPosition = 0,
                searchParameters = searchParameters,
                dummyContainer = dummyContainer
        )
    }

    /**
     * The list position comes from the caller, and the count at position is left at its default.
     */
    fun createVipAdvertisingTabAd(sponsoredAdParams: SponsoredAdParams?, listPosition: Int, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.VIP_ADVERTISING_TAB,
                listPosition = listPosition,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * The list position is always fixed to 2.
     */
    fun createVipBottomDisplayAd(sponsoredAdParams: SponsoredAdParams?, context: Context?, dummyContainer: Boolean = false): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.VIP_BOTTOM_DISPLAY,
                listPosition = 2,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * The caller's position and count are used, and the height is set to 0.
     */
    fun createWatchlistInlineBottomAd(sponsoredAdParams: SponsoredAdParams?, context: Context?, listPosition: Int, countAtPosition: Int): SponsoredAdParamData {
        return SponsoredAdParamData(
            context = context,
            sponsoredAdPlacement = SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM,
            listPosition = listPosition,
            countAtPosition = countAtPosition,
            dfpParamData = sponsoredAdParams,
            height = 0
        )
    }

    /**
     * Position, count and height are all fixed at 0.
     */
    fun createWatchlistStickyBottomAd(sponsoredAdParams: SponsoredAdParams?, context: Context?): SponsoredAdParamData {
        return SponsoredAdParamData(
            context = context,
            sponsoredAdPlacement = SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM,
            listPosition = 0,
            countAtPosition = 0,
            dfpParamData = sponsoredAdParams,
            height = 0
        )
    }

    /**
     * The single position argument fills both listPosition and countAtPosition, so a position of 3
     * stores 3 in each.
     */
    fun createCategoryLandingDisplayAd(sponsoredAdParams: SponsoredAdParams?, context: Context,
                                       position: Int): SponsoredAdParamData {
        return SponsoredAdParamData(
                context = context,
                sponsoredAdPlacement = SponsoredAdPlacement.CATEGORY_LANDING_DISPLAY,
                listPosition = position,
                countAtPosition = position,
                dfpParamData = sponsoredAdParams
        )
    }

    /**
     * Takes the same fields as createHomeFeedNativeAd, but uses the HOME_FEED_DISPLAY placement.
     */
    fun createHomeFeedDisplayAd(sponsoredAdParams: SponsoredAdParams?, searchParams: SearchParameters?, context: Context): SponsoredAdParamData {
        return SponsoredAdParamData(
            context = context,
            sponsoredAdPlacement = SponsoredAdPlacement.HOME_FEED_DISPLAY,
            listPosition = 0,
            countAtPosition = 0,
            searchParameters = searchParams,
            dfpParamData = sponsoredAdParams
        )
    }
}
