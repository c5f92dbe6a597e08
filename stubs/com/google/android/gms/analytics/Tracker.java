// Stand-in for Google Analytics for Android (com.google.android.gms.analytics); the served artifact lacks
// its implementation classes. Hits are built as parameter maps as the real library does, but the tracker
// sends them nowhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    /** The hit would go to the analytics service; it is dropped. */
    public void send(Map<String, String> hit) {
    }
}
