/*
 * Maps one link element of a message's link list to a type holder, start and end strings and a
 * url. The root is non-strict, so unknown elements are skipped, and every mapped element is
 * optional, so absent ones stay null.
 */
package com.ebay.app.messageBox.models;

@org.simpleframework.xml.Namespace(prefix="user", reference="http://www.belrevex.com/schema/user/v1")
@org.simpleframework.xml.Root(name = "link", strict = false)
public class RawMessageNavigationLink{
    /**
     * Holds the type element, whose text is read from a nested value child rather than from the
     * type element itself.
     */
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public static class MessageBotLinkType {
        @org.simpleframework.xml.Element(name = "value", required = false)
        @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
        public String value;
    }

    @org.simpleframework.xml.Element(name = "type", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public MessageBotLinkType type;

    @org.simpleframework.xml.Element(name = "start", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String start;

    @org.simpleframework.xml.Element(name = "end", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String end;

    /**
     * The url element's text is stored in this field.
     */
    @org.simpleframework.xml.Element(name = "url", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String parameters;
}
