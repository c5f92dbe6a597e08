/*
 * Holds one message read from JSON in private fields that only getters expose. With no constructor
 * arguments and no setters, the fields can only be filled by reflection. The nested Link describes
 * a clickable part of the text by type, start, end and url.
 */
package com.ebay.app.messageBox.models;

import java.util.List;

/**
 * A message of a conversation as the PAPI conversation endpoint returns it (JSON).
 */
public class RawPapiMessage {

    /**
     * A clickable part of the message text.
     */
    public static class Link {
        public String type;
        /**
         * The start and end offsets are Integer objects, so each can be null.
         */
        public Integer start;
        public Integer end;
        public String url;
    }

    private String id;
    private String messageContent;
    private String sentDate;
    private String senderId;
    /**
     * isRead is a Boolean object and can be null, while isRobot is a primitive that defaults to
     * false.
     */
    private Boolean isRead;
    private boolean isRobot;
    private RawPapiMessageDirection direction;
    private List<Link> links;

    public String getId() {
        return id;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getSentDate() {
        return sentDate;
    }

    public String getSenderId() {
        return senderId;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public RawPapiMessageDirection getDirection() {
        return direction;
    }

    public List<Link> getLinks() {
        return links;
    }
}
