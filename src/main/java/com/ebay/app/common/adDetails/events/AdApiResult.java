package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * An event that contains an Ad and an Ad API result.
 */
public class AdApiResult {

    private Ad ad;
    private ApiError apiResult;

    /**
     * Stores the ad with the ApiError of its request; neither argument is checked.
     */
    public AdApiResult(Ad ad, ApiError apiResult) {
        this.ad = ad;
        this.apiResult = apiResult;
    }

    public Ad getAd() {
        return ad;
    }

    public ApiError getApiResult() {
        return apiResult;
    }
}
