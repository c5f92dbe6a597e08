/*
 * Holds one shared in-memory Store of category suggestions keyed by ad title. Its fetcher reads
 * apiProxy from this repository at fetch time to call the API.
 */
package com.ebay.app.postAd.draft

import com.ebay.app.common.categories.models.CategorySuggestionList
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class CategorySuggestionRepository(
        internal val apiProxy: EbayApiService = ApiServiceImpl.getDefaultInstance()) {

    companion object {

        /**
         * Created eagerly with the default API service, so getInstance always returns this same
         * object.
         */
        private val instance = CategorySuggestionRepository()

        @JvmStatic
        fun getInstance(): CategorySuggestionRepository {
            return instance
        }
    }

    // Suggestions are kept in memory for 30 minutes after they were fetched
    private val store = StoreBuilder.key<String, CategorySuggestionList>()
            .fetcher(CategorySuggestionFetcher(this))
            .memoryPolicy(MemoryPolicy.MemoryPolicyBuilder()
                    .setExpireAfterWrite(30L)
                    .setExpireAfterTimeUnit(TimeUnit.MINUTES)
                    .build())
            .open()

    /**
     * Answers from memory for a title fetched in the last 30 minutes and otherwise calls the
     * fetcher. Titles are keys exactly as given, so "Car" and "car" are cached separately.
     */
    fun fetchCategorySuggestions(title: String): Single<CategorySuggestionList> = store.get(title)
}
