/*
 * Firebase test under "sGlobalDominantCategory". Its groups, isEnabled and usePtgValue all come
 * from a BaseVariantSet, which AppConfig creates by default.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.variants.BaseVariantSet
import com.ebay.app.common.config.AppConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class GlobalDominantCategoryAbTest(
    private val config: BaseVariantSet = AppConfig.getInstance().createVariantSet()
) : BaseFirebaseAbTest(
    "sGlobalDominantCategory",
    *config.testGroups
) {

    val isEnabled: Boolean
        get() = config.isTestGroupB(this)

    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean {
        // The ptg counts only when the variant set reports an excluded placement for these params.
        return config.usesExcludedPlacement(dfpParamData)
    }

    companion object
}
