/*
 * Simple XML reads the price element of category metadata into two optional children. Non-strict
 * parsing skips anything else, and either field stays null when its child is missing, so readers
 * of priceTypes and amount must check for null.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The price part of category metadata: the supported price types and the amount's digits.
 */
@Root(name = "price", strict = false)
@Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
public class RawPriceMetaData {
    @Element(name = "price-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public SupportedValuesContainer priceTypes;

    @Element(name = "amount", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public MetaDataOption amount;
}
