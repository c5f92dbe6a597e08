/*
 * Filter that drops empty or whitespace-only text, so blank input is never published while typing.
 */
package com.ebay.app.postAd.views.universalLocation

import io.reactivex.functions.Predicate

internal object NonBlankTextPredicate : Predicate<CharSequence> {
    override fun test(t: CharSequence): Boolean = t.isNotBlank()
}
