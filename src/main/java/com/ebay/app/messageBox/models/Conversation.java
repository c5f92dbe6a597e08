/*
 * Holds one conversation about an ad: the ad's details, the counter party, report and state flags,
 * an unread count and the messages loaded so far. Equality and hash code depend only on
 * conversationId, so two copies with the same id count as the same conversation in lists and sets.
 * The message list belongs to the object. The setter copies what it is given,
 * getConversationMessages hands out a copy, and getConversationList exposes the live list.
 * updateConversationId and setLastMessage are the only methods that change the id or add messages
 * while keeping the messages consistent.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation about an ad between the user and a counter party, with the messages loaded so far.
 */
public class Conversation {
    private String conversationId;
    private String adId;
    private String adTitle;
    private String adImageUrl;
    private String adCategoryId;
    private String adLocationId;
    private String buyerId;
    private String buyerEmail;
    private String counterPartyId;
    private String counterPartyName;
    private String counterPartyEmail;
    /**
     * Only setLastMessage raises this, by one for each new incoming message. Everything else sets
     * it directly, and ConversationList sums it across conversations.
     */
    private int numberOfUnreadMessages;
    private boolean reportedByMe;
    private boolean reportedByCounterParty;
    private boolean closed;
    private boolean blocked;
    /**
     * Set only by setAsLocallyCreated and cleared only by updateConversationId.
     * ConversationListMergerImpl keeps a held conversation only while this is true.
     */
    private boolean locallyCreated;
    private boolean haveMessagesPopulated;
    /**
     * Never null, because the setter replaces a null list with an empty one. Messages stay in the
     * order they were added.
     */
    private List<MBChatMessage> conversationList = new ArrayList<>();

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Gives a locally created conversation the id the server made for it; it is no longer local.
     */
    public void updateConversationId(String conversationId, String adId) {
        // equals and hashCode follow this id, so the object's hash changes here.
        this.conversationId = conversationId;
        // A null adId keeps the current ad.
        if (adId != null) {
            this.adId = adId;
        }
        locallyCreated = false;
        // Each held message is given the new id so it matches its conversation again.
        for (MBChatMessage message : conversationList) {
            message.setConversationId(conversationId);
        }
    }

    /**
     * True when a push message belongs to this conversation.
     */
    public boolean ownsMessageData(MessageData data) {
        // A conversation with no id owns no push message. The match is exact and case-sensitive.
        return conversationId != null && conversationId.equals(data.getConversationId());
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

    public String getAdCategoryId() {
        return adCategoryId;
    }

    public void setAdCategoryId(String adCategoryId) {
        this.adCategoryId = adCategoryId;
    }

    public String getAdLocationId() {
        return adLocationId;
    }

    public void setAdLocationId(String adLocationId) {
        this.adLocationId = adLocationId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public String getCounterPartyId() {
        return counterPartyId;
    }

    public void setCounterPartyId(String counterPartyId) {
        this.counterPartyId = counterPartyId;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getCounterPartyEmail() {
        return counterPartyEmail;
    }

    public void setCounterPartyEmail(String counterPartyEmail) {
        this.counterPartyEmail = counterPartyEmail;
    }

    public int getNumberOfUnreadMessages() {
        return numberOfUnreadMessages;
    }

    public void setNumberOfUnreadMessages(int numberOfUnreadMessages) {
        this.numberOfUnreadMessages = numberOfUnreadMessages;
    }

    public boolean isReportedByMe() {
        return reportedByMe;
    }

    public void setReportedByMe(boolean reportedByMe) {
        this.reportedByMe = reportedByMe;
    }

    public boolean isReportedByCounterParty() {
        return reportedByCounterParty;
    }

    public void setReportedByCounterParty(boolean reportedByCounterParty) {
        this.reportedByCounterParty = reportedByCounterParty;
    }

    public boolean isReported() {
        // True if either side has flagged the conversation.
        return reportedByMe || reportedByCounterParty;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setIsClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setIsBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isLocallyCreated() {
        return locallyCreated;
    }

    public void setAsLocallyCreated() {
        locallyCreated = true;
    }

    /**
     * Returns the same flag as haveMessagesPopulated().
     */
    public boolean getHaveMessagesPopulated() {
        return haveMessagesPopulated;
    }

    public boolean haveMessagesPopulated() {
        return haveMessagesPopulated;
    }

    public void setHaveMessagesPopulated(boolean haveMessagesPopulated) {
        this.haveMessagesPopulated = haveMessagesPopulated;
    }

    public List<MBChatMessage> getConversationList() {
        // This is the live list, so changes made to it change the conversation.
        return conversationList;
    }

    public void setConversationList(List<MBChatMessage> conversationList) {
        // Later changes to the caller's list do not reach this conversation.
        this.conversationList = conversationList != null ? new ArrayList<>(conversationList) : new ArrayList<>();
    }

    public List<MBMessageInterface> getConversationMessages() {
        // A new list on each call, so adding to it or removing from it leaves the conversation
        // unchanged.
        return new ArrayList<>(conversationList);
    }

    /**
     * Appends a message (one with an id already held replaces it); an incoming one counts as unread.
     */
    public void setLastMessage(MBChatMessage message, boolean isIncoming) {
        // Linear search by id. A message with a null id never matches here and is always appended.
        // Example: with ids [a, b], an incoming message with id b replaces index 1 and the unread
        // count stays the same.
        for (int i = 0; i < conversationList.size(); i++) {
            String id = conversationList.get(i).getId();
            if (id != null && id.equals(message.getId())) {
                conversationList.set(i, message);
                return;
            }
        }
        // The new message goes at the end and is not sorted by date, so getLastChatMessageOrNull
        // returns it next.
        conversationList.add(message);
        if (isIncoming) {
            numberOfUnreadMessages++;
        }
    }

    public MBChatMessage getLastChatMessageOrNull() {
        // The last message by position in the list, not by sent date.
        return conversationList.isEmpty() ? null : conversationList.get(conversationList.size() - 1);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Conversation)) {
            return false;
        }
        String otherId = ((Conversation) other).conversationId;
        // Conversations without an id are equal only to themselves.
        return conversationId != null && conversationId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return conversationId != null ? conversationId.hashCode() : 0;
    }
}
