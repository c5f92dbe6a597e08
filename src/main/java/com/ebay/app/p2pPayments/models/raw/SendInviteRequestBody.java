package com.ebay.app.p2pPayments.models.raw;

/**
 * Body of the request that invites the poster of an ad to receive money (JSON).
 */
public class SendInviteRequestBody {
    public String posterId;
    public String adId;

    public SendInviteRequestBody(String posterId, String adId) {
        this.posterId = posterId;
        this.adId = adId;
    }
}
