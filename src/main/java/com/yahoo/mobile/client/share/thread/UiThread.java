package com.yahoo.mobile.client.share.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main (UI) thread.
 */
public class UiThread {

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
