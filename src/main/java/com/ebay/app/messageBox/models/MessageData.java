/*
 * Holds the fields of one chat push message. The sender's name and the message text are not stored
 * separately. Each read splits rawNotificationText at the first ": ", and a missing separator or a
 * null text falls back to an empty username and the whole text as the message.
 */
package com.ebay.app.messageBox.models;

/**
 * The fields of a chat push message. The notification text reads "sender: message".
 */
public class MessageData {
    private String conversationId;
    private String adId;
    private String adTitle;
    private String adImageUrl;
    private String senderId;
    private String rawNotificationText;
    private boolean isRobot;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRawNotificationText() {
        return rawNotificationText;
    }

    public void setRawNotificationText(String rawNotificationText) {
        this.rawNotificationText = rawNotificationText;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setIsRobot(boolean isRobot) {
        this.isRobot = isRobot;
    }

    private int separator() {
        // The first occurrence counts, so the message itself may contain ": ". Example: "Ann: Hi:
        // there" gives username "Ann" and message "Hi: there".
        return rawNotificationText == null ? -1 : rawNotificationText.indexOf(": ");
    }

    /**
     * The sender's name before the separator, "" when the text has none.
     */
    public String getUsername() {
        int separator = separator();
        return separator < 0 ? "" : rawNotificationText.substring(0, separator);
    }

    /**
     * The message after the separator, the whole text when it has none.
     */
    public String getMessageText() {
        int separator = separator();
        // Skips both characters of the separator. "Hello" gives "Hello", and a null text gives
        // null.
        return separator < 0 ? rawNotificationText : rawNotificationText.substring(separator + 2);
    }
}
