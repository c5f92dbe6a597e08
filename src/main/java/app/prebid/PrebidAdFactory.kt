/*
 * Creates PrebidDfpAd objects through a shared factory instance that is a var, so a subclass can
 * replace it.
 */
package app.prebid

import app.prebid.dfp.PrebidDfpAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

open class PrebidAdFactory {

    open fun createDfpAd(paramData: SponsoredAdParamData) = PrebidDfpAd(paramData)

    companion object {
        var instance = PrebidAdFactory()
    }
}
