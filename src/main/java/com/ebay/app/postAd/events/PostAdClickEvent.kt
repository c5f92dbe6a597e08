package com.ebay.app.postAd.events

/**
 * The post button was clicked.
 */
class PostAdClickEvent
