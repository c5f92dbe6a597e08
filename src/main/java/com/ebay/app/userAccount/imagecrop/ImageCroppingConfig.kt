/*
 * Reads the image-cropping remote-config flag once, when an instance is built. It defaults to
 * false and does not reflect later config changes.
 */
package com.ebay.app.userAccount.imagecrop

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

class ImageCroppingConfig {

    private val imageCroppingEnabled = FirebaseRemoteConfigManager.getConfig()
        .getBoolean("bImageCroppingEnabled", false)

    fun getImageCroppingEnabled() = imageCroppingEnabled
}
