/*
 * Turns a supported distance value into its localized label for showing to the user.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.models.ad.SupportedValue
import io.reactivex.functions.Function

internal object DistanceLabelMapper : Function<SupportedValue, String> {
    override fun apply(it: SupportedValue) = it.localizedLabel
}
