package com.ebay.app.indexing

/**
 * Names the parts of the app's indexing links: the query parameter holding the ad id, the one
 * holding the key, and the prefix of the id.
 */
interface IndexingProvider {
    val idFieldName: String
    val keyName: String
    val prefix: String
}
