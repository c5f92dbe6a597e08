package com.ebay.app.postAd.transmission

import com.ebay.app.common.utils.CapiImageUploader
import app.logging.AppLog

/**
 * Hands the URL of an uploaded profile photo back to the service that uploaded it.
 */
internal class UploadCallback(private val service: UploadPhotoService) : CapiImageUploader.UploadCallback {

    override fun onSuccess(url: String?) {
        if (url != null) {
            UploadPhotoService.forwardProfileUrl(service, url)
        }
    }

    override fun onFailure() {
        AppLog.debug(UploadPhotoService.TAG, "profile photo upload failed")
    }
}
