/*
 * Immutable carrier pairing a log message with a numeric key; AppLog posts it on the event bus for
 * analytics-tagged debug output.
 */
package app.events;

public class AnalyticsEvent {
    private final String message;
    private final long key;

    public AnalyticsEvent(String message, long key) {
        this.message = message;
        this.key = key;
    }

    public long getKey() {
        return key;
    }
    public String getMessage() {return message;}
}
