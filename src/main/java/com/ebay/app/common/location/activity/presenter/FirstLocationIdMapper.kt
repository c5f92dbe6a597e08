/*
 * Extracts the first location id from a selection pair; Kotlin's first() throws if the list is
 * empty.
 */
package com.ebay.app.common.location.activity.presenter

import io.reactivex.functions.Function
import kotlin.Pair

internal object FirstLocationIdMapper : Function<Pair<List<String>, String>, String> {
    override fun apply(it: Pair<List<String>, String>) = it.first.first()
}
