package com.ebay.algolia.models

/**
 * All three parts default to null, so callers must null-check each one. Each is a highlighted
 * field of the hit (value, match level, matched words), the same shape as the completion.
 */
data class HighlightResult(
    val completion: Completion? = null,
    val make: Completion? = null,
    val model: Completion? = null
)
