/*
 * Passes only non-empty strings, so an empty draft never replaces the input.
 */
package com.belrevex.messageBox.views.presenters

import io.reactivex.functions.Predicate

internal object NonEmptyStringFilter : Predicate<String> {
    override fun test(it: String): Boolean {
        return it.isNotEmpty()
    }
}
