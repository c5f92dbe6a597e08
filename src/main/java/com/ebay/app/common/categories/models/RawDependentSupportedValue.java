/*
 * Simple XML model of one dependent value: the supported-value it applies to, and the supported
 * values allowed for the dependent attribute, read from a wrapped dependent-attribute list.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RawDependentSupportedValue {

    /**
     * Unlike the other field, this list is wrapped, so its supported-value entries sit inside a
     * dependent-attribute element.
     */
    @ElementList(name = "dependent-attribute", entry = "supported-value", required = false,empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<SupportedValue> supportedValues = new ArrayList<>();

    @Element(name = "supported-value", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public SupportedValue  supportedValue;


   public RawDependentSupportedValue() {

   }

}
