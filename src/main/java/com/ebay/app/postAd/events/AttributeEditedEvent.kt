package com.ebay.app.postAd.events

/**
 * Posted when the user edits an attribute of the ad being posted.
 */
class AttributeEditedEvent
