/*
 * onCreate redirects an already logged in user, and getInitialFragment picks the login fragment or
 * the choice screen from the "args" bundle. onActivityResult forwards results to the login
 * fragment found by the provider's name. A back press finishes the activity on an empty back
 * stack; otherwise it goes to a registered BackPressListener or pops one fragment. The Smart Lock
 * helper is built in onCreate, connected in onStart and disconnected in onStop.
 */
package com.ebay.app.userAccount.login.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.base.BaseFragment
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.login.fragments.LoginChoiceFragment
import com.ebay.app.userAccount.login.listener.BackPressListener
import com.ebay.app.userAccount.login.session.SmartLockHelper
import com.ebay.app.userAccount.redirect.AccountRedirectActivity
import com.drarotor.android.beta.R

/**
 * Activity that shows the login screens.
 * It starts with the login fragment when its "args" bundle asks for user login only,
 * otherwise with a choice between creating an account and logging in.
 */
open class LoginActivity : AccountRedirectActivity() {

    /**
     * Smart Lock login helper, connected while the activity is started.
     */
    lateinit var smartLockLogin: SmartLockHelper

    /**
     * Resolved from the app config on first use, so the configured provider decides which login
     * fragment is created and which tag results are forwarded to.
     */
    private val loginProvider by lazy {
        DefaultAppConfig.getInstance().loginProvider
    }

    /**
     * Set by a fragment while it is started; when non-null, it takes over back presses that would
     * otherwise pop the back stack.
     */
    private var backPressListener: BackPressListener? = null

    fun popFragment() {
        supportFragmentManager.popBackStack()
    }

    fun clearBackPressListener() {
        backPressListener = null
    }

    /**
     * Stores the listener that onBackPressed consults; a later call replaces the earlier one.
     */
    fun setAdListener(listener: BackPressListener) {
        backPressListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // An already logged in user goes straight on to the target
        val userAccountManager = UserManager.getInstance()
        if (userAccountManager.isLoggedIn) {
            redirectToTarget()
        }

        // Assigned here because onStart and onStop read this lateinit property, and reading it
        // before assignment would throw.
        smartLockLogin = SmartLockHelper(this)

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        smartLockLogin.connect()
    }

    override fun getActivityTitle(): String {
        return getString(R.string.Login)
    }

    override fun onStop() {
        super.onStop()
        smartLockLogin.disconnect()
    }

    override fun getInitialFragment(): BaseFragment? {
        val extras = this.intent.getBundleExtra("args")
        // The login fragment is chosen only when the "args" bundle exists and contains the
        // userLoginOnly key; the value of that key is never read.
        val fragment: BaseFragment? = if ((extras) != null && extras.containsKey("userLoginOnly")) {
            // it means, that we should directly show login screen
            if (extras.containsKey("userActivation")) {
                // The toast view may be null, and the safe calls then skip the custom background
                // and text color while the message is still shown.
                val toast = Toast.makeText (this, extras.getString("userActivation"), Toast.LENGTH_LONG)
                toast.view?.setBackgroundResource(R.drawable.background_custom_toast)
                toast.view?.findViewById<TextView>(android.R.id.message)?.let {
                    it.setTextColor(ContextCompat.getColor(this, R.color.windowBackground))
                }
                toast.show()
            }
            loginProvider.createLoginFragment()

        } else {
            // The page view is sent only for the choice screen, not when the login fragment is
            // shown directly.
            AnalyticsBuilder().sendPageView("LoginRegChoice")
            LoginChoiceFragment()
        }

        // A fresh bundle replaces any arguments the fragment had and carries only
        // suppress_navigation, copied from the intent with false as the default.
        val fragmentArguments = Bundle()
        fragmentArguments.putBoolean("suppress_navigation", intent.getBooleanExtra("suppress_navigation", false))
        (fragment as BaseFragment?)?.arguments = fragmentArguments

        return fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is forwarded when no attached fragment has a tag equal to the provider's
        // fragment name.
        supportFragmentManager.findFragmentByTag(loginProvider.getFragmentName())?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // An empty back stack finishes the activity even when a listener is set; otherwise the
        // listener takes precedence over popping.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else if (backPressListener != null) {
            backPressListener?.onBackPressed()
        } else {
            popFragment()
        }
    }
}
