/*
 * Simple XML mapping for a list of reason entries placed directly under the root element, with no
 * wrapper element.
 */
package com.ebay.app.flagAds.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The root element shares the name "reason" with its entries.
 */
@Root(name = "reason", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
public class RawFlagAdReasonList {

    /**
     * Inline and optional; the field starts as an empty list.
     */
    @ElementList(entry = "reason", inline = true, required = false)
    List<RawFlagAdReason> mRawFlagAdReasons = new ArrayList<>();

    public List<RawFlagAdReason> getRawFlagAdReasons() {
        return mRawFlagAdReasons;
    }

    /**
     * Replaces the list reference as given, including null.
     */
    public void setRawFlagAdReasons(List<RawFlagAdReason> rawFlagAdReasons) {
        mRawFlagAdReasons = rawFlagAdReasons;
    }

}
