package com.ebay.app.cache.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Helpers for streams whose results reach the UI.
 */
object ObservableSubscriber {

    /**
     * The stream, delivered on the main thread.
     */
    @JvmStatic
    fun <T> create(observable: Observable<T>): Observable<T> = observable.observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, onNext: (T) -> Unit): Disposable = observable.subscribe { onNext(it) }

    /**
     * Each value of [trigger] brings the latest value of [state].
     */
    @JvmStatic
    fun <T, R> combine(trigger: Observable<T>, state: Observable<R>): Observable<R> = trigger.combineWith(state)
}
