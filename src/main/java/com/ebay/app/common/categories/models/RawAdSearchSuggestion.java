/*
 * Simple XML model of a search-suggestion response whose categories element is read into a
 * RawCapiCategoryList; other elements are ignored.
 */
package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestion/v1")
public class RawAdSearchSuggestion {
    @Element
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public RawCapiCategoryList categories;
}
