package com.ebay.app.postAd.events

/**
 * Asks the post screen to restore its state from the ad being posted.
 */
class RefreshPostAdEvent
