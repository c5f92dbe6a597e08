/*
 * DFP provider whose slot is available only with a context, DFP data, a list position and a count.
 * doLoad keeps the ad from createDfpAd so the listener can read it back and onReset can destroy
 * it. The companion functions give the listener access to that private ad and to the analytics
 * call.
 */
package com.ebay.app.sponsoredAd.provider.google

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.sponsoredAd.adProvider.AdRequestDecorator
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

open class DfpSponsoredAdProvider(paramData: SponsoredAdParamData) :
    SponsoredAdProvider(paramData) {
    private var dfpAd: AdRequestDecorator? = null

    override fun getProviderType(): SponsoredAdProvider.ProviderType = SponsoredAdProvider.ProviderType.DFP

    override fun isSlotAvailable(): Boolean {
        return paramData.context != null && paramData.dfpParamData != null && paramData.listPosition != null && paramData.countAtPosition != null
    }

    override fun doLoad(listener: SponsoredAdProvider.LoadListener) {
        // Create a new DFP ad
        dfpAd = this.createDfpAd()
        // A null ad from createDfpAd starts no load, so the listener gets no callback.
        dfpAd?.startLoad(DfpProviderListener(this, listener))
    }

    override fun onReset() {
        super.onReset()
        if (dfpAd != null) {

            dfpAd!!.destroy()
        }
    }

    // Subclasses supply the ad to load
    open fun createDfpAd(): AdRequestDecorator? {
        throw NullPointerException()
    }

    private fun trackFirstAdLoaded() {
        AnalyticsBuilder().sendEvent("homeScreen_firstAdLoaded")
    }

    companion object {
        fun getDfpAd(presenter: DfpSponsoredAdProvider): AdRequestDecorator? {
            return presenter.dfpAd
        }

        fun onFirstAdLoaded(presenter: DfpSponsoredAdProvider) {
            presenter.trackFirstAdLoaded()
        }
    }
}
