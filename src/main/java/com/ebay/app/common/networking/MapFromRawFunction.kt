package com.ebay.app.common.networking

import com.ebay.app.api.ModelMapper
import io.reactivex.functions.Function

/**
 * A [Function] for mapping the response model to the model for external use
 */
internal class MapFromRawFunction<T, RawT>(private val mapper: ModelMapper<T, RawT>) : Function<RawT, T> {
    /**
     * Lets a ModelMapper be used wherever an RxJava Function is expected.
     */
    override fun apply(rawObj: RawT & Any): T & Any {
        return mapper.mapFromRaw(rawObj)!!
    }
}
