package com.belrevex.notificationCenter.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Posts the value to a live data the owner exposes read-only.
 */
@JvmName("postValueTo")
fun <T> postValue(liveData: LiveData<T>, value: T) { (liveData as? MutableLiveData<T>)?.postValue(value) }

/**
 * Sets the value at once; only on the main thread.
 */
fun <T> updateValue(liveData: LiveData<T>, value: T) {
    (liveData as? MutableLiveData<T>)?.value = value
}
