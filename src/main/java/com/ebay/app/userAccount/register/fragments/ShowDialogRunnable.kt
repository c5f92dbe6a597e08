/*
 * When run, shows the dialog through showReplacing only if the fragment is still added at that
 * moment.
 */
package com.ebay.app.userAccount.register.fragments

import com.ebay.app.common.fragments.dialogs.ActionDialog

class ShowDialogRunnable(private val owner: RegistrationGetStartedFragment, private val dialog: ActionDialog) : Runnable {
    override fun run() {
        if (owner.isAdded) {
            dialog.showReplacing(owner.activity, owner.fragmentManager)
        }
    }
}
