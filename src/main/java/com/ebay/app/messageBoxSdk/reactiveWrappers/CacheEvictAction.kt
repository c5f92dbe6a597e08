/*
 * Removes a key's entry from a ReplayCache, so the next lookup rebuilds it.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import io.reactivex.functions.Action

internal class CacheEvictAction<K, V>(private val map: ReplayCache<K, V>, private val key: K): Action {
    override fun run() {
        map.getMap().remove(key)
    }
}
