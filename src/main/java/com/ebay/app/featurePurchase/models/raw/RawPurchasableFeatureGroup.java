package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * A named group of features with its own options, flags and target.
 */
@n(name = "feature-group", strict = false)
@k({
        @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @j(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
})
public class RawPurchasableFeatureGroup {

    @a_2(name = "name", required = false)
    public String name;

    // The Java name differs from the tag: "group" maps to groupType.
    @a_2(name = "group", required = false)
    public String groupType;

    @a_2(name = "localized-label", required = false)
    public String localizedLabel;

    @c_2(name = "description", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String description;

    // A list of strings here, whereas RawPurchasableFeature keeps a single long-description
    // string.
    @e_2(entry = "long-description", inline = true, required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<String> longDescription;

    @c_2(name = "is-fee", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isFee;

    @c_2(name = "is-available", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isAvailable;

    @a_2(name = "target-id", required = false)
    public String targetId;

    // A boxed Boolean, so null (not sent) is distinct from false.
    @a_2(name = "needs-purchase-order", required = false)
    public Boolean needsPurchaseOrder;

    @a_2(name = "bundle", required = false)
    public String bundle;

    @e_2(name = "options", entry = "option", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawFeatureOption> options;
    
    // Tagged "feature", matching the root name declared on RawPurchasableFeature.
    @e_2(name = "feature", inline = true, required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawPurchasableFeature> features;
}
