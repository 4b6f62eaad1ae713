/*
 * The WebSocketManager constructor posts this to the watchdog handler, so both receivers are
 * registered on the watchdog thread.
 */
package com.yahoo.arrow.network;

class ReceiverRegistrar implements Runnable {
    final WebSocketManager manager;

    ReceiverRegistrar(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.registerProxyReceiver();
        this.manager.registerNetworkReceiver();
    }
}
