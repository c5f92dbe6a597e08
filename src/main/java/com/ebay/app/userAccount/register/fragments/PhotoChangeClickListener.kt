/*
 * Forwards each click to onChangePhotoRequested, which logs analytics and asks for an image.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

internal class PhotoChangeClickListener(private val fragment: PhotoAddedFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.onChangePhotoRequested()
    }
}
