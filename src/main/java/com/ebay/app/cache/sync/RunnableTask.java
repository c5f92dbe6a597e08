package com.ebay.app.cache.sync;

/**
 * This class is responsible for running an internal Runnable, and tracking whether it has been started.
 */
public class RunnableTask {
    protected Runnable mRunnable;
    private volatile boolean mRun = false;

    public RunnableTask(Runnable runnable) {
        mRunnable = runnable;
    }

    /**
     * @return true if this task has been started.
     */
    public boolean isRun() {
        return mRun;
    }

    /**
     * Run the internal Runnable.
     */
    public void run() {
        // Marked before running, so the flag is set even if the runnable throws or re-enters the
        // queue. A null runnable still counts as run.
        mRun = true;
        if (mRunnable != null)
            mRunnable.run();
    }
}
