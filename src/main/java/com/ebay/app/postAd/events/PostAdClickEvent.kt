package com.ebay.app.postAd.events

/**
 * A picture of the post screen was tapped: the pictures open (after the storage permission).
 */
class PostAdClickEvent : StoragePermissionRequestEvent()
