/*
 * Supplies the network side of the category suggestion store: each fetch asks the repository's API
 * proxy for suggestions matching an ad title, subscribed on the IO scheduler.
 */
package com.ebay.app.postAd.draft

import com.ebay.app.common.categories.models.CategorySuggestionList
import com.nytimes.android.external.store3.base.Fetcher
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class CategorySuggestionFetcher(private val repository: CategorySuggestionRepository)
    : Fetcher<CategorySuggestionList, String> {
    override fun fetch(title: String): Single<CategorySuggestionList> {
        return repository.apiProxy.getCategorySuggestions(title).subscribeOn(Schedulers.io())
    }
}
