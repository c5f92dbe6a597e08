package com.ebay.app.userAccount.login.fragments.presenters

import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.userAccount.login.fragments.CreateAccountClickListener
import com.ebay.app.userAccount.login.session.SmartLockHelper
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.drarotor.android.beta.R
import com.google.android.gms.auth.api.credentials.Credential

/**
 * Drives the sign-in screen: checks the e-mail and password before signing in, starts social
 * sign-in and Smart Lock, and turns a failed sign-in into the screen's error.
 */
class LoginFragmentPresenter(
        private val view: CreateAccountClickListener,
        private val socialLoginConfig: SocialLoginConfig = AppConfig.getInstance().createSocialLoginConfig()
) {
    private var socialProvider: SocialLoginProvider? = null

    fun onViewReady() {
        view.setupLoginFields()
        view.setupContinueButton()
        val facebook = socialLoginConfig.isFacebookEnabled
        val google = socialLoginConfig.isGoogleEnabled
        if (facebook) view.setupFacebookLogin()
        if (google) view.setupGoogleLogin()
        view.setOrSeparatorVisible(facebook || google)
        view.setLegalCopyVisible(facebook || google)
    }

    /**
     * An empty e-mail field offers the e-mails Smart Lock knows.
     */
    fun onEmailClicked() {
        if (view.getEmail().isEmpty() && SmartLockHelper.shouldUseSmartLockHints()) {
            view.requestSmartLock()
        }
    }

    /**
     * Only a valid e-mail and a non-empty password sign in; otherwise the field gets its error.
     */
    fun onContinueClicked() {
        val email = view.getEmail()
        val password = view.getPassword()
        when {
            !FormatUtils.isValidEmail(email) -> view.showEmailError(getString(R.string.Registration_invalid_email))
            password.isEmpty() -> view.showPasswordError(getString(R.string.Registration_invalid_password))
            else -> {
                socialProvider = null
                view.animateContinueButton()
                view.performLogin(email, password, null)
            }
        }
    }

    fun onGoogleClicked() {
        view.startSocialLogin(SocialLoginProvider.GOOGLE)
    }

    fun onFacebookClicked() {
        view.startSocialLogin(SocialLoginProvider.FACEBOOK)
    }

    fun onForgotPasswordClicked() {
        view.openForgotPassword()
    }

    /**
     * The Smart Lock credential's id is the e-mail.
     */
    fun onCredentialRetrieved(credential: Credential?) {
        val id = credential?.id
        if (!id.isNullOrEmpty()) {
            view.setEmailText(id)
        }
    }

    /**
     * The social account has no account here: the user chose to create one.
     */
    fun onNoAccountConfirmed() {
        view.showRegistrationScreen()
    }

    /**
     * Signed in; nothing else to do before returning to the screen that asked.
     */
    fun continueWithoutDraft() {
        view.notifyListenerReady()
    }

    /**
     * A social sign-in gave the account's e-mail and token: sign in with them.
     */
    fun handleLoginSuccess(email: String?, token: String?, provider: SocialLoginProvider?) {
        if (email.isNullOrEmpty() || token.isNullOrEmpty()) {
            view.showLoginFailureDialog("", "")
            view.clearSocialLogin()
            return
        }
        socialProvider = provider
        view.performLogin(email, token, provider)
    }

    /**
     * A social account without an account here is offered registration; any other failure shows
     * the sign-in error with the server's message.
     */
    fun handleApiError(apiError: ApiError?) {
        if (socialProvider != null && apiError?.errorCode == ApiErrorCode.NO_MATCHING_EMAIL_ERROR) {
            view.showNoAccountDialog()
        } else {
            view.showLoginFailureDialog("", apiError?.message ?: "")
            view.clearSocialLogin()
        }
        socialProvider = null
    }

    private fun getString(id: Int): String = CoreApplication.getInstance().getString(id)
}
