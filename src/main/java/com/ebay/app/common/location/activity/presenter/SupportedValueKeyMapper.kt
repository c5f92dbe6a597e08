/*
 * Reads a supported distance's raw value as the distance key in the saved selection pair.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.models.ad.SupportedValue
import io.reactivex.functions.Function

internal object SupportedValueKeyMapper : Function<SupportedValue, String> {
    override fun apply(it: SupportedValue) = it.value
}
