/*
 * Receives the result of the supported-payment-methods request for PaymentMethodManager. Both
 * outcomes first hide progress on the manager's progress views. On success the list is stored on
 * the manager and passed to its listeners; on failure the ApiError goes to the progress views
 * instead.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PaymentMethod;

import java.util.List;

/**
 * Callback for getting available payment methods.
 */
class PaymentMethodsCallback extends ApiCallback<List<PaymentMethod>> {
    final PaymentMethodManager manager;

    PaymentMethodsCallback(PaymentMethodManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<PaymentMethod> paymentMethods) {

        manager.hideProgress();

        manager.paymentMethods = paymentMethods;
        manager.notifyPaymentMethodsLoaded(manager.paymentMethods);
    }

    @Override
    public void onFail(ApiError error) {
        manager.hideProgress();

        manager.notifyCapiError(error);
    }
}
