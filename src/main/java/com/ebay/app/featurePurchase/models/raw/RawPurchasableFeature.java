package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * A single purchasable feature inside a feature group.
 */
@n(name="feature", strict = false)
@k({
        @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @j(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
})
public class RawPurchasableFeature {

    // May be null: nothing here enforces a name.
    @a_2(name = "name", required = false)
    public String name;
    @c_2(name = "description", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String description;
    @c_2(name = "long-description", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String longDescription;
    // BooleanWithDefault rather than Boolean. Both flags may be null when not set.
    @c_2(name= "is-fee", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isFee;
    @c_2(name= "is-available", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isAvailable;
    // Items are tagged "option" and share the RawFeatureOption type used by
    // RawOrderItem.FeatureBooked.
    @e_2(name = "options", entry = "option", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawFeatureOption> options;
}
