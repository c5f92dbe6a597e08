package com.ebay.app.messageBox.push.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.logging.AppLog;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.common.push.NotificationFactory;
import com.ebay.app.common.push.PushNotificationPreferences;
import com.ebay.app.common.push.PushNotificationTracker;
import com.ebay.app.common.push.PushPreferences;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.messageBox.NotificationStore;
import com.ebay.app.messageBox.models.MBNotification;
import com.ebay.app.messageBox.models.MessageData;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * Displays notifications from the message box to the user
 */
public class MessageBoxNotifier {
    private static final String LOG_TAG = AppLog.tagFor(MessageBoxNotifier.class);
    private static final String MESSAGE_BOX_GROUP = "mb_notification_group";
    private PushPreferences permissionGate;
    private NotificationCompat.Builder builder;
    private final NotificationFactory notificationFactory;
    private final MessageNotificationBuilder notificationBuilder;
    private final MessageNotificationIntents intentFactory;

    public MessageBoxNotifier() {
        this(new NotificationFactory(), new PushNotificationPreferences(), new MessageNotificationBuilder(), new MessageNotificationIntents());
    }

    /**
     * Cancels the group summary notification.
     *
     * @param notificationManager Reference to the manager to remove the summary from
     */
    private void cancelSummary(NotificationManagerCompat notificationManager) {
        // Removes only the notification posted under id 72079; nothing is posted here.
        cancelById(notificationManager, 72079);
    }

    /**
     * Posts nothing: cancels the fixed id, then each stored conversation's notification, and only
     * then empties the notification store.
     */
    public void showAllNotifications() {
        NotificationManagerCompat notificationManager = new NotificationFactory().getNotificationManager(CoreApplication.getInstance());
        CoreApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        cancelSummary(notificationManager);
        addNotificationActions(notificationManager);

        // Clear Notification Store
        new NotificationStore().clearNotifications();
    }

    public void showStoredNotifications() {
        List<MBNotification> notifications = notificationBuilder.getNotifications();

        // A null list and an empty list both mean nothing is stored, so every message box
        // notification is cleared instead.
        if(notifications != null && !notifications.isEmpty()) {
            // Re-posts only the group summary, not the per-conversation notifications.
            showGroupedNotification(notifications);
        } else {
            showAllNotifications();
        }
    }

    /**
     * @param notificationFactory Reference to the library for sending notifications
     */
    public MessageBoxNotifier(final NotificationFactory notificationFactory, PushPreferences permissionGate,
                              MessageNotificationBuilder notificationBuilder, MessageNotificationIntents intentFactory) {
        this.notificationFactory = notificationFactory;
        this.permissionGate = permissionGate;
        this.notificationBuilder = notificationBuilder;
        this.intentFactory = intentFactory;
    }

    /**
     * Play the configured notification sound and vibrate to alert the user to a message
     */
    public void playAlert() {
        Uri audio = ViewUtils.getSoundUri(AppConfig.getInstance().getNotificationSoundResId());
        Ringtone ringtone = RingtoneManager.getRingtone(CoreApplication.getInstance(), audio);
        // RingtoneManager returns null when the URI cannot be resolved; the sound is skipped but
        // the vibration below still runs.
        if (ringtone != null) {
            ringtone.play();
        }

        // Vibrate the device
        Vibrator vibe = (Vibrator) CoreApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        // Elements alternate delay and on/off durations in ms: 0 wait, 200 on, 100 off, 200 on,
        // giving two pulses over 500 ms.
        long[] pattern = {0, 200, 100, 200}; // Start immediately, alternate on and off

        vibe.vibrate(pattern, -1); // Only perform this pattern one time (-1 means "do not repeat")
    }

    /**
     * For each one of the message box notifications, find it in the manager to remove it
     *
     * @param notificationManager Library reference to the manager to remove notifications from
     */
    private void addNotificationActions(NotificationManagerCompat notificationManager) {
        List<MBNotification> notifications = notificationBuilder.getNotifications();
        // A null list cancels nothing.
        if (notifications != null) {
            for (MBNotification notification : notifications) {
                // Uses the same id postNotification posts under, so each cancel matches the
                // notification it posted.
                cancelById(notificationManager, MessageNotificationIntents.getNotificationId(notification));
            }
        }
    }

    /**
     * Post a message box notification to the notification manager.
     *
     * @param notification The message box notification to post.
     */
    private void postNotification(MBNotification notification) {
        CoreApplication context = CoreApplication.getInstance();
        Spanned body = MessageNotificationBuilder.buildMessageBody(notification);
        Bitmap image = notificationBuilder.loadThumbnail(notification.mPhotoUrl);
        builder = notificationFactory.createBuilder(context);
        builder.setContentTitle(notification.mTitle)
                .setContentText(body)
                .setLargeIcon(image)
                .setSmallIcon(AppConfig.getInstance().getNotificationSmallIconResId())
                .setGroup(MESSAGE_BOX_GROUP)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setAutoCancel(true)
                .setContentIntent(intentFactory.getPendingIntentForConversation(notification))
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setDeleteIntent(DismissNotificationsReceiver.createUpdatePendingIntent(DismissNotificationsReceiver.NotificationType.MessageBox, notification.mConversationId))
                .setCategory(Notification.CATEGORY_MESSAGE);

        // MessagingStyle is applied from API 23 up; older devices show only the plain title and
        // body set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setStyle(buildMessagingStyle(notification));
        }

        // From API 26 a notification without a channel id is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(new ChannelIdProvider().getChannelId());
        }

        //Add wear support
        builder.extend(notificationBuilder.buildNotification(context, notification));

        final Notification messageNotification = builder.build();
        messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManagerCompat localNotificationManager = notificationFactory.getNotificationManager(context);
        // Notifying again with an id that is already showing replaces that notification instead of
        // adding another.
        localNotificationManager.notify(MessageNotificationIntents.getNotificationId(notification), messageNotification);
    }

    /**
     * Cancel a notification by it's associated id
     *
     * @param notificationManager Library notification manager reference
     * @param notificationId      Notification ID to cancels
     */
    private void cancelById(NotificationManagerCompat notificationManager, int notificationId) {
        notificationManager.cancel(notificationId);
    }

    /**
     * Display message box notifications, one per conversation that has been updated with 1 or more
     * new messages - only if the user has message box push notifications enabled.
     *
     * @param data The new message data we've received updates for.
     */
    public void showMessageNotifications(MessageData data) {
        // If they have message box turned off then we shouldn't show them a message
        if (!permissionGate.isMessageBoxEnabled()) {
            // With message box disabled nothing is stored, posted or tracked.
            return;
        }

        // The returned list is what gets posted; null or empty means the data could not be used.
        List<MBNotification> notifications = notificationBuilder.addNotification(data);
        if (notifications == null || notifications.size() < 1) {
            AppLog.error(LOG_TAG, "Could not parse message data, aborting");
            return;
        }

        // The summary is posted before the per-conversation notifications.
        showGroupedNotification(notifications);
        for (MBNotification notification : notifications) {
            postNotification(notification);
        }
        // Tracked only after posting, so gated or unparsable updates are never counted.
        PushNotificationTracker.INSTANCE.trackNotificationReceived(CoreApplication.getInstance(), new ChannelIdProvider().getChannelId());
    }

    /***
     * Builds the conversation style for a single conversation's notification.
     *
     * @param notification Notification of the conversation.
     */
    private NotificationCompat.Style buildMessagingStyle(MBNotification notification) {
        String replyLabel = "";
        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(replyLabel);
        style.setConversationTitle(notification.mTitle);
        // The counter stands in for each message's timestamp so messages keep list order: three
        // messages get 1, 2 and 3.
        long count = 0;
        for (String m : notification.mMessages) {
            String message = MessageNotificationBuilder.replacePhotoLabel(m);

            count++;
            // Every message in the conversation is attributed to the same sender, mUsername.
            style.addMessage(message, count, notification.mUsername);
        }

        return style;
    }

    /**
     * Display a summary notification for the message box group.
     *
     * @param messages List of notifications to give summary details about.
     */
    protected void showGroupedNotification(List<MBNotification> messages) {
        CoreApplication context = CoreApplication.getInstance();
        Bitmap sharedPhoto = notificationBuilder.getSharedPhoto(messages);
        Bitmap largeImage = notificationBuilder.getGroupIcon(messages);
        Resources resources = CoreApplication.getInstance().getResources();
        int count = notificationBuilder.countMessages(messages);

        // The list must not be empty; both public callers check this before calling.
        MBNotification latest = messages.get(0);
        String groupTitle = notificationBuilder.formatMessageCount(count, latest.mTitle);
        Spanned groupMessage = notificationBuilder.getContentTitle(messages);
        // count selects the plural form and is the first format argument; the latest title is the
        // second.
        String quantityString = resources.getQuantityString(R.plurals.message_box_notification_ticker, count, count, latest.mTitle);
        PendingIntent messageIntent = intentFactory.getGroupPendingIntent(messages);
        PendingIntent deleteIntent = DismissNotificationsReceiver.createPendingIntent(DismissNotificationsReceiver.NotificationType.MessageBox);
        NotificationCompat.Style style = notificationBuilder.buildStyle(messages);
        // The badge number is the list size, which can differ from the count used in the title.
        int number = messages.size();

        AppLog.debug(LOG_TAG, "Title: " + groupTitle + " Text: " + groupMessage + " TickerText: " + quantityString);

        builder = notificationFactory.createBuilder(context);

        builder.setContentTitle(groupTitle)
                .setContentText(groupMessage)
                .setStyle(style)
                .setNumber(number)
                .setTicker(quantityString)
                .setSmallIcon(AppConfig.getInstance().getNotificationSmallIconResId())
                .setLargeIcon(sharedPhoto)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSound(ViewUtils.getSoundUri(AppConfig.getInstance().getNotificationSoundResId()))
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setDeleteIntent(deleteIntent)
                .setContentIntent(messageIntent)
                .setGroup(MESSAGE_BOX_GROUP)
                .setGroupSummary(true)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setCategory(Notification.CATEGORY_MESSAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(new ChannelIdProvider().getChannelId());
        }

        NotificationCompat.WearableExtender inboxStyle = notificationFactory.createWearableExtender();
        inboxStyle.setBackground(largeImage);
        builder.extend(inboxStyle);

        // Add the notification here
        final Notification summaryNotification = builder.build();

        summaryNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManagerCompat notificationManager = notificationFactory.getNotificationManager(context);
        // Always the same group id, so each call replaces the previous summary.
        notificationManager.notify(intentFactory.getGroupNotificationId(), summaryNotification);

    }
}
