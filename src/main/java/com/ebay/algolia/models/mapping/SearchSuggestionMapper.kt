package com.ebay.algolia.models.mapping

import com.ebay.algolia.models.AlgoliaSuggestions
import com.ebay.app.common.models.Suggestion
import com.ebay.app.search.models.mapping.CapiSearchSuggestionsMapper
import com.ebay.app.search.models.SearchSuggestions

/**
 * Turns the suggestion index's hits into the app's keyword suggestions: each completion with the
 * categories it was found in. Hits without a completion are skipped.
 */
class SearchSuggestionMapper {
    fun map(suggestions: AlgoliaSuggestions): SearchSuggestions {
        val result = ArrayList<Suggestion>()
        suggestions.hits.orEmpty()
            .filter { !it.completion.isNullOrBlank() }
            .forEach { hit ->
                val categoryIds = hit.categories.orEmpty().mapNotNull { it.id }
                CapiSearchSuggestionsMapper.addSuggestions(result, hit.completion, categoryIds)
            }
        return SearchSuggestions(result)
    }
}
