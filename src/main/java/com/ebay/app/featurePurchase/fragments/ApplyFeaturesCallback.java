/*
 * Connects the apply-purchased-features API call to the PayPal fragment: success posts the sticky
 * order-completed event, and failure posts an order-error event for the fragment's subscribers to
 * handle.
 */
package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class ApplyFeaturesCallback extends ApiCallback<Void> {

    private final PayPalWebViewFragment fragment;

    ApplyFeaturesCallback(PayPalWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        fragment.postOrderCompletedEvent();
    }

    @Override
    public void onFail(ApiError error) {
        fragment.onRequestFailed(error);
    }
}
