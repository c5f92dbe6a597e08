package com.ebay.app.p2pPayments.repositories

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.nytimes.android.external.store3.base.Persister
import com.nytimes.android.external.store3.base.RecordProvider
import com.nytimes.android.external.store3.base.RecordState
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Provides caching semantics by using [ConcurrentHashMap] for
 * storage and to retain entry keys.  Additionally, emits events
 * when updates or removals are detected
 */
open class ObservableCache<Key : Any, Value : Any> constructor(private val recordState : ObservableCache<Key, Value>.(Key) -> RecordState =
                                                     { key -> if (getValue(key) == null) RecordState.MISSING else RecordState.FRESH }): Persister<Value, Key>, RecordProvider<Key> {

  /**
   * Indicates a change in the cache
   */
  sealed class CacheEvent<Key, Value> (val key: Key, val value: Value? = null) {
    class CacheUpdate<Key, Value>(key: Key, value: Value): CacheEvent<Key, Value>(key, value)
    class CacheRemoval<Key, Value>(key: Key): CacheEvent<Key, Value>(key)
  }

  // ConcurrentHashMap rejects null keys and values, so putValue with null throws.
  private val values: ConcurrentHashMap<Key, Value> = ConcurrentHashMap()
  private val updateRelay : Relay<CacheEvent<Key, Value>> = PublishRelay.create()

  override fun getRecordState(value: Key): RecordState =
          recordState(this, value)

  //update/removal does not remove from relays
  fun putValue(key: Key, value: Value) {
    // The map is written before the event, so subscribers reading back see the new value.
    values[key] = value
    updateRelay.accept(CacheEvent.CacheUpdate(key, value))
  }

  fun removeValue(key: Key) {
    values.remove(key)
    updateRelay.accept(CacheEvent.CacheRemoval(key))
  }

  //get value & emit whether it is present
  fun getValue(key: Key): Value? {
    // Every read emits an event, a removal for a missing key. The default record-state check reads
    // through here, so it emits too.
    val value= values[key]
    if (value == null) updateRelay.accept(CacheEvent.CacheRemoval(key))
    else updateRelay.accept(CacheEvent.CacheUpdate(key, value))
    return value
  }

  fun clearAll() {
    // Keys are copied first so each key present at the start gets its own removal event.
    Collections.list(values.keys()).forEach { key ->
      removeValue(key)
    }
  }

  override fun read(key: Key): Maybe<Value> =
          getValue(key)?.let { Maybe.just(it) } ?: Maybe.empty()

  override fun write(key: Key, value: Value): Single<Boolean> {
    putValue(key, value)
    return Single.just(true)
  }

  // runs body against a snapshot of the cached values
  protected fun <T> withValues(body: (Map<Key, Value>) -> T): T
          = values.toMap().let(body)

}
