package com.ebay.app.postAd.events

/**
 * Posting was refused because an entry is invalid.
 */
class ValidationFailedEvent
