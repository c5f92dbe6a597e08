/*
 * Simple XML model of the flags wrapper; its flag children are read inline into mList, which stays
 * null when none appear.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "flags")
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
public class RawCategoryFlags {
    @ElementList(inline = true, required = false)
    public List<RawCategoryFlag> mList=null;

}
