/*
 * On tap, starts HomeActivity first, then clears the stored registration state.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

class EmailSentGotItClickListener(private val owner: EmailSentFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.navigateToHome()
        owner.clearVerificationState()
    }
}
