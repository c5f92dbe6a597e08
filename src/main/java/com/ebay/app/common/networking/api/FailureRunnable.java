/*
 * Runs on the main thread after a Retrofit call fails with an exception. It logs the throwable
 * under BaseCallback's tag, then gives the callback a generic network-failure ApiError with status
 * 503 and none of the throwable's details.
 */
package com.ebay.app.common.networking.api;

import com.ebay.app.common.networking.api.auth.ApiError;

import app.logging.AppLog;

class FailureRunnable implements Runnable {
    final BaseCallback callback;
    final Throwable throwable;

    FailureRunnable(BaseCallback callback, Throwable t) {
        this.callback = callback;
        this.throwable = t;
    }

    @Override
    public void run() {
        AppLog.error(BaseCallback.TAG, "Exception making capi call", throwable);
        callback.onFail(ApiError.networkFailure());
    }
}
