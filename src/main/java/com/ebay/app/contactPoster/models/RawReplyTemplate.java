/*
 * Maps a reply-to-ad XML document in the reply namespace onto optional MetaDataOption values, one
 * per reply field. The root is not strict, so unknown elements are skipped, and any field whose
 * element is absent stays null.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "reply-to-ad", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
public class RawReplyTemplate {
    @Element(name = "ad-id", required = false)
    public MetaDataOption adId;

    @Element(name = "attachment-id", required = false)
    public MetaDataOption attachmentId;

    @Element(name = "reply-from-email", required = false)
    public MetaDataOption replyFromEmail;

    @Element(name = "reply-message", required = false)
    public MetaDataOption replyMessage;

    @Element(name = "phone", required = false)
    public MetaDataOption phone;

    @Element(name = "username", required = false)
    public MetaDataOption username;

}
