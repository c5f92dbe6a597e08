/*
 * Routes the Back key in the draft selection dialog to the presenter's cancel on key up, and
 * returns true for both down and up so the dialog does not handle Back itself.
 */
package com.ebay.app.postAd.fragments.dialogs

import android.content.DialogInterface
import android.view.KeyEvent

internal class BackKeyListener(
    val dialog: PostAdDraftSelectionDialog
) : DialogInterface.OnKeyListener {

    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                dialog.presenter.cancel()
            }
            return true
        }
        return false
    }
}
