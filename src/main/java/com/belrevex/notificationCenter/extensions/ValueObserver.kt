package com.belrevex.notificationCenter.extensions

import androidx.lifecycle.Observer

/**
 * Passes only non-null values on to the callback.
 */
internal class ValueObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    /**
     * A null value is dropped here, so the callback only ever sees non-null T.
     */
    override fun onChanged(t: T?) {
        t?.let { callback(it) }
    }
}
