/*
 * Runnable posted to the main looper by DebugOverlay.postLog; it appends one message through
 * appendLog.
 */
package com.ebay.app.common.debug;

class AppendLogTask implements Runnable {

    final DebugOverlay owner;
    final String message;

    AppendLogTask(DebugOverlay owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.appendLog(message);
    }
}
