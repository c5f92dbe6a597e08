/*
 * Holds one highlighted field; every property is nullable, and fullyHighlighted defaults to false.
 */
package com.ebay.algolia.models

data class Completion(
    val fullyHighlighted: Boolean? = false,
    val matchLevel: String? = null,
    val matchedWords: List<String>? = null,
    val value: String? = null
)
