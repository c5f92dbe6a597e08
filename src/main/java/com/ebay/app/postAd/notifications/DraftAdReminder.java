/*
 * Sets or cancels a one-shot alarm that later shows the draft-ad notification. DraftAd calls
 * scheduleReminder, which does nothing when the reminder is switched off in config. Otherwise it
 * builds a broadcast PendingIntent aimed at DraftAdReminderReceiver, carrying the draft title, and
 * sets or cancels the alarm with it. When the alarm fires, the receiver shows the notification
 * through DraftAdNotifier and sends an analytics event.
 */
package com.ebay.app.postAd.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.logging.AppLog;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.NotificationFactory;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.DateProvider;

public class DraftAdReminder {
    private final static String logTag = AppLog.tagFor(DraftAdReminder.class);
        
    private NotificationFactory alarmManagerProvider;
    private DateProvider clock;
    private Context context;

    public DraftAdReminder() {
        this(new NotificationFactory(), new DateProvider.SystemDateProvider());
    }

    public DraftAdReminder(NotificationFactory alarmManagerProvider, DateProvider clock) {
        this.alarmManagerProvider = alarmManagerProvider;
        this.clock = clock;
    
        context = CoreApplication.getInstance();
    }

    /**
     * @param schedule true if alarm is to be scheduled.
     *                  false if the alarm should be stopped.
     */
    public void scheduleReminder(boolean schedule, String draftTitle) {
        if(!AppConfig.getInstance().isDraftAdReminderEnabled()) {
            return;
        }

        Intent channelIntent = new Intent(context, DraftAdReminderReceiver.class);
        // The title extra is added only when non-empty; otherwise the receiver passes null and the
        // untitled message is shown.
        if (!TextUtils.isEmpty(draftTitle)){
            channelIntent.putExtra(DraftAdNotifier.INTENT_EXTRA_TITLE, draftTitle);
        }
        // Extras are not part of intent matching, so every call shares one PendingIntent under
        // this request code: FLAG_UPDATE_CURRENT refreshes the title, a new set replaces the
        // earlier alarm, and cancel matches it.
        PendingIntent reminderIntent = PendingIntent.getBroadcast(context, 6104, channelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = alarmManagerProvider.getAlarmManager(context);
        if(schedule) {
            // RTC_WAKEUP fires at a wall-clock time and wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, getTriggerTime(), reminderIntent);
        } else {
            alarmManager.cancel(reminderIntent);
        }
    }

    // the configured delay is in minutes
    public long getTriggerTime() {
        // With a configured delay of 1440 minutes, the trigger is now plus 86,400,000 ms.
        return clock.get().getTime() + 60 * 1000 * AppSettingsImpl.getInstance().getDraftAdDelay();
    }

    public static class DraftAdReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.debug(logTag, "Received alarm to show draft ad notification");
            new DraftAdNotifier().showNotification(intent.getStringExtra(DraftAdNotifier.INTENT_EXTRA_TITLE));

            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withDimension(140, "Notify-1Day-NotifiedToPost");
            analyticsBuilder.withLabel("Notify-1Day-NotifiedToPost");
            analyticsBuilder.sendEvent("NotificationEngagement");
        }
    }
}
