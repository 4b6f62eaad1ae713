/*
 * Starts a dedicated "RxLooper" HandlerThread when constructed and exposes a Handler on its
 * looper, so work posted to it runs serially off the calling thread.
 */
package com.yahoo.arrow;

import android.os.Handler;
import android.os.HandlerThread;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handler running on a separate background thread.
 */
@Singleton
public class RxScheduler {
    private final HandlerThread thread;
    private final Handler handler;

    @Inject
    public RxScheduler() {
        thread = new HandlerThread("RxLooper");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }
}
