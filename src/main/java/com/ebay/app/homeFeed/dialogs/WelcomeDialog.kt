package com.ebay.app.homeFeed.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.drarotor.android.beta.R

/**
 * Greets the user on the home feed; its button hands over to the click listener, which goes on
 * with the location check.
 */
class WelcomeDialog : BaseDialogFragment() {

    private var clickListener: ClickListener? = null

    fun setClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.WelcomeDialogTitle)
            .setMessage(R.string.WelcomeDialogMessage)
            .setPositiveButton(R.string.OK) { _, which -> clickListener?.onClick(tag, which, null) }
            .create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickListener?.onClick(tag, DialogInterface.BUTTON_NEGATIVE, null)
    }
}
