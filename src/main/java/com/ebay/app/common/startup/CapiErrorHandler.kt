package com.ebay.app.common.startup

import com.ebay.app.common.networking.ApiResultView
import com.ebay.app.common.networking.api.auth.ApiError

/**
 * [CapiErrorHandler] overrides the onCapiError listener in [ApiResultView]
 * and is used to emit error results to the owner.
 *
 */
internal class CapiErrorHandler(
        private val owner: StartupTasksManager
) : ApiResultView.NoOpApiResultView() {

    /**
     * On any CAPI error pushes an [ConfigResult.ApiErrorResult] to the error relay of the owner class.
     */
    override fun onCapiError(error: ApiError?) {
        // Listeners for the owner are set up on every error, before the result is pushed to its
        // error relay.
        owner.addListeners()
        owner.errorRelay.accept(ConfigResult.ApiErrorResult(error))
    }
}
