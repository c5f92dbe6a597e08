/*
 * Exposes ad loading as RxJava Singles cached by ad id. Each getAdDetails call goes to one shared
 * Store. On a miss, the Store asks AdDetailsFetcher for an AdDetailsSingle. On subscription, that
 * Single starts the callback-based loader and routes its result through AdDetailsListener to the
 * subscriber. Disposing the subscription keeps later callbacks from reaching the observer.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.adDetails.AdDetailsLoader
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.auth.ApiError
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.Store
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class AdDetailsStore {

    fun getAdDetails(adId: String): Single<Ad> = store.get(adId)

    companion object {
        // Shared by every AdDetailsStore instance, so an ad cached through one instance is served
        // to all the others.
        private val store: Store<Ad, String>

        init {
            // Holds at most 100 ads and drops each one ten minutes after it was written, after
            // which the next get loads it again.
            store = StoreBuilder.key<String, Ad>()
                    .fetcher(AdDetailsFetcher)
                    .memoryPolicy(MemoryPolicy.builder()
                            .setMemorySize(100L)
                            .setExpireAfterWrite(10L)
                            .setExpireAfterTimeUnit(TimeUnit.MINUTES)
                            .build())
                    .open()
        }
    }

    /**
     * Turns the loader callback into a Single signal: a non-null ad succeeds, while a null ad or a
     * failure produces an error.
     */
    private class AdDetailsListener(private val observer: SingleObserver<in Ad>) : AdDetailsLoader.AdDetailsListener, Disposable {
        private val disposed = AtomicBoolean()

        override fun onAdLoaded(ad: Ad?) {
            if (!this.isDisposed) {
                if (ad != null) {
                    observer.onSuccess(ad)
                } else {
                    observer.onError(Throwable("Ad was null"))
                }
            }

        }

        override fun dispose() {
            disposed.compareAndSet(false, true)
        }

        override fun isDisposed(): Boolean = disposed.get()

        override fun onAdLoadFailed(error: ApiError?) {
            if (!this.isDisposed) {
                // A missing ApiError still fails the Single, with a generic message in place of a
                // code-based throwable.
                val throwable = if (error != null) error.errorCode.toThrowable() else Throwable("Unknown error: error was called but the error was null.")
                observer.onError(throwable)
            }
        }
    }

    internal class AdDetailsSingle
    constructor(private val adId: String, private val adDetailsRetriever: AdDetailsLoader = AdDetailsLoader()) : Single<Ad>() {
        private lateinit var listener: AdDetailsListener


        override fun subscribeActual(observer: SingleObserver<in Ad>) {
            listener = AdDetailsListener(observer)
            observer.onSubscribe(listener)
            adDetailsRetriever.loadAd(adId, listener)
        }
    }
}
