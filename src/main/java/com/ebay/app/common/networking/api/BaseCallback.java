package com.ebay.app.common.networking.api;

import com.ebay.app.common.networking.AppExecutors;
import com.ebay.app.common.networking.api.auth.ApiError;

import app.logging.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts Retrofit callbacks. Both outcomes are posted through runOnMainThread, so onSuccess,
 * onFail and onResponseFail are not called on Retrofit's callback thread.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    static final String TAG = AppLog.tagFor(BaseCallback.class);

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // Only exceptions such as I/O errors or timeouts arrive here; a non-2xx status goes to
        // onResponse.
        AppExecutors.INSTANCE.runOnMainThread(new FailureRunnable(this, throwable));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        AppExecutors.INSTANCE.runOnMainThread(new ResponseRunnable(this, response));
    }

    //Only required for when the call resulted in a successful call from the callee's point of view,
    //http codes of 2xx.
    protected abstract void onSuccess(T response);

    //A general failure block, e.g. a network failure or an internal server error.
    protected abstract void onFail(ApiError apiError);

    //The call was not 'successful', i.e. returned a non 2xx http code
    protected abstract void onResponseFail(Response<T> response);
}
