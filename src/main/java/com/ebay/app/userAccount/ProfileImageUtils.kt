/*
 * Turns image picker results and camera capture URIs into file path strings, returning an empty
 * string whenever input is missing.
 */
@file:JvmName("ProfileImageUtilsKt")

package com.ebay.app.userAccount

import android.content.Intent
import android.net.Uri
import android.os.Build
import app.logging.AppLog
import com.drarotor.android.beta.R
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.imagepicker.image_library.Image

private val TAG = "UserAccountUtils"

/**
 * Only the first selected image is used. The test is on originalFilePath, but finalPath is what
 * gets returned. A null intent, a missing extra, an empty list or a null first image all give "".
 */
fun getSelectedImagePath(intent: Intent?): String {
    if (intent != null && intent.hasExtra("SELECTED_IMAGES")) {
        // Unchecked cast, so an extra of another type fails here.
        val selectedImages = intent.getSerializableExtra("SELECTED_IMAGES") as ArrayList<Image?>
        if (!selectedImages.isEmpty()) {
            val image = selectedImages[0]
            if (image != null) {
                AppLog.debug(TAG, "Gallery Image: $image")
                if (image.originalFilePath.isNotEmpty()) {
                    AppLog.debug(TAG, "Gallery Image original file path: $image")
                    return image.finalPath
                }
            }
        }
    }

    return ""
}

private fun getCaptureFilePath(uri: Uri): String {
    return FormatUtils.buildExternalPath(CoreApplication.getInstance().getString(R.string.app_name),
        uri.lastPathSegment)
}

/**
 * On Nougat and later the path is rebuilt under the app-name external directory from the URI's
 * last segment. Older versions use the URI's own path. A null URI gives "".
 */
fun resolveCapturePath(uri: Uri?): String {
    return if (isNougatOrLater() && uri != null) {
        getCaptureFilePath(uri)
    }
    else if (uri != null) {
        uri.path ?: ""
    }
    else {
        ""
    }
}

private fun isNougatOrLater() = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
