/*
 * Keeps the rows of a (rows, parameters) pair and swaps in new parameters. They come from the
 * owner's selection for the pair's parameters, resolved against the owner's current parameters.
 * The result is wrapped as a one-item Flowable so it fits a flatMap.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class ParamsMergeMapper(private val owner: RefineDrawerDataProvider) : Function<Pair<List<RefineDrawerRow>, SearchParameters>, Flowable<Pair<List<RefineDrawerRow>, SearchParameters>>> {

    override fun apply(results: Pair<List<RefineDrawerRow>, SearchParameters>): Flowable<Pair<List<RefineDrawerRow>, SearchParameters>> {
        val parameters = owner.selectionFor(results.second).resolve(owner.parameters)
        return Flowable.just(Pair(results.first, parameters))
    }
}
