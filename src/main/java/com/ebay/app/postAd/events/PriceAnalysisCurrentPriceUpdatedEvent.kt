/*
 * Event carrying an updated current price string, compared by that value.
 */
package com.ebay.app.postAd.events

data class PriceAnalysisCurrentPriceUpdatedEvent(private val currentPrice: String)
