/*
 * Routes add-photo button taps to the owning fragment's onAddPhotoClicked.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

class AddPhotoButtonClickListener(val owner: AddPhotoFragment) : View.OnClickListener {
    override fun onClick(v: View?) = owner.onAddPhotoClicked()
}
