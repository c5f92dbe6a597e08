/*
 * Forwards each click to onNextTapped on the owner's presenter, whichever view was clicked.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

internal class SecondActionClickListener(private val owner: MarketingOptInConfirmFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.presenter.onNextTapped()
    }
}
