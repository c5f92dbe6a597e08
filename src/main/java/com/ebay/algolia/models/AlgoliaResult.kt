package com.ebay.algolia.models

/**
 * Result shape from Algolia search API.
 */
data class AlgoliaResult(
    val exhaustiveNbHits: Boolean? = false,
    val hits: List<AlgoliaHit>? = null,
    val hitsPerPage: Int? = 0,
    val index: String? = null,
    val nbHits: Int? = 0,
    val nbPages: Int? = 0,
    val page: Int? = 0,
    val params: String? = null,
    val processingTimeMS: Int? = 0,
    val query: String? = null
)
