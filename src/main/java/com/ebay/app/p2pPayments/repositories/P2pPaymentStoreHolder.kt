package com.ebay.app.p2pPayments.repositories

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.p2pPayments.api.PaymentRequestService
import com.ebay.app.p2pPayments.api.PaymentRequestServiceImpl
import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import io.reactivex.Observable

/**
 * The payment requests of one ad between its poster and a replier, loaded from the backend.
 */
class P2pPaymentStoreHolder(private val service: PaymentRequestService = PaymentRequestServiceImpl(ApiServiceImpl.getInstance())) {

    data class P2pRequestKey(val adId: String, val posterId: String?, val replierId: String?)

    /** Asks the backend for the requests of a key. */
    inner class Loader {
        fun load(key: P2pRequestKey): Observable<List<P2pPaymentRecord>> =
                service.getPaymentRequests(key.adId, key.posterId, key.replierId)
                        .map<List<P2pPaymentRecord>> { it.requests }
                        .toObservable()
    }

    val repository = Loader()
}
