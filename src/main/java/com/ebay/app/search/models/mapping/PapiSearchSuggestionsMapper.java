/*
 * Turns the raw keyword suggestion response into SearchSuggestions. For each raw suggestion in
 * list order, its keyword and the ids of its categories go to
 * CapiSearchSuggestionsMapper.addSuggestions together with the one result list that every call
 * shares.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.search.models.RawPapiSearchSingleSuggestion;
import com.ebay.app.search.models.RawPapiSearchSuggestionCategory;
import com.ebay.app.search.models.RawPapiSearchSuggestions;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the keyword suggestions of the JSON API.
 */
public class PapiSearchSuggestionsMapper implements ModelMapper<SearchSuggestions, RawPapiSearchSuggestions> {
    @Override
    public SearchSuggestions mapFromRaw(RawPapiSearchSuggestions raw) {
        List<Suggestion> suggestions = new ArrayList<>();
        // A null response or a null suggestion list gives an empty SearchSuggestions instead of an
        // exception.
        if (raw != null && raw.rawSearchSuggestionList != null) {
            for (RawPapiSearchSingleSuggestion single : raw.rawSearchSuggestionList) {
                // A fresh id list for each suggestion, so that ids never carry over from the
                // previous keyword.
                List<String> categoryIds = new ArrayList<>();
                // A suggestion without categories is still passed on, with an empty id list.
                if (single.categories != null) {
                    for (RawPapiSearchSuggestionCategory category : single.categories) {
                        categoryIds.add(category.categoryId);
                    }
                }
                CapiSearchSuggestionsMapper.addSuggestions(suggestions, single.keyword, categoryIds);
            }
        }
        return new SearchSuggestions(suggestions);
    }
}
