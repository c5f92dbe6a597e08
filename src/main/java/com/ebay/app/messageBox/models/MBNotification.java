/*
 * Maps one chat notification to and from XML with Simple XML. Unknown elements are ignored and
 * every element is optional, so a missing field reads as null and a missing message list leaves
 * the list empty.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread push messages of one conversation, kept as XML until the notification is dismissed.
 */
@org.simpleframework.xml.Root(name = "notification", strict = false)
public class MBNotification {
    @org.simpleframework.xml.Element(name = "conversationId", required = false)
    public String mConversationId;

    @org.simpleframework.xml.Element(name = "photoUrl", required = false)
    public String mPhotoUrl;

    @org.simpleframework.xml.Element(name = "username", required = false)
    public String mUsername;

    /**
     * Starts empty. The six-argument constructor adds its one message, and a null message still
     * becomes an entry.
     */
    @org.simpleframework.xml.ElementList(name = "messages", entry = "message", required = false)
    public List<String> mMessages = new ArrayList<>();

    @org.simpleframework.xml.Element(name = "adId", required = false)
    public String mAdId;

    @org.simpleframework.xml.Element(name = "title", required = false)
    public String mTitle;

    /**
     * Leaves every field null and the message list empty.
     */
    public MBNotification() {
    }

    public MBNotification(String conversationId, String photoUrl, String username, String message, String adId, String title) {
        mConversationId = conversationId;
        mPhotoUrl = photoUrl;
        mUsername = username;
        mMessages.add(message);
        mAdId = adId;
        mTitle = title;
    }
}
