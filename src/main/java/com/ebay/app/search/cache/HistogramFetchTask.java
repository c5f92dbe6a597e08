/*
 * Fetches the category histogram for one set of parameters and reports the result to the owning
 * SearchHistogramCache. The request map comes from the parameters and LocationCache, location
 * parameters are applied, and the call runs synchronously on the calling thread. An IOException
 * becomes a service-unavailable response, so both outcomes pass through one check. Success fills
 * and stores the histogram, failure reports the converted API error, and progress is turned off in
 * both cases.
 */
package com.ebay.app.search.cache;

import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.search.models.SearchHistogramParameters;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import retrofit2.Response;

/**
 * Loads the category histogram for the given parameters and reports the result to the owning repository.
 */
class HistogramFetchTask implements Runnable {
    final SearchHistogramCache repository;
    final SearchHistogramParameters parameters;

    HistogramFetchTask(SearchHistogramCache repository, SearchHistogramParameters parameters) {
        this.repository = repository;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        Response<AdList> response;
        try {
            LocationCache locationManager = LocationCache.getInstance();
            Map<String, String> requestParams = parameters.toRequestMap(locationManager);
            locationManager.applyLocationParams(requestParams, false);
            response = repository.apiService.getCategoriesHistogram(requestParams).execute();
        } catch (IOException e) {
            // A network failure is handled like an unsuccessful response
            response = HttpErrors.serviceUnavailableResponse();
        }
        if (response.isSuccessful()) {
            Hashtable<String, String> histogram = response.body().getHistogram();
            repository.fillHistogram(histogram);
            repository.storeHistogram(parameters, histogram);
            repository.notifyProgress(false);
        } else {
            repository.notifyError(HttpErrors.toApiError(response));
            repository.notifyProgress(false);
        }
    }
}
