package com.ebay.app.cache.sync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scheduling happens in the constructor, so the countdown starts as soon as the object is built.
 * execute runs on the Timer's own thread.
 */
public abstract class DelayedTask<T> {
    protected Map<T, Integer> pendingItems;
    private Timer timer;
    private DelayedTask<T>.DelayedAction timerTask;

    class DelayedAction extends TimerTask
    {
        public volatile boolean ran = false;
        public volatile boolean cancelled = false;

        @Override
        public boolean cancel()
        {
            // The flag is set even when the task has already run or was cancelled before.
            cancelled = true;
            return super.cancel();
        }
        @Override
        public void run()
        {
            ran = true;
            execute();
            // The timer is cancelled after its single run so its thread ends.
            timer.cancel();
        }
    }

    public DelayedTask(Map<T, Integer> pendingItems, long delay)
    {
        this.pendingItems = pendingItems;
        this.timer = new Timer();
        this.timerTask = new DelayedAction();
        // The delay is in milliseconds. A negative delay makes Timer.schedule throw
        // IllegalArgumentException.
        this.timer.schedule(timerTask, delay);
    }

    /**
     * Perform the work once the delay has passed.
     */
    public abstract void execute();

    /**
     * Provides the pending items sorted by their position in the original cache.
     * @return the sorted list of entries
     */
    public List<Map.Entry<T,Integer>> sortedEntries()
    {
        List<Map.Entry<T,Integer>> result =
                new ArrayList<>(pendingItems.entrySet());
        Collections.sort(result, new EntryValueComparator(this));
        return result;
    }

    public boolean hasRun()
    {
        return timerTask.ran;
    }

    public boolean isCancelled()
    {
        return timerTask.cancelled;
    }

    public void cancel()
    {
        // This cancels the task and the Timer, so the Timer's thread ends.
        timerTask.cancel();
        timer.cancel();
    }
}
