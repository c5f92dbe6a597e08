package com.ebay.app.common.networking

import com.ebay.app.api.ModelMapper
import io.reactivex.Single

/**
 * Maps the raw value of this [Single] with the given [mapper] and turns any error into one built by
 * [com.ebay.core.networking.RetrofitException].
 */
fun <T, RawT> Single<RawT>.mapRawAndError(mapper: ModelMapper<T, RawT>): Single<T> = map(MapFromRawFunction(mapper)).onErrorResumeNext(ErrorMapper<T>())
