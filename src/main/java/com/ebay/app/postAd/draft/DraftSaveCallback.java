/*
 * Reports the result of one server draft save. On success it first updates the manager's
 * last-saved time. In both cases it then notifies the listener captured when the request was
 * issued, but only if that listener is still the save task's current callback, and it clears that
 * callback afterwards.
 */
package com.ebay.app.postAd.draft;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

import app.logging.AppLog;

class DraftSaveCallback extends ApiCallback<Void> {

    final DraftManager.DraftSaveRunnable saveTask;

    // Listener attached when this request was issued.
    private final DraftSaveListener listener;

    DraftSaveCallback(DraftManager.DraftSaveRunnable saveTask) {
        this.saveTask = saveTask;
        this.listener = saveTask.callback;
    }

    @Override
    public void onSuccess(Void result) {
        AppLog.debug(DraftManager.tag, "Draft saved");
        saveTask.manager.updateLastSaved();
        // If the task's callback was replaced or cleared after this request went out, the response
        // is ignored, so a newer listener never hears about an older save. Clearing the callback
        // after notifying means each listener is told at most once.
        if (listener == null || saveTask.callback != listener) {
            return;
        }
        saveTask.callback.onSaveSuccess();
        saveTask.callback = null;
    }

    @Override
    public void onFail(ApiError error) {
        AppLog.debug(DraftManager.tag, "Draft save failed");
        if (listener == null || saveTask.callback != listener) {
            return;
        }
        saveTask.callback.onSaveFailure();
        saveTask.callback = null;
    }

}
