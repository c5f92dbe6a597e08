package com.ebay.app.attribute.util

import io.reactivex.functions.Predicate

/**
 * Filters instances where this item is not an Attribute Filter option.
 */
object InstanceFilterPredicate : Predicate<RefineDrawerProvider> {
    /**
     * True for every provider except attribute refine options.
     */
    override fun test(provider: RefineDrawerProvider): Boolean {
        return provider !is AttributeRefineOption
    }
}
