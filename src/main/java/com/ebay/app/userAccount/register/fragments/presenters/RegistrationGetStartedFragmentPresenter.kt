/*
 * Drives the registration get-started form. It checks the typed name, email and password with
 * FormatUtils and the AppConfig length limits, copies accepted values into RegistrationState, and
 * picks the next screen from the social sign-in setting. refreshView first reads error mode from
 * an "errorType" argument into uiState, then redraws, restores saved values and shows the field
 * error. Social login, server errors and stored credentials each report back through their own
 * callbacks, which hide the progress bar before showing anything else.
 */
package com.ebay.app.userAccount.register.fragments.presenters

import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.registration.RegistrationState
import com.ebay.app.userAccount.login.session.SmartLockHelper
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.register.fragments.contract.RegistrationGetStartedView
import com.google.android.gms.auth.api.credentials.Credential
import com.drarotor.android.beta.R

open class RegistrationGetStartedFragmentPresenter(
    private val view: RegistrationGetStartedView,
    private val appConfig: AppConfig = AppConfig.getInstance(),
) {

    /**
     * Built on first use from AppConfig.getInstance(), not from the constructor's appConfig, then
     * reused for every Facebook and Google check.
     */
    private val socialLoginConfig: SocialLoginConfig by lazy { AppConfig.getInstance().createSocialLoginConfig() }

    enum class UiState {
        DEFAULT,
        ERROR_HIGHLIGHT,
    }

    /**
     * Starts as DEFAULT. updateUiStateFromArguments sets it on each refreshView and clearArgs
     * resets it. onContinueClicked, updateUi, refreshErrors and updateTitle all branch on it.
     */
    private var uiState = UiState.DEFAULT

    /**
     * With social sign-in enabled only the social buttons are hidden; otherwise the view restores
     * its form fields.
     */
    open fun onSignInTapped() {
        if (appConfig.isSocialSignInEnabled()) {
            showSocialSignIn()
        } else {
            openRegistrationScreen()
        }
    }

    private fun showSocialSignIn() {
        view.hideSocialButtons()

    }

    private fun openRegistrationScreen() {
        view.restoreFormFields()
    }

    /**
     * Shows the loading state before validating. A valid form in DEFAULT mode wipes the earlier
     * RegistrationState and temp profile before saving. In error mode the stored values are simply
     * overwritten, and the arguments are cleared so the next refresh returns to DEFAULT. An
     * invalid form only shows one field error.
     */
    fun onContinueClicked() {
        view.showLoadingState()
        when (uiState) {
            UiState.DEFAULT -> when {
                isFormValid() -> {
                    clearStoredSession()
                    saveFormData()
                    onSignInTapped()
                }
                else -> validateInput()
            }
            UiState.ERROR_HIGHLIGHT -> when {
                isFormValid() -> {
                    saveFormData()
                    clearArgs()
                    onSocialConfigChanged()
                }
                else -> validateInput()
            }
        }
    }

    private fun hideSubmitSpinner() {
        view.setSubmitEnabled(false)

    }

    private fun onSocialConfigChanged() {
        if (appConfig.isSocialSignInEnabled()) {
            openNextScreen()
        } else {
            openRegistrationScreen()
        }
    }

    private fun openNextScreen() {
        view.showVerificationPrompt()

    }

    private fun clearStoredSession() {

        RegistrationState.clear()
        UserAccountManager.getInstance().clearTempProfile()
    }

    /**
     * Empties the Bundle in place so a later refreshView finds no "errorType", and resets uiState
     * directly as well.
     */
    private fun clearArgs() {
        view.getArguments()?.clear()
        uiState = UiState.DEFAULT
    }

    private fun saveFormData() {
        saveEmail()
        saveName()
        savePassword()
        saveMarketingPreference()
        saveRememberMe()
    }

    private fun saveEmail() {
        RegistrationState.setUserEmail(view.email)
    }

    /**
     * The name is stored via setPhotoPath and the password via setLocation. restoreCredentials
     * reads them back through the matching getters, so both sides must change together.
     */
    private fun saveName() {
        RegistrationState.setPhotoPath(view.name)
    }

    private fun savePassword() {
        RegistrationState.setLocation(view.password)
    }

    /**
     * Writes the marketing checkbox into the marketing opt-in flag, which loadUserPreferences
     * pushes back to the view.
     */
    fun saveRememberMe() {

        RegistrationState.setMarketingOptIn(view.isMarketingChecked())
    }

    /**
     * Writes the opt-in checkbox into the terms-accepted flag that populateFormFields reads for
     * social button visibility.
     */
    fun saveMarketingPreference() {
        RegistrationState.setTermsAccepted(view.isOptInChecked())
    }

    fun onDismissed() {
        view.clearArguments()
    }

    /**
     * Reports only the first failing field, in the order email, name, password. When the
     * FormatUtils check fails, the AppConfig limits choose the message. For example, a name "A"
     * with a minimum of 2 has length 1 < 2, so it gets the min-chars text filled with "2". A
     * length inside both limits gets the generic invalid text.
     */
    private fun validateInput() {
        when {
            !isEmailValid() -> showInvalidEmail()
            !isNameValid() -> when {
                isNameTooShort() -> showNameTooShort()

                isNameTooLong() -> showNameTooLong()
                else -> showInvalidName()
            }

            !isPasswordValid() -> {
                when {
                    isPasswordTooShort() -> showPasswordTooShort()
                    isPasswordTooLong() -> showPasswordTooLong()
                    else -> showInvalidPassword()
                }
            }
        }
    }

    private fun showNameTooLong() {
        view.showNameError(
                CoreApplication.getInstance().getString(
                        R.string.Registration_max_chars,
                        getMaxNameLength().toString()))
    }

    private fun showNameTooShort() {
        view.showNameError(
                CoreApplication.getInstance().getString(
                        R.string.Registration_min_chars,
                        getMinNameLength().toString()))
    }

    private fun showPasswordTooLong() {
        view.showPasswordError(
                CoreApplication.getInstance().getString(
                        R.string.Registration_max_chars,
                        getMaxPasswordLength().toString()))

    }

    private fun showPasswordTooShort() {
        view.showPasswordError(
                CoreApplication.getInstance().getString(
                        R.string.Registration_min_chars,
                        getMinPasswordLength().toString()))

    }

    private fun isPasswordTooLong(): Boolean {

        return view.password.length > getMaxPasswordLength()
    }

    private fun isPasswordTooShort(): Boolean {

        return view.password.length < getMinPasswordLength()
    }

    private fun showInvalidPassword() {
        view.showPasswordError(
                CoreApplication.getInstance().getString(R.string.Registration_invalid_password)
        )
    }

    private fun getMaxPasswordLength(): Int {

        return appConfig.getMaxPasswordLength()
    }

    private fun getMinPasswordLength(): Int {

        return appConfig.getMinPasswordLength()
    }

    private fun isNameTooLong(): Boolean =
            view.name.length > getMaxNameLength()

    private fun isNameTooShort(): Boolean =
            view.name.length < getMinNameLength()

    private fun getMaxNameLength(): Int {

        return appConfig.getMaxNameLength()
    }

    private fun getMinNameLength(): Int {

        return appConfig.getMinNameLength()
    }

    private fun showInvalidName() {
        view.showNameError(
                CoreApplication.getInstance().getString(R.string.Registration_invalid_name)
        )
    }

    private fun showInvalidEmail() {
        view.showEmailError(
                CoreApplication.getInstance().getString(R.string.Registration_invalid_email)
        )
    }

    private fun isEmailValid(): Boolean = FormatUtils.isValidEmail(view.email)

    private fun isPasswordValid(): Boolean = FormatUtils.isWithinDescriptionRange(view.password)

    private fun isNameValid(): Boolean = FormatUtils.isWithinTitleRange(view.name)

    /**
     * Uses the same three checks as validateInput, so a false result always makes it show one
     * error.
     */
    private fun isFormValid(): Boolean = (isPasswordValid()
            && isEmailValid()
            && isNameValid())

    fun onFacebookClicked() {
        view.startSocialLogin(SocialLoginProvider.FACEBOOK)

    }

    fun onGoogleClicked() {
        view.startSocialLogin(SocialLoginProvider.GOOGLE)
    }

    /**
     * Hides any earlier progress first. It then shows progress and starts the login only when both
     * email and password are non-null; otherwise the progress bar just stays hidden. A null
     * provider is passed on as is.
     */
    open fun startSocialLogin(
            email: String?,
            password: String?,
            socialLoginProvider: SocialLoginProvider?,
    ) {
        view.hideProgressBar()

        if (email != null && password != null) {
            view.showProgressBar()
            view.loginWithSocialCredentials(email, password, socialLoginProvider)
        }
    }

    fun onSocialLoginFailed() {
        view.hideProgressBar()
        view.showRegisterForm()

    }

    /**
     * The title is always empty, and a null message gives an empty dialog body.
     */
    fun onSocialLoginError(message: String?) {
        view.hideProgressBar()
        view.showMessageDialog("", message ?: "")
    }

    private fun isFacebookLoginActive(): Boolean {
        return socialLoginConfig.isFacebookEnabled
    }

    private fun isGoogleLoginActive(): Boolean {
        return socialLoginConfig.isGoogleEnabled
    }

    fun onForgotPasswordClicked() {
        view.openHelp()
    }

    /**
     * A null error or null error code returns after hiding progress, with no message. Network
     * failures get the offline snackbar; any other code shows its message, or an empty one when
     * that is null.
     */
    fun onApiError(apiError: ApiError?) {

        view.hideProgressBar()

        when (apiError?.errorCode) {
            null -> return

            ApiErrorCode.NETWORK_FAILURE_ERROR ->
                view.showNoNetworkSnackBar()

            else -> apiError?.message?.let {
                view.showMessageDialog("", it)
            } ?: view.showMessageDialog("", "")
        }
    }

    /**
     * The credential id fills the email field. A null or empty name or id is skipped, so it does
     * not wipe what was typed.
     */
    fun onCredentialRetrieved(credential: Credential?) {
        val name = credential?.name
        val id = credential?.id

        if (name != null && name.isNotEmpty()) {
            view.setName(name)
        }
        if (id != null && id.isNotEmpty()) {
            view.setEmail(id)
        }
    }

    fun onHelpClicked() {
        view.navigateToLogin()
    }

    /**
     * Offers the sign-in prompt only while the name field is empty and SmartLockHelper allows
     * hints.
     */
    fun onEmailEntered() {
        if (view.name.isEmpty()
            && isAutoFillAllowed()) {
            view.showSignInPrompt()
        }
    }

    private fun isAutoFillAllowed(): Boolean =
            SmartLockHelper.shouldUseSmartLockHints()


    /**
     * updateUiStateFromArguments must run first because every later step branches on uiState.
     * restoreAndRefresh runs last and re-reads stored preferences.
     */
    fun refreshView() {
        updateUiStateFromArguments()
        updateUi()
        refreshSubmitState()
        refreshErrors()
        updateTitle()
        restoreAndRefresh()
    }


    /**
     * Clears field errors first. With either provider enabled, submit is enabled and the Facebook
     * button or next screen is shown for each enabled provider; with neither, submit is disabled.
     */
    private fun refreshSubmitState() {
        view.clearInputErrors()
        when {
            isSocialLoginActive() -> {
                enableSubmitButton()
                showFacebookHint()
                showGoogleHint()
            }
            else -> {
                hideSubmitSpinner()
            }
        }
    }

    private fun showFacebookHint() {
        when {
            isFacebookLoginActive() -> view.showFacebookButton()
        }
    }

    private fun showGoogleHint() {
        when {
            isGoogleLoginActive() -> view.showNextScreen()
        }
    }

    /**
     * Saved credentials are restored before the error is shown, so the error appears against the
     * submitted values.
     */
    private fun refreshErrors() {
        view.clearErrorState()

        if (uiState == UiState.ERROR_HIGHLIGHT) {
            restoreCredentials()
            showFieldError()
        }
    }

    /**
     * A missing "errorMsg" falls back to the generic invalid-input text. NAME, EMAIL and PASSWORD
     * mark their field, UNKNOWN goes to a snackbar, and a null type shows nothing.
     */
    private fun showFieldError() {
        val arguments = view.getArguments() ?: return
        val errorType = arguments.getSerializable("errorType") as UserRegistration.RegistrationField?
        val errorMessage = arguments.getString("errorMsg", CoreApplication.getInstance().getString(R.string.Registration_invalid_input))
        when (errorType) {
            UserRegistration.RegistrationField.NAME -> view.showNameError(errorMessage)

            UserRegistration.RegistrationField.EMAIL -> view.showEmailError(errorMessage)
            UserRegistration.RegistrationField.PASSWORD -> view.showPasswordError(errorMessage)

            UserRegistration.RegistrationField.UNKNOWN -> view.showErrorSnackBar(errorMessage)
            else -> {
            }
        }
    }

    private fun restoreCredentials() {
        view.setEmail(RegistrationState.getUserEmail())
        view.setName(RegistrationState.getPhotoPath())

        view.setPassword(RegistrationState.getLocation())

    }

    /**
     * DEFAULT shows the default layout with the name highlight on; error mode turns the highlight
     * off. Retry and submit appear only when a social provider is enabled.
     */
    private fun updateUi() {
        when (uiState) {
            UiState.DEFAULT -> {
                view.showDefaultState()
                showLoadingIndicator()
            }
            else -> {
                hideLoadingIndicator()
            }
        }
        when {
            isSocialLoginActive() -> {
                view.showRetryOption()
            }
        }
        view.setSubmitVisible(isSocialLoginActive())
    }
    /**
     * Error mode is chosen only when arguments exist and hold a non-null "errorType". Missing
     * arguments or a missing key give DEFAULT, so no earlier state survives a refresh.
     */
    private fun updateUiStateFromArguments() {
        view.getArguments()?.let {
            val fieldError = it.getSerializable("errorType")
            fieldError?.let {
                uiState = UiState.ERROR_HIGHLIGHT
            } ?: let {
                uiState = UiState.DEFAULT
            }
        } ?: let {
            uiState = UiState.DEFAULT
        }
    }

    private fun showLoadingIndicator() {
        view.setNameHighlight(true)
    }

    private fun hideLoadingIndicator() {
        view.setNameHighlight(false)
    }

    /**
     * Reads the stored terms flag for social button visibility before saveMarketingPreference
     * overwrites it with the opt-in checkbox, so this call order matters.
     */
    open fun populateFormFields() {
        view.setSocialButtonsVisible(RegistrationState.getTermsAccepted())
        view.setOptInVisible(appConfig.isOptInVisible())
        saveMarketingPreference()
    }

    /**
     * Pushes the stored marketing flag to the view first; saveRememberMe then writes the view's
     * checkbox back into the same flag.
     */
    private fun loadUserPreferences() {
        view.setMarketingOptIn(RegistrationState.getMarketingOptIn())
        view.setNameFieldsEnabled(appConfig.isNameFieldEnabled())
        saveRememberMe()
    }

    private fun enableSubmitButton() {
        view.setSubmitEnabled(true)

    }

    /**
     * DEFAULT shows the get-started text; error mode shows the fix-errors text.
     */
    private fun updateTitle() {
        val resId = when (uiState) {
            UiState.DEFAULT -> {
                R.string.Registration_LetsGetStarted
            }
            else -> {
                R.string.Registration_FixErrors
            }
        }
        showMessageResource(resId)
    }

    private fun restoreAndRefresh() {
        populateFormFields()
        loadUserPreferences()
    }

    private fun isSocialLoginActive(): Boolean {
        return isFacebookLoginActive() || isGoogleLoginActive()
    }

    private fun showMessageResource(resId: Int) {
        view.showMessageResource(resId)
    }
}
