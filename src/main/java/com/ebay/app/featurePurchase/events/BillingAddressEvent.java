/*
 * Event that carries one billing address, exposed both as a public final field and through a
 * getter.
 */
package com.ebay.app.featurePurchase.events;

import com.ebay.app.userAccount.models.BillingAddress;

public class BillingAddressEvent {

    public final BillingAddress billingAddress;

    public BillingAddressEvent(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }
}
