package com.ebay.app.postAd.events

/**
 * The pictures of the ad being posted changed.
 */
class ImageChangeEvent
