/*
 * Opens the soft keyboard on the contact view's email field whenever that field is clicked.
 */
package com.ebay.app.postAd.views

import android.view.View
import com.ebay.app.common.utils.ViewUtils

internal class EmailClickListener(private val contactView: ContactView) : View.OnClickListener {

    override fun onClick(view: View) {
        ViewUtils.showSoftInput(contactView.emailEditText)
    }
}
