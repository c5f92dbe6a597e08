/*
 * Holds the parsed reply of the location list request; its top-level location elements are given
 * inline and each carries its children, so the whole tree comes from this one list.
 */
package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply of GET locations: the top locations, each holding its subtree.
 */
@Root(name = "locations", strict = false)
@Namespace(prefix = "loc", reference = "http://www.belrevex.com/schema/location/v1")
public class RawLocations {
    /**
     * Has no initializer, so it is null when the reply has no location elements.
     */
    @ElementList(entry = "location", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public List<RawCapiLocation> topLocations;
}
