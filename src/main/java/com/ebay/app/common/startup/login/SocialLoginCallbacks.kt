package com.ebay.app.common.startup.login

import android.app.Activity
import com.ebay.app.userAccount.login.socialLogin.LoginListener
import com.ebay.app.userAccount.login.socialLogin.SocialLoginController
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider

/**
 * Listener that forwards the social login results to the wrapper's callbacks
 *
 * @param wrapper the wrapper class that handles the social login
 * @param onError callback when we have an error
 * @param onSuccess success callback with the credentials
 * @param onCancel social login was canceled
 */
class SocialLoginCallbacks(private val wrapper: SocialLoginWrapper,
                            private val onError: (reason: String?) -> Unit,
                            private val onSuccess: (token: String?, nonceOrCode: String?, provider: SocialLoginProvider?, socialLogin: SocialLoginController?) -> Unit,
                            private val onCancel : () -> Unit) : LoginListener {
    /**
     * Read from the wrapper's fragment on each call, so this is null once the fragment has no
     * activity.
     */
    override fun getActivity(): Activity? = wrapper.fragment.activity

    override fun onLoginSucceeded(token: String?, nonceOrCode: String?, provider: SocialLoginProvider?) {
        // The current controller is looked up only at success time and passed on, so the presenter
        // can put it in the login credentials.
        onSuccess(token, nonceOrCode, provider, wrapper.socialLogin())
    }

    override fun onLoginFailed(reason: String?) {
        onError(reason)
    }

    /**
     * The provider is ignored, so every cancel reaches the same callback.
     */
    override fun onLoginCancelled(provider: SocialLoginProvider?) {
        onCancel()
    }
}
