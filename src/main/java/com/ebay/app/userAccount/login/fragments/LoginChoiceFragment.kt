/*
 * Offers three actions: create account starts RegistrationActivity with the host's extras, sign in
 * pushes the provider's login fragment, and forgot password opens ForgotPasswordActivity. While
 * started, it registers itself as the LoginActivity back press listener, and on resume it hides
 * the app bar. Its host must be a LoginActivity, because each cast to that type throws otherwise.
 */
package com.ebay.app.userAccount.login.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.login.listener.BackPressListener
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.ebay.app.userAccount.register.fragments.BaseRegistrationFragment
import com.drarotor.android.beta.R

/**
 * Shows a new user a choice between creating an account and logging in with an existing account.
 *
 */
class LoginChoiceFragment : BaseRegistrationFragment(), BackPressListener {

    /**
     * Taken from the app config on first use, matching the provider LoginActivity uses.
     */
    private val loginProvider by lazy {
        DefaultAppConfig.getInstance().loginProvider
    }

    private fun startRegistration() {
        val intent = Intent(activity, RegistrationActivity::class.java)
        // The host's extras are copied when present so that registration gets the same launch
        // data; without them, the intent names only the target class.
        activity?.intent?.extras?.let {
            intent.putExtras(it)
        }
        startActivity(intent)
    }

    private fun openLoginFragment() {
        val fragment = loginProvider.createLoginFragment()
        // Hands the login fragment the arguments this fragment received, including
        // suppress_navigation set by LoginActivity.
        fragment.arguments = arguments

        pushToStack(fragment)
    }

    private fun openForgotPassword() {
        gotoActivity(ForgotPasswordActivity::class.java)
    }

    /**
     * LoginActivity routes back presses here while this fragment is started, so a back press calls
     * finish instead of popping the back stack.
     */
    override fun onBackPressed() = finish()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_login_choice_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        (activity as LoginActivity).hideAppBar()
    }

    /**
     * Registered in onStart so that back presses reach this fragment only while it is started.
     */
    override fun onStart() {
        super.onStart()
        (activity as LoginActivity).setAdListener(this)
    }

    /**
     * Clears the activity's listener unconditionally, including one that another fragment set
     * after this fragment started.
     */
    override fun onStop() {
        super.onStop()
        (activity as LoginActivity).clearBackPressListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The description is the create account title formatted with the app name.
        requireView().findViewById<TextView>(com.ebay.app.R.id.new_login_choice_description)!!.apply {
            text = getString(
                    R.string.Registration_CreateAnAccountTitle,
                    getString(R.string.app_name))
        }

        // The view ids come from com.ebay.app.R, while the layout and strings come from the app's
        // own R.
        requireView().findViewById<Button>(com.ebay.app.R.id.new_login_choice_create_account)!!.setOnClickListener { startRegistration() }
        requireView().findViewById<Button>(com.ebay.app.R.id.new_login_choice_sign_in)!!.setOnClickListener { openLoginFragment() }
        requireView().findViewById<TextView>(com.ebay.app.R.id.new_login_choice_forgot_password)!!.setOnClickListener { openForgotPassword() }
    }
}
