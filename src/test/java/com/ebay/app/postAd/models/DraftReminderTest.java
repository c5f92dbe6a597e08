/*
 * Saves a titled draft and checks that no alarm is scheduled. It then runs the reminder receiver
 * by hand with an intent carrying the title, as the alarm would deliver it, and expects exactly
 * one notification. The receiver half does not depend on the alarm half, because no alarm exists
 * to fire.
 */
package com.ebay.app.postAd.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.notifications.DraftAdNotifier;
import com.ebay.app.postAd.notifications.DraftAdReminder;

/** This build's config keeps the draft reminder alarm off; the reminder's receiver shows the notification. */
@RunWith(RobolectricTestRunner.class)
public class DraftReminderTest {

    @Test
    public void reminderIsOffInThisBuildAndItsAlarmNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        Ad draft = new Ad();
        draft.setTitle("Folding chair");
        DraftAd.getInstance().updateDraft(draft);
        // The alarm check comes after the save, so any alarm that saving the draft scheduled would
        // be seen by getNextScheduledAlarm.
        DraftAd.getInstance().saveDraft();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNull(alarms.getNextScheduledAlarm());
        Intent fired = new Intent(app, DraftAdReminder.DraftAdReminderReceiver.class).putExtra(DraftAdNotifier.INTENT_EXTRA_TITLE, "Folding chair");
        // With no alarm scheduled, the receiver is built and its onReceive is called directly,
        // using the extra key the notifier reads.
        new DraftAdReminder.DraftAdReminderReceiver().onReceive(app, fired);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so the receiver must post one for a single fired
        // intent.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
