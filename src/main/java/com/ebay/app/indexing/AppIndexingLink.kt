package com.ebay.app.indexing

/**
 * An app indexing link read into the ad id and key it carries; either may be null.
 */
data class AppIndexingLink(val adId: String?, val key: String?)
