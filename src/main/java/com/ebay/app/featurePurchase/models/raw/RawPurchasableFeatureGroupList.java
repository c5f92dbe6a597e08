/*
 * Root of a feature-groups response, collecting each feature-group child into one list.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-groups", strict = false)
@NamespaceList({
        @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
})
public class RawPurchasableFeatureGroupList {
    // Inline, so feature-group elements are direct children of the root; with none present the
    // list stays null, not empty.
    @ElementList(name = "feature-group", inline = true, required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawPurchasableFeatureGroup> supportedFeatureGroups;
}
