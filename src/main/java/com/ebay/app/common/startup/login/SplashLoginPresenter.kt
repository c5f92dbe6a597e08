/*
 * Turns splash screen taps into an analytics event followed by a LoginView call. On social login
 * success it builds LoginCredentials and hands them to UserManager, with PresenterResultListener
 * either starting the app or showing an error. The constructor defaults for UserManager, analytics
 * and the A/B test can be replaced, for example with test doubles.
 */
package com.ebay.app.common.startup.login

import com.ebay.app.abTesting.LoginSplashAbTest
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.login.socialLogin.SocialLoginController
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.LoginCredentials

class SplashLoginPresenter(val view: LoginView,
                           internal val resourceProvider: ResourceProvider,
                           private val userManager: UserManager = UserManager.getInstance(),
                           private val analytics: SplashAnalytics = SplashAnalytics(),
                           private val splashLoginAbTest: LoginSplashAbTest = LoginSplashAbTest()
) {

    /**
     * A single listener is reused for every login attempt and reads view and resourceProvider back
     * from this presenter.
     */
    private val listener = PresenterResultListener(this)

    fun onViewStarted() {
        analytics.trackSplashShown()
        // The skip link is shown only for users in bucket B of the login splash test.
        view.setSkipVisible(splashLoginAbTest.isBucketB())
    }

    fun onSocialLoginError(error: String?) {
        // A null reason falls back to the default error, and hideLoading then resets the social
        // login controller.
        view.showError(error ?: resourceProvider.getDefaultError())
        view.hideLoading()
    }

    fun onSocialLoginSuccess(
            token: String?,
            nonceOrCode: String?,
            provider: SocialLoginProvider?,
            socialLogin: SocialLoginController?) {

        // If the token or nonceOrCode is null, nothing is shown and no login is attempted.
        if (token != null && nonceOrCode != null) {
            val credentials = LoginCredentials(token, nonceOrCode, socialLogin, provider, false)
            userManager.loginWithCallback(
                    credentials,
                    listener,
                    analytics.getScreenName())
        }
    }

    fun onFacebookClick() {
        analytics.trackFacebookLogin()
        view.loginWithFacebook()
    }

    fun onGoogleClick() {
        analytics.trackGoogleLogin()
        view.loginWithGoogle()
    }

    fun onTermsClick() {
        analytics.trackTermsClick()
        view.openTerms()
    }

    fun onLogInClick() {
        analytics.trackLoginBegin()
        view.showLogin()
    }

    fun onSignUpClick() {
        analytics.trackSignUpBegin()
        view.openRegistration()
    }

    /**
     * Skipping starts the app without any login.
     */
    fun onSkipClick() {
        analytics.trackSkip()
        view.startApp()
    }

    /**
     * A cancel only resets social login; no message is shown.
     */
    fun onSocialLoginCancel() {
        view.hideLoading()
    }
}
