/*
 * Models one notification: its delivery channel, its kind, an optional group key and its message
 * text, all held in public mutable fields. The nested Type enum converts kinds to and from wire
 * strings, and its fromString and toString mirror each other for every kind except UNKNOWN.
 * NotificationType parses the channel name.
 */
package com.ebay.app.common.notifications.models;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class Notification {

    public NotificationType channel;

    public Type type;

    public String groupKey;

    public String message;

    public enum Type {

        BUMP_UP, SEARCH_ALERTS, CHAT_MESSAGE, P2P_PAYMENT_REQUEST, WATCHLIST_FOMO, MARKETING, UNKNOWN;

        public static final Set<Type> All = EnumSet.allOf(Type.class);

        public static final Set<Type> None = new HashSet<>();

        /**
         * Matching ignores case, so "bumpup" gives BUMP_UP. Any other string, including "UNKNOWN",
         * returns null, and a null argument throws NullPointerException.
         */
        public static Type fromString(String messageType) {
            if (messageType.equalsIgnoreCase("BUMPUP")) return BUMP_UP;
            if (messageType.equalsIgnoreCase("SEARCHALERTS")) return SEARCH_ALERTS;
            if (messageType.equalsIgnoreCase("CHATMESSAGE")) return CHAT_MESSAGE;
            if (messageType.equalsIgnoreCase("P2P_PAY_REQUEST")) return P2P_PAYMENT_REQUEST;
            if (messageType.equalsIgnoreCase("WATCHLISTFOMO")) return WATCHLIST_FOMO;
            if (messageType.equalsIgnoreCase("MARKETING")) return MARKETING;
            return null;
        }

        /**
         * Yields the same strings that fromString accepts, so fromString(t.toString()) returns t
         * for each kind; UNKNOWN yields null.
         */
        @Override
        public String toString() {
            switch (this) {
                case BUMP_UP:
                    return "BUMPUP";
                case SEARCH_ALERTS:
                    return "SEARCHALERTS";
                case CHAT_MESSAGE:
                    return "CHATMESSAGE";
                case P2P_PAYMENT_REQUEST:
                    return "P2P_PAY_REQUEST";
                case WATCHLIST_FOMO:
                    return "WATCHLISTFOMO";
                case MARKETING:
                    return "MARKETING";
            }
            return null;
        }
    }


    public enum NotificationType {

        EMAIL, PUSH, UNKNOWN;

        /**
         * Unlike Type.fromString, an unmatched name maps to UNKNOWN rather than null; a null
         * argument still throws.
         */
        public static NotificationType fromString(String notificationType) {
            if (notificationType.equalsIgnoreCase("EMAIL")) return EMAIL;
            if (notificationType.equalsIgnoreCase("PUSH")) return PUSH;
            return UNKNOWN;
        }
    }

    public Notification(){}

    public Notification(Type type){
        this.type = type;
    }

    public Notification(Type type, String message){
        this.type = type;
        this.message = message;
    }
}
