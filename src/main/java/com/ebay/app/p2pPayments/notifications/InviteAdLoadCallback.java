/*
 * Listens for the ad-details load of one invite request. When the ad loads, it wraps the ad in a
 * view model and asks the notification handler to show an INVITE notification. A failed load only
 * logs the invite's reference.
 */
package com.ebay.app.p2pPayments.notifications;

import app.logging.AppLog;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.p2pPayments.models.P2pTransferDetails;

class InviteAdLoadCallback implements AdDetailsLoader.AdDetailsListener {

    final P2pPaymentNotificationHandler handler;
    final P2pTransferDetails inviteRequest;

    InviteAdLoadCallback(P2pPaymentNotificationHandler notificationHandler, P2pTransferDetails inviteRequest) {
        super();

        this.handler = notificationHandler;
        this.inviteRequest = inviteRequest;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdSimpleViewModel adMetaData = new AdSimpleViewModel(ad);
        // The funding id goes where the payment callback passes the payer name, and the invite's
        // hash code is the numeric argument.
        handler.showRequestNotification(P2pPaymentNotificationHandler.RequestType.INVITE, inviteRequest.getFundingId(), inviteRequest.hashCode(), inviteRequest.getState(), adMetaData);
    }

    @Override
    public void onAdLoadFailed(ApiError error) {
        AppLog.error(P2pPaymentNotificationHandler.TAG, "Error retrieving Ad with ID: " + inviteRequest.getReference());
    }
}
