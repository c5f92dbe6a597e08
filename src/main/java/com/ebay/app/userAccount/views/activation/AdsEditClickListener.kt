package com.ebay.app.userAccount.views.activation

import android.view.View

/**
 * A listener to route to profile edit through [UserProfilePresenter].
 */
class AdsEditClickListener(private val presenter: UserProfilePresenter) : View.OnClickListener {
    /**
     * The presenter opens the editor only when editing is enabled.
     */
    override fun onClick(view: View) {
        presenter.openEditProfile()
    }
}
