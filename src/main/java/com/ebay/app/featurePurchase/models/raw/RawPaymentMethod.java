package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Simple XML object containing details representing an item in the list of payment methods available for a user
 * Also contains specific data received after a payment method has been set up for use with order purchase api
 */
@n(name = "payment-method", strict = false)
@j(reference = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethod {
    /**
     * An int, so it reads 0 when built with the no-argument constructor.
     */
    @a_2(name="id")
    public int id;

    @a_2(name = "type")
    public String type;
    @a_2(name = "name")
    public String name;

    /**
     * Separate from the redirect URL inside RawPayFlowResponse, and it carries its own "payment"
     * prefix.
     */
    @c_2(name = "redirect-url", required = false)
    @j(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public String redirectUrl;

    /**
     * These three nested objects are never set by either constructor and stay null until assigned.
     */
    @c_2(name = "credit-card", required = false)
    public RawCreditCard creditCard;
    @c_2(name = "payflow-response", required = false)
    public RawPayFlowResponse payFlowResponse;
    @c_2(name = "set-paypal-express-checkout", required = false)
    public RawPayPalExpressCheckout setPayPalExpressCheckout;

    public RawPaymentMethod(){

    }

    /**
     * Sets only the identifying fields. The card, PayFlow and PayPal parts stay null.
     */
    public RawPaymentMethod(int id,String type,String name){
        this.id = id;
        this.type = type;
        this.name = name;

    }

    @n(name = "payflow-response")
    public static class RawPayFlowResponse {

        /**
         * An int, so an unset result reads 0.
         */
        @c_2(name = "result")
        public int result;
        @c_2(name = "redirect-url", required = false)
        public String redirectUrl;
        @c_2(name = "pnref", required = false)
        public String pnRef;
        @c_2(name = "ppref", required = false)
        public String ppRef;
        @c_2(name = "ponum", required = false)
        public String poNum;
        @c_2(name = "last-four-card-digits", required = false)
        public String lastFourCardDigits;
        /**
         * A boxed Boolean, so null (not sent) is distinct from false.
         */
        @c_2(name = "save-credit-card", required = false)
        public Boolean saveCreditCard;
    }

    @n(name = "set-paypal-express-checkout")
    @j(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public static class RawPayPalExpressCheckout {

        /**
         * The only constructor: both URLs must be supplied when the object is built.
         */
        public RawPayPalExpressCheckout(String cancelUrl, String confirmUrl) {
            this.cancelUrl = cancelUrl;
            this.confirmUrl = confirmUrl;
        }

        @c_2(name = "cancel-url")
        @j(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
        public String cancelUrl;
        @c_2(name = "confirm-url")
        @j(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
        public String confirmUrl;

    }
}
