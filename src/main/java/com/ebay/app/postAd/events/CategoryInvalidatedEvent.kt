package com.ebay.app.postAd.events

/**
 * The loaded category of the ad is no longer valid and must be loaded again.
 */
class CategoryInvalidatedEvent
