package com.ebay.app.p2pPayments.models.raw;

/**
 * The URL that links a PayPal account (JSON).
 */
public class P2pPayPalLinkingUrl {
    public String url;
}
