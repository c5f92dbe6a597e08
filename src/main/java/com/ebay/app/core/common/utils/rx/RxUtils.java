/*
 * Two overloads that set the IO scheduler as the subscribe scheduler of a Single or a Completable.
 * The thread the results are observed on is left to the caller.
 */
package com.ebay.app.core.common.utils.rx;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Puts requests on the IO scheduler.
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static <T> Single<T> subscribeOnIoObservable(Single<T> single) {
        return single.subscribeOn(Schedulers.io());
    }

    public static Completable subscribeOnIoObservable(Completable completable) {
        return completable.subscribeOn(Schedulers.io());
    }
}
