/*
 * Helpers that pick the threads an Observable subscribes on and delivers on. They cover I/O or
 * computation work delivered on the Android main thread, and I/O for both.
 */
package com.yahoo.arrow;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {
    public static <T> Observable<T> applyIoSchedulers(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> applyComputationSchedulers(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Results stay off the main thread, so subscribers must not touch views directly.
     */
    public static <T> Observable<T> applyBackgroundSchedulers(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
