package com.ebay.app.prebid.event

/** Asks the results list sticky ad to drop the ad it shows. */
class ResetAdEvent
