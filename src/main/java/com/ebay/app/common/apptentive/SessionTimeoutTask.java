package com.ebay.app.common.apptentive;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs once after the inactivity interval. It stops polling first, so the poll task cannot reset
 * the state after expiry.
 */
final class SessionTimeoutTask extends TimerTask {

    @Override
    public void run() {
         // Kill the poll task.
        ApptentiveSessionTimer.pollTask.cancel();

        // Send out Session Expired event.
        EventBus.getDefault().post(new SessionExpiredEvent());

        // Cancel this task.
        this.cancel();
    }
}
