/*
 * Activates an account with a token and signature taken from the fragment arguments, and turns the
 * outcome into navigation. On resume it registers on the default EventBus. A user who is already
 * logged in goes straight to onSessionChanged(true); a user who isn't, and whose arguments hold
 * both keys, starts activation and waits for the login state change. UserAccountState events show
 * a spinner dialog, and ApiResultWrapper events close it and push an error fragment. onPause
 * undoes the registrations and disposes EcgAuthManager, so each resume sets them up again.
 */
package com.ebay.app.userAccount.register.activate.error

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.logging.AppLog
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.login.EcgAuthManager
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.register.activate.ActivationActivity
import com.ebay.app.userAccount.register.fragments.BaseRegistrationFragment
import com.ebay.app.userAccount.registration.flow.ApiResultWrapper
import com.ebay.app.userAccount.registration.flow.UserAccountState
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivationProgressFragment : BaseRegistrationFragment(), UserAccountManager.LoginStateListener {

    private val TAG = AppLog.tagFor(ActivationProgressFragment::class.java)
    /**
     * Kept so that a new dialog replaces an older one instead of stacking on it, and so it can be
     * dismissed when the view is destroyed.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_activation_fragment_in_process, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the register call in onResume; EventBus refuses a second registration of the
        // same subscriber, so without this the next resume would fail.
        EventBus.getDefault().unregister(this)
        UserManager.getInstance().removeLoginStateListener(this)
        EcgAuthManager.instance.dispose()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)

        // Both checks read isLoggedIn, so an already logged-in user gets the valid-session path
        // and activation only starts for a logged-out user.
        if (isUserLoggedIn) onSessionChanged(true)
        if (hasActivationArguments() && isUserLoggedIn.not()) activateAccount()
    }

    private fun activateAccount() {
        AppLog.debug(TAG, "activateUserAccount")

        val arguments = this.arguments
        // Missing keys become "", and only the token is checked for emptiness below; the signature
        // only has to be non-null.
        val token = arguments?.getString("token", "")
        val signature = arguments?.getString("signature", "")

        if (token != null && signature != null && token.isNotEmpty()) {
            trackActivationAttempt()
            // The activation result arrives as a login state change
            UserManager.getInstance().addLoginStateListener(this)
            UserManager.getInstance().activateWithTokenAndSignature(token, signature)
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    private fun getHostActivity(): BaseDrawerActivity? {
        // The nullable cast gives null when the fragment is detached, but a host of any other type
        // throws ClassCastException.
        return activity as BaseDrawerActivity?
    }

    private fun goToCompleteScreen() {
        AppLog.debug(TAG, "goToCompleteScreen")
        (activity as ActivationActivity).replaceStack(RegistrationCompleteFragment())
    }

    private fun goToLogin() {
        // Opens LoginActivity in login-only mode with the activation success message in its "args"
        // bundle and HomeActivity named in the "activity" extra, then finishes this host so back
        // doesn't return here.
        val intent = Intent(activity, LoginActivity::class.java)
        val args = Bundle()

        args.putBoolean("userLoginOnly", true)
        args.putString("userActivation", getString(R.string.activation_success_message))
        intent.putExtra("args", args)
        intent.putExtra("activity", HomeActivity::class.java.name)
        startActivity(intent)
        activity?.finish()
    }

    private fun hasActivationArguments(): Boolean {
        val arguments = arguments
        // Only the presence of both keys is checked here; their values are validated in
        // activateAccount.
        return arguments != null && arguments.containsKey("signature") && arguments.containsKey("token")
    }

    private val isUserLoggedIn: Boolean
        get() = UserManager.getInstance().isLoggedIn

    private fun trackActivationAttempt() {
        AnalyticsBuilder().sendPageView("UserActivationPage")
        AnalyticsBuilder().apply {
            withCategory("UserRegistrationForm")
            sendEvent("UserActivationAttempt")
        }
    }

    private fun trackActivationSuccess() {
        AnalyticsBuilder().apply {
            withCategory("UserRegistrationForm")
            sendEvent("UserActivationSuccess")
        }
    }

    private fun showProgressDialog() {
        dismissProgressDialog()
        progressDialog = ProgressDialog(context)
        // Cancelable, so the user can close the spinner with back without stopping the activation
        // itself.
        progressDialog?.setCancelable(true)
        progressDialog?.setMessage(mContext.getString(R.string.registration_activating_account))
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.show()
    }

    private fun showActivationError(error: ApiError?) {
        // An error without a message is dropped, so the dialog closes and no error screen appears.
        if (error != null && error.message != null) {
            val hostActivity = getHostActivity()

            hostActivity?.pushToStack(ActivationErrorFragment.newInstance(error.statusCode, error.message))
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog doesn't outlive the view, then nulled to drop the
        // reference.
        dismissProgressDialog()
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * Reached from UserManager as a LoginStateListener or directly from onResume; the isAdded
     * guard skips navigation once detached. true leads to the completion screen, false to login.
     */
    override fun onSessionChanged(valid: Boolean) {
        AppLog.debug(TAG, "onPostLoginStateChange. User is logged in: $valid")
        if (isAdded) {
            dismissProgressDialog()

            if (valid) {
                trackActivationSuccess()
                goToCompleteScreen()
            } else {
                goToLogin()
            }
        }
    }

    /**
     * Left empty; only onSessionChanged drives navigation here.
     */
    override fun onLoggedInChanged(newState: Boolean) {}

    /**
     * MAIN delivery keeps the dialog work on the UI thread; the payload is ignored, so any
     * UserAccountState posted while resumed shows the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserAccountState) {
        AppLog.debug(TAG, "ActivationStartedEvent")
        if (isAdded) {
            showProgressDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ApiResultWrapper) {
        AppLog.debug(TAG, "ActivationFailedEvent")
        if (isAdded) {
            dismissProgressDialog()
            showActivationError(event.result)
        }
    }
}
