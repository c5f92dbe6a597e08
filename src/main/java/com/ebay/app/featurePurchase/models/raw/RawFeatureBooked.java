/*
 * Names one booked feature by its group and name attributes, both required, with an optional
 * nested option element.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "feature-booked", strict = false)
@Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
public class RawFeatureBooked {

    @Attribute(name = "group")
    public String group;

    @Attribute(name = "name")
    public String name;

    /**
     * Stays null when the booked feature carries no option element.
     */
    @Element(required = false, name = "option")
    public RawFeatureOption featureOption;
}
