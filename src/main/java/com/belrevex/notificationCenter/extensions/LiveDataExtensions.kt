/*
 * Lets code holding a plain LiveData set or post values, observe non-null values with a lambda,
 * and add mediator sources; each call does nothing when the receiver is not the needed subclass.
 */
package com.belrevex.notificationCenter.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

fun <T> LiveData<T>.setValue(value: T) {
    (this as? MutableLiveData<T>)?.setValue(value)
}

fun <T> LiveData<T>.postValue(value: T) {
    (this as? MutableLiveData<T>)?.postValue(value)
}

fun <T> LiveData<T>.observe(lifecycle: LifecycleOwner, observe: (T) -> Unit) {
    // Wrapping the lambda in ValueObserver keeps null emissions from ever reaching it.
    observe(lifecycle, ValueObserver(observe))
}

fun <T, U> LiveData<U>.observeSource(source: LiveData<T>, onChanged: (T) -> Unit) {
    (this as? MediatorLiveData<U>)?.addSource(source, SourceObserver(onChanged))
}
