/*
 * Clears the matching app state when one of the app's notifications is dismissed. The static
 * factories build an explicit Intent to this receiver with the NotificationType ordinal under
 * "type" and an optional id under "extra_id", and wrap it in a broadcast PendingIntent. onReceive
 * reads those two extras back and dispatches by type to the saved search store, the post-ad
 * storage, analytics or the message box store. The order of the enum constants is therefore part
 * of the intent format that both sides share.
 */
package com.ebay.app.common.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import app.logging.AppLog;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.messageBox.NotificationStore;
import com.ebay.app.messageBox.push.notifications.MessageBoxNotifier;
import com.ebay.app.messageBox.push.notifications.MessageNotificationIntents;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.transmission.AdPostNotifier;
import com.ebay.app.postAd.transmission.PostAdEvent;
import com.ebay.app.postAd.transmission.PostAdStorage;
import com.ebay.app.savedsearch.ui.push.SavedSearchStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DismissNotificationsReceiver extends BroadcastReceiver
{
    private static final String TAG = DismissNotificationsReceiver.class.getSimpleName();

    /**
     * Builds the PendingIntent with no extra id, so its request code is 15000 + ordinal + 1.
     */
    public static PendingIntent createPendingIntent(NotificationType type) {
        return createUpdatePendingIntent(type, null);
    }

    /**
     * FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and replaces its extras. Two
     * calls with the same type and id therefore yield one PendingIntent that carries the latest
     * Intent.
     */
    public static PendingIntent createUpdatePendingIntent(NotificationType type, String extraId) {
        Intent intent = createIntent(type, extraId);
        return PendingIntent.getBroadcast(CoreApplication.getInstance(), requestCode(type, extraId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Intent createIntent(NotificationType type, String extraId) {
        Intent intent = new Intent(CoreApplication.getInstance(), DismissNotificationsReceiver.class);
        // Stores the ordinal, not the name. Reordering or inserting constants changes what
        // already-issued intents mean when they are decoded.
        intent.putExtra("type", type.ordinal());
        intent.putExtra("extra_id", extraId);
        return intent;
    }

    private static int requestCode(NotificationType type, String extraId) {
        // The system matches PendingIntents by intent and request code and ignores extras, so this
        // code keeps types and ids apart. For example, MessageBox (ordinal 1) with a null id gives
        // 15000 + 1 + 1 = 15002; with an id, that string's hashCode replaces the 1.
        return 15000 + type.ordinal() + ((extraId == null) ? 1 : extraId.hashCode());
    }

    public enum NotificationType
    {
        SavedSearch,
        MessageBox,
        PostAdFailure,
        PostAdSuccess,
        PostImageRetry;

        /**
         * The cases must follow declaration order. Any unknown ordinal falls back to SavedSearch,
         * and so does a missing "type" extra, because onReceive reads it with a default of 0.
         */
        private static NotificationType fromOrdinal(int ordinal) {
            switch (ordinal) {
                case 0: return SavedSearch;
                case 1: return MessageBox;
                case 2: return PostAdFailure;
                case 3: return PostAdSuccess;
                case 4: return PostImageRetry;
            }
            return SavedSearch;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationType type = NotificationType.fromOrdinal(intent.getIntExtra("type", 0));
        switch (type)
        {
            case SavedSearch:
                AppLog.debug(TAG, "Dismissing saved search notifications");
                new SavedSearchStore().clearAlerts();
                break;

            case PostAdFailure:
                AppLog.debug(TAG, "Removing failed post from queue");
                // getString with a default turns a missing or null id into an empty string before
                // the failed ad is recovered and its notification is cancelled.
                PostAdEvent failedAdEvent = PostAdStorage.getInstance().recoverFailedAd(intent.getExtras().getString("extra_id", ""));
                new AdPostNotifier().cancelNotification(failedAdEvent);
                break;

            case PostAdSuccess:
                AppLog.debug(TAG, "Sending GA event that post ad success notification was dismissed");
                AnalyticsBuilder pushClickBuilder = new AnalyticsBuilder();
                pushClickBuilder.setCategory("PostAdSuccess");
                // Looks up the ad for the id through MyAdsRepository and attaches it to the
                // analytics event.
                pushClickBuilder.setAd(MyAdsRepository.getInstance().getAd(intent.getStringExtra("extra_id")));
                pushClickBuilder.sendEvent("PostAdSuccessNotificationCancel");
                break;

            case MessageBox:
                String conversationId = intent.getStringExtra("extra_id");
                // Without a conversation id the whole notification store is cleared; with one,
                // only that conversation is handled.
                if (conversationId == null) {
                    AppLog.debug(TAG, "Dismissing all message box notifications");
                    new NotificationStore().clearNotifications();
                } else {
                    AppLog.debug(TAG, "Dismissing message box notification for conversation " + conversationId);
                    // The cancel, the store removal and the refresh run in that order on a new
                    // background thread rather than in onReceive's thread. shutdown lets the one
                    // queued task finish and then lets the thread end.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    NotificationManagerCompat supportNotificationManager = NotificationManagerCompat.from(context);
                    executor.execute(() -> {
                        supportNotificationManager.cancel(MessageNotificationIntents.hashConversationId(conversationId));
                        new NotificationStore().removeNotificationsFor(conversationId);
                        // Runs after the store removal, so showStoredNotifications sees the store
                        // without this conversation.
                        dismissMessageBoxGroup();
                    });
                    executor.shutdown();
                }
                break;

            case PostImageRetry:
                AppLog.debug(TAG, "Removing pending images upload from the queue");
                // Passes the id, or an empty string if it is missing, to takeFailedAd, then
                // cancels the notification with the fixed id 1345623.
                PostAdStorage.getInstance().takeFailedAd(intent.getExtras().getString("extra_id", ""));
                NotificationManagerCompat.from(context).cancel(1345623);
                break;

            default:
                AppLog.error(TAG, "Unrecognized message type");
                break;
        }
    }

    /**
     * FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent before it creates a new one,
     * so holders of the old one can no longer send it.
     */
    public static PendingIntent createFreshPendingIntent(NotificationType type, String extraId)
    {
        Intent intent = createIntent(type, extraId);
        return PendingIntent.getBroadcast(CoreApplication.getInstance(), requestCode(type, extraId), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static PendingIntent createMessageBoxPendingIntent(String conversationId)
    {
        return createUpdatePendingIntent(NotificationType.MessageBox, conversationId);
    }

    /**
     * Returns the plain Intent for the same message box dismissal, without wrapping it in a
     * PendingIntent.
     */
    public static Intent createMessageBoxIntent(String conversationId) {
        return createIntent(NotificationType.MessageBox, conversationId);
    }

    public static PendingIntent createPostAdFailurePendingIntent(String id)
    {
        return createUpdatePendingIntent(NotificationType.PostAdFailure, id);
    }

    private void dismissMessageBoxGroup() {
        // Refresh/update/dismiss message box group
        MessageBoxNotifier notifier = new MessageBoxNotifier();
        notifier.showStoredNotifications();
    }
}
