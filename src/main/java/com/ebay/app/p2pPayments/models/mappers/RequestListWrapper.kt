/*
 * Wraps a collected list of payment records into an already-completed Single, letting it serve as
 * the flatMap step after toList.
 */
package com.ebay.app.p2pPayments.models.mappers

import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.P2pPaymentRequestList
import io.reactivex.Single
import io.reactivex.functions.Function

internal object RequestListWrapper : Function<List<P2pPaymentRecord>, Single<P2pPaymentRequestList>> {
  override fun apply(t: List<P2pPaymentRecord>): Single<P2pPaymentRequestList>
          = Single.just(P2pPaymentRequestList(requests = t))
}
