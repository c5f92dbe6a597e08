package com.ebay.app.common.utils;

import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Callback for an asynchronous result of type T.
 * @param <T> the type of the result
 */
public interface ApiCallback<T> {
    void onSuccess(T result);
    /**
     * Receives the failure in place of a result of type T.
     */
    void onError(ApiError error);
}
