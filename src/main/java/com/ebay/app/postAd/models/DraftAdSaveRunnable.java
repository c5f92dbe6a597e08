/*
 * Task queued by DraftAd.scheduleSave that runs the delayed draft save on the executor thread.
 */
package com.ebay.app.postAd.models;

class DraftAdSaveRunnable implements Runnable {
    final DraftAd draftAd;
    DraftAdSaveRunnable(DraftAd ad) {
        draftAd = ad;
    }

    @Override
    public void run() {
        draftAd.runScheduledSave();
    }
}
