/*
 * Compares two snapshots of a conversation and returns the chat and image messages from the
 * current one that the updated one lacks, skipping the user's own. The ids of the updated
 * snapshot's chat entries go into a set first, so each message of the current snapshot needs only
 * one set lookup. Other message types are ignored on both sides.
 */
package com.ebay.app.messageBox;

import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MBMessageInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewMessageFinder implements NewMessageStrategy {

    @Override
    public List<MBChatMessage> findNewMessages(Conversation currentConversation, Conversation updatedConversation) {
        List<MBChatMessage> newMessages = new ArrayList<>();
        // If either snapshot is missing, the result is an empty, modifiable list rather than null.
        if (currentConversation == null || updatedConversation == null) {
            return newMessages;
        }

        // Build a set of all the ids in the updated conversation
        Set<String> idSet = new HashSet<>();
        for (MBMessageInterface message : updatedConversation.getConversationMessages()) {
            if(message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_MESSAGE || message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_IMAGE) {
                MBChatMessage m = (MBChatMessage) message;
                idSet.add(m.getId());
            }
        }

        // collect the counter party's messages that are missing from the updated conversation
        for (MBMessageInterface message : currentConversation.getConversationMessages()) {
            if(message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_MESSAGE || message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_IMAGE) {
                MBChatMessage m = (MBChatMessage) message;
                // A message counts only if it came from the other party and its id is absent from
                // the updated snapshot.
                if (m.isMyMessage() || idSet.contains(m.getId())) {
                    continue;
                }
                newMessages.add(m);
            }
        }

        return newMessages;
    }


}
