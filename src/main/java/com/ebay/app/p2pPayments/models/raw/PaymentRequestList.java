package com.ebay.app.p2pPayments.models.raw;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment requests of a conversation (JSON).
 */
public class PaymentRequestList {
    public List<PaymentRequest> requests = new ArrayList<>();
}
