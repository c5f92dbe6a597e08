/*
 * Describes one order item as XML. Attributes name the target, its id and the item type, and a
 * required nested element names the booked feature by group and name, with an optional chosen
 * option. The four-argument constructor fills every field for an outgoing order, while the empty
 * one lets Simple XML create instances when reading.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name="order-item", strict = false)
@NamespaceList({
        @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
})
@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawOrderItem {
    // Required element, so reading an order item with no feature-booked child fails rather than
    // leaving this null.
    @Element(name = "feature-booked")
    public FeatureBooked featuresBooked;
    @Attribute(name = "target")
    public String target;
    @Attribute(name = "target-id")
    public String targetId;
    @Attribute(name = "type")
    public String type;
    public RawOrderItem(){

    }

    // Takes the booked feature as the last argument but stores it in featuresBooked; no argument
    // is checked here.
    public RawOrderItem(String target,String targetId,String type,FeatureBooked featureBooked){
        this.featuresBooked = featureBooked;
        this.target = target;
        this.targetId = targetId;
        this.type = type;
    }
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    @NamespaceList({
            @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
            @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
            @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
    })
    @Root(strict = false, name = "feature-booked")
    public static class FeatureBooked{
        @Element(name="option", required = false)
        public RawFeatureOption featureOption;
        // Both group and name are required attributes; only the option may be missing.
        @Attribute(name = "group")
        public String group;
        @Attribute(name = "name")
        public String name;
    }

}
