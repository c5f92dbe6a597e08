/*
 * Turns a non-2xx Retrofit response into an ApiError through HttpErrors and passes it to onFail;
 * subclasses supply onSuccess and onFail as public methods.
 */
package com.ebay.app.common.networking.api;

import com.ebay.app.common.networking.api.auth.ApiError;

import retrofit2.Response;

public abstract class ApiCallback<T> extends BaseCallback<T> {
    @Override
    protected void onResponseFail(Response<T> response) {
        onFail(HttpErrors.toApiError(response));
    }

    @Override
    public abstract void onFail(ApiError apiError);

    @Override
    public abstract void onSuccess(T response);
}
