package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@n(name = "suggestions", strict = false)
@j(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestion/v1")
public class RawCapiSearchSuggestions {
    /**
     * Initialised empty, so a fresh instance never returns null here.
     */
    @e_2(entry = "ad-search-suggestion", inline = true, required = false)
    @j(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public List<RawCapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
