/*
 * A no-op Callback, so subclasses override only the outcome they need.
 */
package com.belrevex.notificationCenter.livedata

open class DefaultCallback<T>: Callback<T> {
  override fun onSuccess(value: T) {}
  override fun onError(error: Throwable) {}
}
