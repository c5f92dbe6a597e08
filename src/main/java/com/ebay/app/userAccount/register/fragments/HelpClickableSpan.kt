/*
 * Makes a span of text clickable, reporting each click to the get-started presenter's
 * onHelpClicked.
 */
package com.ebay.app.userAccount.register.fragments

import android.text.style.ClickableSpan
import android.view.View

class HelpClickableSpan(val fragment: RegistrationGetStartedFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.presenter.onHelpClicked()
    }
}
