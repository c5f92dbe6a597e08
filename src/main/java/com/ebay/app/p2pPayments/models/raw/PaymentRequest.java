package com.ebay.app.p2pPayments.models.raw;

import java.util.Date;

/**
 * A payment request as the P2P payments API sends it (JSON).
 */
public class PaymentRequest {
    public String paymentId;
    public String origin;
    public String state;
    public String payerName;
    public String payeeName;
    public String memo;
    public String note;
    public String amount;
    public Date createdDate;
    public Date dueDate;
}
