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
        // Only a socket connected without a proxy is closed, so the loop reconnects with the new
        // settings; proxied sockets stay open.
        if (socket != null && !socket.usesProxy()) {
            Log.i("WebSocketManager", "WebSocket re-opening with active proxy.");
            socket.close();
        }
    }
}
