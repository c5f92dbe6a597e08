package com.ebay.app.postAd.events

/**
 * Asks the post views to validate what was entered; the same event as ReloadDetailsEvent.
 */
typealias PostValidationEvent = ReloadDetailsEvent
