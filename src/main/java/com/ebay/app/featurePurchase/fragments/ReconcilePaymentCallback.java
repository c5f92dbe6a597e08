/*
 * Turns the reconcile-payment API result into fragment events: a successful response posts the
 * sticky order-completed event without reading the response body, and a failure posts an
 * order-error event that leads to the error dialog.
 */
package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse;

class ReconcilePaymentCallback extends ApiCallback<RawFeatureOrderResponse> {

    private final PayPalWebViewFragment fragment;

    ReconcilePaymentCallback(PayPalWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RawFeatureOrderResponse result) {
        fragment.postOrderCompletedEvent();
    }

    @Override
    public void onFail(ApiError error) {
        fragment.onRequestFailed(error);
    }
}
