/*
 * Fans analytics hits out to registered listeners on a background executor. Each dispatch method
 * first enriches the builder with common data and location and category on the calling thread;
 * page views also record the page name. It then queues one task that calls the matching callback
 * on every listener, in registration order, under a shared lock. The listener set and the lock are
 * static, while the executor belongs to the instance.
 */
package com.ebay.app.common.analytics;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EventDispatcher {
    private static EventDispatcher instance;
    private Executor executor;
    private static final Object lock = new  Object();

    public interface EventListener {
        /**
         * This method is invoked whenever a page is viewed.
         * @param analyticsBuilder The analytics builder.
         */
        void onPageView(AnalyticsBuilder analyticsBuilder);

        /**
         * This method is invoked when an action is triggered.
         * @param analyticsBuilder The analytics builder.
         */
        void onAction(AnalyticsBuilder analyticsBuilder);

        /**
         * This method is invoked when an event is sent.
         * @param analyticsBuilder The analytics builder.
         */
        void onEvent(AnalyticsBuilder analyticsBuilder);
    }

    /**
     * Keeps registration order and ignores a listener added twice.
     */
    private static Set<EventListener> listeners = new LinkedHashSet<>();

    /**
     * Get an instance of EventDispatcher.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Default constructor sets the Executor to Executors.newSingleThreadExecutor()
     */
    private EventDispatcher() {
        // The single worker runs queued tasks one at a time, in submission order.
        this(Executors.newSingleThreadExecutor());
    }

    /**
     * Lets a caller supply its own executor, for example one that runs tasks on the calling
     * thread.
     */
    protected EventDispatcher(Executor executor) {
        this.executor = executor;
    }

    public void addListener(EventListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    void dispatchEvent(final AnalyticsBuilder builder) {
        AnalyticsUtils.addCommonData(builder);
        AnalyticsUtils.addLocationAndCategory(builder);
        // The task holds the same builder object, so changes the caller makes after dispatching
        // can reach the listeners.
        executor.execute(() -> {
            // Holding the lock during iteration keeps addListener and removeListener from changing
            // the set mid-loop.
            synchronized (lock) {
                for (EventListener listener : listeners) {
                    listener.onEvent(builder);
                }
            }
        });
    }

    void dispatchPageView(final AnalyticsBuilder builder) {
        AnalyticsUtils.addCommonData(builder);
        AnalyticsUtils.addLocationAndCategory(builder);
        AnalyticsUtils.recordPageView(builder.getPageName());

        executor.execute(() -> {
            synchronized (lock) {
                for (EventListener listener : listeners) {
                    listener.onPageView(builder);
                }
            }
        });
    }

    void dispatchAction(final AnalyticsBuilder builder) {
        AnalyticsUtils.addCommonData(builder);
        AnalyticsUtils.addLocationAndCategory(builder);

        executor.execute(() -> {
            synchronized (lock) {
                for (EventListener listener : listeners) {
                    listener.onAction(builder);
                }
            }
        });
    }
}
