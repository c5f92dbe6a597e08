package com.ebay.app.messageBox.models;

/**
 * A chat message that carries a photo; its text is the photo's URL.
 */
public class MBChatImage extends MBChatMessage {

    public String getImageUrl() {
        return getMessage();
    }

    @Override
    public MBMessageType getMessageType() {
        return MBMessageType.CHAT_IMAGE;
    }
}
