/*
 * Builds the raw request used to reconcile a payment from a chosen payment method, an optional
 * payment response and an order token. The two-argument overload delegates with a null response,
 * so the nested response object is attached only when the caller supplies one.
 * toRawPayFlowResponse copies each response field onto the raw nested type.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PayFlowResponse;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest;

public class ReconcilePaymentMapper {

    /**
     * @param method     selected payment method
     * @param response   payflow response, may be null
     * @param orderToken id of the order being paid
     * @return request for reconcile payment
     */
    public RawReconcilePaymentRequest buildReconcileRequest(PaymentMethod method, PayFlowResponse response, String orderToken) {
        RawReconcilePaymentRequest request = new RawReconcilePaymentRequest();
        request.orderId = orderToken;
        // The raw method is built from id, type and name only; the response, if any, is attached
        // afterwards as a field of this object rather than of the request.
        request.paymentMethod = new RawPaymentMethod(method.getId(), method.getType(), method.getName());
        // A null response, as the two-argument overload passes, leaves payFlowResponse unassigned.
        if (response != null) {
            request.paymentMethod.payFlowResponse = toRawPayFlowResponse(response);
        }

        return request;
    }

    public RawReconcilePaymentRequest buildReconcileRequest(PaymentMethod method, String orderToken) {
        return buildReconcileRequest(method, null, orderToken);
    }

    private RawPaymentMethod.RawPayFlowResponse toRawPayFlowResponse(PayFlowResponse response) {
        RawPaymentMethod.RawPayFlowResponse rawPayFlowResponse = new RawPaymentMethod.RawPayFlowResponse();
        rawPayFlowResponse.result = response.getResult();
        rawPayFlowResponse.pnRef = response.getPnRef();
        rawPayFlowResponse.ppRef = response.getPpRef();
        rawPayFlowResponse.poNum = response.getPoNum();
        // The account number from the response goes into the field named for the last four card
        // digits; no trimming or masking happens here.
        rawPayFlowResponse.lastFourCardDigits = response.getAcctNumber();
        rawPayFlowResponse.saveCreditCard = response.isSavedCard();
        rawPayFlowResponse.redirectUrl = response.getRedirectUrl();

        return rawPayFlowResponse;
    }
}
