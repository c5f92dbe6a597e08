package com.ebay.app.indexing

/**
 * The names of the query parameters that carry an ad id, a token and its signature in a link.
 */
interface DeepLinkParamKeySet {
    fun getAdIdKey(): String

    fun getTokenKey(): String

    fun getSignatureKey(): String
}
