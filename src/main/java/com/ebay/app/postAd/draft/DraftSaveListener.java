/*
 * Receives either success or failure of one server draft save.
 */
package com.ebay.app.postAd.draft;

public interface DraftSaveListener {
    void onSaveSuccess();
    void onSaveFailure();
}
