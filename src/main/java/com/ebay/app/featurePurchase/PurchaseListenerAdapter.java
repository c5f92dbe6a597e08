/*
 * Implements the purchase callback interface, keeps the manager reference passed to its
 * constructor and declares no methods.
 */
package com.ebay.app.featurePurchase;

class PurchaseListenerAdapter implements FeaturePurchaseManager.PurchaseCallback {

  final FeaturePurchaseManager processor;

  PurchaseListenerAdapter(FeaturePurchaseManager processor) {
    this.processor = processor;
  }

}
