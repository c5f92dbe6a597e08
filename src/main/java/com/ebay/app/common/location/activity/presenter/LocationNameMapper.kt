/*
 * Reads a location's name for display whenever the current location changes.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.location.models.Location
import io.reactivex.functions.Function

internal object LocationNameMapper : Function<Location, String> {
    override fun apply(it: Location) = it.name
}
