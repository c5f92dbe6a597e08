package com.ebay.app.common.models.ad.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A picture of an ad: one link per image size (the rel names the size, e.g. "thumbnail", "normal",
 * "large"). It is also the body of the picture upload answer.
 */
@Root(name = "picture", strict = false)
@Namespace(prefix = "pic", reference = "http://www.belrevex.com/schema/picture/v1")
public class RawCapiPicture {

    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    public List<RawCapiPictureLink> links = new ArrayList<>();

    public List<RawCapiPictureLink> getLinks() {
        return links == null ? new ArrayList<RawCapiPictureLink>() : links;
    }

    @Root(name = "link", strict = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    public static class RawCapiPictureLink extends RawCapiLink {

        public RawCapiPictureLink() {
        }

        public RawCapiPictureLink(String rel, String href) {
            super(rel, href);
        }

        public String getRelSize() {
            return rel;
        }

        public String getUrlHref() {
            return href;
        }
    }
}
