package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * An ad list of the JSON API: the ads of the page, the total found, the search options the server
 * applied, the histogram asked for and the list's public web page.
 */
public class RawPapiAdList {
    @SerializedName("ads")
    public List<RawPapiAd> ads;

    @SerializedName("total")
    public int total;

    @SerializedName("searchOptions")
    public Map<String, String> searchOptions;

    @SerializedName("histogram")
    public Map<String, String> histogram;

    @SerializedName("selfPublicWebsite")
    public String selfPublicWebsite;
}
