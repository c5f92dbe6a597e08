/*
 * Adds list-element edits and lookups on top of UpdatablePersistedStore by forwarding them to the
 * same P2pRequestCache that backs the store, so edits are visible to later store reads.
 */
package com.ebay.app.p2pPayments.repositories

import com.nytimes.android.external.store3.base.impl.RealStoreBuilder

/**
 * Persists list values up & above simple Store caching.
 */
class ListPersistedStore<Value : Any, Key : Any>(updatablePersister: P2pRequestCache<Key, Value>,
                                     storeBuilder: () -> RealStoreBuilder<List<Value>, List<Value>, Key>) :
        UpdatablePersistedStore<List<Value>, Key>(updatablePersister, storeBuilder) {
  private val requestCache = updatablePersister

  fun replaceValue(key: Key, oldValue: Value, newValue: Value) =
      requestCache.replaceValue(key, oldValue, newValue)

  fun addValue(key: Key, value: Value) =
          requestCache.addValue(key, value)

  /**
   * The default key predicate accepts every key, so only values are filtered.
   */
  fun findFirst(keyPredicate: (Key) -> Boolean = { true }, valuePredicate: (Value) -> Boolean) =
          requestCache.findFirst(keyPredicate, valuePredicate)


}
