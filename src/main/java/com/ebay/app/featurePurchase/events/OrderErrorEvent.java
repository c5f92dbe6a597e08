package com.ebay.app.featurePurchase.events;

import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Sticky: placing, applying or reconciling an order failed.
 */
public class OrderErrorEvent {

    private final ApiError error;

    public OrderErrorEvent(ApiError error) {
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
