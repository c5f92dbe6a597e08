/*
 * Supplies notification builders, styles, wearable extenders and the notification and alarm
 * managers through instance methods. Each method returns a new object or a service lookup for the
 * given context, and the class keeps no state.
 */
package com.ebay.app.common.push;

import android.app.AlarmManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationFactory {

    public NotificationCompat.BigTextStyle createBigTextStyle() {
        return new NotificationCompat.BigTextStyle();
    }

    public NotificationCompat.InboxStyle createInboxStyle() {
        return new NotificationCompat.InboxStyle();
    }

    public NotificationCompat.Builder createBuilder(Context context) {
        // Delegates with a null channel id, which leaves the channel for the caller to set on the
        // builder.
        return createBuilder(context, null);
    }

    public AlarmManager getAlarmManager(Context context) {
        // The cast is needed because getSystemService returns Object.
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public NotificationCompat.WearableExtender createWearableExtender() {
        return new NotificationCompat.WearableExtender();
    }

    public NotificationCompat.Builder createBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    public NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }
}
