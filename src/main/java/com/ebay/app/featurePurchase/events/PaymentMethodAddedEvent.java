package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PaymentMethod;

/**
 * A card entered in the add card dialog; it reaches the order screen as the chosen payment method.
 */
public class PaymentMethodAddedEvent extends PaymentMethodSelectedEvent {

    public PaymentMethodAddedEvent(PaymentMethod paymentMethod) {
        super(paymentMethod);
    }
}
