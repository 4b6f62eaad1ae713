/*
 * Base Rx observer that logs every error under the subscriber's name and forwards it to the crash
 * reporter. Completion does nothing, and subclasses supply onNext.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.analytics.CrashReporter;

import rx.Observer;

public abstract class LoggingSubscriber<T> implements Observer<T> {
    private static final String TAG = LoggingSubscriber.class.getSimpleName();
    private final String name;
    private final CrashReporter errorListener;

    public LoggingSubscriber(String name, CrashReporter errorListener) {
        this.name = name;
        this.errorListener = errorListener;
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(TAG, name, e);
        errorListener.reportException(e);
    }

    @Override
    public void onCompleted() {
    }
}
