/*
 * Describes one purchasable option of a feature as an option element in the feat namespace: id,
 * caption and description as text, plus nested duration and price elements. Every child is
 * optional, so any field may be null after reading.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "option", strict = false)
@Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
@NamespaceList({
        @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat"),
        @Namespace(reference = "http://vendor.example/schema/types/v1", prefix = "types")})
public class RawFeatureOption {

    // Read from the option-id element even though the field is named id.
    @Element(required = false, name = "option-id")
    @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
    public String id;

    @Element(name = "option-caption", required = false)
    @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
    public String caption;

    @Element(name = "option-description", required = false)
    @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
    public String description;

    @Element(name = "feature-duration", required = false)
    @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
    public RawFeatureDuration featureDuration;

    @Element(name = "feature-price", required = false)
    @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
    public RawFeaturePrice featurePrice;
}
