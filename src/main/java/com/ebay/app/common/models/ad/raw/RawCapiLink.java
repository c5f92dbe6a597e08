package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A link of the XML API: where (href) and what for (rel).
 */
@Root(name = "link", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiLink {
    @Attribute(name = "rel", required = false)
    public String rel;

    @Attribute(name = "href", required = false)
    public String href;

    public RawCapiLink() {
    }

    public RawCapiLink(String rel, String href) {
        this.rel = rel;
        this.href = href;
    }
}
