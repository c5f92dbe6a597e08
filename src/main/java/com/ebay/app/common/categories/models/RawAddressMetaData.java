/*
 * Simple XML model of address metadata: it carries the fields inherited from MetaDataOption plus
 * five optional MetaDataOption children, one per address part, each left null when its element is
 * absent.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RawAddressMetaData extends MetaDataOption {
    @Element(name = "full-address", required = false)
    public MetaDataOption fullAddress;

    @Element(name = "city", required = false)
    public MetaDataOption city;

    @Element(name = "zip-code", required = false)
    public MetaDataOption zipCode;

    @Element(name = "state", required = false)
    public MetaDataOption state;

    @Element(name = "street", required = false)
    public MetaDataOption street;
}
