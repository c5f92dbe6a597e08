/*
 * Wraps android.util.Log with static helpers. Verbose and debug output is gated on the shared
 * LogConfig flag, while error, warn and info always print. A debug message whose tag contains
 * GoogleAnalytics, ignoring case, is also posted on the EventBus as an AnalyticsEvent with a
 * random key. A static map records keys against messages only through put and containsKey.
 */
package app.logging;

import android.util.Log;

import app.events.AnalyticsEvent;

import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AppLog {
    /**
     * Filled only through put and read only through containsKey.
     */
    private static HashMap<Long, String> eventKeys = new HashMap<>();

    /**
     * Tags longer than 23 characters are cut to their first 22; a tag of exactly 23 characters
     * passes unchanged.
     */
    public static String shortenTag(String tag) {
        return tag.length() > 23 ? tag.substring(0, 22) : tag;
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        if (AppLog.isEnabled()) {
            Log.v(tag, msg, t);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    private static void trackEvent(String tag, String msg) {
        if (StringUtils.containsIgnoreCase(tag, "GoogleAnalytics")) {
            // A fresh random key for each event; this method does not store it in eventKeys.
            Long key = new Random().nextLong();
            EventBus.getDefault().post(new AnalyticsEvent(msg, key));
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static String tagFor(Class klass) {
        return shortenTag(klass.getSimpleName());
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Short alias; it takes the same gated path, including event tracking.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
            trackEvent(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (isEnabled()) {
            Log.d(tag, msg, t);
            trackEvent(tag, msg);
        }
    }

    public static boolean isEnabled() {
        return LogConfig.getInstance().isEnabled();
    }

    public static boolean containsKey(long key) {
        return eventKeys.containsKey(key);
    }

    public static void put(long key, String msg) {
        eventKeys.put(key, msg);
    }
}
