/*
 * Acts as an RxJava reduce step: the owner's mergeRows combines the two row lists, and the same
 * finalList instance is returned to carry the result forward.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.BiFunction

internal class ResultListMerger(private val owner: RefineDrawerDataProvider) : BiFunction<List<RefineDrawerRow>, List<RefineDrawerRow>, List<RefineDrawerRow>> {
    override fun apply(finalList: List<RefineDrawerRow>, resultList: List<RefineDrawerRow>): List<RefineDrawerRow> {
        owner.mergeRows(finalList, resultList)
        return finalList
    }
}
