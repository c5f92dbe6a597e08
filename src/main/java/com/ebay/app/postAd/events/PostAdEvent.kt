package com.ebay.app.postAd.events

/**
 * A value of the ad being posted changed; spokes refresh their summary.
 */
class PostAdEvent
