/*
 * Sponsored-ad provider that keeps the DFP provider's flow but reports the PREBID type and gets
 * its request decorator, a PrebidDfpAd built from the provider's parameters, from the factory.
 */
package app.prebid

import com.ebay.app.sponsoredAd.adProvider.AdRequestDecorator
import com.ebay.app.sponsoredAd.provider.google.DfpSponsoredAdProvider
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

open class PrebidSponsoredAd(paramData: SponsoredAdParamData) : DfpSponsoredAdProvider(paramData) {

    override fun getProviderType(): SponsoredAdProvider.ProviderType {
        return SponsoredAdProvider.ProviderType.PREBID
    }

    override fun createDfpAd(): AdRequestDecorator? = prebidMigrationTracker.createDfpAd(paramData)

    /**
     * Open getter read on every createDfpAd call, so a subclass can return another factory; by
     * default it returns whatever PrebidAdFactory.instance holds at that moment.
     */
    open val prebidMigrationTracker: PrebidAdFactory
        get() = PrebidAdFactory.instance
}
