package com.ebay.app.postAd.events

/**
 * An event fired when a new ad to post has been created
 */
class PostAdStartedEvent
