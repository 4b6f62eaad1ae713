package com.yahoo.arrow.network;

import android.util.Log;

/**
 * Liveness check bound to one socket; it stops rescheduling once another socket, or none, is
 * active.
 */
class WatchdogTask implements Runnable {
    final WebSocketManager manager;
    final WebSocket socket;

    WatchdogTask(WebSocketManager manager, WebSocket socket) {
        this.manager = manager;
        this.socket = socket;
    }

    @Override
    public void run() {
        boolean activeSocket = false;
        boolean unresponsive = false;
        synchronized (this.manager) {
            // check whether this socket is still the active one
            activeSocket = (this.socket == this.manager.socket);
            if (activeSocket) {
                // check for socket liveness, using the most recent send.
                long pongExpiration = this.manager.lastPongTime + this.manager.pongTimeoutMs;
                // Example: lastPongTime 10000, pongTimeoutMs 6000, expiration 16000; a send at
                // 16500 marks the socket unresponsive. lastSendTime 0 after a connect never does.
                unresponsive = (this.manager.lastSendTime > pongExpiration);
            }
        }

        if (unresponsive) {
            // close the connection, forcing reconnect by reader thread.
            Log.e("WebSocketManager", "WebSocket watchdog suspects an unresponsive socket; restarting.");
            // Closed outside the lock; readMessages then returns and the loop reconnects. No new
            // watchdog is scheduled for this socket.
            socket.close();

        } else if (activeSocket) {
            // schedule a(nother) watchdog for this socket.
            this.manager.scheduleWatchdog(socket);
        }
    }
}
