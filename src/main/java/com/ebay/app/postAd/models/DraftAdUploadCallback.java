/*
 * Listener for the delayed upload in DraftAd.runScheduledSave: success does nothing, and failure
 * writes the local copy once more.
 */
package com.ebay.app.postAd.models;

import com.ebay.app.postAd.draft.DraftSaveListener;

class DraftAdUploadCallback implements DraftSaveListener {
    final DraftAd draftAd;
    DraftAdUploadCallback(DraftAd ad) {
        draftAd = ad;
    }

    @Override
    public void onSaveSuccess() {
    }

    @Override
    public void onSaveFailure() {
        draftAd.saveDraft();
    }
}
