/*
 * Supplies the category-landing partnership ad for a slot. The slot index picks both the placement
 * and the factory method, and the parameters carry the widget's category and cached default
 * location. The parent widget then builds the loader and view from what this returns.
 */
package com.ebay.app.category.landing.widget

import android.content.Context
import com.ebay.app.home.models.LandingScreenWidget
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredfeed.SponsoredAdFactory

class CategoryLandingPartnershipWidget(
        val slotIndex: Int,
        categoryId: String
) : SponsoredAdWidget(categoryId) {

    override fun getWidgetType(): LandingScreenWidget.WidgetType = LandingScreenWidget.WidgetType.SPONSORED_AD_CATEGORY_LANDING_PARTNERSHIP

    /**
     * Slot 1 maps to the top placement and factory method, and slot 2 to the bottom ones. Any
     * other index, including 0, falls through to the factory's parameterless SRP display ad, which
     * ignores category and location.
     */
    override fun createSponsoredAd(context: Context): SponsoredAdParamData =
            when (slotIndex) {
                1 -> SponsoredAdFactory.createCategoryLandingPartnershipTopAd(
                        SponsoredAdParams(
                                SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_TOP,
                                categoryId,
                                defaultLocation,
                                null),
                        context, slotIndex)
                2 -> SponsoredAdFactory.createCategoryLandingPartnershipBottomAd(
                        SponsoredAdParams(
                                SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_BOTTOM,
                                categoryId,
                                defaultLocation,
                                null),
                        context, slotIndex)
                else -> SponsoredAdFactory.createSrpDisplayAd()
            }
}
