package com.ebay.app.p2pPayments.models.raw;

import java.util.Date;

/**
 * An invite to receive money through PayPal (JSON).
 */
public class InviteRequestResponse {
    public String state;
    public String fundingId;
    public String accountId;
    public String reference;
    public Date createdDate;
}
