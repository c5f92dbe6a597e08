/*
 * Contract for working out which messages differ between a current and an updated snapshot of one
 * conversation.
 */
package com.ebay.app.messageBox;

import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;

import java.util.List;

public interface NewMessageStrategy {

    public List<MBChatMessage> findNewMessages(Conversation currentConversation, Conversation updatedConversation);

}
