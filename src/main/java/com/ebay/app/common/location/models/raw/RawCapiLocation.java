/*
 * Maps one location element of the XML API onto public fields that the Simple XML framework fills
 * by reflection. Every attribute and element is optional, so any field may stay null, and strict =
 * false lets unmapped elements be skipped. Nested location elements go into mChildLocations, so
 * one instance can carry a whole subtree. Latitude and longitude arrive as text and are not parsed
 * here.
 */
package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A location of the XML API with its child locations nested inside.
 */
@Root(name = "location", strict = false)
@Namespace(prefix = "loc", reference = "http://www.belrevex.com/schema/location/v1")
public class RawCapiLocation {
    @Attribute(name = "id", required = false)
    public String mId;

    @Element(name = "id-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mIdName;

    @Element(name = "localized-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mName;

    @Element(name = "parent-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mParentId;

    @Element(name = "latitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mLatitude;

    @Element(name = "longitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mLongitude;

    @Element(name = "breadcrumbs", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String breadCrumbs;

    @Element(name = "region", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public RawRegion region;

    @ElementList(entry = "location", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public List<RawCapiLocation> mChildLocations;

    /**
     * The framework needs this no-argument constructor to create instances while reading.
     */
    public RawCapiLocation() {
    }

    /**
     * Builds a location known only by its id, with every other field null.
     */
    public RawCapiLocation(String id) {
        mId = id;
    }

    /**
     * The region, or null when there is none or it has no name.
     */
    public RawRegion getRegionOrNull() {
        // A region with a null or empty name counts as absent, so a caller grouping by region gets
        // null instead of a nameless group.
        return region != null && region.name != null && !region.name.isEmpty() ? region : null;
    }
}
