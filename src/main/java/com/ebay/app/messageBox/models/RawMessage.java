/*
 * Maps one user-message XML element to public fields through Simple XML annotations, with every
 * child element in the user namespace. The root is non-strict, so unrecognised elements are
 * skipped, and every child element is optional; only the id attribute is required.
 */
package com.ebay.app.messageBox.models;

import java.util.List;

@org.simpleframework.xml.Namespace(prefix="user", reference="http://www.belrevex.com/schema/user/v1")
@org.simpleframework.xml.Root(name = "user-message", strict = false)
public class RawMessage {
    /**
     * Simple XML treats an Attribute as required by default, so a message without an id attribute
     * fails to deserialize.
     */
    @org.simpleframework.xml.Attribute
    public String id;

    /**
     * Keeps its empty-string default when msg-content is absent, while the other string fields
     * stay null.
     */
    @org.simpleframework.xml.Element(name = "msg-content", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String message = "";

    @org.simpleframework.xml.Element(name = "direction", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String direction;

    @org.simpleframework.xml.Element(name = "post-time-stamp", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String postTimeStamp;

    @org.simpleframework.xml.Element(name = "sender-id", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String senderId;


    @org.simpleframework.xml.ElementList(entry = "link", inline = true, required = false, empty=false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public List<RawMessageNavigationLink> links;

    @org.simpleframework.xml.Element(name = "is-robot", required = false, data = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public boolean isRobot;
}
