package com.ebay.algolia.models

/**
 * All three parts default to null, so callers must null-check each one.
 */
data class HighlightResult(
    val completion: Completion? = null,
    val make: Make? = null,
    val model: Model? = null
)
