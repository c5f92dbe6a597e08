package com.ebay.app.flagging;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.ApiCallback;

/**
 * This class defines the callback for the flag ad network calls
 */
class FlagAdCallback extends com.ebay.app.common.networking.api.ApiCallback<Void> {
    /**
     * Kept so a failed request can remove the local flag this manager stored.
     */
    final FlagAdManager service;
    final ApiCallback<Void> listener;
    final String adId;

    /**
     * Construct FlagAdCallback for the FlagAdManager service object, the callback defined by the calling
     * class, and the id of the Ad in question.
     *
     * @param service FlagAdManager object being used
     * @param listener callback defined by calling class
     * @param adId ad id of the flagged ad
     */
    FlagAdCallback(FlagAdManager service, ApiCallback<Void> listener,
                          String adId) {
        this.service = service;
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public void onSuccess(Void response) {
        listener.onSuccess(response);
    }

    /**
     * The local flag is removed before the listener hears of the failure, so isFlagged reads false
     * again. The delete queues behind the earlier insert on the same executor.
     */
    @Override
    public void onFail(ApiError error) {
        service.unmarkFlagged(adId);
        listener.onError(error);
    }
}
