/*
 * Builds a skeleton conversation from push data alone: the conversation id, the ad id and title,
 * the sender as buyer, and the pushed message as its last message, converted through the handler's
 * toChatMessage.
 */
package com.ebay.app.messageBox.push.notifications;

import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MessageData;

class NewConversation extends Conversation {

    final PushMessageHandler outer;
    final MessageData data;

    NewConversation(PushMessageHandler outer, MessageData data) {

        this.outer = outer;
        this.data = data;

        setConversationId(data.getConversationId());
        setAdId(data.getAdId());
        setBuyerId(data.getSenderId());
        setAdTitle(data.getAdTitle());

        MBChatMessage message = outer.toChatMessage(data);
        setLastMessage(message, true);
    }
}
