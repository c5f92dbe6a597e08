/*
 * Keeps a newest-first list of message notifications as XML in a private shared-preferences file,
 * using the same name for the file and for its single key. Every change reads the whole list,
 * parses it with Simple XML, edits it in memory and writes it back with an asynchronous apply. A
 * blank or unparsable stored value reads as an empty list. A value that cannot be serialized is
 * written as an empty string, which later reads back as an empty list.
 */
package com.ebay.app.messageBox;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.messageBox.models.MBNotification;
import com.ebay.app.messageBox.models.MBNotificationList;

import java.io.StringWriter;
import java.util.Iterator;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import app.logging.AppLog;

/**
 * Used to manage displayed notifications in the app.  The notification store will store notifications as they come in
 * and provide a simple query for the most recent notifications, and supports clearing them.
 */
public class NotificationStore {

    private static final String TAG = "j";

    public void clearNotifications() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Clears every key in this preferences file, not only the notification list.
        editor.clear();
        editor.apply();
    }

    /**
     * Protected so a subclass can supply different preferences; every read and write goes through
     * it.
     */
    protected SharedPreferences getPreferences() {
        Context context = CoreApplication.getInstance();
        return context.getSharedPreferences("MessageBoxUnreadNotifications", Context.MODE_PRIVATE);
    }

    public MBNotificationList getNotifications() {
        // Load stored notifications
        String notificationString = getPreferences().getString("MessageBoxUnreadNotifications", "");
        return parseNotifications(notificationString);
    }

    /**
     * Never returns null: empty input or any parse exception falls through to a new empty list.
     */
    private MBNotificationList parseNotifications(String notificationString) {
        try {
            if (!TextUtils.isEmpty(notificationString)) {
                Persister serializer = new Persister();
                return serializer.read(MBNotificationList.class, notificationString);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "Could not parse notification stored in shared prefs " + e.getMessage(), e);
        }
        return new MBNotificationList();
    }

    /**
     * Delete a stored notification if the conversation details match
     */
    public void removeNotificationsFor(String conversationId) {
        SharedPreferences prefs = getPreferences();
        String storedString = prefs.getString("MessageBoxUnreadNotifications", "");
        MBNotificationList storedNotifications = parseNotifications(storedString);

        Iterator<MBNotification> iterator = storedNotifications.notifications.iterator();
        while(iterator.hasNext()) {
            MBNotification notification = iterator.next();

            // The stored id is the receiver of equals, so a null argument removes nothing.
            if(notification.mConversationId.equals(conversationId)) {
                iterator.remove();
            }
        }

        // The list is written back even when nothing was removed.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("MessageBoxUnreadNotifications", serialize(storedNotifications));
        edit.apply();
    }

    /**
     * Returns the merged list that was just stored, newest conversation first.
     */
    public MBNotificationList addNotification(MBNotification notification) {
        SharedPreferences prefs = getPreferences();
        MBNotificationList notifications = getNotifications();

        mergeNotification(notifications, notification);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("MessageBoxUnreadNotifications", serialize(notifications));
        edit.apply();

        return notifications;
    }

    private void mergeNotification(MBNotificationList notifications, MBNotification notification) {
        // If a notification from this conversation is already stored, append the new messages and move the notification
        // to the front of the array.
        Iterator<MBNotification> iterator = notifications.notifications.iterator();
        while (iterator.hasNext()) {
            MBNotification existing = iterator.next();
            // At most one entry per conversation is updated: the first match absorbs the new
            // messages and takes the newer username, photo and title.
            if (existing.mConversationId.equals(notification.mConversationId)) {
                existing.mMessages.addAll(notification.mMessages);
                existing.mUsername = notification.mUsername;
                existing.mPhotoUrl = notification.mPhotoUrl;
                existing.mTitle = notification.mTitle;
                // The match is removed through the iterator and re-inserted at index 0, and the
                // method returns at once, so the loop never continues over the changed list.
                iterator.remove();
                notifications.notifications.add(0, existing);
                return;
            }
        }

        // If no other notifications have been found, put this one at the top of the stack.
        notifications.notifications.add(0, notification);
    }

    private String serialize(Object target) {
        try {
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(target, writer);
            return writer.toString();
        } catch (Exception e) {
            AppLog.error(TAG, "Problem serializing MBNotificationList", e);
        }

        return "";
    }
}
