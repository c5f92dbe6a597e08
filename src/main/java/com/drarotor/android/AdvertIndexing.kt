/*
 * Supplies fixed indexing field names to the IndexingProvider contract: "advertId" for ids and
 * "key" for keys.
 */
package com.drarotor.android

import com.ebay.app.indexing.IndexingProvider

class AdvertIndexing : IndexingProvider {
    override val idFieldName: String
        get() = "advertId"
    override val keyName: String
        get() = "key"
    override val prefix: String
        get() = ""
}
