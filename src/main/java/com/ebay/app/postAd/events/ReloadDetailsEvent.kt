package com.ebay.app.postAd.events

/**
 * Asks the detail views to reload from the ad being posted.
 */
class ReloadDetailsEvent
