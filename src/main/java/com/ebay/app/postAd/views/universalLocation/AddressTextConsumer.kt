/*
 * Receives debounced, non-blank address text and posts it on the presenter's event bus as a
 * LocationSelectedEvent carrying the text as a String.
 */
package com.ebay.app.postAd.views.universalLocation

import com.ebay.app.postAd.events.LocationSelectedEvent
import io.reactivex.functions.Consumer

internal class AddressTextConsumer constructor(private val owner: UniversalLocationPresenter)
    : Consumer<CharSequence> {

    override fun accept(text: CharSequence) {
        owner.eventBus.post(LocationSelectedEvent(text.toString()))
    }
}
