/*
 * Simple XML mapping for one vrn-response element whose optional attributes, wrapped in an
 * "attributes" element, become RawCapiAttribute entries; strict = false lets unknown elements pass
 * without failing the parse.
 */
package com.ebay.app.postAd.models.vin;

import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "vrn-response", strict = false)
@Namespace(prefix = "vrn", reference = "http://www.belrevex.com/schema/vrn/v1")
public class VinResponse {
    @ElementList(required = false, inline = false, entry = "attribute", name = "attributes")
    @Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;
}
