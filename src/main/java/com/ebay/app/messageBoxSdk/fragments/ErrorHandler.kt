/*
 * Turns message-box errors into screen actions, but only for failures while loading conversations.
 * The throwable's message is compared with the network-failure and session-timeout code strings,
 * and the matching ErrorView method is called.
 */
package com.ebay.app.messageBoxSdk.fragments

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.extensions.doNothing
import com.belrevex.messageBox.models.ErrorWhile
import com.belrevex.messageBox.models.MessageBoxError

class ErrorHandler(private val view: ErrorView) {

    fun handleError(error: MessageBoxError) {
        when (error.errorWhile) {
            ErrorWhile.LOADING_CONVERSATIONS -> handleThrowable(error.throwable)
            else -> doNothing()
        }
    }

    private fun handleThrowable(e: Throwable) {
        when (e.message) {
            ApiErrorCode.NETWORK_FAILURE_ERROR.toString() -> view.showNetworkFailure()
            ApiErrorCode.SESSION_TIMEOUT_ERROR.toString() -> view.showSessionTimeout()
            else -> doNothing()
        }
    }
}
