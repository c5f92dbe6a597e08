/*
 * When run, shows the dialog with the sign-in fragment's activity and fragment manager.
 */
package com.ebay.app.userAccount.login.fragments

import com.ebay.app.common.fragments.dialogs.ActionDialog

class ShowDialogRunnable(private val owner: LoginFragment, private val dialog: ActionDialog) : Runnable {
    override fun run() {
        // A detached fragment has no activity to show the dialog in.
        if (owner.isAdded) {
            dialog.showReplacing(owner.activity, owner.fragmentManager)
        }
    }
}
