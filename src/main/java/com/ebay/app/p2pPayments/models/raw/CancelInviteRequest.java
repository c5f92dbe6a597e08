package com.ebay.app.p2pPayments.models.raw;

/**
 * Body of the request that cancels the invite for an ad (JSON).
 */
public class CancelInviteRequest {
    public String adId;

    public CancelInviteRequest(String adId) {
        this.adId = adId;
    }
}
