/*
 * Receives the result of an operation: a value on success or a Throwable on failure.
 */
package com.belrevex.notificationCenter.livedata

interface Callback<T> {
    fun onSuccess(value: T)
    fun onError(error: Throwable)
}
