package com.ebay.app.p2pPayments.models.raw;

/**
 * Body of the request that creates a payment request (JSON).
 */
public class CreatePaymentRequestBody {
    public String adId;
    public String payerName;
    public String payeeName;
    public String memo;
    public float amount;
    public String currency;
}
