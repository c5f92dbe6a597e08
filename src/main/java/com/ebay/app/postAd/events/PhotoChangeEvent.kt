package com.ebay.app.postAd.events

/**
 * A picture of the ad being posted was replaced or reordered.
 */
class PhotoChangeEvent
