/*
 * Makes a span of text clickable, reporting each click to the presenter's onForgotPasswordClicked.
 */
package com.ebay.app.userAccount.register.fragments

import android.text.style.ClickableSpan
import android.view.View

class PrivacyClickableSpan(val fragment: RegistrationGetStartedFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.presenter.onForgotPasswordClicked()
    }
}
