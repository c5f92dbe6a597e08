package com.ebay.app.common.push;

import android.app.AlarmManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Every call creates a new object or looks one up; nothing is cached between calls.
 */
public class NotificationFactory {

    public NotificationCompat.c_2 createBigTextStyle() {
        return new NotificationCompat.c_2();
    }

    public NotificationCompat.f_2 createInboxStyle() {
        return new NotificationCompat.f_2();
    }

    public NotificationCompat.Builder createBuilder(Context context) {
        // Passes a null channel id to the two-argument builder.
        return createBuilder(context, null);
    }

    public AlarmManager getAlarmManager(Context context) {
        // Returns the system AlarmManager for the given context.
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public NotificationCompat.i createWearableExtender() {
        return new NotificationCompat.i();
    }

    public NotificationCompat.Builder createBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    public NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }
}
