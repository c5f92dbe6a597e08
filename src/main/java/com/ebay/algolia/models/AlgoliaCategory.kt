/*
 * Holds a category's id and localized names; both are optional.
 */
package com.ebay.algolia.models

data class AlgoliaCategory(
    val id: String? = null,
    val localizedNames: LocalizedNames? = null
)
