/*
 * Supplies the Store fetch step by loading a key's records from the holder's repository.
 */
package com.ebay.app.p2pPayments.repositories

import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.repositories.P2pPaymentStoreHolder.P2pRequestKey
import com.nytimes.android.external.store3.base.Fetcher
import io.reactivex.Single

/**
 * Fetches the first request list emitted for the key.
 */
internal class P2pRequestListFetcher<Raw, Key>(private val storeHolder: P2pPaymentStoreHolder)
  : Fetcher<List<P2pPaymentRecord>, P2pRequestKey> {
  /**
   * Only the first emission is used; a source that completes empty becomes an error.
   */
  override fun fetch(key: P2pRequestKey): Single<List<P2pPaymentRecord>> =
    storeHolder.repository.load(key).firstOrError()
}
