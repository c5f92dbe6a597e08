/*
 * Receives package-load results for RecommendedFeaturePresenter. On either outcome it first
 * unregisters the presenter's callback if the result belongs to the current ad, or no ad is set.
 * It then asks the presenter to show the feature on success, or hides the view on failure.
 */
package com.ebay.app.myAds.views.performance;

import android.view.View;

import app.logging.StringUtils;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;

class RecommendedFeatureRequestListener extends CacheListener.CacheListenerAdapter<PurchasableItemPackage> {

    final RecommendedFeaturePresenter presenter;

    RecommendedFeatureRequestListener(RecommendedFeaturePresenter presenter) {
        this.presenter = presenter;
    }

    private void hideFeature(String packageId) {
        // Failures for some other ad leave the view alone; a null current ad always hides it.
        if (presenter.ad == null || android.text.TextUtils.equals(presenter.ad.getId(), packageId)) {
            presenter.view.setVisibility(View.GONE);
        }
    }

    private void fetchPackages(String packageId) {
        // Only removes the callback from the repository. Results for a different ad keep it
        // registered, waiting for the current ad's result.
        if (presenter.ad == null || android.text.TextUtils.equals(presenter.ad.getId(), packageId)) {
            presenter.packageRepository.removeListener(presenter.packageCallback);
        }
    }

    @Override
    public void onLoaded(String packageId, PurchasableItemPackage responseData) {
        // Unregistering happens before binding, so the same callback does not fire again for a
        // later load unless loadAd re-adds it.
        fetchPackages(packageId);
        presenter.showFeatureIfEligible(packageId);
    }

    @Override
    public void onLoadFailed(String packageId, ApiError error) {
        fetchPackages(packageId);
        hideFeature(packageId);
    }

}
