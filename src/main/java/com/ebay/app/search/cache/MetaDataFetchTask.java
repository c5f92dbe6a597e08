/*
 * Fetches search metadata for one key on a worker thread and reports back to its
 * SearchMetaDataCache owner: a successful response goes to onFetchComplete, and any other result
 * is reported as an error with progress hidden.
 */
package com.ebay.app.search.cache;

import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.search.models.SearchMetaData;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class MetaDataFetchTask implements Runnable {
    final String key;
    final SearchMetaDataCache owner;

    MetaDataFetchTask(SearchMetaDataCache owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        Response<SearchMetaData> response;
        Call<SearchMetaData> call = owner.apiService.getCategoryMetadataForSearch(key);
        try {
            response = call.execute();
        } catch (IOException e) {
            // A network failure becomes a service-unavailable response, so the error branch below
            // handles it.
            response = HttpErrors.serviceUnavailableResponse();

        }
        if (response.isSuccessful()) {
            owner.onFetchComplete(key, response.body());
        } else {
            owner.notifyError(HttpErrors.toApiError(response));
            owner.notifyProgress(false);
        }

        // Frees the key so startFetch can queue it again.
        owner.pendingKeys.remove(key);
    }
}
