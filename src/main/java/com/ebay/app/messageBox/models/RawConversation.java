/*
 * Maps one user-conversation XML element onto public fields with Simple XML. The id comes from an
 * attribute. Every other field comes from a child element in the user namespace, and the messages
 * come from repeated user-message children. Parsing is non-strict, so elements the class does not
 * declare are skipped. Every element is optional, so a missing one leaves its field at the Java
 * default.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of the user's message box as the CAPI conversations endpoints return it; the
 * list endpoint leaves the messages out.
 */
@org.simpleframework.xml.Namespace(prefix="user", reference="http://www.belrevex.com/schema/user/v1")
@org.simpleframework.xml.Root(name = "user-conversation", strict = false)
public class RawConversation {
    /**
     * Unlike the elements, this attribute keeps Simple XML's default of being required, so a
     * conversation without an id fails to parse.
     */
    @org.simpleframework.xml.Attribute
    public String id;

    /**
     * Each element gives the class's namespace reference without a prefix, so it is matched in
     * that namespace; the user prefix is declared once on the class.
     */
    @org.simpleframework.xml.Element(name = "ad-id", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adId;

    @org.simpleframework.xml.Element(name = "ad-subject", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adSubject;

    @org.simpleframework.xml.Element(name = "ad-img-url", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adImgUrl;

    @org.simpleframework.xml.Element(name = "ad-owner-id", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adOwnerId;

    @org.simpleframework.xml.Element(name = "ad-owner-email", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adOwnerEmail;

    @org.simpleframework.xml.Element(name = "ad-owner-name", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adOwnerName;

    @org.simpleframework.xml.Element(name = "ad-replier-id", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adReplierId;

    @org.simpleframework.xml.Element(name = "ad-replier-email", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adReplierEmail;

    @org.simpleframework.xml.Element(name = "ad-replier-name", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String adReplierName;

    /**
     * The unread count is kept as the text that was sent; any conversion to a number happens
     * wherever the field is read.
     */
    @org.simpleframework.xml.Element(name = "num-unread-msg", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public String unreadCount;

    /**
     * The field is a primitive boolean, so a missing flag element reads as false; the same holds
     * for sellerFlagged.
     */
    @org.simpleframework.xml.Element(name = "flagged-buyer", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public boolean buyerFlagged;

    @org.simpleframework.xml.Element(name = "flagged-seller", required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public boolean sellerFlagged;

    /**
     * Inline means the user-message entries sit directly under the conversation with no wrapper
     * element. The field starts as an empty list, so it is not null when there are no entries.
     */
    @org.simpleframework.xml.ElementList(entry = "user-message", inline = true, required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public List<RawMessage> mRawMessages = new ArrayList<>();
}
