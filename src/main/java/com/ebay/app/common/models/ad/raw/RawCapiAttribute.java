/*
 * Binds the attribute element with Simple XML. The element's XML attributes land in public string
 * fields, and its repeated value and supported-value children are read inline, with no wrapper
 * element, into two lists. Non-strict roots skip unknown content, and every member is optional, so
 * any field may be unset after parsing.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An attribute of the XML API, both on an ad (its values) and in category metadata (its supported
 * values and whether search and posting support it).
 */
@Root(name = "attribute", strict = false)
@Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
public class RawCapiAttribute {
    @Attribute(name = "name", required = false)
    public String name;

    @Attribute(name = "type", required = false)
    public String type;

    @Attribute(name = "sub-type", required = false)
    public String subType;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    @Attribute(name = "search-style", required = false)
    public String searchStyle;

    @Attribute(name = "write", required = false)
    public String write;

    /**
     * Bound to the XML attribute search-param, not to one named search.
     */
    @Attribute(name = "search-param", required = false)
    public String search;

    @Attribute(name = "parent-name", required = false)
    public String parentName;

    /**
     * Starts as an empty list so the three-argument constructor can add to it directly.
     */
    @ElementList(entry = "value", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<ValueElement> mValueElements = new ArrayList<>();

    @ElementList(entry = "supported-value", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<SupportedValue> supportedValues = new ArrayList<>();

    /**
     * No-argument constructor for Simple XML, which creates the object before filling its fields.
     */
    public RawCapiAttribute() {
    }

    /**
     * Builds an ad attribute holding one value with no label: ("color", "ENUM", "red") gives one
     * ValueElement whose mValue is "red" and whose localizedLabel is null.
     */
    public RawCapiAttribute(String name, String type, String value) {
        this.name = name;
        this.type = type;
        mValueElements.add(new ValueElement(value, null));
    }

    @Root(name = "value", strict = false)
    public static class ValueElement {
        @Attribute(name = "localized-label", required = false)
        public String localizedLabel;

        /**
         * The element's text content, while localizedLabel comes from the element's own attribute.
         */
        @Text(required = false)
        public String mValue;

        public ValueElement() {
        }

        public ValueElement(String value, String localizedLabel) {
            this.mValue = value;
            this.localizedLabel = localizedLabel;
        }
    }
}
