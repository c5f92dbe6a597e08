package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The region a location belongs to, used to group the second level of the tree.
 */
@Root(name = "region", strict = false)
public class RawRegion {
    @Attribute(name = "name", required = false)
    public String name;
}
