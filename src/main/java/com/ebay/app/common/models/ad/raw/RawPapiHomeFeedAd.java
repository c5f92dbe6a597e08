package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/**
 * An ad of the home page feed: an ad of the JSON API and the feed section it came from.
 */
public class RawPapiHomeFeedAd extends RawPapiAd {
    @SerializedName("feedSource")
    public String feedSource;
}
