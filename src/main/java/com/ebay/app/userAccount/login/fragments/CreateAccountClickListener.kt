/*
 * Lists what a sign-in presenter asks of its screen: reading and filling the e-mail and password
 * fields, showing field errors and dialogs, setting up the continue and social controls, and
 * moving on to sign-in, registration or password recovery.
 */
package com.ebay.app.userAccount.login.fragments

import androidx.fragment.app.FragmentActivity
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider

/**
 * The sign-in screen as [presenters.LoginFragmentPresenter] drives it.
 */
interface CreateAccountClickListener {
    fun getEmail(): String
    fun getPassword(): String
    fun setEmailText(email: String)
    fun showEmailError(error: String)
    fun showPasswordError(error: String)
    fun setupLoginFields()
    fun setupContinueButton()
    fun animateContinueButton()
    fun setLegalCopyVisible(show: Boolean)
    fun setOrSeparatorVisible(show: Boolean)
    fun setupFacebookLogin()
    fun setupGoogleLogin()
    fun requestSmartLock()
    fun startSocialLogin(socialLoginProvider: SocialLoginProvider)
    fun clearSocialLogin()
    /**
     * The second argument is the typed password when provider is null, or the social sign-in token
     * when a provider is given.
     */
    fun performLogin(email: String, password: String, provider: SocialLoginProvider?)
    fun showLoginFailureDialog(title: String, message: String)
    fun showNoAccountDialog()
    fun showRegistrationScreen()
    fun openForgotPassword()
    fun notifyListenerReady()
    fun getHostActivity(): FragmentActivity?
}
