/*
 * Turns the observer's HTTP-error and network-failure hooks into a single onError(ErrorResult).
 * Subclasses implement onError and handle success themselves, so every failure reaches them in one
 * shape.
 */
package com.ebay.app.p2pPayments.networking;

import com.ebay.app.p2pPayments.networking.error.ErrorResult;
import com.ebay.core.networking.rx.SingleResultObserver;

import retrofit2.Response;

public abstract class ResponseCallback<T> extends SingleResultObserver<T> {

    @Override
    public void onHttpError(Response<?> response) {
        onError(ResponseErrorMapper.fromResponse(response));
    }

    @Override
    public void onNetworkFailure() {
        onError(ErrorResult.networkFailure());
    }

    protected abstract void onError(ErrorResult errorResult);
}
