/*
 * Maps a feature-price XML element, read leniently through Simple XML, into public string fields
 * for the base amount, discount, amount after discount and discount percentage, plus a currency
 * wrapper and a list of promotion codes. Amounts stay as unparsed text, so any number formatting
 * or arithmetic is left to whoever reads them. The currency code sits one level deeper, inside a
 * value element from a separate types namespace, which is why a nested class wraps it.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-price", strict = false)
@NamespaceList({
        @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
})
@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
public class RawFeaturePrice {

    // Kept as raw text; because required is false, a missing amount element leaves this null
    // instead of failing the read.
    @Element(name = "amount", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String amount;

    @Element(name = "discount", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String discount;

    @Element(name = "amount-after-discount", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String amountAfterDiscount;

    @Element(name = "discount-percentage", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String discountPercentage;

    @Element(name = "currency-iso-code", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public CurrencyIsoCode currencyIsoCode;

    // Wrapped promotion-codes list bound in the order namespace, not the feature namespace the
    // sibling fields use; an absent wrapper leaves this null rather than empty.
    @ElementList(name = "promotion-codes", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;

    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    @Root
    public static class CurrencyIsoCode{

        @Element(name = "value", required = false)
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
        public SupportedValue currencyCode;

        public CurrencyIsoCode(){

        }

        /**
         * Builds the nested SupportedValue in one step, so callers can set a currency code without
         * creating that holder themselves.
         */
        public CurrencyIsoCode(String currencyCode){
            this.currencyCode = new SupportedValue();
            this.currencyCode.value = currencyCode;
        }
    }
}
