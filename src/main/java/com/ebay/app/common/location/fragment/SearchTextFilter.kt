/*
 * Rx predicate that lets search text changes through only while the fragment's observeSearch flag
 * is true.
 */
package com.ebay.app.common.location.fragment

import io.reactivex.functions.Predicate

internal class SearchTextFilter(private val fragment: LocationSuggestionFragment): Predicate<CharSequence> {
    override fun test(it: CharSequence): Boolean {
        return fragment.observeSearch
    }
}
