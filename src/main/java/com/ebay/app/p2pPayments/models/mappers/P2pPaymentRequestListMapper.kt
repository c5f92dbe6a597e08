/*
 * Converts a raw payment request list into a P2pPaymentRequestList as a Single, mapping each raw
 * request through one shared P2pPaymentMapper and wrapping the collected results.
 */
package com.ebay.app.p2pPayments.models.mappers

import com.ebay.app.p2pPayments.models.P2pPaymentRequestList
import com.ebay.app.p2pPayments.models.raw.PaymentRequestList
import io.reactivex.Flowable
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Maps raw P2p payment requests to their common representation.
 */
class P2pPaymentRequestListMapper : Function<PaymentRequestList, SingleSource<P2pPaymentRequestList>> {

    /**
     * Order is kept; an empty raw list gives an empty wrapped list.
     */
    override fun apply(rawP2pPaymentRequestList: PaymentRequestList): SingleSource<P2pPaymentRequestList> =
            P2pPaymentMapper().let { converter -> Flowable.fromIterable(rawP2pPaymentRequestList.requests)
                    .map(RawP2pRequestConverter(converter))
                    .toList()
                    .flatMap(RequestListWrapper)
            }

}
