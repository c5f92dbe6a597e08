package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.ApiErrorCode

/**
 * An API failure as an error whose message is the code's name, which the screens read back.
 */
internal fun ApiErrorCode.toThrowable(): Throwable = Throwable(toString())
