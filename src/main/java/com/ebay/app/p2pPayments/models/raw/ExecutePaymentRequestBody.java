package com.ebay.app.p2pPayments.models.raw;

/**
 * Body of the request that pays a payment request with the chosen funding option (JSON).
 */
public class ExecutePaymentRequestBody {
    public String fundingOptionId;
    public String magnesToken;

    public ExecutePaymentRequestBody(String fundingOptionId, String magnesToken) {
        this.fundingOptionId = fundingOptionId;
        this.magnesToken = magnesToken;
    }
}
