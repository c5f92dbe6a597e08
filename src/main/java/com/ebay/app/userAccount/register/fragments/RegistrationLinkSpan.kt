/*
 * Clickable span whose tap asks the owning fragment's presenter to show the marketing checkbox.
 */
package com.ebay.app.userAccount.register.fragments

import android.text.style.ClickableSpan
import android.view.View

class RegistrationLinkSpan internal constructor(private val owner: RegistrationGetStartedFragmentUK) : ClickableSpan() {
    override fun onClick(view: View) {
        owner.presenter.showMarketingCheckbox()
    }
}
