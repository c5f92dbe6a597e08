package com.ebay.app.p2pPayments.repositories

import com.nytimes.android.external.store3.base.impl.r
import com.nytimes.android.external.store3.base.impl.v
import com.nytimes.android.external.store3.base.impl.w
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Persistent storage that's updatable outside the Store API
 */
open class UpdatablePersistedStore<Value, Key> constructor(updatablePersister: ObservableCache<Key, Value>,
                                                           storeBuilder: () -> v<Value, Value, Key>) :
        w<Value, Key> {
  /**
   * Kept so persist and fetchPersisted reach the cache directly, bypassing the store.
   */
  private val persister = updatablePersister
  private val store: w<Value, Key> = storeBuilder()
          .a(persister)
          .a(r.a()
                  .a(1)
                  .a(TimeUnit.MICROSECONDS)
                  .a()).a()

  fun persist(key: Key, value: Value) {
    persister.putValue(key, value)
  }

  fun fetchPersisted(key: Key): Maybe<Value> =
          persister.read(key)

  /**
   * The store is handled first, then the cache entry is dropped, which emits a removal event.
   */
  override fun a(key: Key) {
    store.a(key)
    persister.removeValue(key)
  }

  override fun clear() {
    // Clearing the cache afterwards emits one removal event per key still held.
    store.clear()
    persister.clearAll()
  }

  override fun get(key: Key): Single<Value> =
          store.get(key)
}
