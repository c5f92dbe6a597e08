package com.ebay.app.postAd.events

/**
 * Asks the post screen to request the storage permission and then open the pictures.
 */
open class StoragePermissionRequestEvent
