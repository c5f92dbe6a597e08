/*
 * Stores each incoming parameter set in a shared reference cell and re-emits it as a one-item
 * Flowable, so later steps can read the same value back from the cell.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import io.reactivex.Flowable
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class ParametersToSingle(val refParameters: Ref.ObjectRef<SearchParameters>) : Function<SearchParameters, Flowable<SearchParameters>> {
    override
    fun apply(searchParams: SearchParameters): Flowable<SearchParameters> {
        refParameters.element = searchParams
        return Flowable.just(refParameters.element!!)
    }
}
