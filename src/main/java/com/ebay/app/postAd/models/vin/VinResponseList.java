/*
 * Simple XML root for a vrn-responses document; its vrn-response children sit directly under the
 * root as an inline list, become VinResponse objects, and may be absent.
 */
package com.ebay.app.postAd.models.vin;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "vrn-responses", strict = false)
@Namespace(prefix = "vrn", reference = "http://www.belrevex.com/schema/vrn/v1")
public class VinResponseList {
    @ElementList(required = false, inline = true, entry = "vrn-response")
    @Namespace(prefix = "vrn", reference = "http://www.belrevex.com/schema/vrn/v1")
    public List<VinResponse> vinResponses;
}
