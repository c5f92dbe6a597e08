/*
 * Click listener that closes the given alert dialog when its view is clicked.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class DismissClickListener(
    val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
