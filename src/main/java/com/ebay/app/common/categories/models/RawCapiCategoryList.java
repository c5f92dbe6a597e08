/*
 * Simple XML model of a category list: the top-level category elements appear inline and are read
 * into topCategories, alongside an optional locale attribute.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
public class RawCapiCategoryList {
    @ElementList(entry = "category", empty = false, required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> topCategories;

    @Attribute(required = false)
    public String locale;
}
