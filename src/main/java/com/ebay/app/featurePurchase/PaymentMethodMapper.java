/*
 * Converts the payment-method list from an API response into app PaymentMethod objects, copying
 * each raw entry's id, type and name in their original order. mapFromRaw is the ModelMapper entry
 * point and hands straight off to toPaymentMethods.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper for turning RawPaymentMethod into PaymentMethod.
 */
public class PaymentMethodMapper implements ModelMapper<List<PaymentMethod>, RawPaymentMethods> {

    @Override
    public List<PaymentMethod> mapFromRaw(RawPaymentMethods rawPaymentMethod) {
        return toPaymentMethods(rawPaymentMethod);
    }

    List<PaymentMethod> toPaymentMethods(RawPaymentMethods rawPaymentMethod) {
        List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();

        List<RawPaymentMethod> paymentMethodsList = rawPaymentMethod.paymentMethods;
        // A response without a list yields an empty list rather than null, so callers can iterate
        // without a check.
        if( paymentMethodsList!=null ) {
            for (RawPaymentMethod rpm : paymentMethodsList) {
                paymentMethods.add(new PaymentMethod(rpm.id, rpm.type, rpm.name));
            }
        }
        return paymentMethods;
    }

}
