/*
 * Runs on the writer thread. It reads the current socket under the manager lock, then sends the
 * whole array outside the lock, so a slow send does not block other users of the lock.
 */
package com.yahoo.arrow.network;

class SendBytesTask implements Runnable {
    final WebSocketManager manager;
    final byte[] bytes;
    final SendResultCallback callback;

    SendBytesTask(WebSocketManager manager, byte[] bytes, SendResultCallback callback) {
        this.manager = manager;
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebSocket socket;
        synchronized (this.manager) {
            socket = this.manager.socket;
        }
        // With no socket the result stays false. The callback, when given, always runs on the
        // writer thread, whether the send succeeded or not.
        boolean result = false;
        if (socket != null) {
            result = socket.sendBinary(this.bytes, 0, this.bytes.length);
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
