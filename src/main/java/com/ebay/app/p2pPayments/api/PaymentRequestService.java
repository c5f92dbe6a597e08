/*
 * Declares the P2P payment-request operations as RxJava Singles: creating a request from an
 * invoice, listing requests filtered by ad, poster and replier ids, and cancelling or executing a
 * request by its payment id.
 */
package com.ebay.app.p2pPayments.api;

import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.models.P2pPaymentRequestList;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;

import io.reactivex.Single;

public interface PaymentRequestService {

    Single<P2pPaymentRecord> createPaymentRequest(P2pInvoice p2pInvoice);

    Single<P2pPaymentRequestList> getPaymentRequests(String adId, String posterId, String replierId);

    Single<P2pPaymentRecord> cancelPaymentRequest(String paymentId);

    Single<P2pPaymentRecord> executePaymentRequest(String paymentId, ExecutePaymentRequestBody requestBody);
}
