package com.ebay.app.common.networking.api;

import app.logging.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unlike BaseCallback, this runs the handlers on Retrofit's callback thread and builds no
 * ApiError.
 */
public abstract class ExternalCallback<T> implements Callback<T> {

    private static final String tag = AppLog.tagFor(ExternalCallback.class);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The throwable is only logged. Subclasses get onError without it.
        AppLog.error(tag, "Exception making external call", t);

        onError();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onUnsuccessful(response);
        }
    }

    protected abstract void onSuccess(T body);
    protected abstract void onError();

    // Can be overridden by subclasses if they need to deal with specific error scenarios. Default just calls onError()
    protected void onUnsuccessful(Response<T> response){
        onError();
    }
}
