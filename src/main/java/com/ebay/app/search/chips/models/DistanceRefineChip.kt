/*
 * Models the maximum-distance refine chip, whose label is a fixed string and whose display text
 * comes from one of two sources chosen by appConfig. When distance is supported, the raw value is
 * matched against searchMetaData's supported distance values and that entry's localized label is
 * shown; otherwise the parent's display value gets the distance unit appended.
 */
package com.ebay.app.search.chips.models

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.search.models.SearchMetaData
import com.drarotor.android.beta.R

/**
 *  Refine chip Distance
 */
open class DistanceRefineChip @JvmOverloads constructor(
    value: String?, private val searchMetaData: SearchMetaData?,
    private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()
): StringRefineChip(value) {

    companion object {
        /**
         * One shared source id with no extra key, so every distance chip reports the same source.
         */
        private val maxDistanceSourceId = RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null)
    }

    override fun getSourceId(): RefineSourceId = maxDistanceSourceId

    override fun getLabel(): String {
        return DefaultAppInstance.getInstance().getString(R.string.maximumDistance)
    }

    override fun getDisplayValue(): String? {
        return if (appConfig.isDistanceSupported()) {
            // Yields null when the metadata, its distance section or a matching value is missing.
            this.searchMetaData?.distance?.supportedValues?.firstOrNull {
                // here we use local value to search for supported values label
                it.value == value
            }?.localizedLabel
        } else {
            // Null or empty parent text gives null rather than a bare unit; "25" becomes "25", a
            // space and the unit string.
            if (super.getDisplayValue().isNullOrEmpty()) {
                null
            } else {
                super.getDisplayValue() +
                        " " + DefaultAppInstance.getInstance().getString(R.string.distanceUnit)

            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Also requires equal metadata, so two chips with the same value but different
        // searchMetaData compare unequal.
        return other is DistanceRefineChip && super.equals(other) &&
                this.searchMetaData == other.searchMetaData
    }
}
