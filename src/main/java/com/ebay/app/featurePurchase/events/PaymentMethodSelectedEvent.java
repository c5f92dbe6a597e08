/*
 * Wraps the chosen PaymentMethod in an immutable event; PaymentMethodAddedEvent extends it, so an
 * added card is also a PaymentMethodSelectedEvent.
 */
package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PaymentMethod;

/**
 * Sticky: the payment method chosen for the order.
 */
public class PaymentMethodSelectedEvent {

    private final PaymentMethod paymentMethod;

    public PaymentMethodSelectedEvent(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
