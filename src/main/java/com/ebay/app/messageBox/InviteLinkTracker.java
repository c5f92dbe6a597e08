package com.ebay.app.messageBox;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Manager to help track if a message will be posted because a buyer clicked on an invite link, or if a message
 * is getting posted for other reasons.
 */
public class InviteLinkTracker {

    private static InviteLinkTracker instance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static InviteLinkTracker getInstance() {
        if(instance == null) {
            instance = new InviteLinkTracker();

        }
        return instance;
    }

    /**
     * Only one tracked click is kept: a new call overwrites the previous conversation id and click
     * time.
     */
    public void startTracking(Context context, String conversationId) {
        SharedPreferences prefs = context.getSharedPreferences("BuyerInviteLinkTracker", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("MessageBoxInviteLinkTrackingConversationId", conversationId);
        edit.putLong("MessageBoxInviteLinkTrackingDate", new Date().getTime());
        edit.apply();
    }

    /**
     * Used to verify if a buyer has clicked on an invite link OR sent a message via the normal message flow
     * @param context Context
     * @param conversationId conversationId to verify against stored conversationId
     * @return if a buyer has clicked on a link to the message box, this method will return true
     */
    public boolean consumeTracking(Context context, String conversationId) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("BuyerInviteLinkTracker", Context.MODE_PRIVATE);
        String storedConversationId = prefs.getString("MessageBoxInviteLinkTrackingConversationId", null);
        long storedTime = prefs.getLong("MessageBoxInviteLinkTrackingDate", -1);
        if(storedConversationId != null && storedTime != -1) {
            // A different conversation returns false without clearing, so the tracked click stays
            // for its own conversation.
            if (!storedConversationId.equals(conversationId)) {
                return false;
            }

            // Make sure the message is sent within 10 minutes of the invite link click

            long sendTime = new Date().getTime();
            long clickTime = new Date(storedTime).getTime();

            // The entry is removed once matched, even if it has expired, so one click counts at
            // most once.
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("MessageBoxInviteLinkTrackingConversationId");
            edit.remove("MessageBoxInviteLinkTrackingDate");
            edit.apply();

            long delta = sendTime - clickTime;
            // Ten minutes is 600,000 ms, and the limit is inclusive.
            long tenMinutes = 1000 * 60 * 10;

            if (delta <= tenMinutes) {
                return true;
            }
        }
        return false;
    }
}
