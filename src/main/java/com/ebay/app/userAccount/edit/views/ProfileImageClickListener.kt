/*
 * Sends taps on the profile image to the presenter, which decides whether to edit or remove the
 * photo.
 */
package com.ebay.app.userAccount.edit.views

import android.view.View

class ProfileImageClickListener(private val view: EditUserProfileView) : View.OnClickListener {

    override fun onClick(v: View?) {
        this.view.getPresenter().onImageTapped()
    }
}
