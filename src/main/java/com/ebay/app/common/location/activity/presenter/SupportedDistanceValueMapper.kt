/*
 * Reads a supported distance's raw value, sent to the view when the distance picker opens.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.models.ad.SupportedValue
import io.reactivex.functions.Function

internal object SupportedDistanceValueMapper : Function<SupportedValue, String> {
    override fun apply(it: SupportedValue) = it.value
}
