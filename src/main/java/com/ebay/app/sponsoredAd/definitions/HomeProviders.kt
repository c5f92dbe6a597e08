/*
 * Turns a home-screen placement into a loader and, through load, into an RxJava Single. createAd
 * dispatches the four home placements (above the fold, below the fold, feed display and feed
 * native) to open provider getters, and falls back to EmptySponsoredAd for anything else. By
 * default each getter returns one empty provider. load calls createAd and then startLoad, so
 * whatever a subclass's getter overrides return is what load ends up loading.
 */
package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.EmptySponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider
import io.reactivex.Single

open class HomeProviders : SponsoredAdDefinition {
    override fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader {
        return when (paramData.sponsoredAdPlacement) {
            SponsoredAdPlacement.HOME_ABOVE_THE_FOLD -> SponsoredAdLoader(
                paramData,
                *getAboveTheFoldProviders(paramData)
            )


            SponsoredAdPlacement.HOME_BELOW_THE_FOLD -> SponsoredAdLoader(
                paramData,
                *getBelowTheFoldProviders(paramData)
            )


            SponsoredAdPlacement.HOME_FEED_DISPLAY -> SponsoredAdLoader(
                paramData,
                *getFeedDisplayProviders(paramData)
            )


            SponsoredAdPlacement.HOME_FEED_NATIVE -> SponsoredAdLoader(
                paramData, *getFeedNativeProviders(
                    paramData
                )
            )

            else -> EmptySponsoredAd()
        }
    }

    open fun getAboveTheFoldProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getBelowTheFoldProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getFeedDisplayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getFeedNativeProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    /**
     * Loads the ad for the params: the loader once one of its providers filled it, an error when
     * none did.
     */
    fun load(paramData: SponsoredAdParamData): Single<SponsoredAdLoader> = Single.create { emitter ->
        val loader = createAd(paramData)
        // The Single emits only once startLoad reports back through this callback; if neither
        // callback method is called, the Single never completes.
        loader.startLoad(object : BaseSponsoredAd.AdLoadCallback {
            override fun onAdLoaded(ad: BaseSponsoredAd) {
                emitter.onSuccess(loader)
            }

            override fun onError() {
                // tryOnError drops the error when the subscriber has already been disposed or the
                // Single has already succeeded, instead of routing it to RxJava's global error
                // handler.
                emitter.tryOnError(IllegalStateException("no ad for ${paramData.sponsoredAdPlacement}"))
            }
        })
    }
}
