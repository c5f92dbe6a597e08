package com.ebay.app.postAd.views.attributes;

import app.logging.AppLog;

import com.ebay.app.cache.sync.CacheListener.CacheListenerAdapter;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;

/**
 * A callback to get the eligible purchasable packages and to check if the
 * category Id matches the presenter's id.
 */
class FeaturesCallback extends CacheListenerAdapter<PurchasableItemPackage> {

    final PriceViewPresenter presenter;

    FeaturesCallback(PriceViewPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(String categoryId, PurchasableItemPackage purchasableFeatures) {
        // The listener removes itself on both outcomes, so it fires at most once per registration.
        presenter.purchasableItemRepository.removeListener(this);

        // No category check happens here; the presenter gets every loaded category.
        presenter.onFeaturesLoaded(categoryId, purchasableFeatures);
    }

    @Override
    public void onLoadFailed(String categoryId, ApiError nonCriticalError){
        presenter.purchasableItemRepository.removeListener(this);

        // Only log when the failed category matches the presenter's current one.
        if(categoryId.equals(presenter.getAdId())){
            AppLog.error(PriceViewPresenter.TAG, "Could not get features for category, aborting");
        }
    }
}
