package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Simple XML object used to hold a tax object part of an order
 */
@n(name = "tax", strict = false)
@j(reference = "http://www.belrevex.com/schema/order/v1", prefix = "order")
public class RawTax {
    /**
     * The tax amount is kept as a string and is never parsed here.
     */
    @c_2(name = "amount")
    @j(reference = "http://www.belrevex.com/schema/order/v1")
    public String amount;
    @a_2(name = "tax-type", required = false)
    public String taxType;
    @a_2(name = "localized-name", required = false)
    public String localizedName;
    @c_2(name = "currency-iso-code", required = false)
    @j(reference = "http://www.belrevex.com/schema/order/v1")
    public CurrencyIsoCode currencyIsoCode;

    /**
     * Leaves currencyIsoCode null.
     */
    public RawTax() {

    }

    /**
     * The argument order (type, name, amount, currency) differs from the field order. It always
     * builds a CurrencyIsoCode, even for a null code.
     */
    public RawTax(String taxType, String localizedName, String amount, String currencyCode) {
        this.taxType = taxType;
        this.localizedName = localizedName;
        this.amount = amount;
        currencyIsoCode = new CurrencyIsoCode(currencyCode);
    }

    public static class CurrencyIsoCode {

        /**
         * Defaults value to an empty string rather than null, unlike the price variant's null
         * SupportedValue.
         */
        public CurrencyIsoCode() {
            value = "";
        }

        public CurrencyIsoCode(String currencyCode) {
            value = currencyCode;
        }

        @c_2(required = false)
        @j(reference = "http://www.belrevex.com/schema/types/v1")
        public String value;
    }
}
