/*
 * Binds a reply-to-ad-conversation XML document to public fields, with each element in the reply
 * namespace and the direction value in the types namespace. Every element is optional, so null
 * fields are left out when writing and absent elements leave fields null when reading. The
 * exception is direction, which is created up front. A reply can also carry a list of canned
 * replies, each being an id and an order attribute around a text value.
 */
package com.ebay.app.contactPoster.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Raw model object reply-to-ad-conversation request and response using {@link org.simpleframework.xml.Serializer}.
 */
@Root(name = "reply-to-ad-conversation")
@Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
@NamespaceList({
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply"),
        @Namespace(reference = "http://www.marketplace.example/schema/types/v1", prefix = "types")
})
public class RawReplyToAdConversation {
    @Element(name = "reply-email", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String email;

    @Element(name = "reply-username", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String username;

    @Element(name = "reply-message", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String message;

    @Element(name = "ad-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String adId;

    @Element(name = "reply-phone", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String phone;

    // Created with the object so that callers can set direction.value directly;
    // ContactPosterReplyBuilder sets it to TO_OWNER.
    @Element(name = "reply-direction", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public Direction direction = new Direction();

    @Element(name = "attachment-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String attachmentId;

    @Element(name = "conversation-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String conversationId;

    // Read as a canned-replies wrapper holding one canned-reply entry per item. It stays null when
    // the wrapper is absent.
    @ElementList(entry = "canned-reply", name = "canned-replies", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public List<RawQuickReply> quickReplies;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
    public static class RawQuickReply {
        /**
         * Because these are primitive ints, an absent id or order attribute leaves 0 rather than
         * null.
         */
        @Attribute(name = "id", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        public int id;

        @Attribute(name = "order", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        public int order;

        @Text(required = false)
        public String value;
    }

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
    public static class Direction {
        /**
         * Written as an element named value, taken from the field name, in the types namespace.
         */
        @Element(required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/types/v1")
        public String value;
    }
}
