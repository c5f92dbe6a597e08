package com.ebay.app.messageBoxSdk.reactiveWrappers

import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

/**
 * Shares one running Observable per key while it runs; entries are evicted on completion or error.
 */
class ReplayCache<K, V>(private val generator: (K) -> Observable<V>) {

    private val map: ConcurrentHashMap<K, Observable<V>> = ConcurrentHashMap()

    internal fun getMap() = map

    fun getOrCreate(key: K): Observable<V> {

        var observable = map[key]
        if (null != observable) {
            return observable
        } else {
            // Create an observable to represent the operation
            val temp = generator(key).doOnTerminate(CacheEvictAction(this, key)).replay()
            map.putIfAbsent(key, temp)?.let { return it }
            // Re-assign because at this point we're mapped to a replay
            observable = temp.autoConnect(0)
            // Return the replay observable that will be replayed for subsequent subscriptions
        }
        return observable
    }
}
