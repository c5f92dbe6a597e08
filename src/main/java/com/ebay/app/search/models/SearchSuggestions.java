package com.ebay.app.search.models;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword suggestions for a typed prefix, each with the category it was found in (if any).
 */
public class SearchSuggestions {
    private final List<Suggestion> suggestions;

    public SearchSuggestions() {
        this(new ArrayList<Suggestion>());
    }

    public SearchSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    public int size() {
        return suggestions.size();
    }
}
