package com.ebay.app.common.models.ad.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The attributes answer of the XML API (available values and defaults of a category's attributes).
 */
@Root(name = "attributes", strict = false)
@Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
public class RawAttributeList {
    @ElementList(entry = "attribute", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> mAttributes = new ArrayList<>();
}
