package com.belrevex.notificationCenter.extensions

import androidx.lifecycle.Observer

/**
 * Passes only non-null values on to the callback.
 */
internal class SourceObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    /**
     * Null emissions never reach the callback, so it can take a non-null T.
     */
    override fun onChanged(t: T?) {
        t?.let { callback(it) }
    }
}
