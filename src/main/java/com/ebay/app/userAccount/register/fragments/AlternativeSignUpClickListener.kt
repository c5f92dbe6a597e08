/*
 * Forwards a click to the get-started fragment's presenter as onGoogleClicked, ignoring the
 * clicked view.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

class AlternativeSignUpClickListener(private val owner: RegistrationGetStartedFragment) : View.OnClickListener {
    override fun onClick(v: View?) = owner.presenter.onGoogleClicked()
}
