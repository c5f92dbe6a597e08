/*
 * Listens for the ad-details load of one payment request. When the ad loads, it shows a PAYMENT
 * notification with the payer name, state and ad data. It skips this if the same ad id was
 * notified less than three seconds earlier, and the timestamps are kept in the handler's shared
 * recentlyNotified map. A failed ad load is only logged, using the payment memo.
 */
package com.ebay.app.p2pPayments.notifications;

import app.logging.AppLog;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;

class PaymentAdLoadCallback implements AdDetailsLoader.AdDetailsListener {

    final P2pPaymentNotificationHandler handler;
    final String adId;
    final P2pPaymentRecord paymentRequest;

    PaymentAdLoadCallback(P2pPaymentNotificationHandler notificationHandler, String adId, P2pPaymentRecord paymentRequest) {
        super();

        this.handler = notificationHandler;
        this.adId = adId;
        this.paymentRequest = paymentRequest;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Repeated loads for the same ad within the window produce a single notification.
        if(isRecentlyNotified(adId)) {
            return;
        }

        AdSimpleViewModel adMetaData = new AdSimpleViewModel(ad);
        handler.showRequestNotification(P2pPaymentNotificationHandler.RequestType.PAYMENT, paymentRequest.getPayerName(), paymentRequest.hashCode(), paymentRequest.getState(), adMetaData);
        // The timestamp is written only when a notification is shown, so a suppressed call does
        // not extend the window.
        handler.recentlyNotified.put(adId, System.currentTimeMillis());
    }

    @Override
    public void onAdLoadFailed(ApiError error) {
        AppLog.error(P2pPaymentNotificationHandler.TAG, "Error retrieving Ad with ID: " + paymentRequest.getMemo());
    }

    private boolean isRecentlyNotified(String adId) {
        // A null ad id is never treated as recently notified.
        if(adId == null) {
            return false;
        }

        Long recentNotification = handler.recentlyNotified.get(adId);

        // Example: with a stored time of 10000 ms and now at 12500, the gap is 2500 < 3000, so the
        // call is suppressed; at 13000 the gap equals 3000 and the notification shows.
        return recentNotification != null && System.currentTimeMillis() - recentNotification < 3000L;
    }
}
