/*
 * Simple XML mapping for the flagAd body, with optional namespaced comment, reason and email
 * elements.
 */
package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "flagAd", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
public class RawFlagAdBody {
    /**
     * required = false on each element lets a missing element leave its field null.
     */
    @Element(name = "comment", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
    public String mComment;

    @Element(name = "reason", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
    public String mReason;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
    public String mEmail;

    /**
     * No-argument constructor gives the XML serializer a way to instantiate the class before
     * filling fields.
     */
    public RawFlagAdBody() {
    }

    public RawFlagAdBody(String comment, String reason, String email) {
        mComment = comment;
        mReason = reason;
        mEmail = email;
    }
}
