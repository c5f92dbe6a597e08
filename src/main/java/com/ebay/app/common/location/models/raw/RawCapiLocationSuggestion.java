package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * One location suggestion of the XML API: the matched keyword, its type (LOCATION, POSTCODE,
 * OUTCODE) and the location, of which only the id is used.
 */
@Root(name = "location-suggestion", strict = false)
@Namespace(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestion/v1")
public class RawCapiLocationSuggestion {
    @Element(name = "keyword", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public String keyword;

    @Element(name = "suggestion-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public String suggestionType;

    @Element(name = "location", required = false)
    @Namespace(prefix = "loc", reference = "http://www.belrevex.com/schema/location/v1")
    public RawCapiLocation location;
}
