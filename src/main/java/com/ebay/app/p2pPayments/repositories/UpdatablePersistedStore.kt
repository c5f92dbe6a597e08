/*
 * Wraps a Store built around an ObservableCache persister and forwards the Store API to it, while
 * also letting callers write, read and clear the persister directly; clearing removes from both
 * layers.
 */
package com.ebay.app.p2pPayments.repositories

import com.nytimes.android.external.store.util.Result
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.RealStoreBuilder
import com.nytimes.android.external.store3.base.impl.Store
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Persistent storage that's updatable outside the Store API
 */
open class UpdatablePersistedStore<Value : Any, Key : Any> constructor(updatablePersister: ObservableCache<Key, Value>,
                                                           storeBuilder: () -> RealStoreBuilder<Value, Value, Key>) :
        Store<Value, Key> {
  private val persister = updatablePersister
  /**
   * The memory policy expires entries one microsecond after write, so later gets effectively skip
   * the memory layer and read the persister, picking up values written through persist.
   */
  private val store: Store<Value, Key> = storeBuilder()
          .persister(persister)
          .memoryPolicy(MemoryPolicy.builder()
                  .setExpireAfterWrite(1)
                  .setExpireAfterTimeUnit(TimeUnit.MICROSECONDS)
                  .build()).open()

  /**
   * Writes straight to the cache, bypassing the Store fetcher, and emits a CacheUpdate event.
   */
  fun persist(key: Key, value: Value) {
    persister.putValue(key, value)
  }

  fun fetchPersisted(key: Key): Maybe<Value> =
          persister.read(key)

  /**
   * Clears the Store's copy first, then removes the key from the persister, which emits a
   * CacheRemoval event.
   */
  override fun clear(key: Key) {
    store.clear(key)
    persister.removeValue(key)
  }

  override fun clear() {
    store.clear()
    persister.clearAll()
  }

  override fun get(key: Key): Single<Value> =
          store.get(key)

  override fun getWithResult(key: Key): Single<Result<Value>> = store.getWithResult(key)

  override fun getRefreshing(key: Key): Observable<Value> = store.getRefreshing(key)

  override fun fetch(key: Key): Single<Value> = store.fetch(key)

  override fun fetchWithResult(key: Key): Single<Result<Value>> = store.fetchWithResult(key)

  override fun stream(): Observable<Value> = store.stream()

  override fun stream(key: Key): Observable<Value> = store.stream(key)

  override fun clearMemory() = store.clearMemory()

  override fun clearMemory(key: Key) = store.clearMemory(key)
}
