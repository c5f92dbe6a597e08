/*
 * Builds an ActionDialog that asks the user to link PayPal, configured entirely through its
 * arguments bundle. The positive button starts the PayPal marketing tutorial and then dismisses
 * the dialog.
 */
package com.ebay.app.messageBoxSdk.dialogs

import android.os.Bundle
import android.view.View
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity
import com.drarotor.android.beta.R
import org.jetbrains.anko.bundleOf

class LinkPayPalDialog: ActionDialog() {

    init {
        // The bundle is set in init, so it already exists when the dialog is shown. The !! throws
        // at construction if a resource string comes back null.
        arguments = CoreApplication.getInstance().let {
            bundleOf("dialogName" to "linkUser",
                "message" to it.getString(R.string.LinkPayPalToAcceptMoney)!!,
                "positiveButton" to it.getString(R.string.LinkPayPal)!!,
                "negativeButton" to it.getString(R.string.Cancel)!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        positiveButton.setOnClickListener {
            PayPalMarketingTutorialActivity.start(context)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
