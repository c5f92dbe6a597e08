package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.models.ad.raw.RawPriceMetaData;
import com.ebay.app.search.models.MetaDataOption;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Simple XML model of the ad metadata document, rooted at an ad element that declares three
 * namespace prefixes. Each field describes one ad property the metadata covers, from attribute
 * definitions and dependent attributes to title, price, contact details, address and policy text.
 * Every field is optional, so an absent element leaves its field null, and unknown elements are
 * skipped because the root is not strict.
 */
@Root(name = "ad", strict = false)
@NamespaceList({
        @Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @Namespace(prefix = "type", reference = "http://www.belrevex.com/schema/types/v1"),
        @Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
})
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawMetaData {
    // Entries sit inside an attributes wrapper element, and each attribute is read as a
    // RawCapiAttribute.
    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;

    // Wrapped the same way, with each dependent-attribute entry becoming a RawDependentAttribute.
    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes;

    @Element(name = "ad-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes;

    @Element(name = "title", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption title;

    @Element(name = "description", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption description;

    @Element(name = "price", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawPriceMetaData price;

    @Element(name = "price-frequency", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceFrequency;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption email;

    @Element(name = "phone", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption phone;

    @Element(name = "poster-contact-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption posterContactName;

    // Address gets its own type because it nests one option per address part beneath it.
    @Element(name = "ad-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawAddressMetaData address;

    // Read from the attribute namespace, unlike the ad-namespace fields above.
    @Element(name = "policy-required", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public RawPolicyRequired policyRequired;
}
