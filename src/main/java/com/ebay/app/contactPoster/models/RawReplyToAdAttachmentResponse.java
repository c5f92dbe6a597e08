package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Raw model object for a <em>reply-file</em> response using {@link org.simpleframework.xml.Serializer}.
 */

@Root(name = "reply-file")
@Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
public class RawReplyToAdAttachmentResponse {
    /**
     * Unlike most reply models, this root is strict and attachment-id is required, so extra or
     * missing elements fail parsing.
     */
    @Element(name = "attachment-id")
    public String attachmentId;

    /**
     * Returns the ID of the attachment that was added to contact posting.
     * @return a {@link String}
     */
    public String getAttachmentId() {
        return attachmentId;
    }
}
