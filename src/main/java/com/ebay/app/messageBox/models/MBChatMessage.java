/*
 * Holds one chat message: its text, sender, conversation, sent date, status, ownership, robot flag
 * and clickable link spans. The sent date is also the sort date. getMessageType chooses between
 * robot and plain text by the robot flag. The two link setters turn each of two raw link shapes
 * into the same span list.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A text message of a legacy conversation.
 */
public class MBChatMessage implements MBMessageInterface {

    public enum MBMessageStatus {
        CREATED, SENT, READ, FAILED
    }

    private String id;
    private String message;
    private String senderId;
    private String conversationId;
    private Date sentDate;
    private MBMessageStatus status;
    private boolean myMessage;
    private boolean isRobot;
    /**
     * Never null: it starts empty, and both link setters assign a new list.
     */
    private List<MBMessageNavigationLink> mbMessageNavigationLinks = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    @Override
    public Date getSortByDate() {
        // Ordering uses the sent date, which stays null until it is set.
        return sentDate;
    }

    public MBMessageStatus getStatus() {
        return status;
    }

    public void setStatus(MBMessageStatus status) {
        this.status = status;
    }

    public boolean isMyMessage() {
        return myMessage;
    }

    public void setMyMessage(boolean myMessage) {
        this.myMessage = myMessage;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setIsRobot(boolean isRobot) {
        this.isRobot = isRobot;
    }

    public List<MBMessageNavigationLink> getMbMessageNavigationLinks() {
        return mbMessageNavigationLinks;
    }

    public void setMbMessageClickableSpansFromRawMessageLink(List<RawMessageNavigationLink> links) {
        // Each call replaces the whole span list. A null input leaves it empty.
        mbMessageNavigationLinks = new ArrayList<>();
        if (links != null) {
            for (RawMessageNavigationLink link : links) {
                // A link without a type gives a null destination. Start and end arrive as strings
                // and are parsed by toInteger.
                mbMessageNavigationLinks.add(new MBMessageNavigationLink(link.type != null ? link.type.value : null,
                        link.parameters, toInteger(link.start), toInteger(link.end)));
            }
        }
    }

    public void setMbMessageClickableSpansFromRawPapiMessageLink(List<RawPapiMessage.Link> links) {
        mbMessageNavigationLinks = new ArrayList<>();
        if (links != null) {
            for (RawPapiMessage.Link link : links) {
                // The link's url is stored as the span's parameters. Start and end are passed on
                // as they are.
                mbMessageNavigationLinks.add(new MBMessageNavigationLink(link.type, link.url, link.start, link.end));
            }
        }
    }

    private static Integer toInteger(String value) {
        try {
            // " 12 " gives 12, while "abc" or null gives null. A bad number leaves that span end
            // open rather than failing the whole message.
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public MBMessageType getMessageType() {
        // MBChatImage overrides this to return CHAT_IMAGE whatever the robot flag is.
        return isRobot ? MBMessageType.ROBOT_MESSAGE : MBMessageType.CHAT_MESSAGE;
    }
}
