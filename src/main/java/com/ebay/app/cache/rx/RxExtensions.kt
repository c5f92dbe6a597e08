/*
 * Kotlin shorthands over RxJava 2: choosing the thread a stream starts or delivers on, subscribing
 * with a single lambda, and taking one stream's latest value on each value of another.
 */
package com.ebay.app.cache.rx

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Each value of this stream brings the latest value of [other] (nothing until [other] has one).
 */
fun <T, R> Observable<T>.combineWith(other: Observable<R>): Observable<R> =
    withLatestFrom(other, BiFunction<T, R, R> { _, latest -> latest })

/**
 * observeOn moves only what comes after it onto the main thread, while the subscribeOn helpers
 * below choose where the source starts.
 */
fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.subscribeOnMainThread(): Observable<T> = subscribeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.subscribeOnIoThread(): Observable<T> = subscribeOn(Schedulers.io())

/**
 * subscribeOnNext, subscribeBy and subscribeTo all subscribe with onNext alone, so a stream error
 * goes to RxJava's global error handler.
 */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }

fun <T> Observable<T>.subscribeBy(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }

fun <T> Observable<T>.subscribeTo(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }

fun <T> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

/**
 * Passes no error handler either, so a failure goes to RxJava's global error handler.
 */
fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable = subscribe { value -> onSuccess(value) }
