/*
 * Builds the PendingIntents and notification ids for message box notifications. Content intents go
 * through a task stack whose last intent is the notification mediator activity, which carries the
 * name and arguments of the real target: the chat screen for one conversation, the inbox
 * otherwise. Reply intents are broadcasts to ConversationRemoteInputReceiver. Request codes and
 * notification ids are an offset plus the conversation id's hash, so a given conversation gets the
 * same values on every call.
 */
package com.ebay.app.messageBox.push.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.messageBox.models.MBNotification;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import app.logging.AppLog;

import java.util.List;

/**
 * Used to generate intents for message box notifications.
 */
public class MessageNotificationIntents {
    private static final String TAG = AppLog.tagFor(MessageNotificationIntents.class);

    /**
     * Request code for group content intents and the group notification id; per-conversation ids
     * add the conversation id's hash to this value.
     */
    private static final int BASE_OFFSET = 72079;
    private static final int MESSAGE_REPLY_OFFSET = 98712;

    private static PendingIntent buildPendingIntent(MBNotification notification, int requestCode) {
        Context context = CoreApplication.getInstance();

        Bundle args = new Bundle();
        args.putBoolean("fromNotification", true);

        Intent entry = NotificationMediatorActivity.createIntent(context);

        Class<?> activityClass = null;
        // A null notification, or one without a conversation id, routes to the inbox instead of a
        // specific chat.
        boolean singleConversation = notification != null && !TextUtils.isEmpty(notification.mConversationId);
        if (singleConversation) {
            activityClass = MessageBoxSdkChatActivity.class;
            args.putString("conversation_id", notification.mConversationId);
        } else {
            activityClass = MessageBoxSdkActivity.class;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context)
                .addParentStack(activityClass)
                .addNextIntent(entry);

        // The extras go on the last intent, the mediator, which receives the target class name and
        // its arguments.
        int targetIndex = stackBuilder.getIntentCount() - 1;
        Intent targetIntent = stackBuilder.editIntentAt(targetIndex);
        targetIntent.setAction(Intent.ACTION_SEND);
        targetIntent.putExtra("activity", activityClass.getName());
        targetIntent.putExtra("args", args);
        targetIntent.putExtra("PushTypeForTracking", "NewMessage");

        AppLog.debug(TAG, "Pending intent for notification: " + targetIntent.getData());

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent that has
        // the same request code instead of keeping the old ones.
        return stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent buildDefaultPendingIntent(MBNotification notification) {
        return buildPendingIntent(notification, BASE_OFFSET);
    }

    public PendingIntent getPendingIntentForConversation(MBNotification conversation) {
        int requestCode = getNotificationId(conversation);
        return buildPendingIntent(conversation, requestCode);
    }

    public PendingIntent getGroupPendingIntent(List<MBNotification> conversations) {
        // A single conversation links straight to its chat and several link to the inbox; both
        // cases use BASE_OFFSET as the request code.
        if (conversations.size() == 1)
            return buildDefaultPendingIntent(conversations.get(0));
        else
            return buildDefaultPendingIntent(null);
    }

    protected static int replyRequestCode(String conversationId) {
        // For example, id "a" hashes to 97, giving 98712 + 97 = 98809; the sum wraps around on int
        // overflow.
        return MESSAGE_REPLY_OFFSET + conversationId.hashCode();
    }

    public PendingIntent getReplyPendingIntent(Context context, MBNotification notification) {
        Intent replyIntent = new Intent(Intent.ACTION_SEND);
        replyIntent.setClass(context, ConversationRemoteInputReceiver.class);
        replyIntent.putExtra("conversation_id", notification.mConversationId);
        // the request code is derived from the conversation id so each conversation keeps its own reply intent

        int replyRequestCode = replyRequestCode(notification.mConversationId);

        return PendingIntent.getBroadcast(
                context,
                replyRequestCode,
                replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    public int getGroupNotificationId() {
        return BASE_OFFSET;
    }

    public static int getNotificationId(MBNotification conversation) {
        return hashConversationId(conversation.mConversationId);
    }

    public static int hashConversationId(String conversationId) {
        // For id "a": 97 + 72079 = 72176. The same id always maps to the same notification id, so
        // repeated pushes for one conversation reuse that id.
        return conversationId.hashCode() + BASE_OFFSET;
    }
}
