package com.ebay.app.search.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * What a category offers for searching (GET ads/search-metadata/{categoryId}): its attributes, the
 * supported ad types, price types, sort types and distances, and the price range bounds. Read
 * straight from the XML reply and kept as JSON in the preferences. Lists start empty, so a reply
 * without an element reads as "nothing offered".
 */
@Root(name = "ad", strict = false)
@NamespaceList({
        @Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
        @Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
})
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class SearchMetaData {
    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList = new ArrayList<>();

    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes = new ArrayList<>();

    @Element(name = "ad-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes = new SupportedValuesContainer();

    @Element(name = "price-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceTypes = new SupportedValuesContainer();

    @Element(name = "sort-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer sortTypes = new SupportedValuesContainer();

    @Element(name = "distance", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer distance = new SupportedValuesContainer();

    @Element(name = "min-price", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption minPrice;

    @Element(name = "max-price", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption maxPrice;

    /**
     * A price range can be searched when both bounds are offered and neither is turned off for
     * search.
     */
    public boolean isPriceRangeSearchSupported() {
        return minPrice != null && maxPrice != null && !minPrice.disabledForSearch() && !maxPrice.disabledForSearch();
    }
}
