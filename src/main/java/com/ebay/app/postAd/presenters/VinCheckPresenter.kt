package com.ebay.app.postAd.presenters

import com.ebay.app.network.api.ApiService
import com.ebay.app.api.ApiServiceImpl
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
        apiProxyInterface: ApiService = ApiServiceImpl.getInstance(),
        carReportConfig: CarReportConfig = PostAdConfig.getInstance().adTypeSettings,
        private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) : VinPresenter(view, resourceRetriever, apiProxyInterface, carReportConfig) {

    /**
     * Treats every input as a valid VIN, whatever its format or length.
     */
    override fun isValidVin(vin: String) = true

    /**
     * Does nothing when a manual check is requested.
     */
    override fun startManualVinCheck() {}

    override fun trackSuccess() {
        with(analyticsBuilder) {
            prepare()
            currentPage("PostAdDetails")
            sendEvent("VRNFindSuccess")
        }
    }

    /**
     * The error is not used; every failure is tracked as the same not-found event.
     */
    override fun trackFailure(error: ApiError?) {
        with(analyticsBuilder) {
            prepare()
            currentPage("PostAdDetails")
            sendEvent("VRNNotFound")
        }
    }

    override fun showVinResults(rawVinResponses: List<VinResponse>) {
        // Passes the whole list with index 0, then moves straight to the next step.
        mView.applyVehicle(rawVinResponses, 0)
        mView.openNextStep()
    }

    override fun showError(message: String) {
        mView.setErrorOnVinEditText(message)
    }

    /**
     * Returns nothing; it only runs a check on the text currently in the view.
     */
    fun isVinRequired() {
        checkVin(vin = mView.vinText)
    }

    /**
     * Returns nothing; it only clears the edit error on the view.
     */
    fun getVinAttributeValue() {
        mView.clearEditError()
    }
}
