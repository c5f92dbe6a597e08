package com.ebay.app.common.preferences

import com.ebay.app.cache.rx.subscribeOnIo
import com.ebay.app.cache.rx.subscribeOnSuccess
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single

/**
 * Initialises the relay with the value returned by [init], which is loaded on the io thread.
 */
internal fun <T : Any> BehaviorRelay<T>.initOnIo(init: () -> T) {
    // defer delays init() until subscription, so the read runs on the io thread and not on the
    // caller's.
    val single = Single.defer { Single.just(init()) }
    single.subscribeOnIo().subscribeOnSuccess {
        accept(it)
    }
}
