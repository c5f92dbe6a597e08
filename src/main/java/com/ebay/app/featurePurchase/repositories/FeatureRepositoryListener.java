package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;

/**
 * Hears how loading the features of an ad goes.
 */
public interface FeatureRepositoryListener {

    void onFeaturesLoading(String id);

    void onFeaturesLoaded(String id, PurchasableItemPackage purchasable);

    void onFeaturesLoadFailed(String id, ApiError error);
}
