/*
 * Maps the suggestions XML root, collecting every ad-search-suggestion child that sits directly
 * under it, with no wrapper element, into a list that starts empty.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "suggestions", strict = false)
@Namespace(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestion/v1")
public class RawCapiSearchSuggestions {
    @ElementList(entry = "ad-search-suggestion", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public List<RawCapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
