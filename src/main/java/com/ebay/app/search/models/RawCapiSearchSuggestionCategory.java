package com.ebay.app.search.models;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@n(name = "category", strict = false)
@j(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
public class RawCapiSearchSuggestionCategory {
    /**
     * Only the id is kept for each suggested category.
     */
    @a_2(name = "id")
    public String categoryId;
}
