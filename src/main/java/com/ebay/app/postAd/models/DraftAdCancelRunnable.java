/*
 * Runnable that DraftAd.clearDraft posts to the main thread; it asks DraftManager to delete the
 * server-side draft.
 */
package com.ebay.app.postAd.models;

import com.ebay.app.postAd.draft.DraftManager;

class DraftAdCancelRunnable implements Runnable {
    final DraftAd draftAd;
    DraftAdCancelRunnable(DraftAd ad) {
        draftAd = ad;
    }

    @Override
    public void run() {
        DraftManager.getInstance().deleteDraft();
    }
}
