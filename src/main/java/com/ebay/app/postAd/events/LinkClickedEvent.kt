package com.ebay.app.postAd.events

/**
 * A link in the post ad drawer was clicked.
 */
class LinkClickedEvent
