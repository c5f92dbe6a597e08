/*
 * Listener for the immediate server save in DraftAd.syncDraft: success does nothing, and failure
 * falls back to storing the draft locally.
 */
package com.ebay.app.postAd.models;

import com.ebay.app.postAd.draft.DraftSaveListener;

class DraftAdUpdateCallback implements DraftSaveListener {
    final DraftAd draftAd;
    DraftAdUpdateCallback(DraftAd ad) {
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
