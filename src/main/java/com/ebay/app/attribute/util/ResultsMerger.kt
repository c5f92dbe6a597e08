/*
 * Combines two row lists through the data provider's mergeResults, in the shape a reduce step
 * expects.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.BiFunction

internal class ResultsMerger(val provider: RefineDrawerDataProvider) : BiFunction<MutableList<RefineDrawerRow>, MutableList<RefineDrawerRow>, MutableList<RefineDrawerRow>> {
    override fun apply(finalList: MutableList<RefineDrawerRow>, resultList: MutableList<RefineDrawerRow>): MutableList<RefineDrawerRow> {
        provider.mergeResults(finalList, resultList)
        // The same accumulator instance is returned, so merged rows carry forward only through
        // changes mergeResults makes to it.
        return finalList
    }
}
