/*
 * Handler that holds messages back while paused. Subclasses decide which messages to keep, and
 * resume sends the kept ones again in arrival order so that processMessage receives them.
 */
package com.ebay.app.common.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class PausableHandler extends Handler {
    private boolean paused;
    final Vector<Message> queue = new Vector<>();

    protected abstract void processMessage(Message message);

    protected abstract boolean shouldQueueMessage(Message message);

    protected Vector<Message> getQueue() {
        return this.queue;
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
        Vector<Message> pending = getQueue();
        while (pending.size() > 0) {
            Message elementAt = pending.elementAt(0);
            pending.removeElementAt(0);
            sendMessage(elementAt);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.paused) {
            // Messages the subclass declines while paused are dropped for good.
            if (shouldQueueMessage(message)) {
                // A copy is stored because the looper recycles the original message after
                // handleMessage returns.
                Message copy = new Message();
                copy.copyFrom(message);
                getQueue().add(copy);
            }
            return;
        }
        processMessage(message);
    }
}
