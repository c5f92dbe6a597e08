package com.ebay.app.postAd.events

import com.ebay.app.common.models.ad.Ad

/**
 * Sticky event that holds the ad being previewed.
 */
class AdEvent(val ad: Ad?)
