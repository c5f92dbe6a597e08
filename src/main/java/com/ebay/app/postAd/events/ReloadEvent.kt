package com.ebay.app.postAd.events

/**
 * Asks the attribute sections to refresh all their views.
 */
class ReloadEvent
