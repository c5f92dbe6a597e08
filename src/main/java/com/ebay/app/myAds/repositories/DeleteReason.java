/*
 * Simple XML mapping of one reason element in the ad namespace, with a required identifying name
 * and a required localized display name, both held in public fields that are filled when the XML
 * is read.
 */
package com.ebay.app.myAds.repositories;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "reason")
@Namespace(prefix = "ad", reference = "http://www.marketplace.example/schema/ad/v1")
public class DeleteReason {
    @Element(name = "id-name", required = true)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
    public String idName;
    @Element(name = "localized-name", required = true)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
    public String localizedName;
}
