/*
 * Simple XML root for a set of delete reasons, which appear inline as repeated reason elements;
 * strict is off, so unknown elements are skipped when reading.
 */
package com.ebay.app.myAds.repositories;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "delete-reasons", strict = false)
@Namespace(prefix = "ad", reference = "http://www.marketplace.example/schema/ad/v1")
public class DeleteReasonList {
    @ElementList(entry = "reason", inline = true, required = true)
    public List<DeleteReason> mRawDeleteReasons;
}
