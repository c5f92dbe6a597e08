package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawPapiPaging;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSavedSearchList {

    /**
     * Stays null until set, so check the result of getRawPaging.
     */
    @a_2
    @c_2("paging")
    public RawPapiPaging rawPapiPaging;

    /**
     * Starts empty instead of null.
     */
    @a_2
    @c_2("alert")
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
