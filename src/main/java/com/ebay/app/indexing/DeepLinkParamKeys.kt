/*
 * Supplies the fixed key names for ad id, token and signature.
 */
package com.ebay.app.indexing

class DeepLinkParamKeys(): DeepLinkParamKeySet {
    override fun getAdIdKey() = "adId"

    override fun getTokenKey() = "token"

    override fun getSignatureKey() = "signature"
}
