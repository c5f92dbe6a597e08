package com.ebay.app.common.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * The paging part of a list of the JSON API: how many items were found in all.
 */
public class RawPapiPaging {
    @SerializedName("numFound")
    public int numFound;

    public int getNumFound() {
        return numFound;
    }
}
