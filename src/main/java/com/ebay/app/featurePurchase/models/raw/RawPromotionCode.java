/*
 * Models one promotion-code element in the order namespace whose required code child holds the
 * code text; the empty constructor serves reading and the other builds a code to send.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "promotion-code", strict = false)
@NamespaceList(@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"))
@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawPromotionCode {

    /**
     * Required, so a promotion-code element without a code child fails to read.
     */
    @Element(name = "code")
    @Namespace(reference = "http://www.belrevex.com/schema/order/v1")
    public String code;

    public RawPromotionCode(){

    }

    public RawPromotionCode(String code){
        this.code = code;
    }

}
