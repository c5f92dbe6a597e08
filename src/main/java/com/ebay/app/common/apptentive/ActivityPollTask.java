package com.ebay.app.common.apptentive;

import android.app.Activity;
import android.content.Context;

import com.apptentive.android.sdk.ApptentiveInternal;

import java.util.TimerTask;

/**
 * Repeats while the session event is pending. It stops itself and the timeout once no activity is
 * on top or the state is no longer PENDING.
 */
final class ActivityPollTask extends TimerTask {

    final Context context;

    ActivityPollTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Activity currentActivity = ApptentiveInternal.getInstance().getCurrentTaskStackTopActivity();
        if (currentActivity == null) {
            // No activity on top of the task stack: stop the timeout task.
            ApptentiveSessionTimer.sessionTimeoutTask.cancel();
            if (ApptentivePreferences.getInstance().getEventState(context) == ApptentiveEventState.PENDING) {
                // Reset a pending state back to not sent.
                ApptentivePreferences.getInstance().setEventState(context, ApptentiveEventState.NOT_SENT);
            }
            this.cancel();
        } else {
            // PENDING keeps both tasks running. The switch has no default, so any other state does
            // too.
            switch (ApptentivePreferences.getInstance().getEventState(context)) {
                case NOT_SENT:
                case SENT:
                    // State is no longer pending: stop both tasks.
                    ApptentiveSessionTimer.sessionTimeoutTask.cancel();
                    this.cancel();
                    break;
            }
        }
    }
}
