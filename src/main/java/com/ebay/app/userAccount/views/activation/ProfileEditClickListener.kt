package com.ebay.app.userAccount.views.activation

import android.view.View

/**
 * A small listener to route users to profile editing through presenter
 */
class ProfileEditClickListener(private val presenter: UserProfilePresenter) : View.OnClickListener {
    /**
     * The presenter opens the editor only when editing is enabled.
     */
    override fun onClick(view: View) {
        presenter.openEditProfile()
    }
}
