package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.e_2
import io.reactivex.functions.Function

internal class ParamsMergeMapperAlt(private val owner: RefineDrawerDataProvider) : Function<Pair<List<RefineDrawerRow>, SearchParameters>, e_2<Pair<List<RefineDrawerRow>, SearchParameters>>> {

    override fun apply(results: Pair<List<RefineDrawerRow>, SearchParameters>): e_2<Pair<List<RefineDrawerRow>, SearchParameters>> {
       // The provider's parameters are resolved against the owner's current parameters; rows pass
       // through unchanged.
       val parameters = owner.selectionFor(results.second).resolve(owner.parameters)
        return e_2.b(Pair(results.first, parameters))
    }
}
