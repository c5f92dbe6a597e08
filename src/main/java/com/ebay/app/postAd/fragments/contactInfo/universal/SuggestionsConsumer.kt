/*
 * Takes a pair of search text and suggestion list, and hands the list to the fragment's
 * setSuggestions.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import com.ebay.app.common.location.models.LocationSuggestionList
import io.reactivex.functions.Consumer

internal class SuggestionsConsumer(
    val owner: PostAdUniversalLocationFragment
) : Consumer<Pair<String, LocationSuggestionList>> {

    override fun accept(pair: Pair<String, LocationSuggestionList>) {
        val (text, results) = pair
        owner.setSuggestions(results)
    }
}
