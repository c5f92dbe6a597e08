package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;

/**
 * Hears how loading what can be bought for an ad in the order goes.
 */
public interface OrderRepositoryListener {

    void onPackageLoading(String adId);

    void onPackageFetched(String adId, PurchasableItemPackage itemPackage);

    void onPackageError(String adId, ApiError error);
}
