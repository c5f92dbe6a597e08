/*
 * On tap, clears UserAccountManager's temporary profile before the fragment logs the skip and
 * continues registration.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View
import com.ebay.app.userAccount.UserAccountManager

class SkipPhotoClickListener(val owner: AddPhotoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        UserAccountManager.getInstance().clearTempProfile()
        owner.onSkipPhotoClicked()
    }
}
