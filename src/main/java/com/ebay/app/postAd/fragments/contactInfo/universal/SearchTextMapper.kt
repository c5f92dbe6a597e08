package com.ebay.app.postAd.fragments.contactInfo.universal

import com.ebay.app.common.location.models.LocationSuggestionList
import io.reactivex.b.o
import io.reactivex.y

internal class SearchTextMapper(
    val owner: PostAdUniversalLocationFragment
) : o<String, y<Pair<String, LocationSuggestionList>>> {

    /**
     * Each accepted search text becomes a lookup whose result carries the text alongside the
     * suggestions.
     */
    override fun apply(text: String): y<Pair<String, LocationSuggestionList>> {
        return owner.searchSuggestionsFor(text)
    }
}
