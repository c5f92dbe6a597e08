package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Raw form of extended info: display and value as strings, property groups and links, plus locale,
 * parent id and version. Unlike the models above, it is not Parcelable.
 */
@j
@n(strict=false)
public class RawCapiExtendedInfo {

    @c_2(name = "property-display", required = false)
    public String propertyDisplay;

    @c_2(name = "property-value", required = false)
    public String propertyValue;

    /**
     * This list and the links list have no initializer, so they stay null until assigned. Callers
     * of the getters must handle null.
     */
    @e_2(entry = "property-group", inline = true, required = false, empty = false)
    public List<RawAdPropertyGroup> propertyGroups;

    @e_2(entry = "link", inline = true, required = false, empty = false)
    @j(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiExtendedInfoLink> mRawExtendedInfoLinks;

    @a_2(name = "locale", required = false)
    public String locale;

    @a_2(name = "parent-id", required = false)
    public String parentId;

    @a_2(name = "version", required = false)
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
     * Adds an optional name to the link fields it inherits.
     */
    @j(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawCapiExtendedInfoLink extends RawCapiLink {
        @a_2(required = false)
        public String name;
    }
}
