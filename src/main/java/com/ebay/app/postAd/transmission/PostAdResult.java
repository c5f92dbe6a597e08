package com.ebay.app.postAd.transmission;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Represents the result of a post ad attempt: either the ad or the error response.
 */
public class PostAdResult {
    /**
     * A result holds either the ad or the error response, never both; the unused field stays null.
     */
    private final ApiError response;
    private final Ad ad;
    /**
     * Null means no flag was given, which is distinct from false.
     */
    private Boolean flag = null;

    PostAdResult(Ad ad) {
        this.ad = ad;
        this.response = null;
    }

    PostAdResult(Ad ad, Boolean flag) {
        this(ad);
        this.flag = flag;
    }

    PostAdResult(ApiError response) {
        this.response = response;
        this.ad = null;
    }

    public Ad getAd() {
        return ad;
    }

    public ApiError getResponse() {
        return response;
    }

    public Boolean getFlag() {
        return flag;
    }
}
