package com.belrevex.notificationCenter.livedata

import androidx.lifecycle.Observer

/**
 * A observer class that is created by the @link {SingleLiveEvent} in case an observer is registered
 *
 * @property owner a {@link SingleLiveEvent}
 * @property observer a {@link Observer} to integrate single event functionality
 */
internal class SingleEventObserver<T> (
    private val owner: SingleLiveEvent<T>, private val observer: Observer<in T>
) : Observer<T> {

  override fun onChanged(onChanged: T) {
    // compareAndSet clears the flag, so each value is delivered at most once. A replay on
    // resubscribe or a second observer gets nothing.
    if (owner.getPending().compareAndSet(true, false)) {
      observer.onChanged(onChanged)
    }
  }
}
