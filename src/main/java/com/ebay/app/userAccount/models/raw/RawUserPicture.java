/*
 * Maps a picture XML element with the Simple XML framework: an optional rel attribute and any
 * number of inline link children, each read into a RawUserPictureLink.
 */
package com.ebay.app.userAccount.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "picture")
@Namespace(prefix = "pic", reference = "http://marketplace.example/schema/picture/v1")
public class RawUserPicture {
    public static final String VIP = "vip";
    public static final String SRP = "srp";

    @Attribute(name = "rel", required = false)
    public String rel;

    @ElementList(inline = true, required = false, entry = "link")
    @Namespace(reference = "http://marketplace.example/schema/picture/v1")
    public List<RawUserPictureLink> mRawUserPictureLinks = new ArrayList<RawUserPictureLink>();

    /**
     * The parameter annotation mirrors the field's, so Simple XML can pass the parsed link list
     * through this constructor.
     */
    public RawUserPicture(@ElementList(inline=true,entry="link")List<RawUserPictureLink> rawUserPictureLinks) {
        mRawUserPictureLinks = rawUserPictureLinks;
    }

    public RawUserPicture() {}

    public List<RawUserPictureLink> getRawUserPictureLinks() {
        return mRawUserPictureLinks;
    }

    public String getRel() {
        return rel;
    }

    public void setRawUserPictureLinks(List<RawUserPictureLink> rawUserPictureLinks) {
        mRawUserPictureLinks = rawUserPictureLinks;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }
}
