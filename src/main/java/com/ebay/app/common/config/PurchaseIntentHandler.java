/*
 * Sits in the purchase-flow hierarchy without acting: the execute, start and place-order methods
 * have empty bodies, so listeners and callbacks passed to them are never invoked.
 */
package com.ebay.app.common.config;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.featurePurchase.FeaturePurchaseManager;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

/**
 * Purchase flow handler whose operations do nothing and whose intent is empty.
 */
class PurchaseIntentHandler extends PurchaseFlowHandler {

    final AppConfig config;
    /**
     * Only the context goes to the superclass; the config is kept in a field.
     */
    PurchaseIntentHandler(AppConfig config, Context context) {
        super(context);
        this.config = config;
    }

    @Override
    public Intent createIntent(PurchasableItemOrder purchase) {
        // A new, empty Intent on each call, with no action, data or component.
        return new Intent();
    }

    @Override
    public void executeWithListener(PurchasableItemOrder purchase, FeaturePurchaseManager.ErrorListener listener) {
    }

    @Override
    public void executeWithCallback(PurchasableItemOrder purchase, FeaturePurchaseManager.PurchaseCallback callback) {
    }

    @Override
    public void startPurchase(PurchasableItemOrder purchase) {
    }

    @Override
    public void placeOrder(PurchasableItemOrder purchase) {
    }
}
