/*
 * Turns each debounced tap on the header label into a postLocationTap call.
 */
package com.ebay.app.home.adapters.viewHolders

class LocationTapConsumer<T>(private val holder: LocationHeaderWidgetHolder) : io.reactivex.functions.Consumer<Any> {
    override fun accept(event: Any) {
        holder.postLocationTap()
    }
}
