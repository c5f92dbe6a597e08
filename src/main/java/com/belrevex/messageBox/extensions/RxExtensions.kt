/*
 * Gathers the Rx helpers under one Java class, RxExtensions, so Java code calls them as static
 * methods. Many are plain aliases: disposeWith, bindTo and autoDispose end in addTo, observeOnUi
 * and mainThread end in observeOnMain, and subscribeTo, subscribeBy, onAction and the free
 * subscribe end in subscribeOnNext. applySchedulers runs upstream work on the io pool and delivers
 * on the main thread, and the subscribe helpers drop errors.
 */
@file:JvmName("RxExtensions")

package com.belrevex.messageBox.extensions

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Rx helpers of the message box: where work runs and where subscriptions are kept.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable = apply { compositeDisposable.add(this) }

/**
 * Returns the same Disposable, so a chain can keep it after registering it.
 */
fun Disposable.disposeWith(compositeDisposable: CompositeDisposable): Disposable = addTo(compositeDisposable)

fun Disposable.bindTo(compositeDisposable: CompositeDisposable): Disposable = addTo(compositeDisposable)

fun Disposable.autoDispose(compositeDisposable: CompositeDisposable): Disposable = addTo(compositeDisposable)

/**
 * For subscriptions that end by themselves.
 */
fun Disposable.ignoreDisposable() = Unit

fun <T> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())
fun <T> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T> Observable<T>.observeOnUi(): Observable<T> = observeOnMain()
fun <T> Observable<T>.mainThread(): Observable<T> = observeOnMain()
@JvmName("observeOnMainThreadOf")
fun <T> observeOnMainThread(observable: Observable<T>): Observable<T> = observable.observeOnMain()

/**
 * observeOn must come last so that downstream callbacks run on main; subscribeOn works wherever it
 * sits.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> = subscribeOnIo().observeOnMain()
fun <T> Single<T>.applySchedulers(): Single<T> = subscribeOnIo().observeOn(AndroidSchedulers.mainThread())

/**
 * Errors end the stream without reaching the subscriber.
 */
fun <T> Observable<T>.neverError(): Observable<T> = onErrorResumeNext(Observable.empty())
fun <T> Observable<T>.withErrorHandling(): Observable<T> = neverError()

/**
 * The empty error handler keeps RxJava from passing errors to its global handler, so failures are
 * simply lost.
 */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribe({ onNext(it) }, { })
fun <T> Observable<T>.subscribeTo(onNext: (T) -> Unit): Disposable = subscribeOnNext(onNext)
fun <T> Observable<T>.subscribeBy(onNext: (T) -> Unit): Disposable = subscribeOnNext(onNext)
fun <T> Observable<T>.onAction(onNext: (T) -> Unit): Disposable = subscribeOnNext(onNext)
fun <T> subscribe(observable: Observable<T>, onNext: (T) -> Unit): Disposable = observable.subscribeOnNext(onNext)

/**
 * Nothing can cancel this Maybe because the Disposable is thrown away, and every outcome is
 * ignored.
 */
fun <T> Maybe<T>.subscribeAndIgnore() = subscribe({ }, { }, { }).ignoreDisposable()

/**
 * Clicks of the view, at most one a second.
 */
fun <T> Observable<T>.throttleClicks(): Observable<T> = throttleFirst(1, TimeUnit.SECONDS)
