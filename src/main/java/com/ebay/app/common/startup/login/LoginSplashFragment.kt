/*
 * Splash screen fragment that offers skip, social login, sign-up, log-in and a terms link, and
 * hands every tap to SplashLoginPresenter. The presenter records analytics and then calls back
 * through the LoginView methods here, which launch activities, show toasts, toggle the skip link
 * or ask the host activity to start the app. Social login is started through SocialLoginWrapper
 * with presenter method references as callbacks. Its result arrives in onActivityResult and goes
 * back through the wrapper to the presenter.
 */
package com.ebay.app.common.startup.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.startup.SplashScreenActivity
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.common.widgets.CallbackClickableSpan
import com.ebay.app.rx.DisposableOwner
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import io.reactivex.disposables.CompositeDisposable

class LoginSplashFragment : BaseFragment(), LoginView, DisposableOwner {
    /**
     * One CompositeDisposable for the fragment's lifetime, exposed through getDisposable to
     * satisfy DisposableOwner.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun getDisposable() = disposable

    /**
     * Lazy, so mContext is read only when the presenter is first used, from onActivityCreated or a
     * click, rather than at construction.
     */
    private val presenter: SplashLoginPresenter by lazy {
        SplashLoginPresenter(this, ResourceProvider(mContext))
    }

    /**
     * The wrapper keeps this fragment so SocialLoginController.start gets it as the host, and so
     * its activity is available to the login listener.
     */
    private val socialLogin by lazy { SocialLoginWrapper(this) }

    /**
     * Opens the full login screen with an args bundle flagged userLoginOnly, this splash
     * activity's class name as ParentActivity, and suppress_navigation set.
     */
    override fun showLogin() {
        Intent(context, LoginActivity::class.java).apply {
            putExtra("args", Bundle().apply {
                putBoolean("userLoginOnly", true)
            })
            putExtra("ParentActivity", SplashScreenActivity::class.java.name)
            putExtra("suppress_navigation", true)
        }.also {
            startActivity(it)
        }
    }

    /**
     * Nothing is hidden in the view here; the shared SocialLoginController is reset, which the
     * presenter triggers after a social login error or cancel.
     */
    override fun hideLoading() {
        socialLogin.clearSocialLogin()
    }

    override fun openRegistration() {
        Intent(context, RegistrationActivity::class.java).apply {
            putExtra("suppress_navigation", true)
        }.also {
            startActivity(it)
        }
    }

    override fun loginWithFacebook() {
        loginWith(SocialLoginProvider.FACEBOOK)
    }

    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs after onCreateView, so the presenter's call to setSkipVisible can use requireView
     * safely; it also records the splash page view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onViewStarted()
    }

    /**
     * Every result is passed on, and the wrapper forwards it only when the current social login
     * controller claims the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        socialLogin.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The footer is built on the inflated view before it is returned, so the terms link exists as
     * soon as the view is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(com.drarotor.android.beta.R.layout.fragment_splash_login, container, false).apply {
                setupFooter(this.findViewById<TextView>(R.id.loginSplashFooterTextView)!!)
            }

    /**
     * Click bindings are made on every start and paired with clearDisposable in onStop, and each
     * target is a presenter method that logs analytics before calling back into this view.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<TextView>(R.id.splashLoginSkipTextView)!!.clicks { presenter.onSkipClick() }
        requireView().findViewById<Button>(R.id.splashLoginFacebookButton)!!.clicks { presenter.onFacebookClick() }
        requireView().findViewById<Button>(R.id.splashLoginGoogleButton)!!.clicks { presenter.onGoogleClick() }
        requireView().findViewById<Button>(R.id.splashLoginSignUpButton)!!.clicks { presenter.onSignUpClick() }
        requireView().findViewById<Button>(R.id.splashLoginLogInButton)!!.clicks { presenter.onLogInClick() }
    }

    override fun onStop() {
        super.onStop()
        clearDisposable()
    }

    /**
     * Uses the host activity rather than context to launch the terms web page.
     */
    override fun openTerms() {
        Intent(activity, WebViewActivity::class.java).apply {
            putExtra("WebViewContent", "TermsAndConditions")
        }.also {
            startActivity(it)
        }
    }

    /**
     * Acts only when the host activity implements StartAppListener; otherwise skip or a successful
     * login leaves the screen as it is.
     */
    override fun startApp() {
        if (activity is StartAppListener) {
            (activity as StartAppListener).startApp()
        }
    }

    override fun setSkipVisible(isVisible: Boolean) {
        requireView().findViewById<TextView>(R.id.splashLoginSkipTextView)!!.changeVisibility(isVisible)
    }

    override fun loginWithGoogle() {
        loginWith(SocialLoginProvider.GOOGLE)
    }

    /**
     * If the fragment has no context, the footer text is left unchanged.
     */
    private fun setupFooter(footerTextView: TextView) {
        context?.let {
            val termsString = getString(com.drarotor.android.beta.R.string.splashLoginFooterLink)
            val termsWithFooterString = getString(com.drarotor.android.beta.R.string.splashLoginFooter, termsString)
            val footerSpannable = SpannableString(termsWithFooterString)
            // The span range assumes the link text ends the formatted footer: for a 30-character
            // footer with an 8-character link, both spans cover characters 22 to 30.
            footerSpannable.setSpan(CallbackClickableSpan { presenter.onTermsClick() }, termsWithFooterString.length - termsString.length, termsWithFooterString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            footerSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(it, (com.drarotor.android.beta.R.color.text_link_button_color))), termsWithFooterString.length - termsString.length, termsWithFooterString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            footerTextView.text = footerSpannable
            // Without LinkMovementMethod the TextView does not pass taps to the clickable span.
            footerTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Passes the presenter's success, error and cancel handlers, which the wrapper wraps in
     * SocialLoginCallbacks before starting the controller for the given provider.
     */
    private fun loginWith(provider: SocialLoginProvider) {
        socialLogin.login(
                provider,
                presenter::onSocialLoginSuccess,
                presenter::onSocialLoginError,
                presenter::onSocialLoginCancel)
    }
}
