package com.ebay.app.messageBox.models;

import com.belrevex.messageBox.models.ChatMessage;
import com.belrevex.messageBox.models.SortableMessage;

/**
 * An item of a legacy chat: a text or image message, a robot message or one of the cards shown in
 * the conversation. The type's ordinal is the adapter's view type.
 */
public interface MBMessageInterface extends ChatMessage, SortableMessage {

    enum MBMessageType {
        CHAT_MESSAGE, CHAT_IMAGE, ROBOT_MESSAGE, PROFILE_NUDGE, PAYMENT_REQUEST, INVITE_REQUEST
    }

    MBMessageType getMessageType();
}
