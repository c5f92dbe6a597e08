/*
 * Asks the user to confirm reporting a conversation. The initializer fills the ActionDialog
 * arguments with a title, message and button labels. Each button runs its stored action and then
 * dismisses the dialog. Until setPositiveAction is called, the positive button runs an empty
 * lambda.
 */
package com.ebay.app.messageBoxSdk.dialogs

import android.os.Bundle
import android.view.View
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.utils.CoreApplication
import com.drarotor.android.beta.R
import org.jetbrains.anko.bundleOf

class ReportConversationDialog : ActionDialog() {
    private var positiveAction: () -> Unit = {}
    /**
     * This keeps its empty default, because only the positive action has a setter.
     */
    private var negativeAction: () -> Unit = {}

    init {
        arguments = CoreApplication.getInstance().let {
            bundleOf("dialogName" to "MB_REPORT_DIALOG",
                    "title" to it.getString(R.string.ReportConversationAlertTitle)!!,
                    "message" to it.getString(R.string.ReportConversationAlertText)!!,
                    "positiveButton" to it.getString(R.string.ReportConversationButtonText)!!,
                    "negativeButton" to it.getString(R.string.Cancel)!!
                  )

        }
    }

    /**
     * Replaces the action run by the positive button. The lambda is held in a field, not in the
     * arguments bundle.
     */
    fun setPositiveAction(positiveAction: () -> Unit) {
        this.positiveAction = positiveAction

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        positiveButton.setOnClickListener {
            positiveAction.invoke()
            dismiss()
        }

        negativeButton.setOnClickListener {
            negativeAction.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
