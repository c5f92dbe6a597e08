package com.ebay.app.postAd.events

/**
 * A picture at url was added to the ad being posted.
 */
class PictureAddedEvent(val url: String?)
