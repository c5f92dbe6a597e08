package com.ebay.app.postAd.events

/**
 * An event fired when the ad to post has been completed/cancelled/discarded and may not be used again
 */
class PostAdResetEvent
