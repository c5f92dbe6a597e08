/*
 * Supplies the category-landing display ad for one slot by building ad parameters from the
 * widget's category and cached default location. The parent widget then turns the result into a
 * loader and a view.
 */
package com.ebay.app.category.landing.widget

import android.content.Context
import com.ebay.app.home.models.LandingScreenWidget
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredfeed.SponsoredAdFactory

class CategoryLandingDfpWidget(
        val slotIndex: Int,
        categoryId: String
) : SponsoredAdWidget(categoryId) {

    override fun getWidgetType(): LandingScreenWidget.WidgetType = LandingScreenWidget.WidgetType.SPONSORED_AD_CATEGORY_LANDING_DFP

    /**
     * The slot index goes to the factory alongside the parameters, so each slot asks for its own
     * display ad.
     */
    override fun createSponsoredAd(context: Context): SponsoredAdParamData {
        val params = SponsoredAdParams(
                SponsoredAdPlacement.CATEGORY_LANDING_DISPLAY,
                categoryId,
                defaultLocation,
                null
        )
        return SponsoredAdFactory.createCategoryLandingDisplayAd(params, context, slotIndex)
    }
}
