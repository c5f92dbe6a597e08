/*
 * Runs on the main thread once a Retrofit call gets any HTTP response. A 2xx response passes only
 * its body to onSuccess; any other status passes the whole response to onResponseFail, which can
 * then build an ApiError.
 */
package com.ebay.app.common.networking.api;

import retrofit2.Response;

class ResponseRunnable implements Runnable {
    final BaseCallback callback;
    final Response response;

    ResponseRunnable(BaseCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.isSuccessful()) {
            final Object body = response.body();
            callback.onSuccess(body);
        } else {
            callback.onResponseFail(response);
        }
    }
}
