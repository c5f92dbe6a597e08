/*
 * Background worker that reads an image path and a user email from an Intent, optimizes the image
 * with PictureOptimizer, and uploads the result with CapiImageUploader, passing an UploadCallback
 * that holds this service. IntentService runs onHandleIntent on a worker thread, one intent at a
 * time, so the fields hold the values of the current request. forwardProfileUrl lets other code
 * store a profile URL, paired with the current email, in the LoginData preferences.
 */
package com.ebay.app.postAd.transmission

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.ebay.app.common.utils.CapiImageUploader
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.PictureOptimizer
import app.logging.AppLog
import java.io.File

/**
 * Service accepting a photo file reference and initiating optimization, then upload of the photo.
 *
 */
class UploadPhotoService : IntentService("UploadPhotoService") {

    /**
     * Each intent overwrites both fields, and optimizePicture and saveProfileUrl read them later.
     * Missing extras leave them empty.
     */
    private var imageFilePath = ""
    private var userEmail = ""

    companion object {
        val TAG : String = AppLog.tagFor(UploadPhotoService::class.java)

        fun forwardProfileUrl(service: UploadPhotoService, url: String){
            service.saveProfileUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        AppLog.debug(TAG, "service onDestroy")
    }

    private fun optimizePicture(): String{
        val imageFile = File(imageFilePath)

        // The size is logged in whole kilobytes, so 1536000 bytes logs as 1500KB.
        AppLog.debug(TAG, String.format("original picture size: %dKB", imageFile.length()/1024))
        AppLog.debug(TAG, "optimizePicture started")

        val optimizedPicture: String = PictureOptimizer.getInstance().optimizeAndSaveForService(imageFile)
        return optimizedPicture
    }

    override fun onHandleIntent(intent: Intent?) {
        AppLog.debug(TAG, "service onHandleIntent")

        if (intent != null) {
            imageFilePath = intent.getStringExtra("imageFilePath") ?: ""
            userEmail  = intent.getStringExtra("userEmail") ?: ""
            AppLog.debug(TAG, "service onHandleIntent:imageFilePath = " + imageFilePath)
            AppLog.debug(TAG, "service onHandleIntent:tempEmail = " + userEmail)

            // Only IllegalStateException is caught and logged, and other exceptions propagate.
            try{
                val optimizedPicture = optimizePicture()
                uploadPicture(optimizedPicture)
            } catch (e: IllegalStateException) {
                AppLog.error(TAG,"Picture upload failed: " + e.message)
            }
        }
    }

    private fun saveProfileUrl(url: String){
        // save profile URL to SharedPreferences.
        val loginDataEditor = DefaultAppInstance.getInstance().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
        loginDataEditor.putString("tempUrl", url)
        // Stores the email from the most recent intent, so a URL saved after a newer intent has
        // arrived is paired with that newer email.
        loginDataEditor.putString("tempEmail", userEmail)
        loginDataEditor.apply()

        AppLog.debug(TAG, "Profile URL was saved to SharedPrefs")
    }

    private fun uploadPicture(picturePath: String) {
        AppLog.debug(TAG, "optimizePicture finished")
        // An empty optimized path skips the upload without logging an error.
        if (picturePath.length > 0) {
            AppLog.debug(TAG, "uploadPicture from: $picturePath")
            val optimizedPicture = File(picturePath)

            AppLog.debug(TAG,String.format("optimizedPicture size: %dKB", optimizedPicture.length()/1024))
            // Start the upload
            val uploader = CapiImageUploader()
            uploader.upload(optimizedPicture, UploadCallback(this))
        }
    }
}
