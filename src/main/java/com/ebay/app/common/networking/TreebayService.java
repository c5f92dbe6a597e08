package com.ebay.app.common.networking;

import com.ebay.app.externalPartner.models.treebay.RawTreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebaySearchResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The partner listings API. Both calls take the full URL, which the backend hands out with the
 * search results.
 */
public interface TreebayService {

    @GET
    Call<RawTreebaySearchResult> getTreebaySearch(@Url String url);

    @GET
    Call<RawTreebayAd> getTreebayItem(@Url String url);
}
