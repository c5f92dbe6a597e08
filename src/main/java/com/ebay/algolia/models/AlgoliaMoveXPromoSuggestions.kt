/*
 * Wraps an optional list of AlgoliaResult entries.
 */
package com.ebay.algolia.models

data class AlgoliaMoveXPromoSuggestions(
        val results: List<AlgoliaResult>? = null
)
