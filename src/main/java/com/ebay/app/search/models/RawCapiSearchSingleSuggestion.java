package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@n(name = "ad-search-suggestion", strict = false)
@j(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestion/v1")
public class RawCapiSearchSingleSuggestion {
    @c_2(name = "keyword")
    @j(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public String keyword;

    /**
     * Starts as an empty list, so a suggestion with no categories gives an empty list unless the
     * field is replaced.
     */
    @e_2(entry = "category", name = "categories", required = false)
    @j(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiSearchSuggestionCategory> categories = new ArrayList<>();
}
