/*
 * Turns the XML API's keyword suggestions into a flat list of Suggestion objects, one per keyword
 * and category pair, in reply order. A null reply or list gives an empty SearchSuggestions.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.search.models.RawCapiSearchSingleSuggestion;
import com.ebay.app.search.models.RawCapiSearchSuggestionCategory;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the keyword suggestions of the XML API.
 */
public class CapiSearchSuggestionsMapper implements ModelMapper<SearchSuggestions, RawCapiSearchSuggestions> {
    @Override
    public SearchSuggestions mapFromRaw(RawCapiSearchSuggestions raw) {
        List<Suggestion> suggestions = new ArrayList<>();
        if (raw != null && raw.rawSearchSuggestionList != null) {
            for (RawCapiSearchSingleSuggestion single : raw.rawSearchSuggestionList) {
                // Category ids of this keyword; a null category list counts as empty.
                List<String> categoryIds = new ArrayList<>();
                if (single.categories != null) {
                    for (RawCapiSearchSuggestionCategory category : single.categories) {
                        categoryIds.add(category.categoryId);
                    }
                }
                addSuggestions(suggestions, single.keyword, categoryIds);
            }
        }
        return new SearchSuggestions(suggestions);
    }

    /**
     * One suggestion per category the keyword was found in; a keyword without categories gives
     * one suggestion without a category.
     */
    public static void addSuggestions(List<Suggestion> suggestions, String keyword, List<String> categoryIds) {
        // Example: keyword bike with categories ["1", "2"] adds (bike, 1) and (bike, 2); with none
        // it adds (bike, null), so every keyword appears at least once.
        if (categoryIds.isEmpty()) {
            suggestions.add(new Suggestion(keyword, null));
        }
        for (String categoryId : categoryIds) {
            suggestions.add(new Suggestion(keyword, categoryId));
        }
    }
}
