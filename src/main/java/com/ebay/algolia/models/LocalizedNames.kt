/*
 * Holds a name under en_CA and fr_CA; both default to null.
 */
package com.ebay.algolia.models

data class LocalizedNames(
    val en_CA: String? = null,
    val fr_CA: String? = null
)
