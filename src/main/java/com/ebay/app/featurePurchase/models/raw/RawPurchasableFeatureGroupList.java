package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * Top-level wrapper for the feature groups.
 */
@n(name = "feature-groups", strict = false)
@k({
        @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @j(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
})
public class RawPurchasableFeatureGroupList {
    // Tagged "feature-group", matching the root name of RawPurchasableFeatureGroup. Null until
    // populated.
    @e_2(name = "feature-group", inline = true, required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawPurchasableFeatureGroup> supportedFeatureGroups;
}
