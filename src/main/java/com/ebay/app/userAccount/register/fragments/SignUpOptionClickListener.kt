/*
 * Forwards a click to the get-started fragment's presenter as onFacebookClicked, ignoring the
 * view.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

class SignUpOptionClickListener(private val owner: RegistrationGetStartedFragment) : View.OnClickListener {
    override fun onClick(v: View?) = owner.presenter.onFacebookClicked()
}
