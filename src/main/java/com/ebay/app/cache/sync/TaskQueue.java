package com.ebay.app.cache.sync;

import app.logging.AppLog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class is responsible for running queued tasks one after another.
 * The next task is run only once the head task has been run and removed.
 */
public class TaskQueue {
    protected ConcurrentLinkedQueue<RunnableTask> tasks = new ConcurrentLinkedQueue<>();

    private static final String TAG = AppLog.tagFor(TaskQueue.class);

    /**
     * Add new task into the internal task queue.
     *
     * @param task new task.
     */
    public synchronized void enqueue(RunnableTask task) {
        // A task already queued (by equals) is not added again.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }

    /**
     * If the head task has already run, remove it and run the next one.
     * If the head task has not run yet, run it.
     */
    public synchronized void runNext() {
        try {
            // A task that calls runNext when it finishes makes this recurse through each following
            // task in turn.
            if (!tasks.isEmpty() && tasks.peek().isRun()) {
                tasks.poll();
                if (!tasks.isEmpty()) {
                    tasks.peek().run();
                }
            } else if (!tasks.isEmpty() && !tasks.peek().isRun()) {
                tasks.peek().run();
            }
        } catch (StackOverflowError e) {
            // Tasks left in the queue stay there and resume on the next submit.
            AppLog.warn(TAG, "too much recursion on repository task. aborting.  calls will be run next time an item is added to the queue.");
        }
    }

    /**
     * Clear the current tasks.
     */
    public void clear() {
        tasks.clear();
    }

    /**
     * Submit a task into the queue and run the head task if it has not run yet.
     *
     * @param task task to run
     */
    public synchronized void submit(RunnableTask task) {
        enqueue(task);
        // Starts the head only if it has not started, so submitting while a task runs just queues
        // the new one.
        if (!tasks.peek().isRun()) {
            runNext();
        }
    }
}
