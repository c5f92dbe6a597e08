/*
 * Completable observer driven by a CompletableBuilder: completion runs its onFinish, and errors go
 * through the builder's ResponseHandler to its failure callbacks.
 */
package com.ebay.core.networking.rx

import retrofit2.Response

class CompletableRequestObserver internal constructor(private val builder: RxRequests.CompletableBuilder) : CompletableResultObserver(), ResponseCallback {
    private val handler: ResponseCallback = builder.createHandler()
    
    override fun runOnComplete() = builder.onFinish()

    override fun onNetworkFailure() = handler.onNetworkFailure()

    override fun onHttpError(response: Response<*>) = handler.onHttpError(response)
}
