/*
 * An error listener bound to one order: any error string is reported as a failure event through
 * the purchase manager, keyed by that order's UUID.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

class OrderUuidCallback implements FeaturePurchaseManager.ErrorListener {

  final FeaturePurchaseManager processor;
  final PurchasableItemOrder order;

  OrderUuidCallback(FeaturePurchaseManager processor, PurchasableItemOrder order) {
    this.processor = processor;
    this.order = order;
  }

  @Override
  public void onError(String error) {
    processor.postFailureEvent(order.getUUID(), error);
  }
}
