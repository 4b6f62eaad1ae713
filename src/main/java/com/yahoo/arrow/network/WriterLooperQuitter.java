/*
 * shutdownThreads posts this to the writer handler. Quitting the writer looper ends that thread,
 * and sends posted after it no longer run.
 */
package com.yahoo.arrow.network;

import android.os.Looper;

class WriterLooperQuitter implements Runnable {
    final WebSocketManager manager;

    WriterLooperQuitter(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Looper.myLooper().quit();
    }
}
