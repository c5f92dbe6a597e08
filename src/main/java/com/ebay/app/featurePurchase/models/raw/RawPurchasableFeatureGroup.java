/*
 * Represents a group of purchasable features read from XML, carrying identifying attributes,
 * descriptions, fee and availability flags, group-level options and the features inside the group.
 * Each feature in turn holds its own RawFeatureOption list, so a response is read as a tree of
 * group, feature and option. Every field is optional, so callers must expect nulls at each level.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-group", strict = false)
@NamespaceList({
        @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
})
public class RawPurchasableFeatureGroup {

    @Attribute(name = "name", required = false)
    public String name;

    // The group attribute lands in groupType, not in a field called group.
    @Attribute(name = "group", required = false)
    public String groupType;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    @Element(name = "description", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String description;

    // Inline list, so each long-description child becomes its own string here and several may
    // appear, unlike the single string on RawPurchasableFeature.
    @ElementList(entry = "long-description", inline = true, required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<String> longDescription;

    @Element(name = "is-fee", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isFee;

    @Element(name = "is-available", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isAvailable;

    @Attribute(name = "target-id", required = false)
    public String targetId;

    // Boxed, so an absent attribute stays null instead of reading as false.
    @Attribute(name = "needs-purchase-order", required = false)
    public Boolean needsPurchaseOrder;

    @Attribute(name = "bundle", required = false)
    public String bundle;

    @ElementList(name = "options", entry = "option", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawFeatureOption> options;
    
    // Inline, so feature children sit directly in the group element next to the options wrapper
    // instead of inside a container.
    @ElementList(name = "feature", inline = true, required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawPurchasableFeature> features;
}
