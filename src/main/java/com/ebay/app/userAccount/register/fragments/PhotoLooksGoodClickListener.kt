/*
 * On click, first reports the photo as added, then starts the upload only when photoPath is
 * non-empty.
 */
package com.ebay.app.userAccount.register.fragments

import android.view.View

internal class PhotoLooksGoodClickListener(private val fragment: PhotoAddedFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.onPhotoAdded()

        if (fragment.photoPath.isNotEmpty()) {
            fragment.startPhotoUpload()
        }
    }
}
