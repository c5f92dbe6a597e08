/*
 * Wraps a throwable so it can be posted on the event bus, as RxErrorHandler does with errors it
 * does not otherwise handle.
 */
package app.events;

public class ThrowableEvent {
    private final Throwable throwable;

    public ThrowableEvent(Throwable throwable) {
        this.throwable = throwable;
    }
}
