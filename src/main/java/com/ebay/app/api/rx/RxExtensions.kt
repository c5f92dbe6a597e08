package com.ebay.app.api.rx

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the IO scheduler.
 */
fun <T> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())
