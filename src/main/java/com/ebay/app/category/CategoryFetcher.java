/*
 * Performs the blocking category request for the cache. It sends the stored ETag so the server can
 * compare versions, then saves the ETag header of each successful response for the next call.
 */
package com.ebay.app.category;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.networking.SyncCall;
import com.ebay.app.common.utils.ETagStore;

import java.io.IOException;

import retrofit2.Response;

class CategoryFetcher implements SyncCall<Category> {
    private EbayApiService categoryApi;
    private ETagStore etagStore;

    CategoryFetcher() {
        this(ApiServiceImpl.getDefaultInstance(), new ETagStore());
    }

    CategoryFetcher(EbayApiService service, ETagStore store) {
        categoryApi = service;
        etagStore = store;
    }

    @Override
    public Response<Category> getResponse(boolean isRefresh) throws IOException {
        // a refresh requests with "0" instead of the stored ETag
        String etag = isRefresh ? "0" : etagStore.getCategoriesETag();
        Response<Category> response = categoryApi.getCategory(etag).execute();
        // A null or failed response leaves the previous ETag in place. If the header is absent,
        // get returns null and that value is passed to the store.
        if (response != null && response.isSuccessful()) {
            String tag = response.headers().get("ETag");
            etagStore.setCategoriesETag(tag);
        }
        return response;
    }
}
