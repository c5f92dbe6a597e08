/*
 * Wraps possibly null post metadata in an event whose equality and hash depend only on that
 * metadata, the way a data class would.
 */
package com.ebay.app.postAd.events

import com.ebay.app.common.categories.models.CategoryPostMetadata

class PostMetadataFetchSuccessEvent(postMetadata: CategoryPostMetadata?) {
    var postMetadata: CategoryPostMetadata? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostMetadataFetchSuccessEvent

        if (postMetadata != other.postMetadata) return false

        return true
    }

    override fun hashCode(): Int {
        // Null metadata hashes to 0, consistent with equals treating two null-metadata events as
        // equal.
        return postMetadata?.hashCode() ?: 0
    }

    init {
        this.postMetadata = postMetadata
    }
}
