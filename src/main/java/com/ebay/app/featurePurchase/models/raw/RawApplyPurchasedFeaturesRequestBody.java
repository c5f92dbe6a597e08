/*
 * Models the XML body that confirms purchased features: a feature-confirmation root in the feat
 * namespace carrying one payment authorization and the list of booked features. The namespace list
 * declares the feat and types prefixes on the root so nested booked features and their options can
 * use them.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-confirmation", strict = false)
@Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
@NamespaceList({
        @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat"),
        @Namespace(reference = "http://vendor.example/schema/types/v1", prefix = "types")})
public class RawApplyPurchasedFeaturesRequestBody {

    // Has no required=false, unlike most fields in these models, so Simple XML treats this element
    // as mandatory.
    @Element(name = "payment-authorization")
    public PaymentAuthorization paymentAuthorization;

    // Also mandatory, and each entry is written as a feature-booked element in the feat namespace.
    @ElementList(name = "features-booked")
    @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
    public ArrayList<RawFeatureBooked> featuresBooked;

    @Root(name = "payment-authorization")
    @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
    public static class PaymentAuthorization {

        /**
         * Both values are written as attributes on the payment-authorization element, not as child
         * elements.
         */
        @Attribute(name = "payment-id")
        public String paymentId;

        @Attribute(name = "payment-provider")
        public String paymentProvider;

        public PaymentAuthorization(String paymentId, String paymentProvider) {
            this.paymentId = paymentId;
            this.paymentProvider = paymentProvider;
        }
    }
}
