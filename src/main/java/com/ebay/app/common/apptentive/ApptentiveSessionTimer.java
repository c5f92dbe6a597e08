package com.ebay.app.common.apptentive;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class ApptentiveSessionTimer {
    // 11 seconds
    private final static int POLLING_INTERVAL_MILLIS = 11 * 1000;
    // 5 minutes
    private final static int INACTIVITY_INTERVAL_MILLIS = 5 * 60 * 1000;

    /**
     * Static so each task can cancel the other. Every startTimers call replaces both references.
     */
    static TimerTask pollTask;
    static TimerTask sessionTimeoutTask;

    /**
     * Single shared timer thread for both tasks, reused by every startTimers call.
     */
    private final static Timer sharedTimer = new Timer(true);

    /*
     * Starts the session timeout timer and the activity poll timer when the session event
     * should be sent, marking the event state as pending.
     */
    public synchronized static void startTimers(Context context) {

        // Only start the timers when the session event should be sent.
        if (ApptentivePreferences.getInstance().shouldSendSessionEvent(context)) {

            // Set pending state when timers start.
            ApptentivePreferences.getInstance().setEventState(context, ApptentiveEventState.PENDING);

            sessionTimeoutTask = new SessionTimeoutTask();
            pollTask = new ActivityPollTask(context);

            // The timeout fires once at 300,000 ms. Polling runs first at 11,000 ms and then every
            // 11,000 ms, so about 27 polls happen before the timeout.
            sharedTimer.schedule(sessionTimeoutTask, INACTIVITY_INTERVAL_MILLIS);
            sharedTimer.schedule(pollTask, POLLING_INTERVAL_MILLIS, POLLING_INTERVAL_MILLIS);
        }
    }
}
