/*
 * Simple XML model of one category element: an id attribute, localized name, id-name, max location
 * level kept as text, optional flags, and nested categories of the same type, so a single parse
 * yields the whole subtree.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
public class RawCapiCategory {
    @Attribute(name = "id", required = false)
    public String mId;

    @Element(name = "localized-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String mName;

    @Element(name = "id-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String mIdName;

    /**
     * Inline means child category elements sit directly inside this one without a wrapper; the
     * field stays null when there are none.
     */
    @ElementList(entry = "category", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> mChildCategories;

    @Element(name = "max-location-level", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String maxLocationLevel;

    @Element(name = "flags", required = false)
    public RawCategoryFlags mFlags;



    /**
     * Builds a category known only by its id, leaving the other fields null.
     */
    public RawCapiCategory(String id) {
        this.mId = id;
    }

    public RawCapiCategory() {}
}
