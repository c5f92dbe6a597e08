/*
 * Hands each tap to the owning fragment's presenter as a continue click.
 */
package com.ebay.app.userAccount.login.fragments

import android.view.View

class ContinueClickListener(private val owner: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) = owner.presenter.onContinueClicked()
}
