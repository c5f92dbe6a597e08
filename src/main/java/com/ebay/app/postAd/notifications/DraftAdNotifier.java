/*
 * Builds and posts the "finish posting" notification for a saved draft ad. showNotification
 * creates an intent that opens PostActivity through NotificationMediatorActivity, marks it as
 * coming from the draft notification, tags it for push tracking, and wraps it in a back-stack
 * PendingIntent. postNotification then builds the notification, posts it under a fixed id and
 * records its receipt. cancelNotification removes it by that same id.
 */
package com.ebay.app.postAd.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.NotificationFactory;
import com.ebay.app.common.push.PushNotificationTracker;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.postAd.activities.PostActivity;
import com.drarotor.android.beta.R;

public class DraftAdNotifier {
    private static final String INTENT_EXTRA_SHOW_DRAFT_AD = "fromDraftNotification";
    private static final String INTENT_EXTRA_PUSH_TYPE = "PushTypeForTracking";
    public static final String INTENT_EXTRA_TITLE = "title";

    private NotificationFactory notificationHelper;

    public DraftAdNotifier() {
        this(new NotificationFactory());
    }

    public DraftAdNotifier(NotificationFactory notificationHelper) {
        this.notificationHelper = notificationHelper;
    }

    public void showNotification(String draftTitle) {
        Context context = CoreApplication.getInstance();
        Intent notificationIntent = NotificationMediatorActivity.createIntent(context, PostActivity.class);
        notificationIntent.putExtra(INTENT_EXTRA_SHOW_DRAFT_AD, true);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.putExtra(INTENT_EXTRA_PUSH_TYPE, "DraftAd");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notificationIntent);

        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with this request code, so the
        // extras set above replace the old ones.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(698415,
                PendingIntent.FLAG_CANCEL_CURRENT);
        String message;
        // A null or empty title selects the untitled message; otherwise the title fills the
        // template string.
        if(TextUtils.isEmpty(draftTitle)){
            message = context.getString(R.string.finishPostingNowNoTitle);
        }else{
            message = String.format(context.getString(R.string.finishPostingNowWithTitle), draftTitle);
        }

        postNotification(context, pendingIntent, message);
    }

    private void postNotification(Context context, PendingIntent pendingIntent, String message) {
        NotificationCompat.Builder builder = notificationHelper.createBuilder(context);
        // BigTextStyle lets a long message expand past the single content-text line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(message);

        // Low priority, auto-cancel on tap and only-alert-once mean that re-posting under the same
        // id updates the notification without alerting again.
        builder.setSmallIcon(AppConfig.getInstance().getNotificationSmallIcon())
                .setContentTitle(context.getString(R.string.finishPostingTitle))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSound(ViewUtils.getSoundUri(AppConfig.getInstance().getNotificationSound()))
                .setContentText(message)
                .setStyle(style)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        // Notification channels exist only from Android O on, so the channel id is set only there.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.O) {
            builder.setChannelId(new ChannelIdProvider().getDraftAdChannelId());
        }

        // Posting under a fixed id replaces any draft notification already shown;
        // cancelNotification uses the same id.
        notificationHelper.getNotificationManager(context).notify(698415, builder.build());

        PushNotificationTracker.INSTANCE.trackDraftAdReceived(context);
    }

    /**
     * Static, so callers can dismiss the notification without an instance; a missing
     * NotificationManager is skipped.
     */
    public static void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) CoreApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            notificationManager.cancel(698415);
        }
    }
}
