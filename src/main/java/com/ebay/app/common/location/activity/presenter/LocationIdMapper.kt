/*
 * Reads a location's id, passed to the view when the location picker opens.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.location.models.Location
import io.reactivex.functions.Function

internal object LocationIdMapper : Function<Location, String> {
    override fun apply(it: Location) = it.id
}
