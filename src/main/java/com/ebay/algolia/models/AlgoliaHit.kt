/*
 * Holds one suggestion hit: completion text, categories and highlight data, plus optional make,
 * model and URL fields; the nullable numbers default to 0.
 */
package com.ebay.algolia.models

data class AlgoliaHit(
    val _highlightResult: HighlightResult? = null,
    val categories: List<AlgoliaCategory>? = null,
    val completion: String? = null,
    val objectID: String? = null,
    val wordLength: Int? = 0,

    val moveMakeId: Int? = 0,
    val moveModelId: Int? = 0,
    val make: String? = null,
    val model: String? = null,
    val urlPath: String? = null
)
