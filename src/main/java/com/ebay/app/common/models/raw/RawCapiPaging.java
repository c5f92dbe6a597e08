package com.ebay.app.common.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The paging part of an ad list of the XML API: how many ads the search found in all.
 */
@Root(name = "paging", strict = false)
@Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
public class RawCapiPaging {
    @Element(name = "numFound", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public int numFound;

    public RawCapiPaging() {
    }

    public RawCapiPaging(int numFound) {
        this.numFound = numFound;
    }
}
