/*
 * Maps a category element from the category namespace to its required id attribute, so parsing
 * fails if the id is missing.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "category", strict = false)
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
public class RawCapiSearchSuggestionCategory {
    @Attribute(name = "id")
    public String categoryId;
}
