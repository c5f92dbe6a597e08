/*
 * Holds one suggestion; the numeric counts and weights default to zero and are never null, while
 * completion, categories and objectId default to null.
 */
package com.ebay.algolia.models

data class AlgoliaSuggestion(
    val completion: String? = null,
    val categories: List<AlgoliaCategory>? = null,
    val wordLength: Int = 0,
    val conversions: Int = 0,
    val frequency: Int = 0,
    val conversionsWeight: Double = 0.0,
    val frequencyWeight: Double = 0.0,
    val objectId: String? = null
)
