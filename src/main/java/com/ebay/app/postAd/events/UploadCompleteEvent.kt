package com.ebay.app.postAd.events

/**
 * All shared images were added to the ad being posted.
 */
class UploadCompleteEvent
