package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.c_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

@n(name = "promotion-code", strict = false)
@k(@j(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"))
@j(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawPromotionCode {

    /**
     * Names the order namespace without a prefix. The class itself maps that same URI to "order".
     */
    @c_2(name = "code")
    @j(reference = "http://www.belrevex.com/schema/order/v1")
    public String code;

    public RawPromotionCode(){

    }

    /**
     * Stores the code as given, with no trimming or validation.
     */
    public RawPromotionCode(String code){
        this.code = code;
    }

}
