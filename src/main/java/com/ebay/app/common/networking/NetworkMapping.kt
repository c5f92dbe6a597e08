package com.ebay.app.common.networking

import com.ebay.app.api.ModelMapper
import io.reactivex.y

/**
 * Maps the raw value of this [y] with the given [mapper] and turns any error into one built by
 * [com.ebay.core.networking.RetrofitException].
 */
fun <T, RawT> y<RawT>.mapRawAndError(mapper: ModelMapper<T, RawT>): y<T> = e(MapFromRawFunction(mapper)).f(ErrorMapper<T>())
