/*
 * Simple XML model that links an attribute to a dependent attribute by name, with one
 * dependent-supported-value entry per value.
 */
package com.ebay.app.common.categories.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RawDependentAttribute {

    @Attribute(required = false)
    public String name;

    @Attribute(name = "dependent-name",required = false)
    public String dependentName;

    /**
     * Entries appear directly inside the element without a wrapper, and each one is read as a
     * RawDependentSupportedValue.
     */
    @ElementList(entry = "dependent-supported-value", required = false, inline = true,empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentSupportedValue> mRawDependentSupportedValues = new ArrayList<>();


    public RawDependentAttribute() {
    }
}
