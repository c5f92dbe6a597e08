/*
 * Wraps a callback-based IdentityCache as Rx streams keyed by id. Each subscription to IdSingle
 * registers an IdListener with the cache and then calls the subclass's refresh to start a load.
 * The listener ends the observer when the cache reports a load or failure for its own key.
 * Registering before refresh means a result reported during refresh still reaches the listener.
 * inFlightRequestGrouper builds its streams through IdFetchFunction.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.cache.sync.CacheListener
import com.ebay.app.cache.sync.IdentityCache
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.extensions.doNothing
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractIdRequester<T>(
    private val idRepository: IdentityCache<T>
) {

    /**
     * ReplayCache gets IdFetchFunction as the way to build a stream for an id.
     */
    val inFlightRequestGrouper: ReplayCache<String, T> = ReplayCache(IdFetchFunction())

    /**
     * Must start a cache load for id; the result arrives only through the IdListener callbacks,
     * not as a return value.
     */
    abstract fun refresh(id: String)

    private inner class IdFetchFunction : Function1<String, Observable<T>> {
        override fun invoke(id: String): Observable<T> {
            return IdSingle(id).toObservable()
        }
    }

    inner class IdSingle(private val id: String) : Single<T>() {

        private lateinit var listener: IdListener

        override fun subscribeActual(observer: SingleObserver<in T>) {
            listener = IdListener(observer, id)
            // onSubscribe comes before addListener, so the observer holds the Disposable before
            // any cache callback can fire.
            observer.onSubscribe(listener)
            idRepository.addListener(listener)
            refresh(id)
        }
    }

    inner class IdListener(private val observer: SingleObserver<in T>, private val key: String) : Disposable, CacheListener<T> {

        private val disposed: AtomicBoolean = AtomicBoolean()

        override fun onLoadStarted(key: String?) = doNothing()

        override fun onLoaded(key: String?, value: T?) {
            // Events for other keys and null values are ignored, e.g. a listener for "42" skips
            // onLoaded("7", profile).
            if (!isDisposed && key == this.key && value != null) {
                // Disposing first removes the listener from the cache, and the disposed flag
                // blocks a second terminal call.
                dispose()
                observer.onSuccess(value)
            }
        }

        override fun onLoadFailed(key: String?, error: ApiError?) {
            if (!isDisposed && key == this.key) {
                dispose()
                // A null error or null error code falls back to a generic Throwable.
                observer.onError(error?.errorCode?.toThrowable() ?: Throwable("Unknown Error Loading User Profile"))
            }
        }

        /**
         * Disposal is one-way: it stops further calls to the observer and takes the listener off
         * the cache. A success or failure disposes too.
         */
        override fun dispose() {
            // compareAndSet lets removeListener run once, however many times dispose is called.
            if (disposed.compareAndSet(false, true)) {
                idRepository.removeListener(this)
            }
        }

        override fun isDisposed(): Boolean {
            return disposed.get()
        }
    }
}
