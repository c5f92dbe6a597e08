/*
 * Maps each refine provider to the parameters it adjusts from the value held in a shared reference
 * cell.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class ApplyNewParameters(val refParameters: Ref.ObjectRef<SearchParameters>) : Function<RefineDrawerProvider, SearchParameters> {

    override fun apply(provider: RefineDrawerProvider): SearchParameters {
        // The cell must already hold parameters, since `!!` throws on null.
        return provider.adjustParameters(refParameters.element!!)
    }
}
