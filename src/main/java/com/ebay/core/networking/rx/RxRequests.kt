/*
 * Collects request callbacks in a builder DSL and turns them into an RxJava observer. The
 * completable and single functions run the configuration block against a fresh builder, then
 * return the matching observer. Unset callbacks fall back along a chain, so a caller that sets
 * only onComplete still hears of every failure.
 */
package com.ebay.core.networking.rx

import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.networking.api.auth.ErrorParser

class RxRequests {

    abstract class CallbackBuilder(internal val errorMapper: ErrorParser? = null) {
        internal var onComplete: () -> Unit = { }
        /**
         * By default, network failures and other errors end in onComplete, while biz, cache-valid
         * and session-timeout errors fall through to onOtherError. With nothing set, a biz error
         * therefore ends in onComplete. The lambdas read the fields when they are invoked, so
         * setters called later still take effect.
         */
        internal var onNetworkFailure: () -> Unit = { runOnComplete() }
        internal var onOtherError: (error: ApiError) -> Unit = { runOnComplete() }
        internal var onBizError: (error: ApiError) -> Unit = { runOnOtherError(it) }
        internal var onCacheValid: (error: ApiError) -> Unit = { runOnOtherError(it) }
        internal var onSessionTimeout: (error: ApiError) -> Unit = { runOnOtherError(it) }

        internal fun createHandler(): ResponseCallback = ResponseHandler(this)

        private fun runOnComplete() = onComplete()
        private fun runOnOtherError(error: ApiError) = onOtherError(error)

        fun setOnComplete(block: () -> Unit) {
            onComplete = block
        }

        fun setOnNetworkFailure(block: () -> Unit) {
            onNetworkFailure = block
        }

        fun setOnOtherError(block: (error: ApiError) -> Unit) {
            onOtherError = block
        }
    }

    class SingleBuilder<T> internal constructor(errorMapper: ErrorParser? = null) : CallbackBuilder(errorMapper) {
        internal var onSuccess: (response: T) -> Unit = {}

        internal fun runOnComplete(): SingleResultObserver<T> = SingleRequestObserver(this)

        fun setOnSuccess(block: (response: T) -> Unit) {
            onSuccess = block
        }
    }

    class CompletableBuilder internal constructor() : CallbackBuilder() {
        internal var onFinish: () -> Unit = {}

        internal fun runOnComplete(): CompletableResultObserver = CompletableRequestObserver(this)
    }

    companion object Builders {
        internal fun completable(block: CompletableBuilder.() -> Unit) = CompletableBuilder().run {
            block()
            runOnComplete()
        }

        internal fun <T> single(block: SingleBuilder<T>.() -> Unit) = SingleBuilder<T>().run {
            block()
            runOnComplete()
        }
    }
}
