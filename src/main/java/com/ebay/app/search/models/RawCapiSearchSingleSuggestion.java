/*
 * Maps one ad-search-suggestion XML element: a required keyword in the suggestion namespace, plus
 * an optional categories wrapper whose category children belong to the category namespace.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "ad-search-suggestion", strict = false)
@Namespace(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestion/v1")
public class RawCapiSearchSingleSuggestion {
    @Element(name = "keyword")
    @Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public String keyword;

    /**
     * Starts as an empty list rather than null.
     */
    @ElementList(entry = "category", name = "categories", required = false)
    @Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiSearchSuggestionCategory> categories = new ArrayList<>();
}
