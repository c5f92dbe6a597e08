/*
 * Forwards clicks on the completion button to RegistrationCompleteFragment.handleCompleteClick for
 * the fragment it was built with.
 */
package com.ebay.app.userAccount.register.activate.error

import android.view.View

internal class CompleteButtonListener(private val fragment: RegistrationCompleteFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        RegistrationCompleteFragment.handleCompleteClick(fragment)
    }
}
