/*
 * Implements the payment-request operations by delegating each call to EbayApiService and
 * returning its Single unchanged. Listing builds a query map that holds only the non-empty ids.
 * Creating first converts the invoice to its raw request form. No results are cached and no errors
 * are handled here, so callers see the API's success and failure as they come.
 */
package com.ebay.app.p2pPayments.api;

import android.text.TextUtils;

import com.ebay.app.api.EbayApiService;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.models.P2pPaymentRequestList;
import com.ebay.app.p2pPayments.models.mappers.P2pInvoiceRawMapper;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequestServiceImpl implements PaymentRequestService {

    private EbayApiService api;

    public PaymentRequestServiceImpl(EbayApiService api) {
        this.api = api;
    }

    /**
     * Adds only non-empty ids, so a null or empty id drops that filter. The sender id goes under
     * posterId and the recipient id under replierId. For example, ("42", null, "7") yields
     * {adId=42, replierId=7}, and (null, null, null) yields an empty map.
     */
    private Map<String, String> buildQueryParams(String adId, String senderUserId, String recipientUserId) {
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(adId)) {
            paramsMap.put("adId", adId);
        }
        if (!TextUtils.isEmpty(senderUserId)) {
            paramsMap.put("posterId", senderUserId);
        }
        if (!TextUtils.isEmpty(recipientUserId)) {
            paramsMap.put("replierId", recipientUserId);
        }

        return paramsMap;
    }

    @Override
    public Single<P2pPaymentRequestList> getPaymentRequests(String adId, String senderUserId, String recipientUserId) {
        Map<String, String> queryParams = buildQueryParams(adId, senderUserId, recipientUserId);
        // The parameter names differ from the interface's posterId and replierId, but the order is
        // the same: the second argument becomes posterId and the third becomes replierId.
        return api.getPaymentRequests(queryParams);
    }

    @Override
    public Single<P2pPaymentRecord> cancelPaymentRequest(String paymentId) {
        return api.cancelPaymentRequest(paymentId);
    }

    @Override
    public Single<P2pPaymentRecord> executePaymentRequest(String paymentId, ExecutePaymentRequestBody requestBody) {
        return api.executePaymentRequest(paymentId, requestBody);
    }

    @Override
    public Single<P2pPaymentRecord> createPaymentRequest(P2pInvoice invoice) {
        // Creates a fresh P2pInvoiceRawMapper on each call to turn the invoice model into the raw
        // body the API expects.
        return api.createPaymentRequest(new P2pInvoiceRawMapper().toRaw(invoice));
    }
}
