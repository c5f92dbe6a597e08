package com.ebay.app.postAd.events

/**
 * Sticky marker: the metadata of the chosen category should be applied to the ad when it arrives.
 */
class CategoryLoadRequestEvent
