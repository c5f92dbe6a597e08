/*
 * Maps one link element, where getUrl returns the href attribute and getSize returns the rel
 * attribute.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "link")
@Namespace(reference = "http://marketplace.example/schema/picture/v1")
public class RawUserPictureLink {
    @Attribute(name = "href")
    @Namespace(reference = "http://marketplace.example/schema/picture/v1")
    private String link;

    /**
     * Unlike rel on the picture element, both attributes here are required, so parsing a link that
     * lacks either one fails.
     */
    @Attribute(name = "rel")
    private String rel;

    public String getSize() {
        return rel;
    }

    public String getUrl() {
        return link;
    }

    public void setSize(String rel) {
        this.rel = rel;
    }

    public void setUrl(String link) {
        this.link = link;
    }
}
