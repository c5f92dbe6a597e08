/*
 * Sends add-photo image taps to the fragment's onAddPhotoClicked, like the button.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

class AddPhotoImageClickListener(val owner: AddPhotoFragment) : View.OnClickListener {
    override fun onClick(v: View?) = owner.onAddPhotoClicked()
}
