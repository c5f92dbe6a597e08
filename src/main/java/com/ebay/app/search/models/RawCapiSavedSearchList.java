/*
 * Maps the alerts XML root: an optional paging element from the types namespace, plus the alert
 * elements that sit directly under the root, collected into a list of saved searches. The getter
 * and setter reach the paging field, which stays null when the reply has no paging element.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawCapiPaging;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "alerts", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiSavedSearchList {
    @Element(name = "paging", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public RawCapiPaging mRawCapiPaging;

    /**
     * inline = true means the entries are read as repeated alert children of the root itself, with
     * no wrapping list element.
     */
    @ElementList(entry = "alert", inline = true, required = false)
    @Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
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
