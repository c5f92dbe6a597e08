/*
 * Logs under DraftManager's tag whether a server draft delete succeeded or failed. Neither outcome
 * changes the manager's state or notifies anyone else.
 */
package com.ebay.app.postAd.draft;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

import app.logging.AppLog;

class DraftDeleteCallback extends ApiCallback<Void> {

    final DraftManager manager;

    DraftDeleteCallback(DraftManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void result) {
        AppLog.debug(DraftManager.tag, "Draft deleted");
    }

    @Override
    public void onFail(ApiError error) {
        AppLog.debug(DraftManager.tag, "Failed to delete draft");
    }

}
