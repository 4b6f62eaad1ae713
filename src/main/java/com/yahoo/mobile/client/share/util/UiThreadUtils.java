package com.yahoo.mobile.client.share.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main (UI) thread.
 */
public class UiThreadUtils {

    /** Runs task at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
