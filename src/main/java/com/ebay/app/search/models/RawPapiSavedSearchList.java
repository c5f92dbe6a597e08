/*
 * JSON form of a saved-search list, read and written by Gson: a paging object under the key
 * paging, and the searches under the key alert. The getter and setter reach the paging field.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawPapiPaging;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSavedSearchList {

    @Expose
    @SerializedName("paging")
    public RawPapiPaging rawPapiPaging;

    @Expose
    @SerializedName("alert")
    public List<RawPapiSavedSearch> rawPapiSavedSearches = new ArrayList<>();

    public RawPapiSavedSearchList() {
    }


    public RawPapiPaging getRawPaging() {
        return rawPapiPaging;
    }

    public void setRawPaging(RawPapiPaging rawPapiPaging) {
        this.rawPapiPaging = rawPapiPaging;
    }

}
