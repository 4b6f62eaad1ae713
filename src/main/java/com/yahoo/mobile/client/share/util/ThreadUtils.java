package com.yahoo.mobile.client.share.util;

/**
 * Thread helpers; the UI-thread work is UiThreadUtils'.
 */
public class ThreadUtils {

    public static void runOnUiThread(Runnable task) {
        UiThreadUtils.runOnUiThread(task);
    }
}
