/*
 * Binds the reply-to-ad XML request. Its contact fields are optional elements in the reply
 * namespace, and its id and locale are attributes on the root. ContactPosterReplyBuilder fills it
 * either from a template or from its own setters.
 */
package com.ebay.app.contactPoster.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Raw model object for a reply-to-ad request using {@link org.simpleframework.xml.Serializer}.
 */
@Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
@Root(name = "reply-to-ad")
public class RawReplyToAdEmail {
    @Element(name = "ad-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String adId;

    @Element(name = "reply-from-email", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String emailAddress;

    @Element(name = "username", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String name;

    /**
     * data = true makes the message go out as a CDATA section, so markup characters in user text
     * need no escaping.
     */
    @Element(name = "reply-message", required = false, data = true)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String message;

    @Element(name = "phone", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String phone;

    @Element(name = "attachment-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String attachmentId;

    /**
     * An inline list, so each Template appears directly under the root with no wrapper element.
     */
    @ElementList(inline = true, type = Template.class, required = false)
    public List<Template<String, String>> template;

    @Element(name = "reply-form", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public Form form;

    /**
     * id and locale keep the Attribute default of required, unlike version and every element here.
     */
    @Attribute(name = "id")
    public String id;

    @Attribute(name = "locale")
    public String locale;

    @Attribute(required = false)
    public String version;

    /**
     * Holds the copy-me flag; it is only created when a copy of the reply is requested.
     */
    public static class Form {
        @Element(name = "copy-me")
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        public boolean copyMe;
    }
}
