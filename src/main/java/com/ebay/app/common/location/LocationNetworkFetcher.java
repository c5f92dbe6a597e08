/*
 * Fetches the location tree from the API synchronously, using a stored ETag for conditional
 * requests. When updateAuthIfRequired is true, the literal "0" is sent instead of the stored tag.
 * A successful response's ETag header replaces the stored one, while a failed response leaves it
 * unchanged and goes back to the caller as it is.
 */
package com.ebay.app.common.location;

import androidx.annotation.VisibleForTesting;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.SyncCall;
import com.ebay.app.common.utils.ETagStore;

import java.io.IOException;

import retrofit2.Response;

class LocationNetworkFetcher implements SyncCall<Location> {

    private EbayApiService repository;

    private ETagStore etagStore;

    LocationNetworkFetcher() {
        this(ApiServiceImpl.getDefaultInstance(), new ETagStore());
    }

    @VisibleForTesting
    LocationNetworkFetcher(EbayApiService repository, ETagStore etagStore) {
        this.repository = repository;

        this.etagStore = etagStore;
    }

    @Override
    public Response<Location> getResponse(boolean updateAuthIfRequired) throws IOException {
        // execute() blocks the calling thread until the response or an IOException arrives.
        Response<Location> response = repository.getLocation(updateAuthIfRequired ? "0" : etagStore.getLocationsETag()).execute();

        if(response.isSuccessful()){
            // Whatever the ETag header holds is stored, including null when the header is absent.
            etagStore.setLocationsETag(response.headers().get("ETag"));
        }
        return response;
    }
}
