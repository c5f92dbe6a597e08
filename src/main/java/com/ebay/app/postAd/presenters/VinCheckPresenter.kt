/*
 * Runs VIN lookup for the post-ad details step on top of VinPresenter: it accepts any entered
 * text, tracks lookup success or failure under the PostAdDetails page, applies the first returned
 * vehicle and advances the view, and shows errors on the VIN field.
 */
package com.ebay.app.postAd.presenters

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.ResourceProvider
import com.ebay.app.postAd.config.CarReportConfig
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.models.vin.VinResponse
import com.ebay.app.postAd.views.VinView
import com.ebay.app.postAd.views.attributes.VinPresenter

class VinCheckPresenter(
        view: VinView,
        resourceRetriever: ResourceProvider = DefaultAppInstance.getInstance(),
        apiProxyInterface: EbayApiService = ApiServiceImpl.getInstance(),
        carReportConfig: CarReportConfig = PostAdConfig.getInstance().adTypeSettings,
        private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) : VinPresenter(view, resourceRetriever, apiProxyInterface, carReportConfig) {

    /**
     * Any string passes here, including an empty one.
     */
    override fun isValidVin(vin: String) = true

    override fun startManualVinCheck() {}

    override fun trackSuccess() {
        analyticsBuilder.withPageName("PostAdDetails").trackEvent("VRNFindSuccess")
    }

    override fun trackFailure(error: ApiError?) {
        analyticsBuilder.withPageName("PostAdDetails").trackEvent("VRNNotFound")
    }

    override fun showVinResults(rawVinResponses: List<VinResponse>) {
        // Only the response at index 0 is applied before the next step opens.
        view.applyVehicle(rawVinResponses, 0)
        view.openNextStep()
    }

    override fun showError(message: String) {
        view.setErrorOnVinEditText(message)
    }

    /**
     * Reads the VIN from the view at call time and passes it to the inherited checkVin.
     */
    fun checkEnteredVin() {
        checkVin(view.vinText)
    }

    fun clearVinError() {
        view.clearEditError()
    }
}
