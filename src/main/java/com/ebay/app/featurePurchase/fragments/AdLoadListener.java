/*
 * Handles the result of loading an ad's details for an order-options screen. On success it stores
 * the loaded ad in the owner's ad field and hides progress; on failure it hides progress. In both
 * cases the rest of the handling runs only while the fragment is still added.
 */
package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * PromoteFragment's listener class for {@link AdDetailsLoader}. It simply updates PromoteFragment's ad
 * object and/or shows the relevant error messages.
 */
class AdLoadListener implements AdDetailsLoader.AdDetailsListener {

    private final OrderOptionsFragment owner;

    AdLoadListener(OrderOptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(Ad result) {
        // The owner is assigned to a PromoteFragment variable so the ad field is written through
        // that type.
        PromoteFragment promoteFragment = owner;
        promoteFragment.ad = result;
        promoteFragment.hideProgress();
        // Progress is hidden before this check, so the spinner clears even after detach; a
        // non-promotable ad gets a dialog instead of a refreshed button.
        if (owner.isAdded()) {
            if (owner.canPayOrActivate()) {
                owner.refreshActionButton();
            } else {
                owner.showNotPromotableDialog();
            }
        }
    }

    @Override
    public void onAdLoadFailed(ApiError error) {
        owner.hideProgress();
        if (owner.isAdded()) {
            owner.onCapiError(error);
        }
    }
}
