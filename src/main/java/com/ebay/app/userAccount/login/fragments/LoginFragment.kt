/*
 * Runs the login screen as the view side of LoginFragmentPresenter. After the view is created, the
 * presenter calls back into the setup methods, reads input through getEmail and getPassword, and
 * asks for login through performLogin, which passes LoginCredentials to UserAccountManager. While
 * resumed, the fragment listens for login state and progress; when the session becomes logged in,
 * it saves the last credentials through the activity's SmartLockHelper and then runs
 * checkPostConfig. Social login keeps a SocialLogin handler that onActivityResult feeds, and
 * clearSocialLogin resets it. The host's LoginFragmentListener is held only between attach and
 * detach.
 */
package com.ebay.app.userAccount.login.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import androidx.fragment.app.FragmentActivity

import com.ebay.app.R
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.ApiResultView
import com.ebay.app.common.utils.CompletionCallback
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.draft.DraftLoadListener
import com.ebay.app.postAd.draft.DraftManager
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.login.EcgAuthManager
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.login.fragments.CreateAccountClickListener
import com.ebay.app.userAccount.login.fragments.presenters.LoginFragmentPresenter
import com.ebay.app.userAccount.login.listener.BackPressListener
import com.ebay.app.userAccount.login.session.SmartLockHelper
import com.ebay.app.userAccount.login.socialLogin.LoginListener
import com.ebay.app.userAccount.login.socialLogin.SocialLogin
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.LoginCredentials
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.ebay.app.userAccount.resolveFragmentCallbackSource

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ebay.app.common.networking.api.auth.ApiError

/**
 * The presenter reaches the screen through ApiResultView, and BackPressListener is answered by
 * onBackPressed below.
 */
class LoginFragment : BaseFragment(), CreateAccountClickListener, UserAccountManager.LoginStateListener, LoginListener, ApiResultView, BackPressListener {
    /**
     * Each getter calls requireView() and findViewById on every access, so it throws if used
     * before onCreateView returns or after the view is destroyed; the !! requires the id to exist
     * in the inflated layout.
     */
    private val new_login_fragment_email get() = requireView().findViewById<EditText>(R.id.new_login_fragment_email)!!
    private val new_login_fragment_password get() = requireView().findViewById<EditText>(R.id.new_login_fragment_password)!!
    private val new_login_fragment_show_passwd get() = requireView().findViewById<View>(R.id.new_login_fragment_show_passwd)!!
    private val new_login_fragment_continue get() = requireView().findViewById<View>(R.id.new_login_fragment_continue)!!
    private val new_login_fragment_forgot_password get() = requireView().findViewById<View>(R.id.new_login_fragment_forgot_password)!!
    private val new_login_fragment_or_separator get() = requireView().findViewById<View>(R.id.new_login_fragment_or_separator)!!
    private val new_login_fragment_bottom_legal_copy get() = requireView().findViewById<TextView>(R.id.new_login_fragment_bottom_legal_copy)!!
    /**
     * These two buttons are found only after setupFacebookLogin or setupGoogleLogin has inflated
     * their ViewStub, and startSocialLogin depends on that having happened.
     */
    private val facebookLoginButton get() = requireView().findViewById<Button>(R.id.facebookLoginButton)!!
    private val googleLoginButton get() = requireView().findViewById<Button>(R.id.googleLoginButton)!!
    /**
     * Set by startSocialLogin, replaced with SocialLogin.getCurrent() in onActivityResult, put
     * into LoginCredentials by performLogin, and set to null by clearSocialLogin.
     */
    private var socialLoginHandler: SocialLogin? = null
    /**
     * Holds the last credentials given to UserAccountManager; authenticateWithSavedCredentials
     * reads it after a session change, and null there means nothing is saved.
     */
    private var loginCredentials: LoginCredentials? = null
    /**
     * Lazy, so the presenter is built on first use, which is normally onViewReady in
     * onViewCreated.
     */
    val presenter: LoginFragmentPresenter by lazy { LoginFragmentPresenter(this) }


    /**
     * Starts as the shared no-op instance and returns to it on detach, so callers never need a
     * null check.
     */
    private var listener: LoginFragmentListener = LoginFragmentListener.NoOpListener.instance

    /**
     * This fragment's own helper, created from the activity on first use by requestSmartLock;
     * saving credentials uses the activity's instance below instead.
     */
    private val smartLockLogin: SmartLockHelper by lazy { SmartLockHelper(activity) }

    /**
     * The cast throws ClassCastException if the host is not a LoginActivity.
     */
    private val loginActivityHelper: SmartLockHelper
        get() = (activity as LoginActivity).smartLockLogin

    /**
     * Every path ends in presenter.continueWithoutDraft: a successful or failed draft load does
     * the same, and no load is tried when server drafts are off. The loaded draft is not used
     * here.
     */
    private fun checkPostConfig() {
        val config = PostAdConfig.getInstance()
        if (config.isServerDraftEnabled) {
            DraftManager.getInstance().loadDraft(object : DraftLoadListener {
                override fun onSuccess(draft: Ad) {
                    presenter.continueWithoutDraft()
                }

                override fun onFailure() {
                    presenter.continueWithoutDraft()
                }
            })
        } else {
            presenter.continueWithoutDraft()
        }
    }

	override fun onStart() {
		super.onStart()
		(activity as LoginActivity).setAdListener(this)
	}

	override fun onStop() {
		super.onStop()
		(activity as LoginActivity).clearBackPressListener()
	}

	/**
	 * onViewReady must come after the view exists, because the presenter's calls into the setup
	 * methods look views up through requireView.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		presenter.onViewReady()
	}

	/**
	 * The listener is taken only when the host context implements LoginFragmentListener; otherwise
	 * the no-op stays.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is LoginFragmentListener) {
			listener = context
		}
	}

	override fun onDetach() {
		super.onDetach()
		listener = LoginFragmentListener.NoOpListener.instance
	}

	/**
	 * Registration here pairs with removal in onPause, so callbacks arrive only while the fragment
	 * is resumed.
	 */
	override fun onResume() {
		super.onResume()
		UserAccountManager.getInstance().addLoginStateListener(this)
		UserAccountManager.getInstance().addProgressListener(this)
	}

	override fun onPause() {
		super.onPause()
		UserAccountManager.getInstance().removeLoginStateListener(this)
		UserAccountManager.getInstance().removeProgressListener(this)
		// The shared EcgAuthManager instance is disposed on every pause, not only when login ends.
		EcgAuthManager.instance.dispose()
	}

	override fun onLoginSucceeded(email: String?, password: String?, loginProvider: SocialLoginProvider?) {
		presenter.handleLoginSuccess(email, password, loginProvider)
	}

	/**
	 * An empty title and a null message become "", which showLoginFailureDialog replaces with the
	 * default strings; social state is then cleared so a retry starts fresh.
	 */
	override fun onLoginFailed(message: String?) {
		showLoginFailureDialog("", message?:"")
		clearSocialLogin()
	}

	/**
	 * The when is exhaustive over GOOGLE and FACEBOOK; the matching button must already be
	 * inflated or the getter throws.
	 */
	override fun startSocialLogin(socialLoginProvider: SocialLoginProvider) {
		val socialLoginButton = when (socialLoginProvider) {
			SocialLoginProvider.GOOGLE -> googleLoginButton
			SocialLoginProvider.FACEBOOK -> facebookLoginButton
		}
		socialLoginHandler = SocialLogin.start(socialLoginProvider, this, this, socialLoginButton)
	}

	override fun onLoginCancelled(socialLoginProvider: SocialLoginProvider?) {
		clearSocialLogin()
	}

	override fun onLoggedInChanged(b: Boolean) {}

	override fun clearSocialLogin() {
		SocialLogin.reset()
		socialLoginHandler = null
		loginCredentials = null
	}

	/**
	 * Only a change to logged in acts. Credentials are saved first, then checkPostConfig is posted
	 * with runOnUiThread so the presenter runs on the main thread on whatever thread the callback
	 * arrives.
	 */
	override fun onSessionChanged(loggedIn: Boolean) {
        if(loggedIn) {
            authenticateWithSavedCredentials(object : CompletionCallback<Void> {
                override fun onComplete(o: Void?) {
                    runOnUiThread(Runnable { checkPostConfig() })
                }
            }, null)
        }
	}


	/**
	 * The credential-retrieval code is checked on its own. The save-result code is handled only
	 * when the current social handler does not claim the request code, and only that branch goes
	 * on to checkPostConfig.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// result of the saved credential request
		if (requestCode == 20793) {
			presenter.onCredentialRetrieved(SmartLockHelper.extractCredential(resultCode, data))
		}

		socialLoginHandler = SocialLogin.getCurrent()
		if (socialLoginHandler?.handlesRequestCode(requestCode) == true) {
			socialLoginHandler?.onActivityResult(requestCode, resultCode, data)
		} else if (requestCode == 20791) {
			// result of the credential save request
			loginActivityHelper.onSaveActivityResult(resultCode, data)
			runOnUiThread(Runnable { checkPostConfig() })
		}
	}

        /**
         * The dismiss request is sent only while the fragment is visible.
         */
        override fun notifyListenerReady() {
                if (isVisible) {
                        listener.onRequestDismiss()
                }
        }

        override fun getHostActivity(): FragmentActivity? {
                return getActivity()
        }

	/**
	 * With the blocking progress showing, the first back press only hides it; the next one pops
	 * the fragment.
	 */
	override fun onBackPressed() {
		if (isBlockingProgressBarVisible) {
			hideProgress()
		} else {
			(activity as LoginActivity).popFragment()
		}
	}

	override fun getEmail(): String {
		return new_login_fragment_email.text.toString().trim()
	}

	/**
	 * The password is trimmed too, so " pw " comes back as "pw".
	 */
	override fun getPassword(): String {
		return new_login_fragment_password.text.toString().trim()
	}

	override fun showPasswordError(error: String) {
		new_login_fragment_password.error = error
	}

	override fun showEmailError(error: String) {
		new_login_fragment_email.error = error
	}

	override fun requestSmartLock() {
		smartLockLogin.showHintPicker()
	}

	override fun showProgress() {
		showBlockingProgressBar()
	}

	override fun hideProgress() {
		hideBlockingProgressBar()
	}

	override fun showRegistrationScreen() {
		gotoActivity(RegistrationActivity::class.java)
	}

	/**
	 * If a user is already logged in, a toast is shown and the activity finishes with no login
	 * call. Only attempts without a provider are tracked as LoginAttempt. Credentials are stored
	 * before the call so onSessionChanged can save them later.
	 */
	override fun performLogin(email: String, password: String, provider: SocialLoginProvider?) {
		val userManager = UserAccountManager.getInstance()
		if (userManager.isLoggedIn()) {
			ViewUtils.showToastRes(R.string.already_registered, Toast.LENGTH_SHORT)
			finish()
			return
		}
		if (provider == null) {
			trackLoginEvent("LoginAttempt")
		}
		loginCredentials = LoginCredentials(email, password, socialLoginHandler, provider, false)
		UserAccountManager.getInstance().loginWithCallback(loginCredentials, null, resolveFragmentCallbackSource(this))
	}



	override fun openForgotPassword() {
		gotoActivity(ForgotPasswordActivity::class.java)
	}

	/**
	 * Both buttons report to this class through onClick, matched by NO_ACCOUNT_DIALOG_TAG.
	 */
	override fun showNoAccountDialog() {
		val builder = ActionDialog.ActionDialogBuilder(NO_ACCOUNT_DIALOG_TAG)
		builder.setTitle(getString(R.string.register_no_account_exists_title, getString(R.string.brand_name)))
		builder.setMessage(getString(R.string.register_no_account_exists_terms, getString(R.string.brand_name)))
		builder.setPositiveButton(getString(R.string.register_no_account_exists_btn_continue))
		builder.setPositiveListener(javaClass)
		builder.setNegativeButton(getString(R.string.register_no_account_exists_btn_cancel))
		builder.setNegativeListener(javaClass)
		val dialog = builder.build()
		dialog.show(activity, fragmentManager, dialog.javaClass.name)
	}

	/**
	 * Credentials are saved only when the helper's settings are enabled and credentials exist;
	 * otherwise the callback completes at once with null, so the caller always continues.
	 */
	private fun authenticateWithSavedCredentials(completionCallback: CompletionCallback<Void>, loginProvider: SocialLoginProvider?) {
		val helper = loginActivityHelper
		if (helper.isSettingsEnabled() && loginCredentials != null) {
			val username = loginCredentials?.username
			val password = loginCredentials?.password
			val provider = loginCredentials?.socialLoginProvider
			helper.saveCredentials(username, password, provider, completionCallback)
		} else {
			completionCallback.onComplete(null)
		}
	}

	/**
	 * setTypeface after setInputType puts back the default font, which the password variation
	 * would otherwise swap for a monospace one.
	 */
	override fun setupLoginFields() {
		new_login_fragment_forgot_password.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				presenter.onForgotPasswordClicked()
			}
		})
		new_login_fragment_email.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				presenter.onEmailClicked()
			}
		})
		new_login_fragment_email.setInputType(InputType.TYPE_CLASS_TEXT)
		new_login_fragment_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
		new_login_fragment_password.setTypeface(Typeface.DEFAULT)
		new_login_fragment_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
		new_login_fragment_show_passwd.setOnClickListener(ShowPasswordClickListener(this))
	}

	override fun triggerAnalyticsPageViewOrEvent(bundle: Bundle?) {}

	override fun setEmailText(email: String) {
		new_login_fragment_email.setText(email)
	}

	override fun setupContinueButton() {
		new_login_fragment_continue.setOnClickListener(ContinueClickListener(this))
	}

	override fun animateContinueButton() {
		ViewUtils.hideSoftInputForView(activity, new_login_fragment_continue)
	}

	/**
	 * The text is filled in, with the app name, only when the copy is shown; hiding uses GONE, so
	 * it takes no space.
	 */
	override fun setLegalCopyVisible(show: Boolean) {
		if (show) {
			new_login_fragment_bottom_legal_copy.text = getString(R.string.loginLegalCopy, getString(R.string.app_name))
			new_login_fragment_bottom_legal_copy.visibility = View.VISIBLE
		} else {
			new_login_fragment_bottom_legal_copy.visibility = View.GONE
		}
	}

	override fun setOrSeparatorVisible(show: Boolean) {
		if (show) {
			new_login_fragment_or_separator.visibility = View.VISIBLE
		} else {
			new_login_fragment_or_separator.visibility = View.GONE
		}
	}

	/**
	 * An inflated ViewStub leaves the hierarchy, so a second call finds null and the !! throws;
	 * call this once per view.
	 */
	override fun setupFacebookLogin() {
		view!!.findViewById<ViewStub>(R.id.new_login_fragment_facebook_login_stub)!!.inflate()
		facebookLoginButton.setText(R.string.facebook_login_message)
		facebookLoginButton.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				presenter.onFacebookClicked()
			}
		})
	}

	override fun setupGoogleLogin() {
		view!!.findViewById<ViewStub>(R.id.new_login_fragment_google_login_stub)!!.inflate()
		googleLoginButton.setText(R.string.common_signin_button_text_long)
		googleLoginButton.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				presenter.onGoogleClicked()
			}
		})
	}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.new_login_fragment, container, false)
	}

	override fun onCapiError(apiError: ApiError?) {
		presenter.handleApiError(apiError)
	}

	/**
	 * Nothing happens once the fragment is detached. Empty title or message falls back to the
	 * default strings, and the dialog is posted to the view, so no dialog appears if the view is
	 * null.
	 */
	override fun showLoginFailureDialog(title: String, message: String) {
		if (isAdded) {
			var dialogTitle = title
			if(title.isEmpty()) {
				dialogTitle = getString(R.string.loginFailureDialogTitle)
			}
			var msg = message
			if(message.isEmpty()) {
				msg = getString(R.string.loginFailureDialogMessage)
			}
			val builder = ActionDialog.ActionDialogBuilder(ERROR_DIALOG_TAG)
			builder.setTitle(dialogTitle)
			builder.setMessage(msg)
			builder.setPositiveButton(getString(R.string.OK))
			val dialog = builder.build()
			view?.post(ShowDialogRunnable(this, dialog))
		}

	}

	/**
	 * The tag is compared ignoring case. Either button clears social login state, and only the
	 * positive button goes on to presenter.onNoAccountConfirmed.
	 */
	override fun onClick(tag: String?, which: Int, args: Bundle?) {
		if (NO_ACCOUNT_DIALOG_TAG.equals(tag, ignoreCase = true)) {
			clearSocialLogin()
			if (DialogInterface.BUTTON_POSITIVE == which) {
				presenter.onNoAccountConfirmed()
			}
		}
	}



	/**
	 * LoginBegin is sent on every onCreate, including one after re-creation.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		(activity as LoginActivity).showAppBar()
		trackLoginBegin()
	}

	/**
	 * Sends LoginBegin with the LoginRegChoice page name; trackLoginEvent sends the same category
	 * with no page name.
	 */
	private fun trackLoginBegin() {
		val builder = AnalyticsBuilder()
		builder.clear()
		builder.withCategory(resolveFragmentCallbackSource(this))
		builder.withPageName("LoginRegChoice")
		builder.sendEvent("LoginBegin")
	}

	private fun trackLoginEvent(event: String) {
		val builder = AnalyticsBuilder()
		builder.clear()
		builder.withCategory(resolveFragmentCallbackSource(this))
		builder.sendEvent(event)
	}

	/**
	 * Lets the host close the login flow when notifyListenerReady fires.
	 */
	interface LoginFragmentListener {
		fun onRequestDismiss()

		class NoOpListener private constructor() : LoginFragmentListener {

			override fun onRequestDismiss() {}

			companion object {
				val instance = NoOpListener()
			}
		}
	}

	/**
	 * The tags tell the dialogs apart in onClick; the error dialog has no listener, so its button
	 * only closes it.
	 */
	companion object {

		private val ERROR_DIALOG_TAG = "errorDialog"
		private val NO_ACCOUNT_DIALOG_TAG = "NoAccountDialog"
	}
}
