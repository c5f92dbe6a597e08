/*
 * The listener FeatureManager passes to the purchasable item repository for one feature request.
 * Only a successful load produces a result. The manager picks the first chargeable feature in the
 * returned package and passes it to the request's callback, or reports a failure to that callback
 * when none is chargeable. The start, failure and finish notifications are not acted on.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.repositories.PurchasableItemListener;
import com.ebay.app.featurePurchase.repositories.PurchasableItemSearchParameters;

class FeatureFetchCallback implements PurchasableItemListener {

  final FeatureManager manager;
  final FeatureManager.FeatureCallback callback;

  FeatureFetchCallback(FeatureManager manager, FeatureManager.FeatureCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void onLoadStarted(PurchasableItemSearchParameters parameters) {
    // NO-OP
  }

  @Override
  public void onLoadSucceeded(PurchasableItemSearchParameters parameters, PurchasableItemPackage results) {
    // findChargeableFeature iterates the list without a null check, so getFeatures() is expected
    // to return a list here.
    PurchasableFeature feature = manager.findChargeableFeature(results.getFeatures());
    if(feature != null){
      manager.notifySuccess(feature, callback);
    } else {
      manager.notifyFailure(callback);
    }
  }

  @Override
  public void onLoadFailed(PurchasableItemSearchParameters parameters, ApiError error) {
    // NO-OP
  }

  @Override
  public void onLoadFinished(PurchasableItemSearchParameters pageInfo) {
    // NO-OP
  }
}
