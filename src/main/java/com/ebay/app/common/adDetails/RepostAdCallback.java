package com.ebay.app.common.adDetails;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class RepostAdCallback extends ApiCallback<Void> {
    final RepostAdHelper helper;

    RepostAdCallback(RepostAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Void messageBoxAd) {
        // A successful repost only starts the details load; the repost is not finished yet.
        helper.repostAd();
    }

    @Override
    public void onFail(ApiError error) {
        helper.onRepostFailed();
    }
}
