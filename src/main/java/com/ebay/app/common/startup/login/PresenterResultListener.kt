package com.ebay.app.common.startup.login

import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.ApiCallback

/**
 * Presenter result listener for login
 *
 *  @param presenter - SplashLoginPresenter - a login splash presenter
 */
class PresenterResultListener(private val presenter: SplashLoginPresenter) : ApiCallback<String> {
    override fun onSuccess(result: String?) {
        // Any success starts the app, even when the result is null.
        presenter.view.startApp()
    }

    override fun onError(error: ApiError?) {
        // Falls back to the default text when the error is null or has no message.
        presenter.view.showError(error?.getMessage() ?: presenter.resourceProvider.getDefaultError())
    }
}
