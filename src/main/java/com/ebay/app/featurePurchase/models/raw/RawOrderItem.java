package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * One item in an order: a booked feature plus the target it applies to.
 */
@n(name="order-item", strict = false)
@k({
        @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @j(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
        @j(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
})
@j(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawOrderItem {
    // Holds a single FeatureBooked despite the plural field name.
    @c_2(name = "feature-booked")
    public FeatureBooked featuresBooked;
    @a_2(name = "target")
    public String target;
    @a_2(name = "target-id")
    public String targetId;
    @a_2(name = "type")
    public String type;
    // Leaves every field null.
    public RawOrderItem(){

    }

    // The argument order is target, targetId, type, then the booked feature, which differs from
    // the field order. Swapping the strings compiles silently.
    public RawOrderItem(String target,String targetId,String type,FeatureBooked featureBooked){
        this.featuresBooked = featureBooked;
        this.target = target;
        this.targetId = targetId;
        this.type = type;
    }
    @j(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    @k({
            @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
            @j(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
            @j(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
    })
    @n(strict = false, name = "feature-booked")
    public static class FeatureBooked{
        @c_2(name="option", required = false)
        public RawFeatureOption featureOption;
        @a_2(name = "group")
        public String group;
        @a_2(name = "name")
        public String name;
    }

}
