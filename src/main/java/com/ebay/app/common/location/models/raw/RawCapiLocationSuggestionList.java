/*
 * Holds the parsed reply of the location suggestion request: each location-suggestion element,
 * given inline with no wrapping element, becomes one entry of rawLocationSuggestions.
 */
package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply of GET suggestions/locations?q=.
 */
@Root(name = "location-suggestions", strict = false)
@Namespace(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestion/v1")
public class RawCapiLocationSuggestionList {
    /**
     * Has no initializer, so it stays null rather than empty when the reply has no suggestion
     * elements.
     */
    @ElementList(entry = "location-suggestion", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public List<RawCapiLocationSuggestion> rawLocationSuggestions;
}
