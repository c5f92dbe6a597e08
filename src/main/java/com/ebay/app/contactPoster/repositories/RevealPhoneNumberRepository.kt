/*
 * Serves revealed phone numbers through an in-memory Store cache keyed by ad id and reveal type.
 * On a miss, the fetcher calls the API service. Hits for the same key within ten minutes of the
 * last write skip the network.
 */
package com.ebay.app.contactPoster.repositories

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.models.raw.RawRevealPhoneNumber
import com.ebay.app.contactPoster.models.RevealPhoneNumberType
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.Store
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class RevealPhoneNumberRepository(private val apiProxy: EbayApiService) {
    
    private val store: Store<RawRevealPhoneNumber, RevealPhoneNumberData>
    init {
        // The key is a data class, so two requests with an equal adId and type share one cache
        // entry.
        val storeBuilder = StoreBuilder.key<RevealPhoneNumberData, RawRevealPhoneNumber>()
        storeBuilder.fetcher { apiProxy.revealPhoneNumber(it.adId, it.type) }

        // Keeps at most 100 entries in memory, each expiring 10 minutes after it was written.
        val cacheBuilder = MemoryPolicy.builder()
        cacheBuilder.setMemorySize(100)
        cacheBuilder.setExpireAfterWrite(10)
        cacheBuilder.setExpireAfterTimeUnit(TimeUnit.MINUTES)

        storeBuilder.memoryPolicy(cacheBuilder.build())
        // Opened only after the memory policy is set, so the store is built with this cache.
        store = storeBuilder.open()
    }

    companion object {
        @JvmStatic
        val instance: RevealPhoneNumberRepository by lazy { RevealPhoneNumberRepository(ApiServiceImpl.getInstance()) }
    }

    /**
     * Returns the cached result for this pair while it is fresh, and otherwise triggers the
     * fetcher.
     */
    fun getRevealPhoneNumber(adId: String, type: RevealPhoneNumberType) : Single<RawRevealPhoneNumber> {
        return store.get(RevealPhoneNumberData(adId, type))
    }
}

/**
 * Used for the repository's call arguments.
 */
private data class RevealPhoneNumberData(val adId: String, val type: RevealPhoneNumberType)
