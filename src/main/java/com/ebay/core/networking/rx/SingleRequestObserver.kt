/*
 * Single observer driven by a SingleBuilder: a success value goes to its onSuccess, and errors go
 * through the builder's ResponseHandler to its failure callbacks.
 */
package com.ebay.core.networking.rx

import retrofit2.Response

class SingleRequestObserver<T> internal constructor(private val builder: RxRequests.SingleBuilder<T>) : SingleResultObserver<T>(), ResponseCallback {
    private val handler: ResponseCallback = builder.createHandler()

    override fun handleSuccess(value: T) = builder.onSuccess(value)

    override fun onNetworkFailure() = handler.onNetworkFailure()

    override fun onHttpError(response: Response<*>) = handler.onHttpError(response)
}
