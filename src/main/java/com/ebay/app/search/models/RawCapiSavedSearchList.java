package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawCapiPaging;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@n(name = "alerts", strict = false)
@j(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiSavedSearchList {
    /**
     * Paging stays null until it is set, so callers of getRawPaging must handle null.
     */
    @c_2(name = "paging", required = false)
    @j(reference = "http://www.belrevex.com/schema/types/v1")
    public RawCapiPaging mRawCapiPaging;

    /**
     * Starts empty, so a fresh list holds no searches instead of null.
     */
    @e_2(entry = "alert", inline = true, required = false)
    @j(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiSavedSearch> rawCapiSavedSearches = new ArrayList<>();

    public RawCapiSavedSearchList() {
    }

    public RawCapiPaging getRawPaging() {
        return mRawCapiPaging;
    }

    public void setRawPaging(RawCapiPaging rawCapiPaging) {
        mRawCapiPaging = rawCapiPaging;
    }

}
