/*
 * Reports every checked-state change to the presenter's saveRememberMe, without passing the new
 * isChecked value.
 */
package com.ebay.app.userAccount.register.fragments

import android.widget.CompoundButton

class TermsCheckedListener(private val owner: RegistrationGetStartedFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) = owner.presenter.saveRememberMe()
}
