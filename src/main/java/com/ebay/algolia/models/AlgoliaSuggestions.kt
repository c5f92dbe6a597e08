/*
 * Wraps a list of suggestions in hits, which defaults to null rather than empty.
 */
package com.ebay.algolia.models

data class AlgoliaSuggestions(
    val hits: List<AlgoliaSuggestion>? = null
)
