package com.ebay.app.common.startup.login

import android.content.Intent
import com.ebay.app.userAccount.login.socialLogin.LoginListener
import com.ebay.app.userAccount.login.socialLogin.SocialLoginController
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider

/**
 * Wrapper class for our social login. Use this when you want to
 * handle your social login activity result, clearing social login
 * and when you want to login a social provider with our own login callback.
 *
 * @param fragment the fragment that starts the social login
 */
class SocialLoginWrapper(internal val fragment: LoginSplashFragment) {
    /**
     * Returns the globally current controller, not one owned by this wrapper. It is null when no
     * social login is running.
     */
    internal fun socialLogin() = SocialLoginController.getCurrent()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only forward the result when the current social login handles this request code.
        if (socialLogin()?.handlesRequestCode(requestCode) == true) {
            socialLogin()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun clearSocialLogin() {
        // Resets the global controller, so any social login in progress is dropped, not only this
        // fragment's.
        SocialLoginController.reset()
    }

    fun login(
        provider: SocialLoginProvider,
        onSuccess: (token: String?, nonceOrCode: String?, provider: SocialLoginProvider?, socialLogin: SocialLoginController?) -> Unit,
        onError: (reason: String?) -> Unit,
        onCancel: () -> Unit) {

        // The callbacks keep this wrapper, and through it the fragment, for as long as the
        // controller holds them.
        SocialLoginController.start(provider, createCallbacks(onSuccess, onError, onCancel), fragment, null)
    }

    /**
     * create callbacks for social login
     */
    private fun createCallbacks(
            onSuccess: (token: String?, nonceOrCode: String?, provider: SocialLoginProvider?, socialLogin: SocialLoginController?) -> Unit,
            onError: (reason: String?) -> Unit,
            onCancel: () -> Unit): LoginListener {

        // The constructor takes onError before onSuccess, which is the reverse of this method's
        // parameter order.
        return SocialLoginCallbacks(this, onError, onSuccess, onCancel)
    }
}
