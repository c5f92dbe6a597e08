/*
 * Immutable holder for an ordered list of mapped P2P payment records.
 */
package com.ebay.app.p2pPayments.models

data class P2pPaymentRequestList(val requests: List<P2pPaymentRecord>)
