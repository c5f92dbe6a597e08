/*
 * Runs the first registration screen, where a user can type a name, email and password or sign up
 * through Facebook or Google. The presenter makes the decisions and calls back through the view
 * methods here to fill fields, show errors, toggle visibility, build the legal text and move
 * between screens. Social sign-up starts in startSocialLogin. onActivityResult hands the result to
 * the social handler or to the smart lock path, and the LoginListener and ApiCallback callbacks
 * pass outcomes back to the presenter. A login state listener is added in onResume and removed in
 * onPause; once a session exists, onSessionChanged creates the profile and finishes the activity
 * with a result. Every view method looks its widget up through requireView, so it may only run
 * while the fragment's view exists.
 */
package com.ebay.app.userAccount.register.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.ApiCallback
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.login.EcgAuthManager
import com.ebay.app.userAccount.login.session.SmartLockHelper
import com.ebay.app.userAccount.login.socialLogin.LoginListener
import com.ebay.app.userAccount.login.socialLogin.SocialLogin
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.LoginCredentials
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.ebay.app.userAccount.register.fragments.contract.RegistrationGetStartedView
import com.ebay.app.userAccount.register.fragments.presenters.RegistrationGetStartedFragmentPresenter
import com.ebay.app.userAccount.registration.RegistrationState
import com.ebay.app.userAccount.resolveFragmentCallbackSource

open class RegistrationGetStartedFragment : BaseRegistrationFragment(), LoginListener, ApiCallback<String>,
    RegistrationGetStartedView, UserAccountManager.LoginStateListener {

    // We need to know the count of format specifiers to work out what kind of terms and conditions links we need to
    // present.
    private val legalTermsResId: Int
        get() = R.string.Registration_spannable_legal

    /**
     * Social legal template; hasSocialTermsLink expects four specifiers here: the app name plus
     * the three link texts.
     */
    private val legalSocialResId: Int
        get() = R.string.Registration_legal_social

    /**
     * Set by startSocialLogin, refreshed from SocialLogin.getCurrent() in onActivityResult, passed
     * into the login credentials, and nulled by clearSocialLoginHandler.
     */
    private var socialLoginHandler: SocialLogin? = null

    /**
     * Lazily built on first use and open, so a subclass can supply its own presenter.
     */
    open val presenter: RegistrationGetStartedFragmentPresenter by lazy { RegistrationGetStartedFragmentPresenter(this) }
    /**
     * Takes the activity on first access, so the first hint request must happen while the fragment
     * is attached.
     */
    private val smartLockLogin: SmartLockHelper by lazy { SmartLockHelper(activity) }
    /**
     * The same texts are passed into the legal templates and later searched for in
     * applyLegalLinks, so each must appear verbatim in the formatted message.
     */
    private val termsString: String by lazy { getString(R.string.terms_of_use) }
    private val privacyString: String by lazy { getString(R.string.privacy_policy) }
    private val cookieString: String by lazy { getString(R.string.cookie_policy) }
    private val appName: String by lazy { getString(R.string.app_name) }
    /**
     * One span instance per link, shared by the default legal text and the social legal text; the
     * cookie text gets the TermsClickableSpan instance.
     */
    private val termsClickListener = HelpClickableSpan(this)
    private val privacyClickListener = PrivacyClickableSpan(this)
    private val cookieClickListener = TermsClickableSpan(this)

    /**
     * True only for exactly three specifiers (terms, privacy, cookie); any other count makes
     * showDefaultState format with two arguments and skip the cookie span.
     */
    private fun hasTermsLink() = FormatUtils.countFormatSpecifiers(resources.getString(legalTermsResId)) == 3

    /**
     * For example, a template with four specifiers gets the app name and all three links; any
     * other count drops the cookie argument.
     */
    private fun hasSocialTermsLink() = FormatUtils.countFormatSpecifiers(resources.getString(legalSocialResId)) == 4

    /**
     * Clears both the shared SocialLogin state and this fragment's reference, so a later
     * onActivityResult finds no handler unless a new login is started.
     */
    private fun clearSocialLoginHandler() {
        SocialLogin.reset()
        socialLoginHandler = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_registration_fragment_get_started, container, false)
    }

    /**
     * takeIf yields null for a logged-in user, which skips the whole analytics block, but the web
     * page is opened in every case. The page key goes in the "WebViewContent" extra.
     */
    private fun openLegalPage(page: String){
        val ga = AnalyticsBuilder()
        ga.withPageName("UserRegistrationForm")
        // The legal link click is only tracked for users that are not logged in
        ga.takeIf { !UserManager.getInstance().isLoggedIn }?.let {
            when (page) {
                "TermsAndConditions" -> it.withLabel("Terms")
                "PrivacyPolicy" -> it.withLabel("Privacy")
                "CookiePolicy" -> it.withLabel("Privacy")
                else -> it.clearLabel()
            }
            it.sendEvent("UserRegistrationLegalClicked")
        }
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("WebViewContent", page)
        startActivity(intent)
    }


    /**
     * The early return stops a second login if a session already exists. This fragment is passed
     * as the ApiCallback, so the outcome arrives in onSuccess or onError.
     */
    override fun loginWithSocialCredentials(email: String, password: String, provider: SocialLoginProvider?) {
        if (UserManager.getInstance().isLoggedIn) {
            return
        }
        val creds = LoginCredentials(email, password, socialLoginHandler, provider, true)
        UserManager.getInstance().loginWithCallback(
                creds,
                this,
                resolveFragmentCallbackSource(this)
        )
    }

    /**
     * The handler is re-read from SocialLogin each time, so results reach whatever handler
     * SocialLogin currently holds even if this field was cleared. The handler gets the first
     * chance at a result; request code 20793 is only checked when the handler does not claim it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        socialLoginHandler = SocialLogin.getCurrent()
        if (socialLoginHandler != null && socialLoginHandler!!.handlesRequestCode(requestCode)) {
            socialLoginHandler?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 20793) {
            // result of the smart lock credential request
            presenter.onCredentialRetrieved(SmartLockHelper.extractCredential(resultCode, data))
        }
    }

    /**
     * The refresh waits until here because every view method the presenter calls needs requireView
     * to return a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.refreshView()
    }

    /**
     * Checking isLoggedIn before adding the listener catches a session that started while the
     * fragment was paused, when no listener was registered.
     */
    override fun onResume() {
        super.onResume()
        if (UserManager.getInstance().isLoggedIn) {
            onSessionChanged(true)
        }
        UserManager.getInstance().addLoginStateListener(this)
    }

    /**
     * Removes the listener added in onResume, so session changes while paused are picked up by the
     * check in the next onResume.
     */
    override fun onPause() {
        super.onPause()
        UserManager.getInstance().removeLoginStateListener(this)
        EcgAuthManager.instance.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Restores the plain text and masked password input state and rebinds the password toggle. It
     * binds Continue to ContinueClickListener, while restoreFormFields binds it to
     * BackClickListener, so whichever of the two ran last decides what Continue does.
     */
    override fun clearErrorState() {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedName)!!.inputType =
            InputType.TYPE_CLASS_TEXT
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedEmailText)!!.inputType =
            InputType.TYPE_CLASS_TEXT
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.typeface = Typeface.DEFAULT
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!
            .transformationMethod = PasswordTransformationMethod.getInstance()
        requireView().findViewById<ImageView>(R.id.registration_get_started_show_passwd)!!
            .setOnClickListener(PasswordVisibilityClickListener(this))
        requireView().findViewById<Button>(R.id.registrationGetStartedContinueButton)!!.setOnClickListener(
            ContinueClickListener(this)
        )
    }

    override fun clearInputErrors() {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedName)!!.error = null
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedEmailText)!!.error = null
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.error = null
    }

    override fun restoreFormFields() {
        requireView().findViewById<Button>(R.id.registrationGetStartedContinueButton)!!
            .setOnClickListener(BackClickListener(this))
    }

    /**
     * The isAdded guard matters because getString needs a context. An empty title or message falls
     * back to the login failure strings. Posting to the view defers showing the dialog to a later
     * main-thread pass; with no view, nothing is shown.
     */
    override fun showMessageDialog(title: String, message: String) {
        if (isAdded) {
            var dialogTitle = title
            var dialogMessage = message
            if (dialogTitle.isEmpty()) {
                dialogTitle = getString(R.string.loginFailureDialogTitle)
            }
            if (dialogMessage.isEmpty()) {
                dialogMessage = getString(R.string.loginFailureDialogMessage)
            }
            val builder = ActionDialog.ActionDialogBuilder("errorDialog")
            builder.setTitle(dialogTitle)
            builder.setMessage(dialogMessage)
            builder.setPositiveButton(getString(R.string.OK))
            val dialog = builder.build()
            view?.post(ShowDialogRunnable(this, dialog))
        }
    }

    override fun hideSocialButtons() {
        pushToStack(AddPhotoFragment())
    }

    override fun setName(name: String) {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedName)!!.setText(name)
    }

    override fun setEmail(email: String) {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedEmailText)!!.setText(email)
    }

    override fun setPassword(password: String) {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.setText(password)
    }

    override fun showNameError(errorMsg: String) {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedName)!!.error = errorMsg
    }

    override fun showEmailError(errorMsg: String) {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedEmailText)!!.error = errorMsg
    }

    override fun showPasswordError(errorMsg: String) {
        requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.error = errorMsg
    }

    /**
     * The social template takes four arguments when it has the cookie link and three otherwise;
     * the lint warning is suppressed because the argument count varies.
     */
    @SuppressLint("StringFormatMatches")
    override fun showRetryOption() {
        val legalMessage = if (hasSocialTermsLink())
            SpannableString(getString(legalSocialResId, appName, termsString, privacyString, cookieString))
        else
            SpannableString(getString(legalSocialResId, appName, termsString, privacyString))

        requireView().findViewById<TextView>(R.id.registrationLegalSocialLoginText)!!.let {
            applyLegalLinks(legalSocialResId, legalMessage, it)
        }
    }

    override fun showRegisterForm() {
        gotoActivity(HomeActivity::class.java)
    }

    /**
     * The checked state is set before the listener is attached. On the first call nothing fires;
     * on later calls the listener left by the previous call still sees the change.
     */
    override fun setMarketingOptIn(optInChecked: Boolean) {
        bindMarketingOptInLabel()
        requireView().findViewById<CheckBox>(R.id.registrationGetStartedMarketingOptInCheckBox)!!.isChecked =
            optInChecked
        requireView().findViewById<CheckBox>(R.id.registrationGetStartedMarketingOptInCheckBox)!!
            .setOnCheckedChangeListener(NewsletterCheckedListener(this))
    }

    /**
     * Same ordering as setMarketingOptIn, applied to the notification checkbox with
     * TermsCheckedListener.
     */
    override fun setSocialButtonsVisible(optInChecked: Boolean) {
        requireView().findViewById<CheckBox>(R.id.registrationGetStartedNotificationOptInCheckBox)!!.isChecked =
            optInChecked
        requireView().findViewById<CheckBox>(R.id.registrationGetStartedNotificationOptInCheckBox)!!
            .setOnCheckedChangeListener(TermsCheckedListener(this))
    }

    /**
     * The buttons exist only after showFacebookButton or showNextScreen has inflated their stubs;
     * before that, findViewById returns null and the !! throws.
     */
    override fun startSocialLogin(provider: SocialLoginProvider) {
        val button = when (provider) {
            SocialLoginProvider.FACEBOOK -> requireView().findViewById<Button>(R.id.facebookLoginButton)!!
            SocialLoginProvider.GOOGLE -> requireView().findViewById<Button>(R.id.googleLoginButton)!!
        }

        socialLoginHandler = SocialLogin.start(provider, this, this, button)
    }

    /**
     * The error goes to the presenter before the handler is cleared.
     */
    override fun onLoginFailed(error: String?) {
        presenter.onSocialLoginError(error)
        clearSocialLoginHandler()
    }

    /**
     * A successful ApiCallback result is reported to the presenter through onSocialLoginFailed.
     */
    override fun onSuccess(result: String?) {
        presenter.onSocialLoginFailed()
    }

    override fun onError(error: ApiError?) {
        presenter.onApiError(error)
    }

    /**
     * The name, email and provider from the provider go to the presenter, which decides the next
     * step.
     */
    override fun onLoginSucceeded(name: String?, email: String?, provider: SocialLoginProvider?) {
        presenter.startSocialLogin(name, email, provider)
    }

    override fun onLoginCancelled(provider: SocialLoginProvider?) {
        clearSocialLoginHandler()
    }

    override fun showSignInPrompt() {
        smartLockLogin.showHintPicker()
    }

    /**
     * Only session changes trigger work on this screen.
     */
    override fun onLoggedInChanged(loggedIn: Boolean) {}

    /**
     * The profile is built from the photo path, email and terms flag held in RegistrationState.
     * The email and the migration flag go back to the caller with RESULT_OK, and the host activity
     * finishes. A detached fragment skips the result and the finish.
     */
    override fun onSessionChanged(loggedIn: Boolean) {
        if (loggedIn) {
            UserManager.getInstance().createUserProfile(
                RegistrationState.getPhotoPath(),
                RegistrationState.getUserEmail(),
                RegistrationState.getTermsAccepted()
            )
            val returnIntent = Intent()
            returnIntent.putExtra("email", RegistrationState.getUserEmail())
            returnIntent.putExtra("alreadyTriedMigrateWatchlist", true)
            activity?.setResult(Activity.RESULT_OK, returnIntent)
            activity?.finish()
        }
    }

    fun getHostActivity(): FragmentActivity? {
        return activity
    }

    /**
     * Trimmed, so "  Ann " reads as "Ann"; password and email below are trimmed the same way,
     * spaces at either end included.
     */
    override val name: String get() {
        return requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedName)!!.text.toString().trim()
    }

    override val password: String get() {
        return requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.text.toString()
            .trim()
    }

    override val email: String get() {
        return requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedEmailText)!!.text.toString()
            .trim()
    }

    /**
     * Reads the notification opt-in box, while isOptInChecked below reads the marketing opt-in
     * box.
     */
    override fun isMarketingChecked(): Boolean {
        return requireView().findViewById<CheckBox>(R.id.registrationGetStartedNotificationOptInCheckBox)!!.isChecked
    }

    override fun isOptInChecked(): Boolean {
        return requireView().findViewById<CheckBox>(R.id.registrationGetStartedMarketingOptInCheckBox)!!.isChecked
    }

    /**
     * Opens the "PrivacyPolicy" page; navigateToLogin and clearArguments open "TermsAndConditions"
     * and "CookiePolicy" the same way.
     */
    override fun openHelp() {
        openLegalPage("PrivacyPolicy")
    }

    /**
     * Formats with all three link texts when the template has the cookie specifier, and with two
     * otherwise.
     */
    @SuppressLint("StringFormatMatches")
    override fun showDefaultState() {
        val legalMessage = if (hasTermsLink())
            SpannableString(getString(legalTermsResId, termsString, privacyString, cookieString))
        else
            SpannableString(getString(legalTermsResId, termsString, privacyString))

        requireView().findViewById<TextView>(R.id.registrationGetStartedTermsAndPolicyText)!!.let {
            applyLegalLinks(legalTermsResId, legalMessage, it)
        }
    }

    override fun navigateToLogin() {
        openLegalPage("TermsAndConditions")
    }

    override fun clearArguments() {
        openLegalPage("CookiePolicy")
    }

    override fun showMessageResource(resourceId: Int) {
        requireView().findViewById<TextView>(R.id.registrationGetStartedTitleText)!!.setText(resourceId)
    }

    /**
     * binding the string template for marketing_optin and passing the app name in as a variable text.
     */
    open fun bindMarketingOptInLabel() {
        requireView().findViewById<CheckBox>(R.id.registrationGetStartedMarketingOptInCheckBox)!!.text = getString(
            R.string.Registration_opt_in_promo,
            getString(R.string.app_name)
        )
    }

    /**
     * Shows or hides the social legal text; GONE removes its space from the layout.
     */
    override fun setSubmitVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<TextView>(R.id.registrationLegalSocialLoginText)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.registrationLegalSocialLoginText)!!.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the separator layout.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<RelativeLayout>(R.id.or_separator)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.or_separator)!!.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the notification opt-in checkbox.
     */
    override fun setNameFieldsEnabled(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<CheckBox>(R.id.registrationGetStartedNotificationOptInCheckBox)!!.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<CheckBox>(R.id.registrationGetStartedNotificationOptInCheckBox)!!.visibility =
                View.GONE
        }
    }

    override fun setNameHighlight(error: Boolean) {
    }

    /**
     * Shows or hides the marketing opt-in checkbox.
     */
    override fun setOptInVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<CheckBox>(R.id.registrationGetStartedMarketingOptInCheckBox)!!.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<CheckBox>(R.id.registrationGetStartedMarketingOptInCheckBox)!!.visibility =
                View.GONE
        }
    }

    /**
     * ViewStub.inflate replaces the stub with its layout, so the stub id no longer resolves
     * afterwards; this may run at most once per view. showNextScreen follows the same rule for the
     * Google stub.
     */
    override fun showFacebookButton() {
        requireView().findViewById<ViewStub>(R.id.registrationFragmentFacebookLoginStub)!!.inflate()
        requireView().findViewById<Button>(R.id.facebookLoginButton)!!.text =
            getString(R.string.social_sign_up_with, getString(R.string.facebook))
        requireView().findViewById<Button>(R.id.facebookLoginButton)!!.setOnClickListener(
            SignUpOptionClickListener(this)
        )
    }

    override fun showNextScreen() {
        requireView().findViewById<ViewStub>(R.id.registrationFragmentGoogleLoginStub)!!.inflate()
        requireView().findViewById<Button>(R.id.googleLoginButton)!!.text =
            getString(R.string.social_sign_up_with, getString(R.string.google))
        requireView().findViewById<Button>(R.id.googleLoginButton)!!.setOnClickListener(
            AlternativeSignUpClickListener(this)
        )
    }

    /**
     * Only hides the soft keyboard, using the Continue button as the anchor view.
     */
    override fun showLoadingState() {
        ViewUtils.hideSoftInputForView(activity, requireView().findViewById<Button>(R.id.registrationGetStartedContinueButton)!!)
    }

    override fun showVerificationPrompt() {
        pushToStack(PhotoAddedFragment())
    }

    /**
     * Apply legal links to provided textView
     *
     * @param legalMessageId string resource the message was built from
     * @param legalMessage message to be applied to the text view
     * @param messageTextView given TextView to which the text will be applied
     */
    private fun applyLegalLinks(
        legalMessageId: Int,
        legalMessage: SpannableString,
        messageTextView: TextView
    ) {
        // indexOf finds the first occurrence of each link text. For example, "Read Terms and
        // Privacy" with a terms text of "Terms" puts the span at 5..10. A text missing from the
        // message gives -1, which setSpan rejects.
        val termsStartPos = legalMessage.indexOf(termsString)
        val privacyStartPos = legalMessage.indexOf(privacyString)
        val cookieStartPos = legalMessage.indexOf(cookieString)

        legalMessage.setSpan(
            termsClickListener, termsStartPos, termsStartPos + termsString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        legalMessage.setSpan(
            privacyClickListener, privacyStartPos, privacyStartPos + privacyString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A cookie span is set only when the template this message came from has the cookie
        // specifier, because otherwise the cookie text was never formatted in and cookieStartPos
        // would be -1.
        if (legalMessageId == legalTermsResId && hasTermsLink()) {
            legalMessage.setSpan(
                cookieClickListener, cookieStartPos, cookieStartPos + cookieString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (legalMessageId == legalSocialResId && hasSocialTermsLink()) {
            legalMessage.setSpan(
                cookieClickListener, cookieStartPos, cookieStartPos + cookieString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod makes taps reach the ClickableSpans, and the SPANNABLE buffer type
        // keeps the spans on the text.
        messageTextView.movementMethod = LinkMovementMethod.getInstance()
        messageTextView.setText(legalMessage, TextView.BufferType.SPANNABLE)
        messageTextView.setLinkTextColor(getColor(R.color.accentSecondary))
    }
}
