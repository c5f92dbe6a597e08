/*
 * Forwards a click to the get-started presenter's onSignInTapped, ignoring the clicked view.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

class BackClickListener(private val owner: RegistrationGetStartedFragment) : View.OnClickListener {
    override fun onClick(v: View?) = owner.presenter.onSignInTapped()
}
