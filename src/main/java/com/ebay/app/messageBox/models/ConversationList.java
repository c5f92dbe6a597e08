/*
 * Holds the user's conversations in a list that can be read but not changed through the base
 * class. Only the Editable subclass can add, replace, remove or reorder. Readers get an
 * unmodifiable view, a snapshot iterator or derived unread data.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The user's conversations, newest first as the server sends them; Editable is the list the
 * repository builds and changes.
 */
public class ConversationList implements Iterable<Conversation> {
    protected final List<Conversation> conversations = new ArrayList<>();

    public int size() {
        return conversations.size();
    }

    public Conversation get(int index) {
        return conversations.get(index);
    }

    public List<Conversation> getNativeList() {
        // A read-only view that still shows later changes made through Editable.
        return Collections.unmodifiableList(conversations);
    }

    public int getTotalUnread() {
        int total = 0;
        for (Conversation conversation : conversations) {
            total += conversation.getNumberOfUnreadMessages();
        }
        return total;
    }

    public List<Conversation> getUnreadConversations() {
        List<Conversation> unread = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (conversation.getNumberOfUnreadMessages() > 0) {
                unread.add(conversation);
            }
        }
        return unread;
    }

    @Override
    public Iterator<Conversation> iterator() {
        // Iterates over a snapshot, so an Editable can be changed during a for-each loop without
        // failing.
        return new ArrayList<>(conversations).iterator();
    }

    public static class Editable extends ConversationList {

        public void add(Conversation conversation) {
            conversations.add(conversation);
        }

        public void addAll(List<Conversation> list) {
            conversations.addAll(list);
        }

        public void set(int index, Conversation conversation) {
            conversations.set(index, conversation);
        }

        public boolean remove(Conversation conversation) {
            // Matches by conversationId through Conversation.equals, so any copy with that id is
            // removed.
            return conversations.remove(conversation);
        }

        /**
         * Moves the given conversations to the front, in their order, without duplicates.
         */
        public void addToBeginningOfList(List<Conversation> list) {
            // Removal also matches by id, so older copies are replaced by the given ones. Example:
            // [A, B, C] with [C, A] becomes [C, A, B].
            conversations.removeAll(list);
            conversations.addAll(0, list);
        }
    }
}
