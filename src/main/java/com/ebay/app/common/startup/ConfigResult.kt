/*
 * Enumerates the outcomes a startup configuration load can report; only ApiErrorResult carries
 * data, an optional ApiError, and the rest are singletons.
 */
package com.ebay.app.common.startup

import com.ebay.app.common.networking.api.auth.ApiError

sealed class ConfigResult {
    class ApiErrorResult(val error: ApiError? = null): ConfigResult()
    object CancelledResult: ConfigResult()
    object EmptyResult: ConfigResult()
    object IdleResult: ConfigResult()
    object LoadingResult: ConfigResult()
    object ReadyResult: ConfigResult()
    object RetryResult: ConfigResult()
}
