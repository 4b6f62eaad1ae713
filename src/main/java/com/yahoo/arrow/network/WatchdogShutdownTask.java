/*
 * Last shutdown step on the watchdog thread. It unregisters both receivers on the thread that
 * registered them, then quits that looper, which discards any WatchdogTask still pending.
 */
package com.yahoo.arrow.network;

import android.os.Looper;

class WatchdogShutdownTask implements Runnable {
    final WebSocketManager manager;

    WatchdogShutdownTask(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.unregisterNetworkReceiver();
        this.manager.unregisterProxyReceiver();
        Looper.myLooper().quit();
    }
}
