/*
 * Edits and searches cached per-key lists; edits read the current list, build a new one and write
 * it back, emitting cache events.
 */
package com.ebay.app.p2pPayments.repositories

import io.reactivex.Maybe

/**
 * List caching specific to P2P request details.  Allows value alteration,
 * removal and lookup.
 */
class P2pRequestCache<Key : Any, Value : Any> : ObservableCache<Key, List<Value>>() {

  /**
   * Removes the first equal oldValue and appends newValue, so [a, b, c] replacing b with d gives
   * [a, c, d].
   */
  fun replaceValue(key: Key, oldValue: Value, newValue: Value) {
    getValue(key).let { existingValues ->
      ((existingValues ?: emptyList()).minus(oldValue) + newValue).let { newValues ->
        putValue(key, newValues)
      }
    }
  }

  fun addValue(key: Key, value: Value) {
    getValue(key).let { existingValues ->
      ((existingValues ?: emptyList()) + value).let { newValues ->
        putValue(key, newValues)
      }
    }
  }

  /**
   * Searches a snapshot of the cache and returns an empty Maybe when no value matches.
   */
  fun findFirst(keyPredicate: (Key) -> Boolean,
                valuePredicate: (Value) -> Boolean): Maybe<Pair<Key, Value>> = withValues {
    cv -> cv.filter { keyPredicate(it.key) }
            .flatMap { it.toPairs() }
            .firstOrNull { p -> valuePredicate(p.second)}
            .let { entry -> entry?.let { Maybe.just(it) } ?: Maybe.empty() }
  }

  private fun Map.Entry<Key, List<Value>>.toPairs(): List<Pair<Key, Value>> = value
          .map { value -> key to value }
}
