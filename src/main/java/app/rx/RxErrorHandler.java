/*
 * Centralizes RxJava error handling. A global handler installed through RxJavaPlugins sorts the
 * errors that streams could not deliver, and two helpers wrap Single and Completable streams. The
 * handler drops undeliverable wrappers, I/O errors and interruptions. It hands
 * NullPointerException, IllegalArgumentException and IllegalStateException to the current thread's
 * uncaught exception handler, and posts anything else on the EventBus as a ThrowableEvent. The
 * helpers subscribe on the io scheduler, deliver on the Android main thread, and replace any error
 * with the result of RetrofitException.getException.
 */
package app.rx;

import app.events.ThrowableEvent;

import com.ebay.core.networking.RetrofitException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.CompletableSource;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.Single;

import java.io.IOException;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles throwable events from rx streams.
 */
public class RxErrorHandler {
    public static void installGlobalErrorHandler() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> {
            // An UndeliverableException is dropped whole, without looking at the cause it wraps.
            if (throwable instanceof UndeliverableException) {
                return;
            } else if (throwable instanceof SocketException ||
                    throwable instanceof IOException) {
                // ignored
            } else if (throwable instanceof InterruptedException) {
                // ignored
            } else if ((throwable instanceof NullPointerException) ||
                    (throwable instanceof IllegalArgumentException)) {
                // Passes the error to whatever uncaught handler the current thread has, the same
                // path an uncaught throw would take.
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
            } else if (throwable instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
            } else {
                EventBus.getDefault().post(new ThrowableEvent(throwable));
            }
        });
    }

    /**
     * Applies the stream schedulers and maps errors through {@link RetrofitException#getException}.
     */
    public static <T> Single<T> applySingleErrorHandling(Single<T> observable) {
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((throwable) -> Single.error(RetrofitException.getException(throwable)));
    }

    /**
     * Applies the stream schedulers and maps errors through {@link RetrofitException#getException}.
     */
    public static io.reactivex.Completable applyCompletableErrorHandling(io.reactivex.Completable completable) {
        return completable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((Function<Throwable, CompletableSource>) throwable -> io.reactivex.Completable.error(RetrofitException.getException(throwable)));
    }
}
