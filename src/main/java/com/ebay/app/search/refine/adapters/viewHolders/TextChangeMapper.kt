/*
 * Maps each text change event to the view's text as it is when the mapper runs, not to the text
 * stored in the event.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

internal object TextChangeMapper : Function<TextViewTextChangeEvent, CharSequence> {
    override fun apply(textChangeEvent: TextViewTextChangeEvent): CharSequence {
        return textChangeEvent.view().text
    }

}
