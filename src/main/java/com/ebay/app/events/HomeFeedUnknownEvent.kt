package com.ebay.app.events

/**
 * Carries no data: the user came back from the system's location settings, so location searches
 * can be tried again.
 */
class HomeFeedUnknownEvent
