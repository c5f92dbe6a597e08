package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;

import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * Price details for a feature, with every figure kept as the raw string, so no parsing or rounding
 * happens here. The "types" prefix is declared for the nested currency value.
 */
@n(name = "feature-price", strict = false)
@k({
        @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @j(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
})
@j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
public class RawFeaturePrice {

    @c_2(name = "amount", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String amount;

    @c_2(name = "discount", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String discount;

    @c_2(name = "amount-after-discount", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String amountAfterDiscount;

    @c_2(name = "discount-percentage", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String discountPercentage;

    @c_2(name = "currency-iso-code", required = false)
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public CurrencyIsoCode currencyIsoCode;

    // Uses the "order" prefix, unlike the other fields, which use "feat".
    @e_2(name = "promotion-codes", required = false)
    @j(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;

    // Not the same class as RawTax.CurrencyIsoCode: this one wraps a SupportedValue, while that
    // one holds a plain String.
    @j(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    @n
    public static class CurrencyIsoCode{

        @c_2(name = "value", required = false)
        @j(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
        public SupportedValue currencyCode;

        /**
         * Leaves currencyCode null, so callers must null-check before reading its value.
         */
        public CurrencyIsoCode(){

        }

        /**
         * Always creates a new SupportedValue, so currencyCode is never null after this
         * constructor, even when the argument is null.
         */
        public CurrencyIsoCode(String currencyCode){
            this.currencyCode = new SupportedValue();
            this.currencyCode.value = currencyCode;
        }
    }
}
