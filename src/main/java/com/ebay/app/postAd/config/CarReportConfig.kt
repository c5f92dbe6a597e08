package com.ebay.app.postAd.config

import android.content.res.Resources
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.featurePurchase.PurchasableFeatureFormatter
import com.ebay.app.postAd.models.CarReportOption

/**
 * Configuration of the car report feature for ads.
 */
abstract class CarReportConfig(private val featureStringFormatter: PurchasableFeatureFormatter =
                                        PurchasableFeatureFormatter(),
                               private val resources: Resources = DefaultAppInstance.getInstance().resources) {

    /**
     * Built on first access and then shared. Its isEnabled stays false, so isAvailableFor returns
     * false and never reaches attributeName.
     */
    companion object {
        /**
         * An instance for the case that car reports are disabled
         */
        val disabled: CarReportConfig by lazy { DisabledCarReportConfig() }
    }

    /**
     * Checks for an ad to see if a car report is available or relevant. This method returns true
     * when a car report should be offered to the user and it's contextually appropriate to do so
     */
    fun isAvailableFor(ad: Ad) = isEnabled() && hasAttribute(ad)

    /**
     * True if the given [ad] has an attribute named [attributeName].
     */
    fun hasAttribute(ad: Ad) = ad.getAttributeDataList().find { it.name == attributeName } != null

    /**
     * True if car reports are allowed to be shown to users.
     */
    abstract val isActive: Boolean

    /**
     * True if car reports are available within this country
     */
    open fun isEnabled() = false

    /**
     * True if the [carReportOption] is supported in this region
     * @param carReportOption One of the known car report types
     * @return True if [carReportOption] is supported in the country
     */
    abstract fun isAllowed(carReportOption: CarReportOption): Boolean

    /**
     * The name of the car report attribute
     */
    abstract val attributeName: String

    /**
     * True when car reports are on and the ad already names a vehicle (its car report attribute
     * has a value), so the details step need not come first.
     */
    open fun matches(ad: Ad): Boolean =
            isActive && ad.attributeDataList?.any { it.name == attributeName && !it.selectedOption.isNullOrEmpty() } == true

    /**
     * Callers must check isEnabled before calling isAllowed or reading attributeName, because both
     * throw IllegalStateException here.
     */
    private class DisabledCarReportConfig : CarReportConfig() {
        override val isActive = false

        override fun isAllowed(carReportOption: CarReportOption): Boolean = throw IllegalStateException("Car report is disabled")

        override val attributeName: String
            get() = throw IllegalStateException("Car report is disabled")
    }
}
