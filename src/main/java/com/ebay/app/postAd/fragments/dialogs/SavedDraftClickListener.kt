package com.ebay.app.postAd.fragments.dialogs

import android.app.Dialog
import android.view.View

/**
 * Click listener that tells the dialog's presenter the user chose the saved draft.
 */
internal class SavedDraftClickListener(
    val dialog: PostAdDraftSelectionDialog,
    val dialogRef: Dialog
): View.OnClickListener {

    override fun onClick(view: View) {
        dialog.presenter.selectSavedDraft()
    }
}
