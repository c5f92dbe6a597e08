/*
 * Cancels the request the badger currently has in flight, if any.
 */
package com.ebay.app.savedSearch.cache;

import com.ebay.app.common.models.AdList;

import retrofit2.Call;

class CancelTask implements Runnable {
    final SavedSearchBadger badger;

    CancelTask(SavedSearchBadger badger) {
        this.badger = badger;
    }

    @Override
    public void run() {
        // The field is volatile and the worker thread can null it, so it is read once into a local
        // before the check.
        Call<AdList> call = badger.pendingCall;
        if (call != null) {
            call.cancel();
        }
    }

}
