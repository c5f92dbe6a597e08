/*
 * Maps an after-text-change event to the text view's current text, so later steps handle plain
 * character sequences.
 */
package com.ebay.app.postAd.views.universalLocation

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.functions.Function

internal object TextViewTextMapper : Function<TextViewAfterTextChangeEvent, CharSequence> {
    override fun apply(t: TextViewAfterTextChangeEvent) = t.view().text
}
