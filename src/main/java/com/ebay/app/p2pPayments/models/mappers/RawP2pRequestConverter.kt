/*
 * Adapts P2pPaymentMapper to an Rx Function so one mapper instance can be handed to map over a
 * stream of raw requests, each converted via toPayment.
 */
package com.ebay.app.p2pPayments.models.mappers

import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.raw.PaymentRequest
import io.reactivex.functions.Function

/**
 * Map payment request to common P2pPaymentRecord representation
 */
internal class RawP2pRequestConverter(private val converter: P2pPaymentMapper)
  : Function<PaymentRequest, P2pPaymentRecord> {
  override fun apply(raw: PaymentRequest): P2pPaymentRecord
          = converter.toPayment(raw)
}
