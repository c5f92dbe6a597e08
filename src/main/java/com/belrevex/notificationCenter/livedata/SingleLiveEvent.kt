package com.belrevex.notificationCenter.livedata

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single event for the {@link androidx.lifecycle.LiveData} containg only one value.

 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

  /**
   * Set on every post or set. Cleared by the first SingleEventObserver that forwards the value.
   */
  private val pending = AtomicBoolean(false)

  /**
   * Returns a property that confirms the pending status using the {@link AtomicBoolean}. The
   * {@link pending} status is true if a value was posted or set.
   */
  fun getPending(): AtomicBoolean = pending

  @MainThread
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

    // Only a warning. Because the flag is shared, just the first observer to run sees each value.
    if (hasActiveObservers()) {
      Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
    }

    // Observe the internal MutableLiveData
    super.observe(owner, SingleEventObserver(this, observer))
  }

  override fun postValue(value: T) {
    // Set before posting, so the flag is already true when the main thread dispatches the value.
    pending.set(true)
    super.postValue(value)
  }

  @MainThread
  override fun setValue(value: T) {
    pending.set(true)
    super.setValue(value)
  }

  companion object {
    private const val TAG = "SingleLiveEvent"
  }
}
