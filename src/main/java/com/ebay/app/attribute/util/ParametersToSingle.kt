package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import io.reactivex.e_2
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class ParametersToSingle(val refParameters: Ref.ObjectRef<SearchParameters>) : Function<SearchParameters, e_2<SearchParameters>> {
    override
    fun apply(searchParams: SearchParameters): e_2<SearchParameters> {
        // Stores the parameters in the shared reference, which ApplyNewParameters reads later.
        refParameters.element = searchParams
        return e_2.b(refParameters.element!!)
    }
}
