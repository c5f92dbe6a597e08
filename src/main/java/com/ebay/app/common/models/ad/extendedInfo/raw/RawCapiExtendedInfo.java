/*
 * Maps the top-level extended-info XML element for Simple XML. It reads the text of the
 * property-display and property-value children, any number of property-group trees, link entries
 * in a separate namespace, and optional locale, parent-id and version attributes. Unlike the other
 * types here, it is not Parcelable, and its fields are public alongside the getters and setters.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * strict=false lets parsing skip any XML elements and attributes that have no matching field.
 */
@Namespace
@Root(strict=false)
public class RawCapiExtendedInfo {

    /**
     * Every member of this class is optional, and none has a default, so each field stays null
     * after parsing when its element or attribute is absent.
     */
    @Element(name = "property-display", required = false)
    public String propertyDisplay;

    @Element(name = "property-value", required = false)
    public String propertyValue;

    @ElementList(entry = "property-group", inline = true, required = false, empty = false)
    public List<RawAdPropertyGroup> propertyGroups;

    /**
     * Link entries are read from their own namespace rather than the class's default one.
     */
    @ElementList(entry = "link", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiExtendedInfoLink> mRawExtendedInfoLinks;

    @Attribute(name = "locale", required = false)
    public String locale;

    @Attribute(name = "parent-id", required = false)
    public String parentId;

    @Attribute(name = "version", required = false)
    public String version;

    public String getPropertyDisplay() {
        return propertyDisplay;
    }

    public List<RawAdPropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public List<RawCapiExtendedInfoLink> getRawExtendedInfoLinks() {
        return mRawExtendedInfoLinks;
    }

    public void setPropertyDisplay(String propertyDisplay) {
        this.propertyDisplay = propertyDisplay;
    }

    public void setPropertyGroups(List<RawAdPropertyGroup> propertyGroups) {
        this.propertyGroups = propertyGroups;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setRawExtendedInfoLinks(List<RawCapiExtendedInfoLink> rawExtendedInfoLinks) {
        this.mRawExtendedInfoLinks = rawExtendedInfoLinks;
    }

    /**
     * Adds an optional name attribute to RawCapiLink and uses the same namespace as the link list
     * above.
     */
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawCapiExtendedInfoLink extends RawCapiLink {
        @Attribute(required = false)
        public String name;
    }
}
