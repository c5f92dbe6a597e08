/*
 * Puts a marketing opt-in step in front of social login. startSocialLogin only stores the email,
 * password and provider and opens the opt-in. continueSocialLogin later replays them through the
 * base login. It therefore needs an earlier startSocialLogin; without one the stored values are
 * null, and the base call only hides progress.
 */
package com.ebay.app.userAccount.register.fragments.presenters

import com.ebay.app.common.config.AppConfig
import com.ebay.app.userAccount.login.socialLogin.LoginListener
import com.ebay.app.userAccount.login.socialLogin.SocialLogin
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.register.fragments.contract.RegistrationGetStartedView

class SocialLoginFragmentPresenter(
    private val socialLoginView: SocialLoginView,
    private val config: AppConfig = AppConfig.getInstance(),
) : RegistrationGetStartedFragmentPresenter(socialLoginView, config) {

    private var pendingEmail: String? = null
    private var pendingPassword: String? = null
    private var socialLoginProvider: SocialLoginProvider? = null

    override fun startSocialLogin(
            email: String?,
            password: String?,
            socialLoginProvider: SocialLoginProvider?,
    ) {
        pendingEmail = email
        pendingPassword = password
        this.socialLoginProvider = socialLoginProvider
        socialLoginView.hideProgressBar()
        socialLoginView.openMarketingOptIn()
    }

    fun showMarketingCheckbox() {
        socialLoginView.showMarketingCheckbox()
    }

    fun continueSocialLogin() {
        super.startSocialLogin(pendingEmail, pendingPassword, socialLoginProvider)
    }

    /**
     * The view must also implement LoginListener, or the cast throws ClassCastException after all
     * providers are logged out.
     */
    fun cancelSocialLogin() {
        SocialLogin.logOutAll()
        (socialLoginView as LoginListener).onLoginCancelled(socialLoginProvider)
    }

    /**
     * Runs after the base so the config's social-button setting replaces the visibility the base
     * took from the stored terms flag.
     */
    override fun populateFormFields() {
        super.populateFormFields()
        socialLoginView.setSocialButtonsVisible(config.isSocialButtonsVisible())
    }

    interface SocialLoginView : RegistrationGetStartedView {

        fun openMarketingOptIn()
        fun showMarketingCheckbox()
    }
}
