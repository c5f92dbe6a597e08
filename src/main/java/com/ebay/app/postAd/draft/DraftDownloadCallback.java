/*
 * Handles the result of fetching the server draft. On success it makes the downloaded ad the
 * manager's current draft, restores it into the DraftAd singleton, records the time as last saved
 * and then tells the optional listener. On failure it only logs and notifies the listener.
 */
package com.ebay.app.postAd.draft;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.postAd.models.DraftAd;

import app.logging.AppLog;

class DraftDownloadCallback extends ApiCallback<Ad> {

    final DraftManager manager;
    final DraftLoadListener listener;

    DraftDownloadCallback(DraftManager manager, DraftLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Ad downloadedDraft) {
        AppLog.debug(DraftManager.tag, "Draft downloaded");

        // The manager's draft is set first, so the ad passed to restoreDraft and the ad the
        // manager later saves are the same object.
        manager.draft = downloadedDraft;
        DraftAd.getInstance().restoreDraft(manager.draft);
        manager.updateLastSaved();

        // The listener is null when the load was started quietly, so the null check skips
        // notification in that case.
        if (listener != null) {
            listener.onSuccess(downloadedDraft);
        }
    }

    @Override
    public void onFail(ApiError error) {
        AppLog.debug(DraftManager.tag, "Draft failed to download");
        if (listener != null) {
            listener.onFailure();
        }
    }

}
