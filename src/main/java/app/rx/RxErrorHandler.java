package app.rx;

import app.events.ThrowableEvent;

import com.ebay.core.networking.RetrofitException;

import io.reactivex.a.b.b_2;
import io.reactivex.b.o;
import io.reactivex.c_2;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.y;

import java.io.IOException;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles throwable events from rx streams.
 */
public class RxErrorHandler {
    public static void installGlobalErrorHandler() {
        // The handler drops undeliverable, I/O and interrupt errors. It sends
        // NullPointerException, IllegalArgumentException and IllegalStateException to the thread's
        // uncaught handler, and posts everything else as a ThrowableEvent.
        io.reactivex.e.a_2.a(throwable -> {
            // Checked first, so the cause wrapped inside an UndeliverableException is never
            // inspected.
            if (throwable instanceof UndeliverableException) {
                return;
            } else if (throwable instanceof SocketException ||
                    throwable instanceof IOException) {
                // ignored
            } else if (throwable instanceof InterruptedException) {
                // ignored
            } else if ((throwable instanceof NullPointerException) ||
                    (throwable instanceof IllegalArgumentException)) {
                // Hands these to the current thread's uncaught exception handler, so they surface
                // like an uncaught crash.
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
            } else if (throwable instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
            } else {
                EventBus.b().c(new ThrowableEvent(throwable));
            }
        });
    }

    /**
     * Applies the stream schedulers and maps errors through {@link RetrofitException#getException}.
     */
    public static <T> y<T> applySingleErrorHandling(y<T> observable) {
        // The error mapper rebuilds a failed single from the converted exception, so downstream
        // sees RetrofitException's result rather than the raw throwable.
        return observable
                .b(io.reactivex.g.b_2.b())
                .a(b_2.a())
                .f((throwable) -> y.a(RetrofitException.getException(throwable)));
    }

    /**
     * Applies the stream schedulers and maps errors through {@link RetrofitException#getException}.
     */
    public static io.reactivex.a_2 applyCompletableErrorHandling(io.reactivex.a_2 completable) {
        // Same mapping as for singles, rebuilt as a failed completable.
        return completable
                .b(io.reactivex.g.b_2.b())
                .a(b_2.a())
                .a((o<Throwable, c_2>) throwable -> io.reactivex.a_2.a(RetrofitException.getException(throwable)));
    }
}
