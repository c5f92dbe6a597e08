package com.ebay.app.common.models.raw;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the JSON API's counter increment: which counter, who looked, and from which site.
 */
public class RawPapiAdCountIncrementRequest {
    @SerializedName("userId")
    public final String userId;

    @SerializedName("counter")
    public final String counter;

    @SerializedName("site")
    public final String site;

    private RawPapiAdCountIncrementRequest(String userId, String counter, String site) {
        this.userId = userId;
        this.counter = counter;
        this.site = site;
    }

    /**
     * An unknown counter type (null) gives a request that is not valid.
     */
    public static RawPapiAdCountIncrementRequest getInstance(String userId, AdCounterType type, AppConfig appConfig) {
        return new RawPapiAdCountIncrementRequest(userId, type == null ? null : type.name(), appConfig.getSiteName());
    }

    public boolean isValid() {
        return counter != null;
    }
}
