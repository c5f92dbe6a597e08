/*
 * Holds refine chip ordering, attribute whitelists and guidance chips per key. configure runs a
 * lambda against a fresh Builder and replaces the shared instance with the builder's maps; until
 * then, instance is a config with all three maps empty.
 */
package com.ebay.app.common.config

import com.ebay.app.search.chips.models.RefineSourceId

/**
 * Config for Refine (Filter) chips
 */
class RefineChipsConfig(
    val chipsPrioritizedOrderByCategory: Map<String, List<RefineSourceId>>,
    val attributeChipsWhitelist: Map<String, Set<String>>,
    val chipsWithGuidance: Map<String, Set<RefineSourceId>>
) {
    class Builder {
        val chipsByCategory = mutableMapOf<String, List<RefineSourceId>>()
        val whitelistsByAttribute = mutableMapOf<String, Set<String>>()
        val guidanceChipsByCategory = mutableMapOf<String, Set<RefineSourceId>>()

        fun addWhitelists(vararg whitelists: Pair<String, Set<String>>) {
            whitelistsByAttribute.putAll(whitelists)
        }

        /**
         * Later pairs with the same category replace earlier ones.
         */
        fun addChips(vararg chips: Pair<String, List<RefineSourceId>>) {
            chipsByCategory.putAll(chips)
        }

        /**
         * Lists become sets here, so repeated source IDs collapse and order is not kept.
         */
        fun addGuidanceChips(vararg chips: Pair<String, List<RefineSourceId>>) {
            guidanceChipsByCategory.putAll(chips.map { it.first to it.second.toSet() })
        }

        /**
         * Turns type and path pairs into RefineSourceId values in the given order; the path may be
         * null.
         */
        fun toRefineSourceIds(vararg refineSources: Pair<RefineSourceId.Type, String?>) =
            refineSources.map { (type, path) -> RefineSourceId(type, path) }

        fun toAttributeSet(vararg attribute: String) =
            attribute.toSet()
    }

    companion object {
        private val EMPTY = RefineChipsConfig(emptyMap(), emptyMap(), emptyMap())

        var instance = EMPTY
            @JvmStatic get

        fun configure(block: Builder.() -> Unit) {
            val builder = Builder()
            builder.block()
            // Each call starts from an empty Builder, so earlier configuration is discarded rather
            // than merged.
            instance = RefineChipsConfig(builder.chipsByCategory, builder.whitelistsByAttribute, builder.guidanceChipsByCategory)
        }
    }
}
