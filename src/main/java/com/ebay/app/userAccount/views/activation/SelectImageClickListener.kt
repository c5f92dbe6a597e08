package com.ebay.app.userAccount.views.activation

import android.view.View

/**
 * A small listener to route users to the image source dialog through presenter
 */
class SelectImageClickListener(private val presenter: UserProfilePresenter) : View.OnClickListener {
    /**
     * The presenter opens the dialog only when editing is enabled.
     */
    override fun onClick(view: View) {
        presenter.openImageSourceDialog()
    }
}
