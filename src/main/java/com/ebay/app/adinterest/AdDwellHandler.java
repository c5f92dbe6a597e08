package com.ebay.app.adinterest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ebay.app.common.models.ad.Ad;

/**
 * This class is a wrapper around a {@link android.os.Handler} class used in order to notify
 * {@link AdInterestRepository} if the ad was shown to the user for longer than a specified time
 * threshold.
 */
class AdDwellHandler extends Handler {

    /**
     * Listener to notify on dwell time events.
     */
    private AdDwellListener listener;

    /**
     * Delay before a dwell event is delivered.
     */
    private long delayMs;

    /**
     * Creates an ad dwell handler on the main thread.
     */
    public AdDwellHandler() {
        // Main looper, so handleMessage runs on the UI thread; the listener then hands the work to
        // the repository executor.
        this(Looper.getMainLooper());
    }

    /**
     * Protected constructor.
     *
     * @param l Looper to be used by this handler.
     */
    protected AdDwellHandler(Looper l) {
        super(l);
    }

    /**
     * Sets the delay before an ad dwell time event is published.
     *
     * @param delayMs Delay in milliseconds.
     */
    public void setDelay(long delayMs) {
        this.delayMs = delayMs;
    }

    /**
     * Sets the listener to notify.
     *
     * @param listener Listener.
     */
    public void setListener(AdDwellListener listener) {
        this.listener = listener;
    }

    /**
     * Schedules the dwell event check for the specified ad.
     *
     * @param ad Ad currently shown to the user.
     */
    public void scheduleDwell(Ad ad) {
        // Pending messages are matched by Ad reference, not by id. A repeat call while one is
        // pending keeps the original deadline instead of restarting it.
        if (!hasMessages(1, ad)) {
            Message message = Message.obtain(this, 1, ad);
            this.sendMessageDelayed(message, delayMs);
        }
    }

    /**
     * Called when an ad previously shown to a user must be removed from the schedule.
     *
     * @param ad Removed ad.
     */
    public void cancelDwell(Ad ad) {
        // Only removes the message that holds this same Ad instance.
        removeMessages(1, ad);
    }

    /**
     * Cancels all pending dwell ad checks.
     */
    public void cancelAll() {
        removeMessages(1);
    }

    /**
     * Handles the pending dwell check.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof Ad) {
            Ad ad = (Ad) msg.obj;
            // The listener must be set before the first message is delivered, or this throws.
            listener.onDwellElapsed(ad);
        }
    }
}
