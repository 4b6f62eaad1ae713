/*
 * Runs on the watchdog thread: it sets closed once under the manager lock, closes the current
 * socket if there is one, and wakes every waiter so the connection loop sees closed and exits.
 */
package com.yahoo.arrow.network;

class CloseTask implements Runnable {
    final WebSocketManager manager;

    CloseTask(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (this.manager) {
            if (!this.manager.closed) {
                this.manager.closed = true;
                if (this.manager.socket != null) {
                    this.manager.socket.close();
                }
                this.manager.notifyAll();
            }
        }
    }
}
