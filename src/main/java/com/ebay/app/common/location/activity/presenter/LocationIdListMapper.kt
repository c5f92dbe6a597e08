/*
 * Wraps a location's id in a one-element list, the shape the saved selection pair uses.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.location.models.Location
import io.reactivex.functions.Function

internal object LocationIdListMapper : Function<Location, List<String>> {
    override fun apply(it: Location) = listOf(it.id)
}
