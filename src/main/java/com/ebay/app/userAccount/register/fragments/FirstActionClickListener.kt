/*
 * Forwards each click to onBackTapped on the owner's presenter, whichever view was clicked.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

internal class FirstActionClickListener(private val owner: MarketingOptInConfirmFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.presenter.onBackTapped()
    }
}
