/*
 * Forwards a click to the get-started fragment's presenter as onContinueClicked, ignoring the
 * view.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

class ContinueClickListener(private val owner: RegistrationGetStartedFragment) : View.OnClickListener {
    override fun onClick(v: View?) = owner.presenter.onContinueClicked()
}
