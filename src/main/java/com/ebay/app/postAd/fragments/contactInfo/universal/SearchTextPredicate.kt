/*
 * Filter that passes a text only when the presenter finds it differs from the suggestion, and
 * passes nothing when there is no presenter.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import io.reactivex.functions.Predicate

internal class SearchTextPredicate(
    val owner: PostAdUniversalLocationFragment
) : Predicate<String> {

    override fun test(it: String): Boolean {
        return owner.presenter?.isDifferentFromSuggestion(it) ?: false
    }
}
