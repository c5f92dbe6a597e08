/*
 * Contract the registration presenters use to drive the get-started screen. They show or hide
 * progress, buttons and opt-in controls, push field values and errors into it, and read back the
 * typed email, name, password and checkbox states. The presenters read these properties again on
 * every validation and save.
 */
package com.ebay.app.userAccount.register.fragments.contract

import android.os.Bundle
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider

interface RegistrationGetStartedView {

    fun showProgressBar()
    fun hideProgressBar()

    fun showMessageDialog(title: String, message: String)
    fun showMessageResource(messageRes: Int)
    fun showErrorSnackBar(message: String)
    fun showNoNetworkSnackBar()

    fun showDefaultState()
    fun showRegisterForm()

    fun showRetryOption()
    fun setSubmitEnabled(enabled: Boolean)
    fun setSubmitVisible(show: Boolean)
    fun setOptInVisible(show: Boolean)

    fun setName(name: String)
    fun setEmail(email: String)
    fun setPassword(password: String)

    fun restoreFormFields()
    fun setMarketingOptIn(checked: Boolean)

    fun setNameFieldsEnabled(enabled: Boolean)

    fun setNameHighlight(highlight: Boolean)
    fun clearInputErrors()
    fun hideSocialButtons()
    fun setSocialButtonsVisible(show: Boolean)
    fun showSignInPrompt()
    fun clearArguments()

    fun isOptInChecked(): Boolean

    fun openHelp()

    fun showLoadingState()
    fun showFacebookButton()
    fun startSocialLogin(provider: SocialLoginProvider)
    fun navigateToLogin()
    fun clearErrorState()
    fun isMarketingChecked(): Boolean
    fun showNameError(message: String)
    fun showEmailError(message: String)
    fun showPasswordError(message: String)
    /**
     * Returned arguments may carry "errorType" and "errorMsg"; a non-null "errorType" puts the
     * presenter into its error-highlight state.
     */
    fun getArguments(): Bundle?
    fun showNextScreen()
    /**
     * Read at each validation and save, so these must reflect the current input.
     */
    val email: String
    val name: String
    val password: String

    fun loginWithSocialCredentials(email: String, password: String, provider: SocialLoginProvider?)
    fun showVerificationPrompt()
}
