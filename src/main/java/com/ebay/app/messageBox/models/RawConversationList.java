/*
 * Maps the user-conversations root onto the conversation entries that sit directly under it, each
 * read as a RawConversation.
 */
package com.ebay.app.messageBox.models;

import java.util.List;

/**
 * The user's conversations as the CAPI conversation list endpoint returns them.
 */
@org.simpleframework.xml.Namespace(prefix="user", reference="http://www.belrevex.com/schema/user/v1")
@org.simpleframework.xml.Root(name = "user-conversations", strict = false)
public class RawConversationList {
    /**
     * The field has no initial value, so a response with no entries can leave it null rather than
     * empty.
     */
    @org.simpleframework.xml.ElementList(entry = "user-conversation", inline = true, required = false)
    @org.simpleframework.xml.Namespace(reference="http://www.belrevex.com/schema/user/v1")
    public List<RawConversation> mRawConversations;
}
