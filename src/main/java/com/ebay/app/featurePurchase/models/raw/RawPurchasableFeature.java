/*
 * Represents one purchasable feature read from XML: an optional name attribute, short and long
 * descriptions, fee and availability flags, and a wrapped list of options. Every part is optional
 * and unknown content is ignored, so any field may come back null.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name="feature", strict = false)
@NamespaceList({
        @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
})
public class RawPurchasableFeature {

    @Attribute(name = "name", required = false)
    public String name;
    @Element(name = "description", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String description;
    @Element(name = "long-description", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String longDescription;
    // Uses BooleanWithDefault instead of Boolean, so interpreting the flag is left to that type; a
    // missing element still leaves this field null.
    @Element(name= "is-fee", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isFee;
    @Element(name= "is-available", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isAvailable;
    // Options sit inside an options wrapper with one option child each, unlike the inline features
    // list on the group class.
    @ElementList(name = "options", entry = "option", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawFeatureOption> options;
}
