/*
 * Holds one payment method as Simple XML. Required id, type and name attributes identify it, and
 * optional children carry what a given method returns or needs, such as a redirect URL, credit
 * card data, a payflow response or the cancel and confirm URLs of an express checkout setup. Two
 * nested classes model those last two children.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML object containing details representing an item in the list of payment methods available for a user
 * Also contains specific data received after a payment method has been set up for use with order purchase api
 */
@Root(name = "payment-method", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethod {
    /**
     * Parsed as a primitive int, so a missing or non-numeric id attribute makes the read fail
     * instead of yielding null.
     */
    @Attribute(name="id")
    public int id;

    @Attribute(name = "type")
    public String type;
    @Attribute(name = "name")
    public String name;

    @Element(name = "redirect-url", required = false)
    @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public String redirectUrl;

    @Element(name = "credit-card", required = false)
    public RawCreditCard creditCard;
    @Element(name = "payflow-response", required = false)
    public RawPayFlowResponse payFlowResponse;
    @Element(name = "set-paypal-express-checkout", required = false)
    public RawPayPalExpressCheckout setPayPalExpressCheckout;

    public RawPaymentMethod(){

    }

    /**
     * Fills only the identifying attributes; every optional child element starts null until set.
     */
    public RawPaymentMethod(int id,String type,String name){
        this.id = id;
        this.type = type;
        this.name = name;

    }

    @Root(name = "payflow-response")
    public static class RawPayFlowResponse {

        /**
         * The only required element of this response, and a primitive int, so a response without a
         * result cannot be read.
         */
        @Element(name = "result")
        public int result;
        @Element(name = "redirect-url", required = false)
        public String redirectUrl;
        @Element(name = "pnref", required = false)
        public String pnRef;
        @Element(name = "ppref", required = false)
        public String ppRef;
        @Element(name = "ponum", required = false)
        public String poNum;
        @Element(name = "last-four-card-digits", required = false)
        public String lastFourCardDigits;
        /**
         * Boxed Boolean, so an absent element stays null and can be told apart from an explicit
         * false.
         */
        @Element(name = "save-credit-card", required = false)
        public Boolean saveCreditCard;
    }

    @Root(name = "set-paypal-express-checkout")
    @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public static class RawPayPalExpressCheckout {

        /**
         * Sets both URLs at once; each maps to a required element below.
         */
        public RawPayPalExpressCheckout(String cancelUrl, String confirmUrl) {
            this.cancelUrl = cancelUrl;
            this.confirmUrl = confirmUrl;
        }

        @Element(name = "cancel-url")
        @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
        public String cancelUrl;
        @Element(name = "confirm-url")
        @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
        public String confirmUrl;

    }
}
