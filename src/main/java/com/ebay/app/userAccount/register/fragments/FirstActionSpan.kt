/*
 * Clickable text span; a tap on the spanned text calls onFacebookTapped on the owning fragment's
 * presenter.
 */
package com.ebay.app.userAccount.register.fragments

import android.text.style.ClickableSpan
import android.view.View

class FirstActionSpan internal constructor(private val owner: MarketingOptInConfirmFragment) : ClickableSpan() {
    override fun onClick(view: View) {
        owner.presenter.onFacebookTapped()
    }
}
