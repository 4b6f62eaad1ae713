/*
 * Writer-thread task that sends text through sendPing. On success it records lastSendTime under
 * the manager lock. WatchdogTask compares that time against lastPongTime plus pongTimeoutMs to
 * judge the socket unresponsive.
 */
package com.yahoo.arrow.network;

import android.os.SystemClock;

class SendTextTask implements Runnable {
    final WebSocketManager manager;
    final String text;

    SendTextTask(WebSocketManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void run() {
        // local reference
        WebSocket socket;
        synchronized (this.manager) {
            socket = this.manager.socket;
        }
        // Only successful sends move lastSendTime. A missing socket or a failed ping leaves it
        // unchanged.
        if (socket != null && socket.sendPing(this.text)) {
            synchronized (this.manager) {
                // track the writes for liveness checking.
                this.manager.lastSendTime = SystemClock.elapsedRealtime();
            }
        }
    }
}
