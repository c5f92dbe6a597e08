/*
 * Holds one tax line of an order: a required amount as text, optional type and localized name
 * attributes, and a nested currency code. The four-argument constructor builds a complete entry,
 * wrapping the raw currency string in the nested class.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML object used to hold a tax object part of an order
 */
@Root(name = "tax", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/order/v1", prefix = "order")
public class RawTax {
    /**
     * Required and kept as text, so a tax element without an amount fails to read and no numeric
     * parsing happens here.
     */
    @Element(name = "amount")
    @Namespace(reference = "http://www.belrevex.com/schema/order/v1")
    public String amount;
    @Attribute(name = "tax-type", required = false)
    public String taxType;
    @Attribute(name = "localized-name", required = false)
    public String localizedName;
    @Element(name = "currency-iso-code", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/order/v1")
    public CurrencyIsoCode currencyIsoCode;

    public RawTax() {

    }

    public RawTax(String taxType, String localizedName, String amount, String currencyCode) {
        this.taxType = taxType;
        this.localizedName = localizedName;
        this.amount = amount;
        currencyIsoCode = new CurrencyIsoCode(currencyCode);
    }

    public static class CurrencyIsoCode {

        /**
         * Starts value non-null, so a currency element read without a value child keeps a non-null
         * value.
         */
        public CurrencyIsoCode() {
            value = "";
        }

        public CurrencyIsoCode(String currencyCode) {
            value = currencyCode;
        }

        @Element(required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
        public String value;
    }
}
