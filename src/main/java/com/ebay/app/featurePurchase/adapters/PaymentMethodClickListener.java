/*
 * Click handler for one payment-method row: on click it reads the adapter's item at the position
 * captured when the row was bound and passes it to the adapter's select listener.
 */
package com.ebay.app.featurePurchase.adapters;

import android.view.View;

import com.ebay.app.featurePurchase.models.PaymentMethod;

class PaymentMethodClickListener implements View.OnClickListener {
    final PaymentMethodAdapter adapter;
    final int position;

    PaymentMethodClickListener(PaymentMethodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPaymentMethodSelected(adapter.items.get(position));
    }
}
