/*
 * RxJava function that turns each search text into the fragment's suggestion lookup, a Single
 * pairing the text with its LocationSuggestionList.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import com.ebay.app.common.location.models.LocationSuggestionList
import io.reactivex.functions.Function
import io.reactivex.Single

internal class SearchTextMapper(
    val owner: PostAdUniversalLocationFragment
) : Function<String, Single<Pair<String, LocationSuggestionList>>> {

    override fun apply(text: String): Single<Pair<String, LocationSuggestionList>> {
        return owner.lookupSuggestions(text)
    }
}
