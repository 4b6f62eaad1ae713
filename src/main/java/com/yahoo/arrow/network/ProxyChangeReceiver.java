package com.yahoo.arrow.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Reacts to proxy changes by restarting the web socket.
 */
class ProxyChangeReceiver extends BroadcastReceiver {
    final WebSocketManager manager;

    ProxyChangeReceiver(WebSocketManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WebSocket socket;
        synchronized (this.manager) {
            socket = this.manager.socket;
        }
        // A socket whose proxy no longer matches the system setting is closed, so the loop
        // reconnects with the new settings.
        if (socket != null && !socket.isSameProxy()) {
            Log.i("WebSocketManager", "WebSocket re-opening with active proxy.");
            socket.close();
        }
    }
}
